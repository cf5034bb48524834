package com.prirolix.applet.lite;

/**
 * Loads the brain file on a separate thread when the applet starts and
 * then activates the brain's active thought.
 */

class BrainLoader implements Runnable
{		
	LiteApplet m_applet = null;
	
	BrainLoader(LiteApplet applet)
	{
		m_applet = applet;
	}

	public void run() 
	{
		// Failures are only printed. The isLoaded check below keeps the applet from activating a
		// thought when open() threw.
		try
		{
			m_applet.m_brain.open(m_applet.m_parameters.knowledge, 
														m_applet.m_parameters.brain,
														m_applet.m_parameters.format);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (m_applet.m_brain.isLoaded())
		{
			Thought c = m_applet.m_brain.getActiveThought();
			m_applet.m_plex.activateThought(c);
			m_applet.setLaunch(c);
		}
	}
}
