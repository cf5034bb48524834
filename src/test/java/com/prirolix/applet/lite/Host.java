package com.prirolix.applet.lite;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import stubs.AppletViewer;

/**
 * The browser stand-in with a LiteApplet in it, recording what the applet hands to showDocument.
 */
class Host extends AppletViewer
{
	static final Color[] DEFAULT_COLORS = new Color[Colors.END];
	static
	{
		for (int i = 0; i < Colors.END; i++)
			DEFAULT_COLORS[i] = new Colors().getColor(i);
	}

	static final String DEMO = "BRAIN=file:example/demo.jbc";

	LiteApplet m_lite = new LiteApplet();
	Vector m_shown = new Vector();

	Host(String... params) throws Exception
	{
		super(params);
		show(m_lite);
	}

	public void showDocument(URL url, String target)
	{
		m_shown.addElement(url + " " + target);
	}

	String base()
	{
		return getCodeBase().toString();
	}

	/** Waits until the brain is loaded, laid out at the applet's size, at rest and launched. */
	Host settle()
	{
		waitFor(() -> m_lite.m_brain.isLoaded() && m_lite.m_plex.m_width > 0
			&& m_lite.m_plex.m_current.m_usedDrawables > 0 && m_lite.m_plex.m_frame == 0
			&& m_lite.m_launch == null);
		return this;
	}

	static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue("condition not met in 20 s", System.currentTimeMillis() < end);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
	}

	/** Whether the cam stands still for a while: nothing is being drawn. */
	boolean still()
	{
		int angle = m_lite.m_plex.m_angle;
		try { Thread.sleep(500); } catch (InterruptedException e) { }
		return angle == m_lite.m_plex.m_angle;
	}

	void mouse(int id, int x, int y, int modifiers)
	{
		m_lite.handleEvent(new Event(m_lite, System.currentTimeMillis(), id, x, y, 0, modifiers));
	}

	void click(int x, int y)
	{
		mouse(Event.MOUSE_DOWN, x, y, 0);
		mouse(Event.MOUSE_UP, x, y, 0);
	}

	/** The named thought as the visible plex shows it. */
	ThoughtDrawable at(String name)
	{
		PlexConfiguration config = m_lite.m_plex.getVisiblePlexConfiguration();
		for (int i = 0; i < config.m_usedDrawables; i++)
			if (config.m_drawables[i].getName().equals(name))
				return config.m_drawables[i];
		return null;
	}

	int active()
	{
		return m_lite.m_brain.getActiveThoughtID();
	}

	int pixel(int x, int y)
	{
		return ((BufferedImage)m_lite.m_bufImage).getRGB(x, y) & 0xFFFFFF;
	}

	/** Whether the last drawn frame has a pixel of the colour inside the area. */
	boolean shows(Color color, Rectangle area)
	{
		return shows((BufferedImage)m_lite.m_bufImage, color, area);
	}

	static boolean shows(BufferedImage image, Color color, Rectangle area)
	{
		for (int x = area.x; x < area.x + area.width; x++)
			for (int y = area.y; y < area.y + area.height; y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF))
					return true;
		return false;
	}

	void close()
	{
		m_lite.stop();
		m_frame.dispose();
		for (int i = 0; i < Colors.END; i++)
			new Colors().setColor(DEFAULT_COLORS[i], i);
	}
}
