/*
 * Holds display and behaviour settings as plain package fields, and hands color reads and writes
 * to a private Colors table keyed by an integer index.
 */
package com.prirolix.applet.lite;

import java.awt.Color;

class Preferences
{
	private Colors m_colors = new Colors();

	boolean m_bUnderlineLinks = false;
	boolean m_bOpenLinksManually = false;
	boolean m_bCamIdle = true;

	int m_sleepTime = 10;
	int m_numFrames = 20;
	int m_verticalPercent = 40;

	String m_font = null;
	String m_loadMessage = null;

	String m_wallpaper = null;
	boolean m_tiled = false;

	public void setColor (Color color, int index)
	{
		m_colors.setColor(color, index);
	}

	public Color getColor (int index)
	{
		return m_colors.getColor(index);
	}
}
