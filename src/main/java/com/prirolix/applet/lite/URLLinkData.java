package com.prirolix.applet.lite;

import java.io.DataInputStream;
import java.io.IOException;

class URLLinkData
{
	////////////////////////////////////////////////////////////////////////
	// constants
	public static final int ID_MASK = 0x0FFFFFFF;
	/**
	 * Indexed by link type, so CHILD maps to 'C' and NA to '?'.
	 */
	public static final char [] SYMBOL = {'?', 'C', 'P', 'J'};
	
	public static final byte NA = 0;
	public static final byte CHILD = 1;
	public static final byte PARENT = 2;
	public static final byte JUMP = 3;
	public static final byte NEW = 4;
		
	////////////////////////////////////////////////////////////////////////
	// members
	private int				m_size = 0;
	private int				m_capacity = 0;
	
	private int				sequence = 0;
	public int				id = 0;
	public int				child[] = null;
	public int				parent[] = null;
	public int				jump[] = null;
	
	public void readStream(DataInputStream in) throws IOException 
	{
		// read basics
		id = in.readInt();
		sequence = in.readInt();
		int size = in.readInt();
		// A negative count is rejected before any allocation.
		if( size < 0 )
		{
			throw new IOException("invalid link count: " + size);
		}
		
		// grow the buffer as links arrive rather than trusting the count up front
		int [] link = new int[Math.min(size, 256)];
		
		// read links, save, and count
		int totalChild = 0, totalParent = 0, totalJump = 0;
		int i = 0;
		while( i < size )
		{
			byte type;
			
			// link type is kept in the top four bits
			int data = in.readInt();
			if( i == link.length )
			{
				int [] larger = new int[(int)Math.min(size, (long)link.length * 2)];
				System.arraycopy(link, 0, larger, 0, link.length);
				link = larger;
			}
			link[i++] = data;
			// Arithmetic shift: a set top bit yields a negative type, which, like NEW, matches no
			// counter and is dropped.
			type = (byte)(data >> 28);
	
			// count the number of each type
			if( (type) == CHILD )
			{
				totalChild++;
			}
			if( (type) == PARENT )
			{
				totalParent++;
			}
			if( (type) == JUMP )
			{
				totalJump++;
			}
		}
		
		// allocate arrays
		child = new int[totalChild];
		parent = new int[totalParent];
		jump = new int[totalJump];
				
		// Counting first lets each array be sized exactly; a stream that ends early throws and
		// leaves child, parent and jump from the previous read.
		totalChild = 0; totalParent = 0; totalJump = 0;
		
		int j;
		i = 0;
		while( i < size )
		{
			byte type;

			int data = link[i++];
			type = (byte)(data >>28);
			// The low 28 bits are the thought id.
			j = data & ID_MASK;

			if( (type) == CHILD )
			{
				child[totalChild++] = j;
			}
			
			if( (type)== PARENT )
			{
				parent[totalParent++] = j;
			}
			
			if( (type) == JUMP )
			{
				jump[totalJump++] = j;
			}
		}
	}
}
