/*
 * Stand-in for the screensaver SDK's API, which Maven Central does not serve: what the host hands
 * a screensaver, the component to draw on and the user's settings.
 */
package org.jdesktop.jdic.screensaver;

import java.awt.Component;

public class ScreensaverContext
{
	private final Component component;
	private final ScreensaverSettings settings;

	public ScreensaverContext(Component component, ScreensaverSettings settings) {
		this.component = component;
		this.settings = settings;
	}

	public Component getComponent() {
		return component;
	}

	public ScreensaverSettings getSettings() {
		return settings;
	}
}
