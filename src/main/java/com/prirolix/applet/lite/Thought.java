/*
 * Wraps a ThoughtData and reads and changes its parent, child and jump arrays of thought numbers.
 * Each array has a fixed length, and 0 marks an empty slot, so relates are expected to be packed
 * from the start. copy and the copying constructor share the same data object instead of
 * duplicating it.
 */
package com.prirolix.applet.lite;

public class Thought
{
	private ThoughtData m_data = null;

	static final int PARENT = 1;
	static final int CHILD = 2;
	static final int JUMP = 3;

	Thought (ThoughtData data) {
		setData(data);
	}

	Thought () {
		setData(null);
	}

	protected void copy (Thought Orig) {
		// Both Thoughts then point at one ThoughtData, so marking one activated or adding a relate
		// is seen through the other.
		m_data = Orig.m_data;
	}

	// Constructor
	Thought (Thought Orig) {
		copy(Orig);
	}

	public void addRelate (int MasterNumber, int RelateType) {
		// A number already related in any of the three ways is not added again, even under a
		// different type.
		if (isRelated(MasterNumber) == 0) {
			int[] arr = null;
			switch (RelateType) {
				case PARENT:
					arr = parents();
					break;
				case CHILD:
					arr = children();
					break;
				case JUMP:
					arr = jumps();
					break;
			}

			int i;
			// The new number goes into the first 0 slot; if none is left the loop ends at
			// arr.length and the throw below fires.
			for (i=0; i < arr.length; ++i) {
				if (arr[i] == 0) {
					arr[i] = MasterNumber;
					break;
				}
			}

			if (i == arr.length)
				throw new ArrayIndexOutOfBoundsException("Out of bound error in Thought.addRelate()");
		}
	}

	public int getNumRelates () {
		return getNumRelates(CHILD) + getNumRelates(PARENT) + getNumRelates(JUMP);
	}

	public int getNumRelates(int type) {
		int[] iArr = null;
		switch (type) {
			case PARENT:
				iArr = parents();
				break;
			case CHILD:
				iArr = children();
				break;
			case JUMP:
				iArr = jumps();
				break;
		}

		int max;
		// Counting stops at the first 0, so {5, 7, 0, 9} gives 2 and anything after a gap is not
		// counted.
		for (max = 0; max < iArr.length; ++max) {
			if (iArr[max] == 0)
				break;
		}

		return max;
	}

	/**
	 * Gives the type the other thought sees for the same link, and 0 for an unknown type.
	 */
	static int getOppositeType (int type) {
		switch (type){
			case PARENT:
				return CHILD;
			case CHILD:
				return PARENT;
			case JUMP:
				return JUMP;
			default:
				return 0;
		}
	}

	// Returns the relate type of masterNumber, or 0 if not a relate.
	public int isRelated(int masterNumber) {
		// Parents are searched first, then children, then jumps, so a number in several arrays
		// reports the first type found.
		int i;
		int[] arr = parents();
		for ( i = 0; i < arr.length; ++i) {
			if (arr[i] == masterNumber)
				return PARENT;
		}

		arr = children();
		for ( i = 0; i < arr.length; ++i) {
			if (arr[i] == masterNumber)
				return CHILD;
		}

		arr = jumps();
		for ( i = 0; i < arr.length; ++i) {
			if (arr[i] == masterNumber)
				return JUMP;
		}

		return 0;
	}

	// Data accessors
	public String getName()	{		return m_data.m_name;	}

	public void setData(ThoughtData Data)	{		m_data = Data;	}

	public	String getLocation() {		return m_data.m_location;	}

	public	boolean isActivated()	{		return m_data.m_activated;	}

	public void setActivated ()	{		m_data.m_activated = true;	}

	public	boolean isLoaded()	{		return m_data.m_loaded;	}

	public	void setLoaded()	{		m_data.m_loaded = true;	}

	public	boolean isSorted()	{		return m_data.m_sorted;		}

	public	void setSorted(boolean sort)	{		m_data.m_sorted = sort;	}

	public	int getNumber()	{		return m_data.m_number;	}

	public	String getKeywords()	{		return m_data.m_keywords;	}

	/**
	 * The stored array itself is returned, which is how addRelate writes into it.
	 */
	public	int[] parents()	{		return m_data.m_parents;	}

	public	int[] children()	{		return m_data.m_children;	}

	public	int[] jumps()	{		return m_data.m_jumps;	}
}
