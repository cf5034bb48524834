/*
 * Holds one thought's number, name, location, keywords, its parent, child and jump id arrays, and
 * activated, sorted and loaded flags; the constructor fills these through setData.
 */
package com.prirolix.applet.lite;

public class ThoughtData
{
	int m_number = 0;
	String m_name = null;
	String m_location = null;
	String m_keywords = null;
	int [] m_parents = null;
	int [] m_children = null;
	int [] m_jumps = null;
	
	boolean m_activated = false;
	boolean m_sorted = false;
	boolean m_loaded = false;
	
	
	ThoughtData(int number, String name, String location, String keywords, int [] parents, int [] children, int [] jumps)
	{
		setData(number, name, location, keywords, parents, children, jumps);
		m_activated = false;
	}
	
	/**
	 * The three strings are copied into new instances, so a null name, location or keywords throws
	 * NullPointerException, while the three id arrays are stored as the same references.
	 */
	public void setData(int number, String name, String location, String keywords, int [] parents, int [] children, int [] jumps)
	{
		m_number = number;
		m_name = new String(name);
		m_location = new String(location);
		m_keywords = new String(keywords);
		m_parents = parents;
		m_children = children;
		m_jumps = jumps;
	}
}
