package com.prirolix.applet.lite;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * A BrainStore that reads the data stream from a URL.  This holds the whole brain
 * in memory.
 */
public class BrainStoreURL extends BrainStoreImpl
{	
	/**
	 * Calls the BrainStore implementation to initialize the filename, and then starts
	 * calling the reading routines to initialize the data.
	 */
	public void open(String name) 
	{
		// Initialize the BrainStore implementation
		super.open(name);
		
		// Read records from the data stream
		DataInputStream stream = null;
		try
		{
			// Base and name are joined with exactly one '/'. Base "data" or "data/" with name
			// "demo" both give "data/demo.jbc".
			String dataFile;
			if (!m_base.endsWith("/"))
			{
				dataFile = m_base + '/' + m_name;
			}
			else
			{
				dataFile = m_base + m_name;
			}
			dataFile = dataFile + ".jbc";
			URL url = new URL(dataFile);
			stream = new DataInputStream(url.openStream());
			// Skip the first 512 bytes
			for (int i = 512; i > 0; i--)
			{
				stream.readByte();
			}
			URLBrainData brain = new URLBrainData();
			brain.readStream(stream);
			// Set the active thought
			super.setActiveThoughtID(brain.active);
			// After the header, each thought is stored as a thought record followed directly by
			// its link record, repeated brain.count times.
			for (int i = 0; i < brain.count; i++)
			{
				URLThoughtData thought = new URLThoughtData();
				URLLinkData links = new URLLinkData();
				
				thought.readStream(stream);
				links.readStream(stream);
				super.setThought(new ThoughtData(thought.id, thought.name, thought.location,
					thought.meta, links.parent, links.child, links.jump));
			}
			stream.close();
		}
		catch (Exception e)
		{
			// Any read failure leaves a single placeholder thought with ID 1, made active, so
			// callers of getActiveThought still get a thought.
			close();
			e.printStackTrace();
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException ioe)
				{
				}
			}
			
			// Set the active thought
			super.setActiveThoughtID(1);
			// loading failed, so put in a placeholder thought
			super.setThought(new ThoughtData(1, "Brain File Missing", "", "",
				new int[32], new int[128], new int[32]));
		}
	}	
	/**
	 * Returns a textual representation of the object.  Debugging.
	 */
	public String toString() 
	{
		StringBuffer buff = new StringBuffer();
		buff.append("BrainStoreURL");
		buff.append("(");
		buff.append(super.toString());
		buff.append(")");
		return buff.toString();
	}		
	/**
	 * Constructor.  Just takes the base class.
	 */
	BrainStoreURL(String base) 
	{
		super(base);
	}
}
