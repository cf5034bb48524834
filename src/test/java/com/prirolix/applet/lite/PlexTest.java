/*
 * Checks the plex's parts more directly than JobsTest does. PlexConfiguration and ScrollState are
 * built and called on their own, Plex's launch methods and queue are called directly, and
 * MessageManager draws into a private image. The wallpaper modes are checked through the pixels a
 * Host draws.
 */
package com.prirolix.applet.lite;

import static com.prirolix.applet.lite.Host.DEMO;
import static com.prirolix.applet.lite.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.Test;

/** The plex's rules: layout and scrolling, clicks, launching, wallpaper and messages. */
public class PlexTest extends HostTest
{

	@Test
	public void scrollingIsClampedToTheRelates() throws Exception
	{
		h = new Host(DEMO).settle();
		Brain brain = h.m_lite.m_brain;
		// Site Map's fifteen jumps fill one column of nine, so six scroll steps reach the end.
		PlexConfiguration config = new PlexConfiguration(brain.getThought(10), h.m_lite.m_plex);
		ScrollState jumps = config.m_scrolls[PlexConfiguration.JUMPZONE];
		// Starting past the end, generateNow clamps num to fifteen minus nine, that is 6, and
		// clears the down arrow.
		jumps.num = 10;
		config.generateNow(brain.getThought(10));
		assertEquals(6, jumps.num);
		assertTrue(jumps.up);
		assertFalse(jumps.down);
		// Home's two jumps fit, so the zone goes back to the top.
		config = new PlexConfiguration(brain.getThought(1), h.m_lite.m_plex);
		jumps = config.m_scrolls[PlexConfiguration.JUMPZONE];
		jumps.num = 1;
		config.generateNow(brain.getThought(1));
		assertEquals(0, jumps.num);
		assertFalse(jumps.up);
	}

	@Test
	public void scrollArrowsHitOnlyWhenActive()
	{
		ScrollState s = new ScrollState();
		s.rect = new Rectangle(10, 20, 100, 50);
		s.down = true;
		// The box spans x 10 to 110 and y 20 to 70, so y 72 lies just below it on the down arrow
		// and y 15 just above it on the up arrow, which misses until up is set; each hit moves num
		// by one.
		assertFalse(s.mouseClicked(60, 15, 6));
		assertTrue(s.mouseClicked(60, 72, 6));
		assertEquals(1, s.num);
		s.up = true;
		assertTrue(s.mouseClicked(60, 15, 6));
		assertEquals(0, s.num);
		// A horizontal zone has its arrows at the sides.
		s.horizontal = true;
		assertFalse(s.mouseClicked(60, 72, 6));
		// Once horizontal, x 112 to the right of the box scrolls forward and x 6 to the left
		// scrolls back, while y 72 below it no longer hits.
		assertTrue(s.mouseClicked(112, 45, 6));
		assertEquals(1, s.num);
		assertTrue(s.mouseClicked(6, 45, 6));
		assertEquals(0, s.num);
	}

	@Test
	public void dragsRightClicksAndManualLinksLaunchNothing() throws Exception
	{
		h = new Host(DEMO, "OPEN_LINKS_MANUALLY=1").settle();
		ThoughtDrawable s = h.at("Services");
		// A press, drag and release, and then a click with META_MASK, both leave Home active.
		h.mouse(Event.MOUSE_DOWN, s.m_x, s.m_y, 0);
		h.mouse(Event.MOUSE_DRAG, s.m_x + 20, s.m_y, 0);
		h.mouse(Event.MOUSE_UP, s.m_x + 20, s.m_y, 0);
		h.mouse(Event.MOUSE_DOWN, s.m_x, s.m_y, Event.META_MASK);
		h.mouse(Event.MOUSE_UP, s.m_x, s.m_y, Event.META_MASK);
		assertEquals(1, h.active());

		String services = h.base() + "services.html brainmain";
		// With manual links the first click only activates Services; a second click, on it while
		// active, opens its page.
		h.click(s.m_x, s.m_y);
		assertEquals(4, h.active());
		assertFalse(h.m_shown.contains(services));
		h.settle();
		s = h.at("Services");
		h.click(s.m_x, s.m_y);
		assertTrue(h.m_shown.contains(services));
	}

	@Test
	public void launchingByLocationForm() throws Exception
	{
		h = new Host(DEMO).settle();
		Plex plex = h.m_lite.m_plex;
		h.m_shown.removeAllElements();
		// An empty location returns 0 and opens nothing; mailto returns 0 but is shown in _top; a
		// relative location is resolved against the code base; the calls must be recorded in this
		// order.
		assertEquals(0, plex.launchDocument(""));
		assertEquals(0, plex.launchDocument("mailto:info@example.com"));
		assertEquals(1, plex.launchDocument("news.html"));
		assertEquals(1, plex.launchDocument("https://partners.example.org/"));
		assertEquals(Arrays.asList("mailto:info@example.com _top", h.base() + "news.html brainmain",
			"https://partners.example.org/ brainmain"), h.m_shown);

		// Only launched thoughts are queued; ignoring one drops it and all queued before it.
		Brain brain = h.m_lite.m_brain;
		plex.launchThought(brain.getThought(9));
		plex.launchThought(brain.getThought(6));
		plex.launchThought(brain.getThought(8));
		// Careers (8) has an empty location and reports false; News (9) was queued before Blog
		// (6), so ignoring 6 returns true and drops 9 too; Home (1) was never launched.
		assertFalse(plex.ignoreLaunch(brain.getThought(8)));
		assertTrue(plex.ignoreLaunch(brain.getThought(6)));
		assertFalse(plex.ignoreLaunch(brain.getThought(9)));
		assertFalse(plex.ignoreLaunch(brain.getThought(1)));
	}

	@Test
	public void wallpaperStretchesOrFallsBackToTheGradient() throws Exception
	{
		BufferedImage wide = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		wide.setRGB(0, 0, 0xFF0000);
		wide.setRGB(1, 0, 0x00FF00);
		ImageIO.write(wide, "png", new File("target/wide.png"));
		h = new Host(DEMO, "WALLPAPER=target/wide.png").settle();
		// Without TILED the 2 by 1 image is stretched over the whole frame, so its left and right
		// halves take the two colours.
		waitFor(() -> h.pixel(100, 390) == 0xFF0000 && h.pixel(500, 390) == 0x00FF00);
		h.close();

		h = new Host(DEMO, "WALLPAPER=target/missing.png").settle();
		// A missing image sets m_wallpaperFailed, and the frame is then painted without wallpaper.
		waitFor(() -> h.m_lite.m_plex.m_wallpaperFailed);
		waitFor(() -> h.pixel(598, 0) == 0x00609F);
	}

	@Test
	public void messagesKeepTheirDistanceAndExpire()
	{
		MessageManager messages = new MessageManager(new Preferences());
		messages.addMessage("one");
		messages.addMessage("two");
		BufferedImage image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB);
		Rectangle all = new Rectangle(0, 0, 100, 200);
		Rectangle bottom = new Rectangle(0, 150, 100, 50);
		Color line = Host.DEFAULT_COLORS[Colors.MESSAGE_LINE];
		// The second message starts only when the first has risen 64 pixels.
		for (int i = 0; i < 63; i++)
			messages.animate();
		messages.draw(image.getGraphics(), all);
		assertFalse(Host.shows(image, line, bottom));
		messages.animate();
		messages.draw(image.getGraphics(), all);
		assertTrue(Host.shows(image, line, bottom));

		// A message is dropped once it has risen 8 pixels past the top.
		messages = new MessageManager(new Preferences());
		messages.addMessage("one");
		for (int i = 0; i < 10; i++)
			messages.animate();
		// After ten steps the message is 7 pixels past the top of a 3-pixel area but 8 past a
		// 2-pixel one, so only the second draw drops it.
		messages.draw(image.getGraphics(), new Rectangle(0, 0, 100, 3));
		assertFalse(messages.isEmpty());
		messages.draw(image.getGraphics(), new Rectangle(0, 0, 100, 2));
		assertTrue(messages.isEmpty());
	}
}
