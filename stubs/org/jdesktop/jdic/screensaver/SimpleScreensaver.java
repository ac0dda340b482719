/*
 * Stand-in for the screensaver SDK's API, which Maven Central does not serve: the base class of a
 * screensaver that the host loads by name, hands its context and calls.
 */
package org.jdesktop.jdic.screensaver;

import java.awt.Graphics;

public abstract class SimpleScreensaver
{
	private ScreensaverContext context;

	/** The host hands the context in before it calls init(). */
	public void setContext(ScreensaverContext context) {
		this.context = context;
	}

	public ScreensaverContext getContext() {
		return context;
	}

	/** Called once by the host, before the first frame. */
	public void init() {
	}

	/** Called by the host for each frame. */
	public abstract void paint(Graphics g);
}
