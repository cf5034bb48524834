/*
 * Maps the index constants to a shared palette of user-interface colors, with a parallel table of
 * their names so a color can also be looked up by text. Instance getColor and setColor read and
 * write one static array, so a change made through any Colors object is seen by all of them and by
 * the static name lookup.
 */
package com.prirolix.applet.lite;

import java.awt.Color;

/**
 * colors encapsulates all the different colors to use in the user interface.
 */
public class Colors
{
    // all the colors used.
		public static final int BG_CENTER = 0;
		public static final int BG_OUTSIDE = 1;	
		public static final int TEXT_DEF = 2;
		public static final int TEXT_DIM = 3;
		public static final int TEXT_HIGH = 4;
		public static final int TEXT_ACTIVATED = 5;
		public static final int ACTIVE_BG = 6;
		public static final int ACTIVE_LINE = 7;
		public static final int HIGHLIGHT_BG = 8;
		public static final int HIGHLIGHT_LINE = 9;
		public static final int GATE_DEF = 10;
		public static final int GATE_MORE = 11;
		public static final int LINK_DEF = 12;
		public static final int LINK_EXTRA = 13;
		public static final int LINK_HIGH = 14;
		public static final int CAM_LINE = 15;
		public static final int CAM_CIRCLE = 16;
		public static final int ARROW_DEF = 17;
		public static final int MESSAGE_BG = 18;
		public static final int MESSAGE_TEXT = 19;
		public static final int MESSAGE_LINE = 20;
		
		/**
		 * END is the count of real colors and the exclusive bound every accessor checks; a new
		 * color needs a constant below it, END raised, and entries added at the same position in
		 * both arrays.
		 */
		public static final int END = 21;
		
    private static Color m_colors[] =
		{
			new Color(0x00,0x00,0x00),    //BG_CENTER
			new Color(0x00,0x60,0x9F),    //BG_OUTSIDE
			new Color(0xFF,0xFF,0xFF),    //TEXT_DEF
			new Color(0x00,0x5C,0x7D),    //TEXT_DIM
			new Color(0xFF,0xFF,0xFF),    //TEXT_HIGH
			new Color(0xEF,0xF3,0x9D),    //TEXT_ACTIVATED
			new Color(0x00,0x3E,0x55),    //ACTIVE_BG
			new Color(0xFF,0x57,0x35),    //ACTIVE_LINE
			new Color(0x00,0x3E,0x55),    //HIGHLIGHT_BG
			new Color(0xFF,0x57,0x35),    //HIGHLIGHT_LINE
			new Color(0x00,0xAD,0xE9),    //GATE_DEF
			new Color(0x03,0xCB,0x2C),    //GATE_MORE
			new Color(0x00,0x82,0xA8),    //LINK_DEF
			new Color(0x00,0x5C,0x7D),    //LINK_EXTRA
			new Color(0xFF,0xFF,0x80),    //LINK_HIGH
			new Color(0x00,0x3E,0x55),    //CAM_LINE
			new Color(0x00,0x3E,0x55),    //CAM_CIRCLE
			new Color(0xFF,0xFF,0x80),    //ARROW_DEF
			new Color(0x00,0x00,0x00),    //MESSAGE_BG
			new Color(0xFF,0xFF,0xFF),    //MESSAGE_TEXT
			new Color(0xEF,0xF3,0x9D),    //MESSAGE_LINE
		};

		/**
		 * Indexed the same as m_colors; the trailing empty entry lies at END and is never reached
		 * by the name loop.
		 */
		static final String m_text[] =
		{
			"BG_CENTER",
			"BG_OUTSIDE",
			"TEXT_DEF",
			"TEXT_DIM",
			"TEXT_HIGH",
			"TEXT_ACTIVATED",
			"ACTIVE_BG",
			"ACTIVE_LINE",
			"HIGHLIGHT_BG",
			"HIGHLIGHT_LINE",
			"GATE_DEF",
			"GATE_MORE",
			"LINK_DEF",
			"LINK_EXTRA",
			"LINK_HIGH",
			"CAM_LINE",
			"CAM_CIRCLE",
			"ARROW_DEF",
			"MESSAGE_BG",
			"MESSAGE_TEXT",
			"MESSAGE_LINE",
			"",
		};

   /**
	  * Retrieves a color.
		*/
    public Color getColor(int i)
    {
			Color color = null;
			// An index outside 0..END-1, such as -1 or 21, gets a fresh black Color instead of an
			// exception.
			if ((i >= 0) && (i < END))
			{
				color = m_colors[i];
			}
			else
			{
				color = new Color(0,0,0);
			}
			return color;
    }
    /**
		 * Sets a color
     */
    public void setColor(Color c, int i)
    {
			// Out-of-range indexes are silently ignored.
			if ((i >= 0) && (i < END))
			{
				m_colors[i] = c;
			}
    }
		/**
		 * Retrieves a color
		 */
    public static Color getColor(String str)
    {
			// The match ignores case, so "bg_center" returns entry 0.
			for (int i = 0; i < END; i++)
			{
				if (str.equalsIgnoreCase(m_text[i]))
				{
					return m_colors[i];
				}
			}
			return null;
    }
}
