package com.prirolix.applet.lite;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 *  A single text message that moves up from the bottom of the display.
 */
class Message {
    private String m_message = null;
    private int m_pos = 0;

    /**
     *  Construct a Message object for the given message string.
     *
     *  @param  message The message.
     */
    public Message(String message) {
        m_message = message;
    }

    /**
     *  Returns true if this message in the given rectangle should still be visible.
     *
     *  @param  r   The rectangle inside which the message should live.
     *  @return     True if we're still within the rect.
     */
    public boolean isValid(Rectangle r) {
        // The message expires once it has risen 8 pixels past the rectangle height; for height 200
        // that happens at m_pos 208.
        if (r.height + 8 <= m_pos) {
            return false;
        }
        return true;
    }

    /**
     *  Draw this message into the given graphics within the given width and height.
     *
     *  @param  prefs   The colors to be used for this message.
     *  @param  g       The graphics to draw into.
     *  @param  width   The width of the graphics.
     *  @param  height  The height of the graphics.
     */
    public void draw(Preferences prefs, Graphics g, int width, int height) {
        // A message that has not moved yet is below the bottom edge and is not drawn.
        if (m_pos == 0) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int textWidth = fm.stringWidth(m_message);
        int textHeight = fm.getHeight();

        int x = (width - textWidth) / 2;
        // The baseline rises one pixel per move() from the bottom edge.
        int y = height - m_pos;

        Rectangle r = new Rectangle(x - 4, y - textHeight + 2, textWidth + 6, textHeight + 2);
        g.setColor(prefs.getColor(Colors.MESSAGE_BG));
        g.fillRoundRect(r.x, r.y, r.width, r.height, r.height / 3, r.height / 3);
        g.setColor(prefs.getColor(Colors.MESSAGE_LINE));
        g.drawRoundRect(r.x, r.y, r.width, r.height, r.height / 3, r.height / 3);
        g.setColor(prefs.getColor(Colors.MESSAGE_TEXT));
        g.drawString(m_message, x, y);
    }

    /**
     *  Get the message string for this message.
     *
     *  @return The message string for this message.
     */
    public String getMessage() {
        return m_message;
    }

    /**
     *  Move the message.
     *
     *  @return the movement position.
     */
    public int move() {
        return ++m_pos;
    }
}
