/*
 * Each test starts a Host on the demo brain with some parameters and waits for settle. It then
 * drives the applet with mouse events or externalEvent and checks plex fields, pixels of the last
 * drawn frame, or the showDocument calls that Host records. HostTest closes the host afterwards,
 * which stops the applet and restores the default colours.
 */
package com.prirolix.applet.lite;

import static com.prirolix.applet.lite.Host.DEFAULT_COLORS;
import static com.prirolix.applet.lite.Host.DEMO;
import static com.prirolix.applet.lite.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;

/** One test for each job in JOBS.md, driving the applet in the browser stand-in. */
public class JobsTest extends HostTest
{
	/**
	 * The viewer frame's full 600 by 400 area, for colour searches over the whole frame.
	 */
	static final Rectangle ALL = new Rectangle(0, 0, 600, 400);

	@Test
	public void startAndLoadABrain() throws Exception
	{
		// Active Home sits at mid width and m_verticalCenter, with parent Company above, child
		// Products below, jump Partners left and sibling Careers right; loading also opens
		// index.html in brainmain.
		h = new Host(DEMO).settle();
		ThoughtDrawable home = h.at("Home");
		assertEquals(1, h.active());
		assertEquals(h.m_lite.m_plex.m_width / 2, home.m_x);
		assertEquals(h.m_lite.m_plex.m_verticalCenter, home.m_y);
		assertTrue(h.at("Products").m_y > home.m_y);
		assertTrue(h.at("Company").m_y < home.m_y);
		assertTrue(h.at("Partners").m_x < home.m_x);
		assertTrue(h.at("Careers").m_x > home.m_x);
		assertTrue(h.m_shown.contains(h.base() + "index.html brainmain"));
	}

	@Test
	public void lookSetByParameters() throws Exception
	{
		h = new Host(DEMO, "BG_CENTER=255,0,0", "BG_OUTSIDE=0, 0, 255", "VERTICAL_CENTER=50", "MAX_COLUMNS=1",
			"ANIM_FRAMES=4", "SLEEP_TIME=5", "FONT=Serif", "UNDERLINE_LINKS=1").settle();
		// Pixels are read only once the cam stops, so a frame drawn between positions is never
		// sampled.
		waitFor(() -> h.still());
		assertEquals(0x0000FF, h.pixel(598, 0));
		// The gradient reaches BG_CENTER at the middle, within its rounding.
		assertEquals(0xF00000, h.pixel(598, 200) & 0xF0F0F0);
		// VERTICAL_CENTER=50 puts the active thought at half the 400-pixel height, and
		// MAX_COLUMNS=1 stacks Home's children Products and Services in one column.
		assertEquals(200, h.at("Home").m_y);
		assertEquals(h.at("Products").m_x, h.at("Services").m_x);
		assertEquals(4, h.m_lite.m_plex.m_numFrames);
		assertEquals(5, h.m_lite.m_plex.m_sleepTime);
		assertEquals("Serif", h.m_lite.m_plex.m_fontManager.getFont(12).getName());
		Rectangle r = h.at("Products").m_rect;
		// With UNDERLINE_LINKS the bottom row of Products' box is white across its first third.
		for (int x = r.x; x < r.x + r.width / 3; x++)
			assertEquals(0xFFFFFF, h.pixel(x, r.y + r.height - 1));
	}

	@Test
	public void wallpaperTiles() throws Exception
	{
		BufferedImage tile = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = tile.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 10, 20);
		g.setColor(Color.green);
		g.fillRect(10, 0, 10, 20);
		ImageIO.write(tile, "png", new File("target/tile.png"));

		h = new Host(DEMO, "WALLPAPER=target/tile.png", "TILED=1").settle();
		// The 20-pixel tile is red on its left half and green on its right, so x 25 is red again
		// only if the tile repeats.
		waitFor(() -> h.pixel(5, 390) == 0xFF0000 && h.pixel(15, 390) == 0x00FF00 && h.pixel(25, 390) == 0xFF0000);
	}

	@Test
	public void hoverHighlightsAThought() throws Exception
	{
		h = new Host(DEMO).settle();
		Color linkHigh = DEFAULT_COLORS[Colors.LINK_HIGH];
		assertFalse(h.shows(linkHigh, ALL));
		ThoughtDrawable services = h.at("Services");
		// Services is thought 4; the highlight colour appears only in a later frame, hence the
		// wait.
		h.mouse(Event.MOUSE_ENTER, services.m_x, services.m_y, 0);
		h.mouse(Event.MOUSE_MOVE, services.m_x, services.m_y, 0);
		assertEquals(4, h.m_lite.m_plex.m_highlightThoughtNum);
		waitFor(() -> h.shows(linkHigh, ALL));
	}

	@Test
	public void clickActivatesAndOpensAThought() throws Exception
	{
		h = new Host(DEMO, "TARGET=content").settle();
		// So many frames keep the move to Products running, which shows that the click starts the
		// animation while the page opens in the TARGET frame.
		h.m_lite.m_plex.m_numFrames = 1000;
		ThoughtDrawable products = h.at("Products");
		h.click(products.m_x, products.m_y);
		assertEquals(3, h.active());
		assertTrue(h.m_lite.m_plex.m_frame != 0);
		assertTrue(h.m_shown.contains(h.base() + "products.html content"));
	}

	@Test
	public void scrollAZone() throws Exception
	{
		h = new Host(DEMO).settle();
		h.m_lite.externalEvent("activateName", "Site Map");
		h.settle();
		ScrollState jumps = h.m_lite.m_plex.m_current.m_scrolls[PlexConfiguration.JUMPZONE];
		// Site Map has fifteen jumps, more than the zone shows, so only the down arrow is active;
		// a click 3 pixels below the zone's box hits it and scrolls one step.
		assertTrue(jumps.down);
		assertFalse(jumps.up);
		h.click(jumps.rect.x + jumps.rect.width / 2, jumps.rect.y + jumps.rect.height + 3);
		h.settle();
		jumps = h.m_lite.m_plex.m_current.m_scrolls[PlexConfiguration.JUMPZONE];
		assertEquals(1, jumps.num);
		assertTrue(jumps.up);
	}

	@Test
	public void promotionAndRegistrationLinks() throws Exception
	{
		h = new Host(DEMO).settle();
		// The top-left corner lies in the first promotion link, which then slides; the
		// bottom-right click opens registration with the lower-cased code base.
		h.mouse(Event.MOUSE_ENTER, 5, 5, 0);
		h.mouse(Event.MOUSE_MOVE, 5, 5, 0);
		assertEquals(0, h.m_lite.m_promoLinks.m_inside);
		waitFor(() -> h.m_lite.m_promoLinks.m_offset > 0);
		h.click(590, 390);
		assertTrue(h.m_shown.contains("http://www.vendor.example/siteviewer/register.html?base="
			+ h.base().toLowerCase() + " TheBrainBrowser"));
	}

	@Test
	public void registrationCheck() throws Exception
	{
		h = new Host(DEMO, "REGISTRATION=0000-0000-0000-0000").settle();
		assertFalse(h.m_lite.isRegistered());
		waitFor(() -> h.shows(DEFAULT_COLORS[Colors.TEXT_ACTIVATED], new Rectangle(150, 195, 300, 30)));
	}

	@Test
	public void pageScriptCalls() throws Exception
	{
		h = new Host(DEMO).settle();
		// Command names match regardless of case; opening the already active thought returns 0,
		// and "message" returns 0 yet posts a message.
		assertEquals(1, h.m_lite.externalEvent("OPENNAME", "prod"));
		assertEquals(3, h.active());
		waitFor(() -> h.m_shown.contains(h.base() + "products.html brainmain"));
		assertEquals(0, h.m_lite.externalEvent("openName", "Products"));
		assertEquals(0, h.m_lite.externalEvent("message", "Hello"));
		assertFalse(h.m_lite.m_plex.m_messages.isEmpty());
	}

	@Test
	public void idleAndLifecycle() throws Exception
	{
		h = new Host(DEMO).settle();
		waitFor(() -> h.still());
		h.mouse(Event.MOUSE_ENTER, 300, 300, 0);
		assertFalse(h.still());

		// start() comes while the old thread still sleeps, as a browser may call it; the old one ends.
		h.m_lite.m_plex.m_sleepTime = 300;
		Thread.sleep(400);
		Thread old = h.m_lite.m_aniThread;
		h.m_lite.stop();
		h.m_lite.start();
		assertNotSame(old, h.m_lite.m_aniThread);
		// The old thread must end within 20 seconds while the restarted applet keeps animating.
		old.join(20000);
		assertFalse(old.isAlive());
		assertFalse(h.still());

		h.mouse(Event.MOUSE_EXIT, 300, 300, 0);
		h.m_lite.m_brain.getPrefs().m_bCamIdle = false;
		// With m_bCamIdle cleared, the cam keeps moving after the mouse leaves.
		assertFalse(h.still());
	}
}
