/*
 * Stand-in for the screensaver SDK's API, which Maven Central does not serve: the screensaver's
 * settings, by name.
 */
package org.jdesktop.jdic.screensaver;

import java.util.Map;

public class ScreensaverSettings
{
	private final Map<String, String> values;

	public ScreensaverSettings(Map<String, String> values) {
		this.values = values;
	}

	/** Null when the setting is not set. */
	public String getProperty(String name) {
		return values.get(name);
	}
}
