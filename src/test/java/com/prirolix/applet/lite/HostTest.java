package com.prirolix.applet.lite;

import org.junit.After;

/** Closes the host that a test started. */
public abstract class HostTest
{
	Host h = null;

	@After
	public void close()
	{
		if (h != null)
			h.close();
	}
}
