package com.prirolix.applet.lite;

import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Handles the promotion links.
 */
public class PromoLinks
{
	/** The coordinates of the box.  Box and coordinates are same for all links */
	Rectangle m_rect[] = new Rectangle[3];
	/** The messages of each promotion */
	String m_message[] = new String[3];
	/** The site that each promotion goes to */
	String m_url[] = new String[3];
	Random m_rand = new Random();
	/** To see which promotion the mouse is currently in */
	int m_inside = -1;

	/** The current animation frame */
	int m_frame = 0;
	/** Simulated rising speed of the link */
	double m_speed = 0.0;
	/** Offset of the link as it's popping up */
	int m_offset = 0;

    Font m_font = null;
	Brain m_brain = null;
	LiteApplet m_applet = null;

	public PromoLinks (Brain brain, LiteApplet applet)
	{
		m_brain = brain;
		m_applet = applet;

	    m_font = new Font(m_brain.getPrefs().m_font, Font.PLAIN, 11);

		m_rect[0] = new Rectangle(1, 1, 9,9);
		m_rect[1] = new Rectangle(1000, 1, 9,9);

		m_message[0] = "Acme SiteViewer 1.0. Click for more info.";
		m_message[1] = "WebMap.example - Search the Way You Think.";

		m_url[0] = "http://www.vendor.example/siteviewer/info.html?src=";
		m_url[1] = "http://www.vendor.example/webmap/info.html?src=";
    }

	/** Tracks which link region the mouse is over */
	public void mouseMoved (Event evt)
	{
		int inside = -1;

		// Find out which link region the mouse is in.
		int i = 0;
		do {
			if (m_rect[i].contains(evt.x, evt.y)) {
				inside = i;
				break;
			}

		} while (++i < 1);

		// resetAnimation sets m_inside to -1, so the new region has to be stored after it.
		if (m_inside != inside) {
			resetAnimation();
			m_inside = inside;
		}
	}

	/** Opens the link under the mouse, or the registration page if not registered */
	public void mouseReleased (Event evt)
	{
		// An unregistered applet opens the registration page on any release, whatever region the
		// mouse is in.
		if (m_inside != -1 || !m_applet.isRegistered()) {
			try {
				URL url = null;

				// Registration link.
				if (!m_applet.isRegistered())
					url = new URL("http://www.vendor.example/siteviewer/register.html?base="+m_applet.getDocBase());
				else
					url = new URL(m_url[m_inside]+m_applet.getDocBase());

				// A named target window lets repeated clicks reuse one browser window.
				m_applet.getAppletContext().showDocument(url, "TheBrainBrowser");
			}
			catch (MalformedURLException murle) {
				// A malformed URL is only logged, and nothing opens.
				murle.printStackTrace();
			}
		}
	}

	/** Draws the promotion links and status messages. */
	synchronized public void drawAnimation (Graphics g)
	{
		final int LEFT = -1;
		final int CENTER = 0, RIGHT = 1;
		int alignment = LEFT;

		g.setFont( m_font);

		// Keep track of size changes.
		m_rect[1].x = m_applet.m_size.width - 11;

		// If currently animating, handle it.
		if (m_inside != -1) {
			int left, top;

			g.setColor(m_brain.getPrefs().getColor(Colors.HIGHLIGHT_BG));
			g.fillRect(m_rect[m_inside].x, m_rect[m_inside].y, m_rect[m_inside].width, m_rect[m_inside].height);

			String text = m_message[m_inside];

			// Reposition the speed if at top of animation.
			if (m_offset > m_applet.m_size.width) {
				m_offset = m_applet.m_size.width;
				m_speed *= -.4;
				if (m_speed > -5)
					m_speed = 0.0;
			}

			// With box x 1 and width 9 this is width + 14 - offset. For width 400 it runs from
			// 414, off screen, at offset 0 to 14, beside the box, at offset 400.
			int bottom = m_applet.m_size.width + m_rect[0].x + m_rect[0].width + 4 - m_offset;
			top = m_rect[0].y;
			// The compound assignment truncates the double speed to int. Speed grows by 1 each
			// frame, so the text accelerates.
			m_offset += m_speed;
			m_speed += 1.0;

			// Prepare to draw the link.
			alignment = LEFT;
			if (m_inside == 1) {
				// Mirrored for the right-hand box: right alignment makes the text end at the same
				// distance from the right edge.
				left = m_applet.m_size.width - bottom;
				alignment = RIGHT;
			}
			else
				left = bottom;

			// Draw whatever message.
			drawMessage(text, g, left, top, alignment, true);
            ++m_frame;
		}

		g.setColor(m_brain.getPrefs().getColor(Colors.LINK_DEF));

		// Draw the visible promotion link rectangle boxes.
		int i = 0;
		do
			g.drawRect(m_rect[i].x, m_rect[i].y, m_rect[i].width, m_rect[i].height);
		while (++i < 1);

		// Display loading message while the brain is not loaded.
		if(!m_brain.isLoaded()) {
			String s = m_brain.getPrefs().m_loadMessage;
			if (s == null)
				s = "Loading "+m_applet.m_parameters.brain+"...";
			drawMessage(s, g, m_applet.m_size.width/2, m_applet.m_plex.m_verticalCenter, CENTER, true);
		}

		// Tell the webmaster to register if not registered.
		if (!m_applet.isRegistered()) {
			drawMessage("Webmaster must obtain a valid registration key.", g, m_applet.m_size.width/2, m_applet.m_size.height/2, CENTER, false);
			drawMessage("Click to open the registration page.", g, m_applet.m_size.width/2, m_applet.m_size.height/2+12, CENTER, false);
		}
    }

	/**
	 * alignment 0 centres on x, 1 ends at x, and anything else starts at x. y is the top of the
	 * shaded box, and the baseline sits ascent - 2 below it.
	 */
	void drawMessage (String message, Graphics g, int x, int y, int alignment, boolean border)
	{
		FontMetrics fm = g.getFontMetrics();
		int length = fm.stringWidth(message);
		int height = fm.getHeight();
		if (alignment == 0)
			x -= length/2;

		if (alignment == 1)
			x -= length;

		// Shade a rectangle for easy readability.
		g.setColor(m_brain.getPrefs().getColor(Colors.ACTIVE_BG));
		g.fillRoundRect(x-2, y-1, length+3, height-3, 3, 3);

		if (border) {
			g.setColor(m_brain.getPrefs().getColor(Colors.ACTIVE_LINE));
			g.drawRoundRect(x-2, y-1, length+3, height-3, 3, 3);
		}

		// Write the text.
		g.setColor(m_brain.getPrefs().getColor(Colors.TEXT_ACTIVATED));
		g.drawString(message, x, y+fm.getAscent()-2);
	}

	void resetAnimation () {
		m_inside = -1;
		m_frame = 0;
		m_speed = 0.0;
		m_offset = 0;
	}

	public void mouseExited (Event evt)
	{
		resetAnimation();
	}
}
