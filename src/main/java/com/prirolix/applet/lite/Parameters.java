/*
 * Reads the hosting page's applet parameters in init and keeps them as package-visible fields plus
 * a Preferences object. Numbers and flags are parsed as decimal integers and colors as
 * comma-separated red, green and blue values. Most absent parameters fall back to zero, null or
 * the value already held in Preferences. init stores the applet before any getter runs, because
 * each getter reads its parameter from that applet.
 */
package com.prirolix.applet.lite;

import java.applet.Applet;
import java.awt.Color;

class Parameters
{
	private static final String P_READ_ONLY = "READ_ONLY";		// Not used
	private static final String P_SCALABLE = "SCALABLE";		// Not used
	private static final String P_MOVEABLE = "MOVEABLE";		// Not used
	private static final String P_SORTED = "SORTED";			// Not used
	private static final String P_SHOW_DIAGNOSTICS = "SHOW_DIAGNOSTICS";	// Not used
	private static final String P_SHOW_SIBLINGS = "SHOW_SIBLINGS";		// Not used
	private static final String P_SHOW_LOCATION = "SHOW_LOCATION";		// Not used
	private static final String P_SHOW_HIGHLIGHT = "SHOW_HIGHLIGHT";
	private static final String P_SHOW_SEARCH = "SHOW_SEARCH";	// Not used
	private static final String P_ANIM_FRAMES = "ANIM_FRAMES";
	private static final String P_CAM_SHAPE = "CAM_SHAPE";		// Not used
	private static final String P_CAM_SPIN = "CAM_SPIN";		// Not used
	private static final String P_CAM_IDLE = "CAM_IDLE";
	private static final String P_FONT = "FONT";
	private static final String P_MAX_COLUMNS = "MAX_COLUMNS";
	private static final String P_SLEEP_TIME = "SLEEP_TIME";
	private static final String P_VERTICAL_CENTER = "VERTICAL_CENTER";
	private static final String P_LOAD_MESSAGE = "LOAD_MESSAGE";
	private static final String P_UNDERLINE_LINKS = "UNDERLINE_LINKS";
	private static final String P_OPEN_LINKS_MANUALLY = "OPEN_LINKS_MANUALLY";
	private static final String P_WALLPAPER = "WALLPAPER";
	private static final String P_TILED = "TILED";
	private static final String P_KNOWLEDGE = "KNOWLEDGE";
	private static final String P_BRAIN = "BRAIN";
	private static final String P_FORMAT = "FORMAT";
	private static final String P_THOUGHT = "THOUGHT";
	private static final String P_TARGET = "TARGET";
	private static final String P_REGISTRATION = "REGISTRATION";
	private static final String P_XML = "XML";				// Not used
	private static final String P_JAVA = "JBR";
	private static final String P_COMP = "JBC";				// Not implemented

	/**
	 * Null until init runs, so every private getter must be called only after init has assigned
	 * it.
	 */
	private Applet m_applet = null;

	String target = null;
	String registration = null;

	/**
	 * Stays 0 when MAX_COLUMNS is absent.
	 */
	int maxcols = 0;

	Preferences prefs = null;
	
	/**
	 * Set at the end of init from the document base, lower-cased and with any query string
	 * removed.
	 */
	String docbase = null;
	String knowledge = null;
	String brain = null;
	String urlbase = null;
	int format = 0;

	/**
	 * An absent parameter gives 0, while text that is not a decimal integer throws
	 * NumberFormatException.
	 */
	private int getInt(String param)
	{
		String str = m_applet.getParameter(param);

		if (str == null)
			return 0;

		return Integer.parseInt(str);
	}

	private int getFormat()
	{
		String str = m_applet.getParameter(P_FORMAT);

		if ((str != null) && str.equalsIgnoreCase(P_COMP))
		{
			return Brain.T_JBC;
		}

		return Brain.T_JBC;
	}

	/**
	 * Expects "r,g,b", for example "255, 128, 0": the first comma sits at index 3, giving r=255,
	 * and the rest " 128, 0" gives g=128 and b=0. A value without two commas throws
	 * StringIndexOutOfBoundsException, and components outside 0 to 255 are rejected by the Color
	 * constructor.
	 */
	private Color getColor(String param)
	{
		Color c = null;
		String str = m_applet.getParameter(param);
		
		if ((str != null) && (str.length() > 0))
		{
			int i = str.indexOf(",");
			int r = Integer.parseInt(str.substring(0, i).trim());
			String str2 = str.substring(i+1, str.length());
			i = str2.indexOf(",");
			int g = Integer.parseInt(str2.substring(0, i).trim());
			int b = Integer.parseInt(str2.substring(i+1, str2.length()).trim());
			c = new Color(r, g, b);
		}
		return c;
	}

	/**
	 * Any non-zero integer counts as true and "0" as false; an absent or empty value keeps curr.
	 */
	private boolean getBoolean(String param, boolean curr)
	{
		String str = m_applet.getParameter(param);

		if ((str == null) || (str.length() == 0))
			return curr;

		return Integer.parseInt(str) != 0;
	}

	/**
	 * Starts from a fresh Preferences, so any setting whose parameter is absent keeps that
	 * object's default.
	 */
	private Preferences getPrefs()
	{
		Color c = null;

		this.prefs = new Preferences();

		// Get colors from html
		for (int i = 0; i < Colors.END; i++)
		{
			// Each color index is looked up by its own parameter name, and only colors that are
			// present replace the default.
			c = getColor(Colors.m_text[i]);
			if (c != null)
				this.prefs.setColor(c, i);
		}

		// Animation frames
		if (m_applet.getParameter(P_ANIM_FRAMES) != null)
			prefs.m_numFrames = getInt(P_ANIM_FRAMES);

		// Both an absent ANIM_FRAMES and an explicit "0" end up as a single frame.
		if (prefs.m_numFrames == 0)
			prefs.m_numFrames = 1;

		// Sleep time (milliseconds)
		if (m_applet.getParameter(P_SLEEP_TIME) != null)
			prefs.m_sleepTime = getInt(P_SLEEP_TIME);

		// Vertical center
		if (m_applet.getParameter(P_VERTICAL_CENTER) != null)
		{
			prefs.m_verticalPercent = getInt(P_VERTICAL_CENTER);
		}

		// Font
		prefs.m_font = m_applet.getParameter(P_FONT);
		// A null font name is replaced, but an empty string is kept as given.
		if (prefs.m_font == null)
			prefs.m_font = "SansSerif";

		// Load message
		prefs.m_loadMessage = m_applet.getParameter(P_LOAD_MESSAGE);
		
		// Underline links
		prefs.m_bUnderlineLinks = getBoolean(P_UNDERLINE_LINKS, prefs.m_bUnderlineLinks);

		// Open links manually
		prefs.m_bOpenLinksManually = getBoolean(P_OPEN_LINKS_MANUALLY, prefs.m_bOpenLinksManually);
		
		// Animate only when mouse inside applet
		prefs.m_bCamIdle = getBoolean(P_CAM_IDLE, prefs.m_bCamIdle);
		
		// Wallpaper
		prefs.m_wallpaper = m_applet.getParameter(P_WALLPAPER);
		prefs.m_tiled = getBoolean(P_TILED, prefs.m_tiled);

		return prefs;
	}

	/**
	 * Calling this again rebuilds prefs from scratch and overwrites every field.
	 */
	void init(Applet applet)
	{
		// Save a reference to our applet.
		m_applet = applet;

		// Name of the frame to open links in
		target = m_applet.getParameter(P_TARGET);

		// Number of children to draw in one column before starting another
		maxcols = getInt(P_MAX_COLUMNS);

		// Read the default HTML params
		this.prefs = getPrefs();

		knowledge = m_applet.getParameter(P_KNOWLEDGE);
		brain = m_applet.getParameter(P_BRAIN);
		format = getFormat();
		registration = m_applet.getParameter(P_REGISTRATION);

		// Document URL in lower case, without the query string
		docbase = m_applet.getDocumentBase().toString().toLowerCase();
		// For example, "Dir/Page.HTML?id=3" becomes "dir/page.html".
		int dex = docbase.indexOf("?");
		if (dex != -1)
			docbase = docbase.substring(0, dex);
	}
}
