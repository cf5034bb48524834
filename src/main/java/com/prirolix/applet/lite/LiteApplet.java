/*
 * Runs an animated display inside an applet. init() reads the parameters, builds the Brain, the
 * Plex that draws it and the promo links, and loads the brain on a separate BrainLoader thread.
 * start() spawns an animation thread whose run() loop checks the size, composes and paints a frame
 * when the Plex is animating or the size changed, performs any pending launch once the brain is
 * loaded, and sleeps. externalEvent() turns a named command into a lookup, an activation or a
 * queued launch, and that queued launch is shared with the animation thread under the applet's own
 * lock.
 */
package com.prirolix.applet.lite;

import com.prirolix.util.license.Decoder;
import com.prirolix.util.license.License;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 *  Lite Applet
 */
public class LiteApplet extends Applet implements Runnable {
    /**
     * Last size seen by checkSize(); it stays 0x0 until the third check, and animate() draws
     * nothing while either side is 0.
     */
    public Dimension m_size = new Dimension();

    Thread m_aniThread = null;
    boolean m_running = false;
    /**
     * m_backImage holds the background drawn by the Plex. Each frame copies it into m_bufImage,
     * draws the animation over it and paints the buffer, so the background is redrawn only on a
     * resize or when m_wallpaperTracker.checkAll() returns true.
     */
    Image m_backImage = null;
    Graphics m_backGraphics = null;
    Image m_bufImage = null;
    Graphics m_bufGraphics = null;
    /**
     * Set by checkSize() on a size change, so run() draws one frame even when nothing is
     * animating; run() clears it after that frame.
     */
    boolean m_bResized = false;
    Plex m_plex = null;
    Brain m_brain = null;
    /**
     * Pending launch requests, set by externalEvent() and consumed by launch() on the animation
     * thread.
     */
    Thought m_launch = null;
    String m_location = null;
    PromoLinks m_promoLinks = null;

    Parameters m_parameters = new Parameters();

    /**
     * The position of a name here is its case number in externalEvent(), so reordering or
     * inserting entries changes which branch each command takes.
     */
    static final String[] commands = { "message", "search", "keywords", "syncLocation", "activate", "launch",
            "activateName", "activateLocation", "launchName", "launchLocation",
            "openName", "openLocation", "searchName", "searchLocation" };

    public boolean mouseUp(Event e, int x, int y) {
        m_plex.mouseReleased(e);
        m_promoLinks.mouseReleased(e);
        return true;
    }

    public boolean mouseEnter(Event e, int x, int y) {
        m_plex.mouseEntered(e);
        return true;
    }

    public boolean mouseExit(Event e, int x, int y) {
        m_plex.mouseExited(e);
        m_promoLinks.mouseExited(e);
        return true;
    }

    /**
     * getRegistration generates a registration value from the given serial number.
     *
     * @param   serialNumber    a unique serial number
     *
     * @return  the registration value
     */
    String getRegistration(String serialNumber) {
        // Each character code is multiplied by 13799, less 17, and summed; the total is then
        // multiplied by 11, less 117, all in int arithmetic that wraps on overflow. An empty
        // serial gives -117. For "A" (code 65): 65*13799-17 = 896918, times 11 is 9866098, minus
        // 117 gives 9865981.
        int total = 0;

        for (int i = 0; i < serialNumber.length(); i++) {
            int c = (int)(serialNumber.charAt(i));
            c = c * 13799;
            c -= 17;
            total += c;
        }

        total = total * 11;
        total -= 117;

        return new Integer(total).toString();
    }

    /**
     * The loop in run() exits after its current sleep, also when start() has made a fresh thread
     * meanwhile, as it runs only while m_aniThread is its own. Clearing m_aniThread lets a later
     * start() create that thread.
     */
    public void stop() {
        m_running = false;
        m_aniThread = null;
    }

    public boolean mouseMove(Event e, int x, int y) {
        m_plex.mouseMoved(e);
        m_promoLinks.mouseMoved(e);
        return true;
    }

    public boolean mouseDrag(Event e, int x, int y) {
        m_plex.mouseDragged(e);
        return true;
    }

    public boolean mouseDown(Event e, int x, int y) {
        m_plex.mousePressed(e);
        return true;
    }

    /**
     * m_parameters.init must run first, because prefs, maximum columns and target all come from
     * it; a null target becomes an empty string. The brain loads on its own thread, so run()
     * checks isLoaded() before launching.
     */
    public void init() {
        m_parameters.init(this);

        m_brain = new Brain();
        m_brain.setPrefs(m_parameters.prefs);
        m_plex = new Plex(m_brain, this);
        m_plex.setMaxColumns(m_parameters.maxcols);
        m_plex.setContentTarget(m_parameters.target == null ? "" : m_parameters.target);

        m_promoLinks = new PromoLinks(m_brain, this);

        new Thread(new BrainLoader(this)).start();
    }

    synchronized void setLaunch(Thought t) {
        m_launch = t;
    }

    /**
     * At most one launch per call, with a thought taking priority over a location; the one used is
     * cleared so it fires only once. If both are set, the location waits for the next loop pass.
     */
    private synchronized void launch() {
        if (m_launch != null) {
            m_plex.launchThought(m_launch);
            m_launch = null;
        } else if (m_location != null) {
            m_plex.launchDocument(m_location);
            m_location = null;
        }
    }

    // Start the thread.
    public void start() {
        if (m_aniThread == null) {
            m_aniThread = new Thread(this);
            m_aniThread.start();
        }
    } // end start()

    public String getDocBase() {
        return m_parameters.docbase;
    }

    /**
     * A missing registration parameter means unregistered. Otherwise the Decoder built from the
     * document base and the registration must report a valid license and date, and a capacity at
     * least the brain's thought count at the moment of the call.
     */
    public boolean isRegistered() {
        if (m_parameters.registration == null) return false;

        License lice = new Decoder(m_parameters.docbase, m_parameters.registration);

        return lice.isValid()
            && lice.isDateValid()
            && lice.getCapacity() >= m_brain.getThoughtCount();
    }

    /**
     * This controls the size of the image panel. If it has changed then the background
     * is redrawn and other parameters are reset.
     */
    public void checkSize() {
        Rectangle rect = bounds();

        int w = rect.width;
        int h = rect.height;

        // The counter reads 0 and then 1 on the first two calls, so sizing starts with the third
        // loop pass. Until then m_size stays 0x0 and animate() returns early.
        if (m_sizeChecks++ > 1) {
            if ((w != m_size.width) || (h != m_size.height)) {
                m_size.width = w;
                m_size.height = h;

                m_backImage = createImage(w, h);
                m_backGraphics = m_backImage.getGraphics();
                m_bufImage = createImage(w, h);
                m_bufGraphics = m_bufImage.getGraphics();

                m_plex.resize(w, h);
                m_plex.drawBackground(m_backGraphics);

                m_bResized = true;
            }
        }
    }

    int m_sizeChecks = 0;

    /**
     * Returns 1 only when a thought is found, survives the sync check and is not already the
     * active thought. Any other outcome returns 0, including an exception such as a non-numeric id
     * for activate.
     */
    public int externalEvent(String command, String content) {
        int retVal = 0;

        try {
            int index = 0;
            Thought thought = null;
            boolean activate = true;
            boolean launch = false;
            boolean notfound = false;
            boolean sync = false;
            // An unknown command leaves index at commands.length, which matches no case, so the
            // method returns 0 without side effects.
            while (index < commands.length && !commands[index].equalsIgnoreCase(command)) {
                index++;
            }

            switch (index) {
            case 0:
                    m_plex.m_messages.addMessage(content);
                    break;
                case 1:
                    notfound = true;
                    thought = m_brain.findThoughtStartingWith(content);
                    if (thought == null) {
                        thought = m_brain.findThoughtContaining(content);
                    }
                    break;
                case 2:
                    thought = m_brain.findKeywords(content);
                    break;
                case 3:
                    thought = m_brain.findLocation(content);
                    sync = true;
                    break;
                case 4:
                    int id = Integer.parseInt(content);
                    thought = m_brain.getThought(id);
                    break;
                // Unlike the suffixed commands, launch sets its flag before knowing the result, so
                // a miss stores the raw content in m_location.
                case 5:
                    thought = m_brain.findLocation(content);
                    launch = true;
                    break;
                // Name commands try an exact name, then a prefix, then a substring. launchName
                // launches without activating, openName and searchName activate and launch, and
                // searchName also reports a miss.
                case 6:
                case 8:
                case 10:
                case 12:
                    thought = m_brain.findName(content);
                    if (thought == null) {
                        thought = m_brain.findThoughtStartingWith(content);
                    }
                    if (thought == null) {
                        thought = m_brain.findThoughtContaining(content);
                    }
                    if (thought != null) {
                        if (index == 8) activate = false;
                        if (index == 8 || index == 10 || index == 12) launch = true;
                    }
                    if (index == 12) notfound = true;
                    break;
                case 7:
                case 9:
                case 11:
                case 13:
                    thought = m_brain.findLocation(content);
                    if (thought != null) {
                        if (index == 9) activate = false;
                        if (index == 9 || index == 11 || index == 13) launch = true;
                    }
                    if (index == 13) notfound = true;
                    break;
                }
                // Messages (case 0) are just stored up, not "found"
                if (thought == null) {
                    if (launch) {
                        // Under launch()'s lock, so the animation thread cannot clear it unread.
                        synchronized (this) {
                            m_location = content;
                        }
                    } else if (notfound) {
                        m_plex.m_messages.addMessage("Not found");
                    }
                    return retVal;
                }

                // syncLocation drops the thought when the Plex says to ignore it, which makes the
                // call return 0.
                if (sync && m_plex.ignoreLaunch(thought)) {
                    thought = null;
                }

                if (thought != null && thought.getNumber() != m_brain.getActiveThoughtID()) {
                    if (activate) {
                        m_plex.activateThought(thought);
                    }
                    if (launch) {
                        setLaunch(thought);
                    }
                    retVal = 1;
                }
        } catch (Exception e) {
            e.printStackTrace();
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Paints straight from the buffer and skips the default clearing done by update(), so frames
     * do not flicker.
     */
    synchronized public void update(Graphics g) {
        paint(g);
    }

    public synchronized void animate() {
        if (m_size == null || m_size.width == 0 || m_size.height == 0) return;

        Graphics g = getGraphics();
        if (g == null)
        {
            return;
        }

        if (m_plex.m_wallpaperTracker != null) {
            if (m_plex.m_wallpaperTracker.checkAll()) {
                m_plex.drawBackground(m_backGraphics);
            }
        }

        m_bufGraphics.drawImage(m_backImage, 0, 0, this);
        m_plex.drawAnimation(m_bufGraphics);
        m_promoLinks.drawAnimation(m_bufGraphics);
        paint(g);
    }

    synchronized public void paint(Graphics g) {
        g.drawImage(m_bufImage, 0, 0, this);
    }

    public void run() {
        m_running = true;
        while (m_running && m_aniThread == Thread.currentThread()) {
            checkSize();

            // While the brain is still loading, the loop sleeps ten times longer; for example, 50
            // ms becomes 500 ms.
            int sleepTime = m_plex.m_sleepTime;

            if (!m_brain.isLoaded()) {
                sleepTime *= 10;
            }

            if (m_plex.isAnimating() || m_bResized) {
                animate();
                m_bResized = false;
            }

            // Launches wait for the brain, not for a frame, so an idle applet still opens them.
            if (m_brain.isLoaded()) {
                launch();
            }

            // Pause between frames.
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                // do nothing.
            }
        }
    } // end run()

}
