package com.prirolix.applet.lite;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Layout of one plex: the placed thought drawables plus one scroll state per zone, indexed by
 * CHILDZONE, PARENTZONE, JUMPZONE and SIBLINGZONE.
 */
public class PlexConfiguration
{
	static final int CHILDZONE = 0;
	static final int PARENTZONE = 1;
	static final int JUMPZONE = 2;
	static final int SIBLINGZONE = 3;

	Plex m_plex;

	// The Thought Drawables of the current Plex.
	int m_usedDrawables = 0;
	int m_activeNum = 0;
	/**
	 * Only the first m_usedDrawables entries are valid. Later slots may hold drawables from an
	 * earlier, longer layout.
	 */
	ThoughtDrawable[] m_drawables = new ThoughtDrawable[MAXDRAWABLES];
	static final int MAXDRAWABLES = 4096;
	static final int MAXSIBLINGS = 2048;

	static final int NORMAL = 0;

	// The Scroll States of the current Plex.
	ScrollState[] m_scrolls = new ScrollState[4];

	/**
	 * Deep copy. Each copied drawable is rebound to this configuration. Orig must have all four
	 * scroll states set with non-null rects.
	 */
	public void copy (PlexConfiguration Orig) {
		m_plex = Orig.m_plex;
		m_usedDrawables = Orig.m_usedDrawables;
		m_activeNum = Orig.m_activeNum;

		for (int i=0; i < m_usedDrawables; i++) {
			m_drawables[i] = new ThoughtDrawable();

			m_drawables[i].copy(Orig.m_drawables[i]);

			m_drawables[i].m_config = this;
		}

		for (int i=0; i < 4 ; i++) {
			m_scrolls[i] = new ScrollState();
			m_scrolls[i].copy(Orig.m_scrolls[i]);
		}
	}

	/**
	 * The scroll states stay null here, so copy must fill this instance before it is generated or
	 * drawn.
	 */
	PlexConfiguration () {
	}

	PlexConfiguration (Plex plex) {
		m_plex = plex;

		for (int i=0; i < 4; i++) {
			m_scrolls[i] = new ScrollState();
			// An empty rect lets copy and the click test read it before any zone has set it.
			m_scrolls[i].rect = new Rectangle(0,0,0,0);
		}
	}

	PlexConfiguration (Thought Active, Plex plex) {
		m_plex = plex;

		for (int i=0; i < 4; i++) {
			m_scrolls[i] = new ScrollState();
			m_scrolls[i].rect = new Rectangle(0,0,0,0);
		}

		generateNow (Active);
	}

    // Lays out the plex around the given active thought.
    public void generateNow (Thought Active) {
		// Rows are 1.5 font heights apart: a font height of 12 gives configHeight 18.
		m_activeNum = Active.getNumber();

		int drawSizeHoriz = (m_plex.m_width/2);
		int drawSizeVert = m_plex.m_verticalCenter;

		int configWidth = m_plex.m_width;

		int drawHeight = m_plex.m_fontHeight;	// Height offset for rects and padding.

		int configHeight = drawHeight + drawHeight/2;
		int configType = NORMAL;
		int usedDrawables = 0;

		generate(Active, drawSizeHoriz, drawSizeVert, configWidth, 0, m_plex.m_height,
				 configHeight, drawHeight, usedDrawables, configType);
	}

    // Fills up m_drawables[] with the necessary ThoughtDrawables.
    public void generate (Thought Active, int drawSizeHoriz, int drawSizeVert,
    		int configWidth, int configTop, int configBottom,
    		int configHeight, int drawHeight, int usedDrawables, int configType) {
    	// Until the end of this method updates it, m_usedDrawables stays at usedDrawables, so
    	// hasDrawable only sees drawables from before this pass. Relates placed earlier in this
    	// pass are not found by it.
    	m_usedDrawables = usedDrawables;
    	int columnDivider = configWidth/4;

		// Gap between the active thought and the child and parent zones, in config heights.
		double mainGap = 2.3;
		// For configHeight 18 this is 18*1.75 = 31 pixels below the vertical centre. The jump and
		// sibling columns end there.
		int childColumnTop = drawSizeVert+(int)(configHeight * (mainGap - .55));

		int currentDrawable = usedDrawables;

		int x = drawSizeHoriz;
		int y = drawSizeVert;

		// Rounded to nearest: a font height of 12 gives 13.8 + 0.5, so 14.
		int thoughtHeight = (int)(drawHeight * 1.15 + 0.5);

		if (!hasDrawable(Active.getNumber())) {
			// When usedDrawables is 0 the active thought is placed first, at index 0, which
			// mouseClicked relies on when it regenerates.
			m_drawables[currentDrawable] = new ThoughtDrawable(m_plex.m_brain, Active.getNumber(), m_plex.m_graphics,
					x, y, ThoughtDrawable.ACTIVE | configType,
					thoughtHeight, columnDivider*2, this, currentDrawable);
			++currentDrawable;
		}

		Rectangle ChildAreaRect = new Rectangle(drawSizeHoriz-(configWidth/2), drawSizeVert+(int)(configHeight * mainGap) - configHeight/2,
												configWidth, (configBottom-(drawSizeVert+(int)(configHeight * mainGap) - configHeight/2)));
		currentDrawable = generateZone(Active.children(), Active.getNumRelates(Thought.CHILD),
				configType, ChildAreaRect, m_plex.m_maxChildColumns,
				m_scrolls[CHILDZONE], m_drawables, currentDrawable, configHeight,
				ThoughtDrawable.CHILD | configType, drawHeight, true, false, 0);

		Rectangle ParAreaRect = new Rectangle(drawSizeHoriz-(configWidth/4), configTop,
												configWidth/2,
												(drawSizeVert-(int)(configHeight * mainGap) + configHeight/2) - configTop);
		currentDrawable = generateZone(Active.parents(), Active.getNumRelates(Thought.PARENT),
				configType, ParAreaRect, 2,
				m_scrolls[PARENTZONE], m_drawables, currentDrawable, configHeight,
				ThoughtDrawable.PARENT | configType, drawHeight, false, false, 0);

		Rectangle JumpAreaRect = new Rectangle(drawSizeHoriz-(configWidth/2), configTop,
				configWidth/4, childColumnTop-configTop);
		currentDrawable = generateZone(Active.jumps(), Active.getNumRelates(Thought.JUMP),
				configType, JumpAreaRect, 1,
				m_scrolls[JUMPZONE], m_drawables, currentDrawable, configHeight,
				ThoughtDrawable.JUMP | configType, drawHeight, false, true, drawSizeVert);

		// Children of the parents that aren't drawn yet become siblings.
		int[] siblings = new int[MAXSIBLINGS];
		int siblingColArraySize = 0;

		int[] parents = Active.parents();
		for (int i = 0; i < Active.getNumRelates(Thought.PARENT); ++i) {
			Thought parent = m_plex.m_brain.getThought(parents[i]);
			int[] parChildren = parent.children();
			for (int j = 0; j < parent.getNumRelates(Thought.CHILD); ++j) {
				int k;
				for (k = 0; k < currentDrawable; ++k) {
					if (m_drawables[k].getNumber() == parChildren[j])
						break;
				}

				// If it's not drawn yet then add to siblings.
				if (k == currentDrawable) {
					for (k = 0; k < siblingColArraySize; ++k) {
						if (siblings[k] == parChildren[j])
							break;
					}

					// Add to array only if not already in there.
					if (k == siblingColArraySize) {
						siblings[siblingColArraySize] = parChildren[j];
							siblingColArraySize++;
					}
				}
			}
		}

		// Render siblings
		Rectangle SibChildAreaRect = new Rectangle(drawSizeHoriz+(configWidth/4), configTop,
												configWidth/4, childColumnTop-configTop);
		currentDrawable = generateZone(siblings, siblingColArraySize,
				configType, SibChildAreaRect, 1,
				m_scrolls[SIBLINGZONE], m_drawables, currentDrawable, configHeight,
				ThoughtDrawable.SIBLING | configType, drawHeight, false, true, drawSizeVert);

		m_usedDrawables = currentDrawable;

		// Need to do another pass to calculate gate states now that all drawables are calced.
		calculateGateStates();
    }

    void calculateGateStates () {
    	for (int i=0; i < m_usedDrawables; ++i)
    		m_drawables[i].calculateGateStates();
    }

    /**
     * Places one zone's relates in a column grid inside zoneRect, starting at the scroll position,
     * and returns the next free drawable index. When len is 0 nothing is changed.
     */
    private int generateZone(int[] relates, int len, int configType, Rectangle zoneRect,
    		int maxCols, ScrollState scroller, ThoughtDrawable[] drawables, int cur_drawable, int configHeight,
    		int drawableType, int drawHeight, boolean Top, boolean centered, int drawSizeVert) {
    	if (len == 0)
    		return cur_drawable;

		// Appropriately shorten/narrow the relate display rect.
		if (configType == NORMAL) {
			int margin = drawHeight/2;
			// Single-column zones are shortened and scroll vertically; wider zones are narrowed
			// and scroll horizontally. The margin is half a font height on each side.
			if (maxCols == 1) {
				zoneRect.y += margin;
				zoneRect.height -= margin * 2;
				scroller.horizontal = false;
			}
		    else {
		    	zoneRect.x += margin;
		    	zoneRect.width -= margin * 2;
		    	scroller.horizontal = true;
		    }
		}

		// Fill up the column first, then the next column.
		int childColumnChildren = zoneRect.height/configHeight;
		if (childColumnChildren < 1)
			childColumnChildren = 1;
		// Ceiling division, then rounded up to even and capped. For example 7 relates with 3 per
		// column give 3, then 4, then maxCols if smaller; with maxCols 1 the rounding gives 2 and
		// the cap gives 1.
		int childColumns = (len + childColumnChildren - 1)/childColumnChildren;

		// Round up columns to the next even number.
		if (childColumns % 2 != 0)
		    ++childColumns;
		if (childColumns > maxCols)
		    childColumns = maxCols;

		int columnWidth = zoneRect.width/childColumns;
		int x;

		// With fewer relates than columns, they are centred and only len columns are used.
		if (len < childColumns) {
		    x = zoneRect.x + zoneRect.width/2 - (len-1)*columnWidth/2;
		    childColumns = len;
		}
		else {
		    // The width/2 terms cancel, so the first column's centre sits half a column in from
		    // the left edge.
		    x = zoneRect.x + zoneRect.width/2 - zoneRect.width/2 + columnWidth/2;
		}

		// Don't use more rows than the relates need.
		int rows = 1 + (len - 1) / childColumns;
		if (rows < childColumnChildren)
		    childColumnChildren = rows;

		int y;

		if (Top) {
		    y = zoneRect.y + configHeight/2;
		}
		else {
		    y = zoneRect.y + configHeight/2 + zoneRect.height - childColumnChildren*configHeight;
		}

		// Center the column on the vertical center if it fits above the bottom.
		if (centered && drawSizeVert + configHeight*childColumnChildren/2 <= zoneRect.y+zoneRect.height) {
		    y = drawSizeVert - configHeight*childColumnChildren/2+configHeight/2;
		}


		// First relate shown when scrolled.
		int before = 0;

		// Calculate scroll buttons (don't set them if not needed).
		if (configType == NORMAL) {
			// Adjust current child column back down to fit last columns if necessary.
			if (childColumns > 1) {
				// In several columns num counts whole columns, otherwise single relates. It is
				// pulled back until the remaining relates fill at least all but one column, so
				// scrolling never leaves a mostly empty page.
				while (len - scroller.num*childColumnChildren<childColumnChildren*(childColumns-1) && scroller.num > 0)
					scroller.num--;
			}
			else {
				while (len - scroller.num < childColumnChildren && scroller.num > 0)
					scroller.num--;
			}

			// Everything fits, so num returns to 0 and no arrow becomes active below.
			if (len <= childColumnChildren*childColumns)
				scroller.reset();

			// before is the index of the first relate shown: num columns' worth of relates, or num
			// itself in a single column.
			if (len > childColumns) {
				if(childColumns > 1)
					before = scroller.num*childColumnChildren;
				else
					before = scroller.num;
				scroller.rect.x = x - columnWidth/2;
				scroller.rect.y = y - configHeight/2;
				scroller.rect.width = columnWidth*childColumns;
				scroller.rect.height = configHeight*childColumnChildren;
				scroller.down = (len - before) > (childColumnChildren*childColumns);
				scroller.up = (scroller.num != 0);
			}
			else {
				scroller.down = false;
				scroller.up = false;
			}
		}

		// Make drawables.
		for (int draws = 0, i = before; draws < childColumnChildren*childColumns && i < len; ++i) {
			if (!hasDrawable(relates[i])) {
				m_drawables[cur_drawable] = new ThoughtDrawable(m_plex.m_brain, relates[i], m_plex.m_graphics,
						x, y, drawableType, drawHeight, columnWidth, this, cur_drawable);
				++cur_drawable;

			    y += configHeight;
			    ++draws;
				// A new column restarts at the zone's top or bottom alignment, not at the y centred
				// on the vertical centre.
				if (draws % childColumnChildren == 0) {
					// Move on to the next column.
					x += columnWidth;
					if (Top)
						y = zoneRect.y + configHeight/2;
					else
						y = zoneRect.y + configHeight/2 + zoneRect.height - childColumnChildren*configHeight;
				}
			}
		}

		// Return next available drawable.
		return cur_drawable;
    }

    private boolean hasDrawable (int num) {
		for (int size = 0; size < m_usedDrawables; ++size) {
			if (m_drawables[size].getNumber() == num)
				return true;
		}
		return false;
    }

    public ThoughtDrawable getDrawable (int num) {
    	int index = getDrawableNum(num);
    	if (index == -1)
    		return null;

    	return m_drawables[index];
    }

	public int getDrawableNum (int Number) {
		for (int i = 0; i < m_usedDrawables; ++i) {
			if (m_drawables[i].getNumber() == Number)
				return i;
		}

		return -1;
	}

	public void draw (Graphics g) {

		// Calculate all drawables, then draw all the links first.
		for (int i = 0; i < m_usedDrawables; ++i)
			m_drawables[i].calculate(g);

		for (int i = 0; i < m_usedDrawables; ++i)
			m_drawables[i].drawLinks(g, true);

		// Draw the active drawable on top of everything except the highlighted drawable.
		int activeNum = -1;
		int highlightNum = -1;
		int i;
		for (i = 0; i < m_usedDrawables; ++i) {
			// The highlighted drawable is checked first, so if it is also the active one it is
			// drawn once, last.
			if (m_drawables[i].getNumber() == m_plex.m_highlightThoughtNum)
				highlightNum = i;
			else {
				if (m_drawables[i].getNumber() == m_activeNum)
					activeNum = i;
				else
					m_drawables[i].draw(g);
			}
		}

		if (activeNum != -1)
			m_drawables[activeNum].draw(g);

		if (highlightNum != -1)
			m_drawables[highlightNum].draw(g);

		for (i = 0; i < 4; ++i) {
			// Draw the scroll buttons.
			int size = m_plex.m_fontHeight/2;
			g.setColor(m_plex.m_brain.getColor(Colors.ARROW_DEF));
			m_scrolls[i].drawUp(g, size);
			m_scrolls[i].drawDown(g, size);
		}
	}

	boolean mouseClicked (int x, int y) {
		int scrollCheckSize = m_plex.m_fontHeight/2;
		for (int i = 0; i < 4; ++i) {
			// The hit size matches the arrow size used in draw. Any scroll rebuilds the whole
			// layout so generateZone can clamp num.
			if (m_scrolls[i].mouseClicked(x, y, scrollCheckSize)) {
				generateNow(m_drawables[0]);	// 0 *should* be the active drawable.
				return true;
			}
		}

		return false;
	}
}
