/*
 * Drives the page script's commands through externalEvent against a small brain written before
 * each test. A command returns 1 when it acted and 0 otherwise, and some failed searches also post
 * a message. Further tests check how Parameters reads values and what the applet shows with no
 * brain given.
 */
package com.prirolix.applet.lite;

import static com.prirolix.applet.lite.Host.DEFAULT_COLORS;
import static com.prirolix.applet.lite.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Rectangle;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;

import stubs.AppletViewer;

/** The page script's commands, the parameters and loading. */
public class LiteAppletTest extends HostTest
{
	@Before
	public void writeBrain() throws Exception
	{
		// Home has three children whose names share "press", so exact, prefix and substring
		// matches each pick a different thought.
		String[][] thoughts = { { "Home", "index.html", "home" }, { "Press", "press.html", "media news" },
			{ "Press Kit", "http://kit.example/", "kit" }, { "Express", "express.html", "" } };
		BrainFile.write("target/commands.jbc", 1, thoughts,
			new int[][] { { 1, 2, BrainFile.CHILD }, { 1, 3, BrainFile.CHILD }, { 1, 4, BrainFile.CHILD } });
	}

	int event(String command, String content)
	{
		return h.m_lite.externalEvent(command, content);
	}

	boolean opened(String url)
	{
		return h.m_shown.contains(url + " brainmain");
	}

	@Test
	public void commandsByName() throws Exception
	{
		h = new Host("BRAIN=file:target/commands.jbc").settle();
		// A failed activateName posts no message, unlike searchName and search further down.
		assertEquals(0, event("activateName", "zzz"));
		assertTrue(h.m_lite.m_plex.m_messages.isEmpty());
		assertEquals(1, event("activateName", "PRESS"));
		assertEquals(2, h.active());
		// "press k" is a prefix of Press Kit only; "xpr" begins no name and lies inside Express
		// only, and repeating it returns 0 because Express is already active.
		assertEquals(1, event("ACTIVATENAME", "press k"));
		assertEquals(3, h.active());
		assertEquals(1, event("activateName", "xpr"));
		assertEquals(4, h.active());
		assertEquals(0, event("activateName", "xpr"));
		assertEquals(1, event("search", "kit"));
		assertEquals(3, h.active());
		assertEquals(1, event("openName", "Express"));
		assertEquals(4, h.active());
		waitFor(() -> opened(h.base() + "express.html"));
		// keywords matches whole words regardless of case, so "MEDIA" finds Press and "medi" finds
		// nothing.
		assertEquals(1, event("keywords", "MEDIA"));
		assertEquals(2, h.active());
		assertEquals(0, event("keywords", "medi"));
		assertEquals(1, event("activate", "1"));
		// activate takes a thought number; text that is not a number, or a number with no thought,
		// returns 0.
		assertEquals(0, event("activate", "one"));
		assertEquals(0, event("activate", "99"));
		assertEquals(0, event("unknown", "Press"));
		assertEquals(1, h.active());
		assertTrue(h.m_lite.m_plex.m_messages.isEmpty());
		assertEquals(0, event("searchName", "zzz"));
		assertFalse(h.m_lite.m_plex.m_messages.isEmpty());
		h.m_lite.m_plex.m_messages.clearMessages();
		assertEquals(0, event("search", "zzz"));
		assertFalse(h.m_lite.m_plex.m_messages.isEmpty());

		// Launches are opened while the applet idles too.
		waitFor(() -> h.still());
		// launchName opens the page but leaves the active thought where it was.
		assertEquals(1, event("launchName", "press"));
		assertEquals(1, h.active());
		waitFor(() -> opened(h.base() + "press.html"));
	}

	@Test
	public void commandsByLocation() throws Exception
	{
		h = new Host("BRAIN=file:target/commands.jbc").settle();
		// activateLocation matches regardless of case; launchLocation opens without activating,
		// while openLocation does both.
		assertEquals(1, event("activateLocation", "PRESS.HTML"));
		assertEquals(2, h.active());
		assertEquals(1, event("launchLocation", "HTTP://KIT.EXAMPLE/"));
		assertEquals(2, h.active());
		waitFor(() -> opened("http://kit.example/"));
		assertEquals(1, event("openLocation", "express.html"));
		assertEquals(4, h.active());
		waitFor(() -> opened(h.base() + "express.html"));
		assertEquals(0, event("activateLocation", "nowhere.html"));
		assertTrue(h.m_lite.m_plex.m_messages.isEmpty());
		assertEquals(0, event("searchLocation", "nowhere.html"));
		assertFalse(h.m_lite.m_plex.m_messages.isEmpty());

		// The applet's own launch of the kit is not synced back; a later sync is.
		assertEquals(0, event("syncLocation", "http://kit.example/"));
		assertEquals(4, h.active());
		assertEquals(1, event("syncLocation", "http://kit.example/"));
		assertEquals(3, h.active());

		assertEquals(1, event("launch", "press.html"));
		assertEquals(2, h.active());
		waitFor(() -> opened(h.base() + "press.html"));
		waitFor(() -> h.still());
		// An address that no thought has returns 0 and is still opened.
		assertEquals(0, event("launch", "http://elsewhere.example/"));
		waitFor(() -> opened("http://elsewhere.example/"));
	}

	@Test
	public void parametersAreReadAsTheyAreWritten() throws Exception
	{
		String[] params = { "BG_CENTER=10, 20,30", "CAM_IDLE=0", "OPEN_LINKS_MANUALLY=2", "UNDERLINE_LINKS=",
			"ANIM_FRAMES=0" };
		Applet applet = new Applet();
		applet.setStub(new AppletViewer(params)
		{
			public URL getDocumentBase()
			{
				try { return new URL("http://Example.COM/Dir/Page.html?Key=1"); } catch (Exception e) { return null; }
			}
		});
		Parameters p = new Parameters();
		p.init(applet);
		Color center = p.prefs.getColor(0);
		// Colours set through one Colors instance are seen through others, and no Host closes in
		// this test, so colour 0 is restored by hand.
		new Colors().setColor(DEFAULT_COLORS[0], 0);
		// Spaces around the numbers are allowed; OPEN_LINKS_MANUALLY counts 2 as on, an empty
		// UNDERLINE_LINKS as off, and ANIM_FRAMES 0 becomes 1; unset values take defaults, and the
		// document base loses its query and is lower-cased.
		assertEquals(new Color(10, 20, 30), center);
		assertEquals(DEFAULT_COLORS[1], p.prefs.getColor(1));
		assertFalse(p.prefs.m_bCamIdle);
		assertTrue(p.prefs.m_bOpenLinksManually);
		assertFalse(p.prefs.m_bUnderlineLinks);
		assertEquals(1, p.prefs.m_numFrames);
		assertEquals(10, p.prefs.m_sleepTime);
		assertEquals(40, p.prefs.m_verticalPercent);
		assertEquals("SansSerif", p.prefs.m_font);
		assertNull(p.target);
		assertEquals("http://example.com/dir/page.html", p.docbase);
	}

	@Test
	public void withoutABrainTheLoadMessageStays() throws Exception
	{
		h = new Host("LOAD_MESSAGE=Please wait");
		// Without BRAIN the load message is drawn near the middle, and half a second later the
		// brain has still not loaded.
		waitFor(() -> h.m_lite.m_plex.m_width > 0
			&& h.shows(DEFAULT_COLORS[Colors.TEXT_ACTIVATED], new Rectangle(200, 150, 200, 30)));
		Thread.sleep(500);
		assertFalse(h.m_lite.m_brain.isLoaded());
	}
}
