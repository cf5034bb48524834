package com.prirolix.applet.lite;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation of a store repository.
 */
public class BrainStoreImpl 
{	
	// Main data stores
	private Hashtable m_thoughtMap = new Hashtable();
	/**
	 * Keys are uppercased locations, so lookups by location ignore case. Values are thought
	 * numbers.
	 */
	private Hashtable m_idxLocation = new Hashtable();
	
	// Active thought
	protected int 		m_activeNum = 0;
	
	/**
	 * Brain.getPath and Brain.getName read these fields directly.
	 */
	protected String 	m_base = "";
	protected String 	m_name = "";
	
	/**
	 * Intializes the object to use the given filename as the brain file and resets
	 * all underlying data stores.
	 */
	public void open(String name) 
	{
		// The name is kept while close() empties the thought map, so a reopen starts with no
		// thoughts.
		m_name = name;
		close();
	}
	/**
	 * Returns a textual representation of the object.  Debugging.
	 */
	public String toString() 
	{
		StringBuffer buff = new StringBuffer();
		buff.append("BrainStoreImpl('");
		buff.append("Thought count:");
		buff.append(getThoughtCount());
		buff.append("')");
		return buff.toString();
	}	
	public void close() 
	{
		m_thoughtMap.clear();
	}	
	/**
	 * Constructor.  Just takes the directory where the brain file exists.
	 */
	BrainStoreImpl(String base) 
	{
		super();
		m_base = base;
	}	
	/**
	 * Returns whether this is a read-only store or not.
	 */
	public boolean isReadOnly() 
	{
		return true;
	}
	
	/**************************************************************************
	 * Thought-level Operations
	 *************************************************************************/

	/**
	 * Return the number of thoughts in the store
	 */
	public int getThoughtCount() 
	{
		return m_thoughtMap.size();
	}
	/**
	 * Return an enumerator for traversing through the thoughts in the store
	 */
	public Enumeration getEnumerator() 
	{
		return m_thoughtMap.elements();
	}	
	/**
	 * Sorts the child, parent and jump lists of the active thought
	 * alphabetically by name.
	 */
	public void sort() 
	{
		// Only the active thought's lists are sorted. The sorted flag stops repeat work on later
		// calls.
		Thought start = getThought(m_activeNum);
		if ((start == null) || start.isSorted())
		{
			return;
		}		
		int list_type = 0;
		do
		{
			int list[] = null;
			switch (list_type)
			{
				case 0:
					list = start.children();
					break;
				case 1:
					list = start.parents();
					break;
				case 2:
					list = start.jumps();
					break;				
			}
			if ((list != null) && (list.length > 0))
			{
				// Allocate a temp buffer
				String names[] = new String[list.length];
				int ids[] = new int[list.length];
				for (int i = 0; i < list.length; i++)
				{
					int id = list[i];
					// An ID of 0 ends the list, and the slots after it are not read.
					if (id == 0)
					{
						break;
					}
					Thought c = getThought(id);
					// Names are compared uppercased, so the order ignores case.
					String name = c.getName().toUpperCase();
					int j = 0;
					while (j < names.length)
					{
						String n = names[j];
						if (n == null)
						{
							break;
						}
						// An equal name moves past the existing entries, so ties keep their
						// original order.
						if (name.compareTo(n) >= 0)
						{
							j++;
							continue;
						}
						// Found a place, so shuffle everything up
						for (int k = list.length-1; k >= j; k--)
						{
							if (k <= 0)
							{
								break;
							}
							ids[k] = ids[k-1];
							names[k] = names[k-1];
						}
						break;
					}					
					ids[j] = id;
					names[j] = name;
				}
				// Shuffle back
				for (int i = 0; i < list.length; i++)
				{
					// The sorted IDs are written back into the array returned by the thought.
					list[i] = ids[i];
				}
			}
			list_type++;
		} while (list_type < 3);
		
		start.setSorted(true);
	}
	/**
	 * Finds thought by its location string.
	 */
	public int findThoughtByLocation(String location)
	{
		// 0 is the not-found result, and callers treat only positive IDs as hits.
		int id = 0;
		Integer res = (Integer)m_idxLocation.get(location.toUpperCase());
		if (res != null)
		{
			id = res.intValue();
		}
		return id;
	}
	/**
	 * Wraps the given ThoughtData in a Thought and adds it to the store, indexing
	 * it by location if it has one.
	 */
	public void setThought(ThoughtData data) 
	{
		// A thought with an existing number replaces the earlier one in the map.
		m_thoughtMap.put(new Integer(data.m_number), new Thought(data));

		// Put the location in the index?
		if (data.m_location.length() > 0)
		{
			m_idxLocation.put(data.m_location.toUpperCase(), new Integer(data.m_number));
		}
	}
	/**
	 * Returns the thought with the given ID, or null if there is none.
	 */
	public Thought getThought(int id) 
	{
		return (Thought)m_thoughtMap.get(new Integer(id));
	}

	/**
	 * Sets the active thought ID.  This is the ID that will be returned and presented
	 * when the applet initially brings up the file.
	 */
	public void setActiveThoughtID(int id) 
	{
		m_activeNum = id;
	}
	/**
	 * Retrieves the ID number of the thought that shows up 'active' in 
	 * an applet when it is first run.
	 */
	public int getActiveThoughtID() 
	{
		return m_activeNum;
	}
	/**
	 * Finds a new ID.
	 */
	public int getNewThoughtID() 
	{
		// With 5 thoughts stored, this returns 6.
		return getThoughtCount() + 1;
	}
}
