/*
 * STAND-IN FOR THE BROWSER. Browsers no longer run applets, so this file does the browser's part
 * for LiteApplet and no more: it hands the applet its <param> values (NAME=VALUE arguments, names
 * matched without regard to case), shows it in a 600x400 Frame, calls init(), start() and stop(),
 * prints each showDocument and showStatus in place of opening the page, and plays the page's script
 * by reading lines "command content" from stdin and printing what externalEvent returns.
 *
 *   java -cp target/classes stubs/AppletViewer.java BRAIN=file:example/demo.jbc
 */
package stubs;

import com.prirolix.applet.lite.LiteApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

@SuppressWarnings({ "removal", "unchecked" })
public class AppletViewer implements AppletStub, AppletContext
{
	Hashtable m_params = new Hashtable();
	URL m_base = null;
	Applet m_applet = null;
	protected Frame m_frame = null;

	public AppletViewer(String[] params) throws Exception
	{
		for (int i = 0; i < params.length; i++)
		{
			int eq = params[i].indexOf('=');
			m_params.put(params[i].substring(0, eq).toUpperCase(), params[i].substring(eq + 1));
		}
		// Document base and code base: the folder the viewer is started from.
		m_base = new File(".").getCanonicalFile().toURI().toURL();
	}

	/**
	 * Shows the applet as a browser does: added hidden, frame shown, init(), applet shown, start().
	 */
	public void show(Applet applet)
	{
		m_applet = applet;
		applet.setStub(this);
		applet.setVisible(false);
		m_frame = new Frame("LiteApplet");
		m_frame.add(applet);
		m_frame.setSize(600, 400);
		m_frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				m_applet.stop();
				System.exit(0);
			}
		});
		m_frame.setVisible(true);
		applet.init();
		applet.setVisible(true);
		m_frame.validate();
		applet.start();
	}

	public static void main(String[] args) throws Exception
	{
		LiteApplet applet = new LiteApplet();
		new AppletViewer(args).show(applet);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			int space = line.indexOf(' ');
			String command = space < 0 ? line : line.substring(0, space);
			String content = space < 0 ? "" : line.substring(space + 1);
			System.out.println(applet.externalEvent(command, content));
		}
	}

	// AppletStub
	public boolean isActive()					{ return true; }
	public URL getDocumentBase()				{ return m_base; }
	public URL getCodeBase()					{ return m_base; }
	public String getParameter(String name)		{ return (String)m_params.get(name.toUpperCase()); }
	public AppletContext getAppletContext()		{ return this; }
	public void appletResize(int width, int height)	{ }

	// AppletContext
	public Image getImage(URL url)				{ return Toolkit.getDefaultToolkit().getImage(url); }

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " " + target);
	}

	public void showDocument(URL url)			{ showDocument(url, "_self"); }
	public void showStatus(String status)		{ System.out.println("showStatus " + status); }
	public AudioClip getAudioClip(URL url)		{ return null; }
	public Applet getApplet(String name)		{ return null; }
	public Enumeration getApplets()				{ return Collections.emptyEnumeration(); }
	public void setStream(String key, InputStream stream)	{ }
	public InputStream getStream(String key)	{ return null; }
	public Iterator getStreamKeys()				{ return Collections.emptyIterator(); }
}
