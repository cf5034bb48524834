package com.prirolix.applet.lite;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A quick hack for managing the various fonts and sizes that are available.
 */
public class FontManager 
{	
	Font 					m_fonts[];
	FontMetrics 	m_fontMetrics[];
	int 					m_smallest = 0;
	int 					m_largest = 0;
	
	/**
	 * Initializes font metrics in a specified range in a specified font.
	 */
	void initialize(Graphics g, String fontName, int smallest, int largest) 
	{
		// There is one entry per point size, inclusive. Sizes 8 to 14 give 7 fonts, with size 10
		// at index 2.
		int count = largest-smallest+1;
		m_smallest = smallest;
		m_largest = largest;
		m_fonts = new Font[count];
		m_fontMetrics = new FontMetrics[count];
		for (int i = 0; i < count; i++) 
		{
			m_fonts[i] = new Font(fontName,Font.PLAIN,smallest+i);
			// This leaves g set to the largest font when the loop ends.
			g.setFont(m_fonts[i]);
			m_fontMetrics[i] = g.getFontMetrics();
		}
	}
	/**
	 * Constructor.
	 */
	FontManager() 
	{
	}
	/**
	 * Gets the font object for the specified size.
	 */
	Font getFont(int fontSize) 
	{
		Font result = null;
		// Sizes outside the initialized range return null.
		if ((fontSize >= m_smallest) && (fontSize <= m_largest)) 
		{
			result = m_fonts[fontSize-m_smallest];
		}
		return result;
	}
	/**
	 * Gets the font metrics for a given size.
	 */
	FontMetrics getFontMetrics(int fontSize) 
	{
		FontMetrics result = null;
		if ((fontSize >= m_smallest) && (fontSize <= m_largest)) 
		{
			result = m_fontMetrics[fontSize-m_smallest];
		}
		return result;
	}
}
