/*
 * Lays out and paints one thought of a plex view. The constructor takes the brain's thought by
 * number, stores its position, size, role and owning configuration, and runs calculate to fit the
 * name and place the text rectangle and three gate markers. calculateGateStates picks the text
 * color and marks each gate by whether the related thoughts are among the configuration's visible
 * drawables. draw and hitTest read the rectangles built by calculate, and draw also needs
 * calculateGateStates to have run first. drawLinks joins this thought's gate points to those of
 * related drawables in m_config.m_drawables.
 */
package com.prirolix.applet.lite;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ThoughtDrawable extends Thought
{
	Brain			m_brain			= null;
	
	int				m_x    			= 0;
	int				m_y    			= 0;
	int				m_state 		= 0;
	int				m_height		= 0;
	int				m_width 		= 0;
	int				m_wideWidth		= 0;
	int				m_wideX			= 0;
	
	Color			m_textColor;
	String			m_useName;
	Rectangle		m_rect;
	Point			m_gatePoints[]	= new Point[3];
	Rectangle		m_gateRects[]	= new Rectangle[3];
	int				m_gateStates[]	= new int[3];
	
	PlexConfiguration m_config;
	int				m_configNumber;
	
	/**
	 * m_state keeps the role (PARENT through ACTIVE) in its low four bits, selected with TYPE, and
	 * the DISAPPEARING and ZOOM flags above them.
	 */
	static final int TYPE			= 0x0F;
	static final int PARENT			= 0x01;
	static final int CHILD			= 0x02;
	static final int JUMP			= 0x03;
	static final int SIBLING		= 0x04;
	static final int DISTANT		= 0x05;
	static final int ACTIVE			= 0x06;
	
	static final int DISAPPEARING	= 0x10;
	static final int ZOOM			= 0x20;
	
	/**
	 * Indexes into m_gatePoints, m_gateRects and m_gateStates.
	 */
	static final int PARENTGATE		= 0;
	static final int CHILDGATE		= 1;
	static final int JUMPGATE		= 2;
	
	/**
	 * Gate states: no relations of that kind, all of them drawn, or at least one not drawn.
	 */
	static final int EMPTY			= 0;
	static final int USED			= 1;
	static final int MORE			= 2;
	
	public void calculateGateStates()
	{
		// The highlight color takes precedence over the activated color, and the active thought
		// itself keeps the default color even when activated.
		if( m_config.m_plex.m_highlightThoughtNum == getNumber() )
		{
			m_textColor = m_brain.getColor(Colors.TEXT_HIGH);
		}
		else if( isActivated() && getNumber() != m_config.m_activeNum )
		{
			m_textColor = m_brain.getColor(Colors.TEXT_ACTIVATED);
		}
		else
		{
			m_textColor = m_brain.getColor(Colors.TEXT_DEF);
		}
		m_gateStates[PARENTGATE] = calculateGateState(parents(), PARENT);
		m_gateStates[CHILDGATE]	 = calculateGateState(children(), CHILD);
		m_gateStates[JUMPGATE]	 = calculateGateState(jumps(), JUMP);
	}
	
	public void draw(Graphics gr)
	{
		// draw all of the possible links
		if( m_config.m_plex.m_highlightThoughtNum == getNumber() )
		{
			// With allOfThem false, the loop starts at index 0, so the highlighted thought gets
			// links to every related drawable.
			drawLinks(gr, false);
		}
		
		// draw the active thought
		if( m_config.m_activeNum == getNumber() )
		{
			gr.setColor(m_brain.getColor(Colors.ACTIVE_BG));
			// The background is one pixel wider on each side than the text, with corner arcs one
			// third of the height.
			gr.fillRoundRect(m_rect.x-1, m_rect.y, m_rect.width+2, m_rect.height, m_rect.height/3, m_rect.height/3);
			gr.setColor(m_brain.getColor(Colors.ACTIVE_LINE));
			gr.drawRoundRect(m_rect.x-1, m_rect.y, m_rect.width+2, m_rect.height, m_rect.height/3, m_rect.height/3);
		}

		// draw the highlighted thought
		int x = m_rect.x;
		if( m_config.m_plex.m_highlightThoughtNum == getNumber() )
		{
			// go back over the top
			if( (m_rect.x+m_wideWidth) > m_config.m_plex.m_width )
			{
				x = m_wideX;
			}
			gr.setColor(m_brain.getColor(Colors.HIGHLIGHT_BG));
			gr.fillRoundRect(x-1, m_rect.y, m_wideWidth+2, m_rect.height, m_rect.height/3, m_rect.height/3);
			gr.setColor(m_brain.getColor(Colors.HIGHLIGHT_LINE));
			gr.drawRoundRect(x-1, m_rect.y, m_wideWidth+2, m_rect.height, m_rect.height/3, m_rect.height/3);
		}	

		gr.setFont(m_config.m_plex.m_fontManager.getFont(m_height)); 
		FontMetrics fm = m_config.m_plex.m_fontManager.getFontMetrics(m_height); 
		gr.setColor(m_textColor);
		
		// draw the thought text
		String name = null;
		if( m_config.m_plex.m_highlightThoughtNum == getNumber() )
		{
			// Only the highlighted thought shows its full name; others show the truncated
			// m_useName.
			name = getName();
		}
		else
		{
			name = m_useName;
		}

		// The baseline sits the font descent above the bottom of the rectangle.
		gr.drawString(name, x, m_rect.y+m_rect.height-fm.getDescent());    
		
		// underline location
		if( m_brain.getPrefs().m_bUnderlineLinks && getLocation() != null && getLocation().length() != 0 )
		{
			gr.drawLine(x, m_rect.y+m_rect.height-1, x+m_rect.width, m_rect.y+m_rect.height-1);
		}
		
		// draw the gates
		for( int i = 0; i < 3; i++ )
		{		
			// EMPTY gates are drawn hollow; MORE gates get GATE_MORE to show relations that
			// are not on screen.
			if( m_gateStates[i] == USED || m_gateStates[i] == EMPTY )
			{
				gr.setColor(m_brain.getColor(Colors.GATE_DEF));
			}
			else
			{
				gr.setColor(m_brain.getColor(Colors.GATE_MORE));
			}
				
			int gateX = m_gateRects[i].x;
			// When the highlighted text is shifted left, the jump gate moves with it so it stays
			// just left of the text.
			if( i == JUMPGATE && m_config.m_plex.m_highlightThoughtNum == getNumber() )
			{
				// place the jump gate left of the highlighted text
				gateX = x-m_gateRects[i].width;
			}
			
			if( m_gateStates[i] == EMPTY )
			{
				gr.drawOval(gateX, m_gateRects[i].y, m_gateRects[i].width, m_gateRects[i].height);
			}
			else
			{
				gr.fillOval(gateX, m_gateRects[i].y, m_gateRects[i].width, m_gateRects[i].height);
			}
		}
	}


	ThoughtDrawable()
	{
		
	}
	
	ThoughtDrawable(Brain brain, int number, Graphics gr, int x, int y, int type, int height, int width, PlexConfiguration config, int configNumber)
	{
		// Starts from the base thought state for this number before the drawing fields are set.
		super.copy(brain.getThought(number));
		
		m_brain = brain;
		m_x = x;
		m_y = y;
		m_state = type;
		m_height = height;
		m_width = width;
		m_config = config;
		m_configNumber = configNumber;

		int p;
		// The gate points must exist before calculate, which writes into them instead of replacing
		// them.
		for( p = 0; p < 3; p++ )
		{
			m_gatePoints[p] = new Point(0, 0);
		}
		
		calculate(gr);
	}		

	// calculate the drawing characteristics of this thought
	public void calculate(Graphics gr)
	{
		FontMetrics fm		= m_config.m_plex.m_fontManager.getFontMetrics(m_height);
		int incr			= fm.getHeight();
		int textWidth		= 0;
		
		// copy name and truncate if too long
		m_useName = getName();
		// m_wideWidth keeps the full name width even after the shown name is shortened.
		m_wideWidth = textWidth = fm.stringWidth(m_useName);
		if( textWidth > m_width )
		{
			// Each pass below cuts five characters, three of them the old "...", and appends a new
			// "...", so two name characters go per pass; "Hello World..." becomes "Hello Wor...".
			m_useName = m_useName + "...";
		}
		
		while( textWidth > m_width )
		{
			// Very short names, or a zero width, fall back to a bare "...".
			if( m_useName.length() < 5 || m_width == 0 )
			{
				m_useName = "...";
				textWidth = fm.stringWidth(m_useName);
				break;
			}
			
			m_useName = m_useName.substring(0, m_useName.length()-5) + "...";
			
			textWidth = fm.stringWidth(m_useName);
		}
		
		// the bounding rectangle
		m_rect = new Rectangle(m_x - textWidth/2, m_y - incr/2, textWidth, incr);
		
		// shift the full name left if it would run off the right edge
		if( m_rect.x + m_wideWidth > m_config.m_plex.m_width )
		{
			// m_wideX changes only when the full name would overflow; otherwise it keeps its
			// earlier value.
			m_wideX = m_config.m_plex.m_width - m_wideWidth;
		}
		
		// The gate diameter is a third of the line height, 5 pixels for a height of 16.
		int edge = (incr/3);
		
		// position the gates
		m_gatePoints[PARENTGATE].x = m_rect.x + m_rect.width/2 - incr/3;
		m_gatePoints[PARENTGATE].y = m_rect.y;
		m_gatePoints[CHILDGATE].x = m_rect.x + m_rect.width/2 + incr/3;
		m_gatePoints[CHILDGATE].y = m_rect.y+m_rect.height;
		// Jump thoughts carry their jump gate on the right of the text; all other roles carry it
		// on the left.
		if( (m_state&TYPE) != JUMP )
		{
			m_gatePoints[JUMPGATE].x = (m_rect.x-edge/2-1);
			m_gatePoints[JUMPGATE].y = (m_rect.y+m_rect.height/2);
		}
		else
		{
			m_gatePoints[JUMPGATE].x = (m_rect.x+m_rect.width+edge/2+1);
			m_gatePoints[JUMPGATE].y = (m_rect.y+m_rect.height/2);
		}
		
		for( int i = 0; i < 3; i++ )
		{
			// Each gate rectangle is an edge-sized square centered on its point, used for drawing
			// and hit tests.
			m_gateRects[i] = new Rectangle(m_gatePoints[i].x-edge/2, m_gatePoints[i].y-edge/2, edge, edge);
		}
	}
	
	// draw the links to the related drawn thoughts
	public void drawLinks(Graphics gr, boolean allOfThem)
	{
		int rel;
		int i = 0;
		
		if( allOfThem )
		{
			// With allOfThem, only drawables after this one are visited, so when every drawable is
			// called in order each pair is handled once, from the lower index.
			i = m_configNumber+1;
		}
		
		for( ; i < m_config.m_usedDrawables; i++ )
		{
			int p0 = 0, p1 = 0;
			// Values other than 0, PARENT, CHILD and JUMP fall through with both indices 0,
			// joining the two parent gates.
			rel = isRelated(m_config.m_drawables[i].getNumber());
			switch( rel )
			{
			case 0:
				// not related
				continue;

			case PARENT:
				// This thought's parent gate joins the other drawable's child gate; the CHILD case
				// is the mirror image.
				p0 = PARENTGATE;
				p1 = CHILDGATE;
				break;
				
			case CHILD:
				p0 = CHILDGATE;
				p1 = PARENTGATE;
				break;
				
			case JUMP:
				p0 = JUMPGATE;
				p1 = JUMPGATE;
				break;

			default:
				break;
			}

			// draw the links if appropriate
			if( m_config.m_plex.m_highlightThoughtNum == getNumber() ||  
				m_config.m_plex.m_highlightThoughtNum == m_config.m_drawables[i].getNumber() )
			{
				// use a different color for the highlighted link
				gr.setColor(m_brain.getColor(Colors.LINK_HIGH));
			}
			else
			{
				// Links touching the active thought, or joining a parent and a sibling in either
				// order, use LINK_DEF; every other link uses LINK_EXTRA.
				int adjacentType = m_config.m_drawables[i].m_state;
				// Links touching the active thought, or between a parent and a sibling, use
				// LINK_DEF.
				if( (m_state&TYPE) == ACTIVE || ((adjacentType&TYPE) == ACTIVE) ||
					((m_state&TYPE)==PARENT && (adjacentType&TYPE)==SIBLING) ||
					((m_state&TYPE)==SIBLING && (adjacentType&TYPE)==PARENT) )
				{
					// draw a different color for parents and siblings
					gr.setColor(m_brain.getColor(Colors.LINK_DEF));
				}
				else
				{
					// draw the link normally
					gr.setColor(m_brain.getColor(Colors.LINK_EXTRA));
				}
					
			}
			
			// draw the link
			gr.drawLine(m_gatePoints[p0].x, m_gatePoints[p0].y, 
					   m_config.m_drawables[i].m_gatePoints[p1].x, m_config.m_drawables[i].m_gatePoints[p1].y);
		}
	}
	
	// return yes if any of the connecting thoughts are not visible
	public boolean isLinkedToInvisibleThoughts()
	{
		// True as soon as any gate has related thoughts that are not drawn.
		for( int i = 0; i < 3; i++ )
		{
		    if( m_gateStates[i] == MORE )
		    {
		    	return true;
		    }
		}
		    	
		return false;
	}

	public boolean hitTest(int x, int y)
	{
		// A hit on the text rectangle or on any of the three gate squares counts.
		boolean result = m_rect.inside(x, y);
		for( int i = 0; i < 3; i++ )
		{
			result |= m_gateRects[i].inside(x, y);
		}
		
		return result;
	}
	
	public void copy(ThoughtDrawable thought)
	{
		// Points and Rectangles are shared, not duplicated, and calculate writes into m_gatePoints
		// in place, so recalculating either copy moves the other's gate points.
		super.copy(thought);
		m_brain 		= thought.m_brain;
		m_x    			= thought.m_x;
		m_y    			= thought.m_y;
		m_state 		= thought.m_state;
		m_height 		= thought.m_height;
		m_width 		= thought.m_width;
		m_wideWidth		= thought.m_wideWidth;
		m_wideX			= thought.m_wideX;
		m_textColor		= thought.m_textColor;
		m_useName		= thought.m_useName;
		m_rect			= thought.m_rect;
		
		for( int i = 0; i < 3; i++ )
		{
			m_gatePoints[i]	= thought.m_gatePoints[i];
			m_gateRects[i]	= thought.m_gateRects[i];
			m_gateStates[i]	= thought.m_gateStates[i];
		}
		m_config			= thought.m_config;
		m_configNumber		= thought.m_configNumber;
	}
		
	/**
	 * Checks the first getNumRelates(type) ids; the gate is USED only when every one matches a
	 * drawn, non-disappearing drawable. For example, with three children of which two are on
	 * screen, the result is MORE.
	 */
	int calculateGateState(int [] ids, int type)
	{
		// get the number for this
		int num = getNumRelates(type);
		if( num == 0 )
		{
			return EMPTY;
		}
		
		boolean result = true;
		for( int i = 0; i < num; i++ )
		{
			// if we find a single id that isn't drawn, call it quits
			boolean foundActive = false;
			for( int p = 0; p < m_config.m_usedDrawables; p++ )
			{
				// Drawables flagged DISAPPEARING count as not drawn.
				if( ids[i] == m_config.m_drawables[p].getNumber() && (m_config.m_drawables[p].m_state & DISAPPEARING) == 0 )
				{
					foundActive = true;
				}
			}
			
			if( !foundActive )
			{
				result = false;
				break;
			}
		}
		
		return result ? USED : MORE;
	}
}
