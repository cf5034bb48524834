/*
 * Keeps the scroll position of one relate zone and which of its two arrows are live, finds whether
 * a click lands on a live arrow, and draws the arrows around a stored rectangle. The arrows sit
 * above and below that rectangle, or left and right of it when horizontal is set. A click only
 * moves num up or down by one, so the caller has to lay the zone out again to show the change.
 * rect has to be assigned before mouseClicked, drawUp, drawDown or copy reads it, because neither
 * the constructor nor reset creates it.
 */
package com.prirolix.applet.lite;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ScrollState
{
	// Which child is the first displayed.
	int num;

	// Which scroll arrows are active.
	boolean up;
	boolean down;

	// Scroll drawing information.
	boolean horizontal;	// Otherwise vertical arrows are made.
	Rectangle rect;

	public void reset () {
		num = 0;
		up = down = horizontal = false;
	}

	// Scrolls when an active arrow is clicked.
	boolean mouseClicked (int x, int y, int drawHeight) {
		// In the vertical case each hit region is a strip drawHeight tall and as wide as rect,
		// lying just above it for up and just below it for down.
		Rectangle upRect = new Rectangle(rect.x, rect.y-drawHeight, rect.width, drawHeight);
		Rectangle downRect = new Rectangle(rect.x, rect.y+rect.height, rect.width, drawHeight);

		if (horizontal) {
			int right = rect.x + rect.width;
			int left = rect.x;
			int top = rect.y + rect.height/2;
			int sections = rect.height/4;
			// Horizontal regions are drawHeight wide, sit just left and right of rect, and cover
			// its middle half: a height of 40 gives sections 10, so a band 20 tall around the
			// midline.
			upRect = new Rectangle(left-(drawHeight-1),top-sections, drawHeight, 2*sections);
			downRect = new Rectangle(right,top-sections, drawHeight, 2*sections);
		}

		// An arrow that is not live ignores clicks, so num is never moved by a click on a hidden
		// arrow.
		if (up && upRect.inside(x,y)) {
			--num;
			return true;
		}
		if (down && downRect.inside(x,y)) {
			++num;
			return true;
		}

		return false;
	}

	ScrollState () {
		reset();
	}

	public void drawUp (Graphics g, int size) {
		if (up) {
			if (horizontal) {
				int x = rect.x;
				int y = rect.y+rect.height/2;
				int sections = rect.height/4;

				int[] xsp = new int[3];
				int[] ysp = new int[3];

				// With size 6 the tip points left to x-5, and its base is one pixel outside rect's
				// left edge, spanning y-4 to y+4.
				xsp[0] = x-(size-1);
				ysp[0] = y;
				xsp[1] = x-1;
				ysp[1] = y-(size-2);
				xsp[2] = x-1;
				ysp[2] = y+(size-2);

				// Display the line.
					g.drawLine(x, y-sections, x, y+sections);

				// Display the tip.
				g.fillPolygon(xsp, ysp, 3);
			}

			// vertical
			else {
				int x = rect.x+rect.width/2;
				int y = rect.y;
				int sections = rect.width/4;

				int[] xsp = new int[3];
				int[] ysp = new int[3];

				xsp[0] = x;
				ysp[0] = y-size;
				xsp[1] = x-(size-1);
				ysp[1] = y-1;
				xsp[2] = x+(size-1);
				ysp[2] = y-1;

				// Display the line.
					g.drawLine(x-sections, y, x+sections, y);

				// Display the tip.
				g.fillPolygon(xsp, ysp, 3);
			}
		}
	}

	public void drawDown (Graphics g, int size) {
		if (down) {
			// Horizontal
			if (horizontal) {
				int x = rect.x + rect.width;
				int y = rect.y+rect.height/2;
				int sections = rect.height/4;

				int[] xsp = new int[3];
				int[] ysp = new int[3];

				xsp[0] = x+size;
				ysp[0] = y;
				xsp[1] = x+2;
				ysp[1] = y-(size-2);
				xsp[2] = x+2;
				ysp[2] = y+(size-2);

				// Display the line.
					g.drawLine(x, y-sections, x, y+sections);

				// Display the tip.
				g.fillPolygon(xsp, ysp, 3);
			}
			// vertical
			else {
				int x = rect.x+rect.width/2;
				int y = rect.y+rect.height;
				int sections = rect.width/4;

				int[] xsp = new int[3];
				int[] ysp = new int[3];

				xsp[0] = x;
				ysp[0] = y+size;
				xsp[1] = x-(size-2);
				ysp[1] = y+2;
				xsp[2] = x+(size-2);
				ysp[2] = y+2;

				// Display the line.
					g.drawLine(x-sections, y, x+sections, y);

				// Display the tip.
				g.fillPolygon(xsp, ysp, 3);
			}
		}
	}

	public void copy (ScrollState orig) {
		num = orig.num;
		up = orig.up;
		down = orig.down;
		horizontal = orig.horizontal;
		// A new Rectangle keeps the copy's rect apart from the original, so later edits to one do
		// not move the other.
		rect = new Rectangle(orig.rect.x, orig.rect.y, orig.rect.width, orig.rect.height);
	}
}
