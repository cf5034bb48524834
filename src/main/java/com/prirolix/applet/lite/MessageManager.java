/*
 * Queues text messages in order of arrival, advances them one step per animate() call, and draws
 * those still inside the given rectangle while dropping the rest.
 */
package com.prirolix.applet.lite;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Message Manager
 */
public class MessageManager {
    private Vector m_messages = new Vector();
    private Preferences m_prefs = null;
    static final int MIN_DISTANCE = 64;

    public MessageManager(Preferences p) {
        m_prefs = p;
    }

    public void addMessage(String messageString) {
        m_messages.addElement(new Message(messageString));
    }

    public boolean isEmpty() {
        return m_messages.isEmpty();
    }

    /**
     * Moves the oldest message first and stops at the first one still under MIN_DISTANCE after its
     * move. Each newer message therefore waits until the one ahead has risen 64 steps, and a
     * message at step 0 is not drawn.
     */
    public void animate() {
        Message m = null;
        for (Enumeration e = m_messages.elements(); e.hasMoreElements();) {
            m = (Message) e.nextElement();
            int d = m.move();
            if (d < MIN_DISTANCE) {
                break;
            }
        }
    }

    public void draw(Graphics g, Rectangle r) {
        // A copy is walked, so removing an expired message skips none of those after it.
        Enumeration e = ((Vector) m_messages.clone()).elements();
        while (e.hasMoreElements()) {
            Message m = (Message) e.nextElement();
            if (m.isValid(r)) {
                m.draw(m_prefs, g, r.width, r.height);
            } else {
                m_messages.removeElement(m);
            }
        }
    }

    public void clearMessages() {
        m_messages.removeAllElements();
    }
}
