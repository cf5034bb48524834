package com.prirolix.applet.lite;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Provides access to a brain file.
 */
public class Brain 
{		
	/**
	 * Format codes for open(). Only T_JBC is handled by the switch there; the others reach its
	 * default and throw.
	 */
	static final int T_NONE = 0;
	static final int T_JBR = 1;
	static final int T_JBC = 2;
	
	/**
	 * This stays null until open() runs. Every method here except getThought dereferences it, so
	 * call them only after open().
	 */
	private BrainStoreImpl m_store = null;
	private boolean m_loaded = false;
	private Preferences m_prefs = new Preferences();
	private int m_format = T_JBR;
		
	/**
	 * Returns the thought designated as active in the current brain file.
	 */
	public Thought getActiveThought()
	{
		return m_store.getThought(m_store.getActiveThoughtID());
	}
	/**
	 * Attempts to open a brain file.
	 * 
	 * @param dir Directory of the brain file.  If null, it will take the directory off of
	 * the string passed as the name.
	 * @param name Can be one of two things.
	 * Either a string refering to the brain file *including the path* or just the name
	 * of the brain file.
	 * If a full filename is passed to the parameter, it must have the .jbc extension.
	 * @param format Only really useful if a filename is not passed as the name.
	 */
	public void open(String dir, String name, int format) throws Exception
	{
		// This is overridden below with T_JBC whenever name carries a full path.
		m_format = format; // new default
		
		// See if name describes a full filename
		if (dir == null)
		{
			if (name == null)
			{
				throw new Exception("No brain name");
			}
			
			name.toUpperCase();
			// With no directory, name must be a path such as "brains/demo.jbc", and the part
			// before the last '/' becomes the directory.
			int offset = name.lastIndexOf('/');
			if (offset < 0)
			{
				throw new Exception("Brain location invalid");
			}
			dir = name.substring(0,offset);
			int dotOffset = name.lastIndexOf('.');
			if (dotOffset < 0)
			{
				throw new Exception("Brain location invalid");
			}
			String ext = name.substring(dotOffset, name.length());
			if (ext.equalsIgnoreCase(".jbc"))
			{
				m_format = T_JBC;
			}
			else
			{
				throw new Exception("Incorrect brain type");
			}
			// For "brains/demo.jbc" this leaves name as "demo", because BrainStoreURL appends
			// ".jbc" itself.
			name = name.substring(offset+1,dotOffset);
		}
		
		switch (m_format) 
		{
			// Open a .jbc source from a URL
			case T_JBC:
				m_store = new BrainStoreURL(dir);
				if (m_store != null) 
				{
					m_store.open(name);
					// BrainStoreURL.open catches its own read errors and installs a placeholder
					// thought, so this flag is also set when the file could not be read.
					m_loaded = true;
				}
				break;
			default:
				throw new Exception("Invalid Brain Type");
		}
	}
	/**
	 * Returns the first matching thought that starts with a given string.  This is
	 * slow and needs optimization for large brains.
	 * 
	 * @param search String to look for.
	 */
	public Thought findThoughtStartingWith(String search)
	{
		// A null search throws here. An empty one returns null rather than matching every thought.
		if (search.length() == 0)
		{
			return null;
		}
		
		// Make it all uppercase
		search = search.toUpperCase();
		
		Thought theMatch = null;
		
		// Hashtable enumeration order is unspecified, so "first" means first in that order, not
		// first by ID or name.
		Enumeration iter = m_store.getEnumerator();
		while (iter.hasMoreElements())
		{
			Thought t = (Thought)iter.nextElement();
			// Both sides are uppercased, so the match ignores case.
			String name = t.getName().toUpperCase();
			if (name.startsWith(search))
			{
				theMatch = t;
				break;
			}
		}
		return theMatch;
	}
	/**
	 * Returns the format used to open the file.
	 */
	public int getFormat()
	{
		return m_format;
	}
	/**
	 * Returns the count of thoughts in the brain file.
	 */
	public int getThoughtCount()
	{
		return m_store.getThoughtCount();
	}
	
	/**
	 * Returns the preference color at the given index.
	 */
	public Color getColor(int color)
	{
		return m_prefs.getColor(color);
	}
	/**
	 * Sets the preference color at the given index.
	 */
	public void setColor(Color c, int color)
	{
		m_prefs.setColor(c, color);
	}
	/**
	 * Returns the first thought found that has a keyword equal to the given
	 * string.  The keyword must match exactly.  This is slow and will need
	 * optimization for large brains.
	 * 
	 * @param keywords String to find a matching thought for.  The
	 * keywords must match exactly.
	 */
	public Thought findKeywords(String keywords)
	{
		if (keywords.length() == 0)
		{
			return null;
		}
		
		// Make it all uppercase
		keywords = keywords.toUpperCase();
		Thought theMatch = null;
		boolean found = false;
		// Each thought's keywords are split on single spaces and compared as whole tokens, so "RED
		// BLUE" matches "blue" but not "BLU".
		Enumeration iter = m_store.getEnumerator();
		while (iter.hasMoreElements() && !found)
		{
			Thought c = (Thought)iter.nextElement();
			String thoughtKeywords = c.getKeywords().toUpperCase();
			thoughtKeywords.trim();
			while (thoughtKeywords.length() > 0)
			{
				int offset = thoughtKeywords.indexOf(' ');
				if (offset != -1)
				{
					String str = thoughtKeywords.substring(0,offset);
					if (str.equals(keywords))
					{
						theMatch = c;
						found = true;
						break;
					}
					else
					{
						thoughtKeywords = thoughtKeywords.substring(offset+1);
					}
				}
				else
				{
					if (thoughtKeywords.equals(keywords))
					{
						theMatch = c;
						found = true;
						break;
					}
					else
					{
						thoughtKeywords = "";
					}
				}
			}
		}
		return theMatch;
	}
	/**
	 * Returns whether the brain file was loaded successfully.
	 */
	public boolean isLoaded()
	{
		return m_loaded;
	}
	/**
	 * Returns the Preferences object used with this file.
	 */
	public Preferences getPrefs()
	{
		return m_prefs;
	}
	/**
	 * Sets the Preferences object used with this file.
	 */
	public void setPrefs(Preferences prefs)
	{
		m_prefs = prefs;
	}
	/**
	 * Returns the path to the brain file.
	 */
	public String getPath()
	{
		return m_store.m_base;
	}
	/**
	 * Sorts the link lists of the active thought into alphabetical order.
	 */
	public void sortThoughts()
	{
		m_store.sort();
	}
	/**
	 * Returns the name of the brain file.
	 */
	public String getName()
	{
		return m_store.m_name;
	}
	/**
	 * Returns the thought that corresponds to the given ID.
	 */
	public Thought getThought(int id)
	{
		Thought item = null;
		// Unlike the other accessors, this one tolerates an unopened brain and returns null.
		if (m_store != null)
		{
			item = m_store.getThought(id);
		}
		return item;
	}
	/**
	 * Finds the first match for the given name.  This must be an exact match.
	 */
	public Thought findName(String search)
	{
		if (search.length() == 0)
		{
			return null;
		}
		
		// Make it all uppercase
		search = search.toUpperCase();

		Thought theMatch = null;
		
		Enumeration iter = m_store.getEnumerator();
		while (iter.hasMoreElements())
		{
			Thought t = (Thought)iter.nextElement();
			String name = t.getName().toUpperCase();
			if (name.equals(search))
			{
				theMatch = t;
				break;
			}
		}
		return theMatch;
	}
	/**
	 * Returns the ID of the thought designated as 'active' in the brain file.
	 */
	public int getActiveThoughtID()
	{
		return m_store.getActiveThoughtID();
	}
	/**
	 * Sets the active thought to whatever thought has an ID equal to the parameter.
	 * This does NOT change the 'active' thought in the file on disk.
	 */
	public void setActiveThoughtID(int id)
	{
		m_store.setActiveThoughtID(id);
	}
	/**
	 * Returns a thought whose name contains the string contained in search.
	 * Could get slow on a large brain.
	 */
	public Thought findThoughtContaining(String search)
	{
		if (search.length() == 0)
		{
			return null;
		}
		
		// Make it all uppercase
		search = search.toUpperCase();
		
		Thought theMatch = null;
		
		Enumeration iter = m_store.getEnumerator();
		while (iter.hasMoreElements())
		{
			Thought t = (Thought)iter.nextElement();
			String name = t.getName().toUpperCase();
			// This tries every start offset where search still fits, so a name shorter than search
			// is skipped entirely.
			for (int i = 0; i <= name.length()-search.length();i++)
			{
				if (name.startsWith(search,i))
				{
					theMatch = t;
					break;
				}
			}
		}
		return theMatch;
	}
	/**
	 * Returns the thought with a matching location string.
	 */
	public Thought findLocation(String search)
	{
		if (search.length() == 0)
		{
			return null;
		}

		Thought theMatch = null;
		
		int id = m_store.findThoughtByLocation(search);
		// findThoughtByLocation returns 0 when nothing matches, so only positive IDs are looked
		// up.
		if (id > 0)
		{
			theMatch = m_store.getThought(id);
		}
		return theMatch;
	}
}
