/*
 * Screensaver that, on init, reads the "son" setting, remembers the context component so each
 * component is started only once, and hands it to UnDeconomiseur with sound on unless the setting
 * is "sans".
 */
package org.jdesktop.jdic.screensaver.deconolauncher;

import com.veldenia.deconomiseur.UnDeconomiseur;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import org.jdesktop.jdic.screensaver.ScreensaverSettings;
import org.jdesktop.jdic.screensaver.SimpleScreensaver;

public class DeconoLauncher extends SimpleScreensaver
{

	UnDeconomiseur sonDeconomiseur = null;
	Component c;
	java.util.Vector saListeComposant;

	public void init() {

		ScreensaverSettings sesReglages = getContext().getSettings();

		// Stays empty if reading the property throws, so sound is then enabled.
		String prefer = "";
		try {
			prefer = sesReglages.getProperty("son");
		} catch (Exception e) {
			System.out.println("" + e);
		}

		c = getContext().getComponent();

		if (c == null)
			return;

		if (saListeComposant == null)
			saListeComposant = new java.util.Vector();

		// Only start once per component
		if (saListeComposant.contains(c))
			return;
		saListeComposant.add(c);

		c.setForeground(Color.YELLOW);

		// A null setting becomes blank, avoiding a NullPointerException in equals and meaning
		// sound on.
		if (prefer == null)
			prefer = "";

		// "sans" starts the screensaver without sound
		if (prefer.equals("sans"))
			sonDeconomiseur = new UnDeconomiseur(c, false);
		else
			sonDeconomiseur = new UnDeconomiseur(c, true);
	}

	/**
	 * Draws nothing on each frame.
	 */
	public void paint( Graphics g )
	{
	}
}
