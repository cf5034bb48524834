package com.prirolix.applet.lite;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/*
	PlexConfiguration -	class to holds data for a particular thought
					and its children which reletive coordinates
						for drawing or mouse hit testing.
	Plex -		uses PlexConfiguration's to show the plex.
*/

public class Plex
{

//======================================================
// Constants
//======================================================
	static final int ACCURACY = 4;		// hit test tolerance in pixels
	static final int MAXCLICKDIST = 10;	// max drag distance for click
	static final int MINCAMSIZE = 10;	// min cam size
	static final int TIMETOZOOM = 20;	// min thought time before zoom
	static final int TIMETOUNZOOM = 15;	// min time being zoomed before return
	static final int DEFCAMSIZE = 18;	// Default size of cam
	static final int BEGCAMSIZE = 120;	// Initial size of cam


//======================================================
// Members
//======================================================
	// Shared brain object
	Brain m_brain = null;

	Applet m_applet = null;
	Graphics m_graphics = null;
	PlexConfiguration m_current = null; // Target
	PlexConfiguration m_last = null;	// Saved Prev/ Fading outs
	PlexConfiguration m_prev = null;	// Cache of animation midpoint
	MovingPlexConfiguration m_moving = null;	// Animating stuff

	MessageManager m_messages = null;

	String m_target = "brainmain";	// Name of frame to display url.
	Image m_wallpaper = null;
	MediaTracker m_wallpaperTracker = null;		// Used until image is loaded
	boolean m_wallpaperFailed = false;

	Random m_rand = new Random();

	Cam m_cam = new Cam();			// The cam!
	int m_angle = 0;						// The cam's starting angle
	int m_direction = 0;
	boolean m_highlightCam = false;			// Is cursor on cam

	// Animate between configurations
	boolean m_animation = true;

	
	boolean m_mouseInside = false;	// Is the mouse inside the applet?

	int m_width = 0;
	int m_height = 0;
	int m_lastMouseX = 0;
	int m_lastMouseY = 0;
	int m_startMouseX = 0;				// Used by dragging
	int m_startMouseY = 0;
	int m_sleepTime = 0;				// Milliseconds
	int m_numFrames = 0;
	double m_camSizeNow = BEGCAMSIZE;
	double m_camSizeDir = 0;
	int m_camSize = DEFCAMSIZE;

	int m_maxChildColumns = 4;		// Number of children to draw in one column before creating another
	int m_verticalCenter = 0;		// Vertical position of the plex center in pixels
	int m_fontHeight = (int) (m_camSize / 1.4);

	int m_dragState = 0;				// Drag state variable
	int m_dragThoughtNum = 0;
	
	// Used	for animation
	int m_frame = 0;				// Current frame
	int m_stopFrame = 0;				// Stop frame
	int m_highlightThoughtNum = 0;	// Highlighted thought under cursor
	int m_lastHighlightThoughtNum = 0;	// ID of last highlighted thought
	int m_currentHighlightFrames = 0;	// How many frames this thought has been highlighted
	int m_zoomedThoughtNum = 0;		// Do we have a thought zoomed in?
	int m_maxDragDist = 0;			// Used to distinguish drags from clicks

	static final double CAMSIZEMULTIPLIER = 2.3;

	FontManager m_fontManager = new FontManager();
	boolean finished = false;

	Vector m_launchQueue = new Vector();

	public void setMaxColumns(int max)
	{
		if (max > 0)
			m_maxChildColumns = max;
	}

	public void frameDrawn()
	{
	}

	// Check if the mouse is over something
	public synchronized void checkHighlight(int x, int y)
	{
		PlexConfiguration configuration = null;

		m_lastMouseX = x;
		m_lastMouseY = y;

		removeHighlight();

		configuration = getVisiblePlexConfiguration();

		// Search from last to first (which gets drawn over the others)
		for (int i = configuration.m_usedDrawables - 1; i > -1; i--)
		{
			if (configuration.m_drawables[i].hitTest(x, y))
			{
				m_highlightThoughtNum = configuration.m_drawables[i].getNumber();
				return;
			}
		}

		if ((m_frame == 0) && (m_dragState == 0))
		{
			int ixdist = Math.abs(x - m_width / 2) - ACCURACY;
			int ixdist2 = Math.abs(x - m_width / 2) + ACCURACY;
			int iydist = Math.abs(y - m_verticalCenter) - ACCURACY;
			int iydist2 = Math.abs(y - m_verticalCenter) + ACCURACY;

			if ((ixdist * ixdist + iydist * iydist < m_camSize * m_camSize) &&
				(ixdist2 * ixdist2 + iydist2 * iydist2 > m_camSize * m_camSize))
			{
				m_highlightCam = true;
			}

		} // check cam highlight
	}	// end of checkHighlight

	public void setContentTarget(String target)
	{
		if (target.length() > 0)
			m_target = target;
	}

	// Click mouse on thought
	public void mouseClicked(Event evt)
	{	
		// Do Nothing
	} // end of mouseClicked

	// Press mouse on thought
	public void mousePressed(Event evt)
	{
		int x, y;

		x = evt.x;
		y = evt.y;

		m_startMouseX = x;
		m_startMouseY = y;
		m_maxDragDist = 0;
		m_lastMouseX = x;
		m_lastMouseY = y;

		removeHighlight();

		PlexConfiguration configuration = getVisiblePlexConfiguration();

		// Note we search in reverse order (so the top-most thought is found first)
		for (int i = configuration.m_usedDrawables - 1; i > -1; i--)
		{
			if (configuration.m_drawables[i].hitTest(x, y) &&
				(configuration.m_activeNum == configuration.m_drawables[i].getNumber()) &&
				(m_frame == 0))
			{
				// *** No dragging here ***
			}
		} // end hit all thoughts
	} // end of mousePressed

	public void spinCam()
	{
		if (m_direction == 0 || m_angle % 60 == 0 && m_rand.nextFloat() > 0.8)
		{
			m_direction = (int) (2 + 1 * m_rand.nextFloat()); 
			if (m_rand.nextFloat() > 0.5)
				m_direction = -m_direction;
		}
		m_angle += m_direction;
	}
	
	// Do dragging here
	public synchronized void mouseDragged(Event evt)
	{
		int x, y;
		x = evt.x;
		y = evt.y;

		if (Math.abs(x - m_startMouseX) > m_maxDragDist)
			m_maxDragDist = Math.abs(x - m_startMouseX);

		if (Math.abs(y - m_startMouseY) > m_maxDragDist)
			m_maxDragDist = Math.abs(y - m_startMouseY);
		
		m_lastMouseX = x;
		m_lastMouseY = y;
	}

	Plex(Brain brain, Applet app)
	{
		m_brain = brain;
		m_applet = app;
		m_graphics = m_applet.getGraphics();
		m_applet.setLayout(null);
		m_fontManager.initialize(m_graphics, m_brain.getPrefs().m_font,
				   0, (m_fontHeight * 3));
		m_numFrames = m_brain.getPrefs().m_numFrames;
		m_sleepTime = m_brain.getPrefs().m_sleepTime;

		m_current = new PlexConfiguration(this);
		m_last = new PlexConfiguration(this);
		m_moving = new MovingPlexConfiguration(this);
		m_messages = new MessageManager(m_brain.getPrefs());
	} // end of constructor

	// Release a click
	public void mouseReleased(Event evt)
	{
		m_dragThoughtNum = 0;
		m_dragState = 0;
		int modifiers = evt.modifiers;
		boolean rightClick = (modifiers & Event.META_MASK) != 0;

		// If not a real drag then launch document
		if ((rightClick == false) &&
			(m_maxDragDist < MAXCLICKDIST) )
			customMouseClicked(evt);
	} // end of mouseReleased

	// Move mouse
	public void mouseMoved(Event evt)
	{
		checkHighlight(evt.x, evt.y);
	} // end of mouseMoved

	// Generate a config based in the active thought
	public void regeneratePlex()
	{
		Thought t = m_brain.getActiveThought();
		if (t != null)
		{
			PlexConfiguration newConfig = new PlexConfiguration(t, this);
			if (m_prev != null)
			{
				newConfig.copy(m_prev);
				m_prev = null;
			}
			startAnimation(newConfig, m_numFrames / 2, false);
			m_zoomedThoughtNum = 0;
		}
	} // end regeneratePlex

	public void drawBackground(Graphics g)
	{
		// First look for a wallpaper
		if (m_wallpaperFailed == false)
		{
			String name = m_brain.getPrefs().m_wallpaper;
			if (name != null && name.length() != 0)
			{
				// Do we need to load the image?
				if (m_wallpaper == null && m_wallpaperTracker == null)
				{
					if (name.startsWith("http://"))
					{
						URL url = null;
						try
						{
							url = new URL(name);
						}
						catch(MalformedURLException mue)
						{
							mue.printStackTrace();
							m_wallpaperFailed = true;
							// Display gradient instead
							drawBackground(g);
							return;
						}
						m_wallpaper = m_applet.getImage(url);
					}
					else
					{
						URL base = m_applet.getCodeBase();
						m_wallpaper = m_applet.getImage(base, name);
					}
					m_wallpaperTracker = new MediaTracker(m_applet);
					m_wallpaperTracker.addImage(m_wallpaper, 0);
				}
				
				// Draw the image
				int swidth = m_wallpaper.getWidth(m_applet);
				int sheight = m_wallpaper.getHeight(m_applet);
								
				if (m_brain.getPrefs().m_tiled && swidth > 0 && sheight > 0)
				{
					for (int x = 0; x < m_width; x += swidth)
					{
						for (int y = 0; y < m_height; y += sheight)
						{
							g.drawImage(m_wallpaper, x, y, swidth, sheight, m_applet);
						}
					}
				}
				else
				{
					g.drawImage(m_wallpaper, 0, 0, m_width, m_height, m_applet);
				}
				
				// Did we finish?
				if (m_wallpaperTracker == null)
				{
					return;
				}
				else if (m_wallpaperTracker.checkAll() == true)
				{
					// Clear tracker
					if (m_wallpaperTracker.isErrorAny() == false)
					{
						m_wallpaperTracker = null;
						return;
					}
					else
					{
						m_wallpaperTracker = null;
						m_wallpaperFailed = true;
					}
				}
			}
		}
		
		// Draw the gradient
		int halfY = 0;
		int endY = 0;
		int numDivisions = 100;
		double step = (double)m_height / (numDivisions * 2);

		// Calculate first half of gradient
		int r = m_brain.getColor(Colors.BG_OUTSIDE).getRed();
		int gr = m_brain.getColor(Colors.BG_OUTSIDE).getGreen();
		int b = m_brain.getColor(Colors.BG_OUTSIDE).getBlue();
		int r2 = m_brain.getColor(Colors.BG_CENTER).getRed();
		int gr2 = m_brain.getColor(Colors.BG_CENTER).getGreen();
		int b2 = m_brain.getColor(Colors.BG_CENTER).getBlue();
		double rStep = (r2 - r) / (double)numDivisions;
		double gStep = (gr2 - gr) / (double)numDivisions;
		double bStep = (b2 - b) / (double)numDivisions;
		int i = 0;
		for (i = 0; i < numDivisions; i++)
		{
			halfY = (int)(step * i + 0.5);
			endY = (int)(step * (i + 1) + 0.5);
			g.setColor(new Color(r + (int)(rStep * i + 0.5), gr + (int)(gStep * i + 0.5), b + (int)(bStep * i + 0.5)));
			g.fillRect(0, halfY, m_width, endY );
		}
		// Flip for second half
		for ( ; i < numDivisions * 2; i++)
		{
			halfY = (int)(step * (i) + 0.5);
			endY = (int)(step * (i + 1) + 0.5);
			g.setColor(new Color(r + (int)(rStep * (numDivisions * 2 - i) + 0.5), gr + (int)(gStep * (numDivisions * 2 - i)  + 0.5), b + (int)(bStep * (numDivisions * 2 - i)  + 0.5)));
			g.fillRect(0, halfY, m_width, endY);
		}
	} // end drawBackground

	public synchronized boolean ignoreLaunch(Thought thought)
	{
		int deleteIndex = -1;
		int index = 0;

		// Scan queue for the match
		for (Enumeration e = m_launchQueue.elements(); e.hasMoreElements();)
		{
			Thought comp = (Thought)e.nextElement();

			if (thought.getNumber() == comp.getNumber())
				deleteIndex = index;

			index++;
		}

		if (deleteIndex >= 0)
		{
			// Delete all thoughts up to the deleteIndex
			for (int i = 0; i <= deleteIndex; i++)
			{
				m_launchQueue.removeElementAt(0);
			}
			return true;
		}

		return false;
	}

	public void resize(int w, int h)
	{
		m_width = w;
		m_height = h;

		m_verticalCenter = (int) ((double) m_height *
							(m_brain.getPrefs().m_verticalPercent) / 100.0);

		if (m_brain.isLoaded())
			regeneratePlex();
	}

	public synchronized void drawAnimation(Graphics graphics)
	{
		drawCam(graphics);
		spinCam();
		PlexConfiguration configuration = getVisiblePlexConfiguration();

		if (m_frame != 0)
			m_moving.doMovement();

		checkHighlight(m_lastMouseX, m_lastMouseY);

		// Let the plex draw itself
		configuration.draw(graphics);

		if (m_frame != 0)
		{
			m_frame++;

			if (m_frame == m_stopFrame)
			{
				m_frame = 0;
			}
		}

		// Notify derived class that a frame was drawn
		frameDrawn();

		// Show any messages (status msgs, etc)
		if (!m_messages.isEmpty())
		{
			graphics.setFont(m_fontManager.getFont(14));
			m_messages.draw(graphics, m_applet.bounds());
			m_messages.animate();
		}	
	} // end of drawAnimation

	public void launchThought(Thought thought)
	{
		int ret = launchDocument(thought.getLocation());
		if (ret == 1)	
			m_launchQueue.addElement(thought);
	}

	public synchronized void startAnimation(PlexConfiguration destination,
									 int numFrames, boolean doZoom)
	{
		// Don't allow animations of less than 2 frames
		if (numFrames < 2)
			numFrames = 2;

		if (m_animation)
		{
			PlexConfiguration current = getVisiblePlexConfiguration();
			m_last.copy(current);
		}
		else // No animation between configs
		{
			// Make our cache start at the destination
			m_last.copy(destination);
		}

		m_moving.calculateDeltas(m_last, destination, numFrames, doZoom);

		// Need to have the moving from begin to end scroll sent out
		// so that the moving config knowns how to
		// draw the 'current' vals until they are updated
		for (int i = 0; i < 4; i++)
			m_moving.m_scrolls[i] = destination.m_scrolls[i];

		// Record target config
		m_current = destination;

		m_frame = 1;
		m_stopFrame = numFrames;
	} // end of startAnimation

	// Handle a link click
	public void activateThought(Thought thought)
	{
		m_prev = null;

		// Activate thought in the brain
		m_brain.setActiveThoughtID(thought.getNumber());

		// Used by cache later
		thought.setActivated();

		// Construct config of the next full config
		PlexConfiguration destination = new PlexConfiguration(thought, this);

		startAnimation(destination, m_numFrames, true);
		m_camSizeDir = - 30.0 / m_numFrames;
		if (m_camSizeNow != BEGCAMSIZE)
			m_camSizeNow = DEFCAMSIZE;
	} // end activateThought

	// Handle a link click
	public void customMouseClicked(Event evt)
	{
		int modifiers = evt.modifiers;
		boolean rightClick = (modifiers & Event.META_MASK) != 0;

		int x = evt.x;
		int y = evt.y;

		m_lastMouseX = x;
		m_lastMouseY = y;

		removeHighlight();

		PlexConfiguration configuration = getVisiblePlexConfiguration();

		// Note, search is backwards since draw is in reverse
		for (int i = configuration.m_usedDrawables - 1; i > -1; i--)
		{
			// Click found
			if (configuration.m_drawables[i].hitTest(x, y))
			{
				if ( (configuration.m_activeNum !=
					  configuration.m_drawables[i].getNumber()) ||
					 (m_frame == 0))
				{
					// Only on a left click
					if (rightClick == false)
					{
						activateThought(configuration.m_drawables[i]);
						// Launch the thought url
						if ( m_brain.getPrefs().m_bOpenLinksManually == false ||
							/* clicked on active */
							configuration.m_drawables[i].getNumber() == 
													configuration.m_activeNum)
						{
							launchThought(configuration.m_drawables[i]);
						}
					}
				}
				return; // done with click
			}
		} // end for each drawable

		// If they didn't hit a Drawable then check other clicks
		PlexConfiguration destination = new PlexConfiguration();
		destination.copy(configuration);
		if (destination.mouseClicked(x, y) == true)
			startAnimation(destination, m_numFrames / 3, false);
	} // end of customMouseClicked

	public void mouseEntered(Event evt)
	{
		// Inside applet
		m_mouseInside = true;
	}

	public void drawCam(Graphics g)
	{
		int radius;
		int xpos = 0;
		int ypos = 0;
		int drawSize;
		int offset = 0;

		m_camSizeNow += m_camSizeDir;

		if ((m_camSizeNow >= m_camSize && m_camSizeDir > 0) ||
			(int) m_camSizeNow == m_camSize)
		{
			m_camSizeNow = m_camSize;
			m_camSizeDir = 0;
		}

		if (m_camSizeNow < 8)
			m_camSizeDir *= -1;

		radius = (int) m_camSizeNow;
	
		drawSize = (int) (2.5 * radius / 1.6);
		
		xpos = m_width / 2;
		ypos = m_verticalCenter;
							
		g.setColor(m_brain.getColor(Colors.CAM_LINE));
		do
		{		
			Matrix r = new Matrix();
			Matrix s = new Matrix();
			Matrix p = new Matrix();
			
			r.setRotation(m_angle + offset);
			s.setScale(drawSize);
			p.setPosition(xpos, ypos);
			
			Matrix m = r.multiply(r);
			m = m.multiply(s);
			m = m.multiply(p);

			m_cam.reset();
			m_cam.translate(m);
			m_cam.drawPoly(g);
			
			offset += 120;
		} while (offset < 360);

		g.drawOval(xpos - radius, ypos - radius,  radius * 2, radius * 2);
	} // end of drawCam

	// Mouse out of applet
	public void mouseExited(Event evt)
	{
		m_mouseInside = false;
		removeHighlight();
		m_lastMouseX = -1;
		m_lastMouseY = -1;
	}

	public synchronized PlexConfiguration getVisiblePlexConfiguration()
	{
		PlexConfiguration config = m_current;

		if (m_frame != 0) // Is moving config in use?
			config = m_moving;
		return config; // Return current config
	} // end getVisiblePlexConfiguration

	public void removeHighlight()
	{
		if (m_highlightThoughtNum != 0)
			m_highlightThoughtNum = 0;

		m_highlightCam = false;
	} // end of removeHighlight

	// Use the default URL displayer to launch a link.
	public int launchDocument(String document)
	{
		AppletContext appletContext = null;
		URL urlToLaunch;

		// Nothing to launch
		if (document.compareTo("") == 0)
			return 0;	// Just leave

		// Grab the AppletContext
		appletContext = m_applet.getAppletContext();

		// E-Mail address
		if (document.startsWith("mailto:"))
		{
			try
			{
				urlToLaunch = new URL(document);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				return -1;
			}

			appletContext.showDocument(urlToLaunch, "_top");
			return 0;
		}
		else
		{	// Build the URL to launch
			if ((!document.startsWith("http://")) &&
				(!document.startsWith("https://")))
			{
				document = m_applet.getCodeBase() + document;
			}

			// We'll need to convert that relative pathname into a URL object.
			try
			{
				urlToLaunch = new URL(document);
			}
			catch (MalformedURLException e)
			{
				// Invalid URL
				e.printStackTrace();
				return -1;
			}

			// Once we have all the info, tell the AppletContext to display the
			// new document.
			appletContext.showDocument(urlToLaunch, m_target);
			return 1;
		}
	} // end launchDocument

	public boolean isAnimating()
	{
		boolean wasAnimating = !finished;

		// Idle only when the cam may stop and the mouse is outside
		finished = !(m_brain.getPrefs().m_bCamIdle ? m_mouseInside : true);
		finished = finished && m_messages.isEmpty() && (m_frame == 0)
				&& (m_camSizeDir == 0) && m_brain.isLoaded();

		return wasAnimating;
	}

} // end of class
