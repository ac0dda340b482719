package org.jdesktop.jdic.screensaver.deconolauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.veldenia.deconomiseur.UnDeconomiseur;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.jdesktop.jdic.screensaver.ScreensaverContext;
import org.jdesktop.jdic.screensaver.ScreensaverHost;
import org.jdesktop.jdic.screensaver.ScreensaverSettings;
import org.junit.Test;

public class DeconoLauncherTest
{
	static final String NOM = DeconoLauncher.class.getName();

	/** Through the host: one UnDeconomiseur starts on the window's component, and only once. */
	@Test
	public void initDemarreUnDeconomiseurSurLeComposant() throws Exception {
		DeconoLauncher launcher = (DeconoLauncher) ScreensaverHost.launch(new String[] { NOM, "-son", "sans" });
		UnDeconomiseur deconomiseur = launcher.sonDeconomiseur;
		assertTrue(deconomiseur.isAlive());

		launcher.init();
		assertSame(deconomiseur, launcher.sonDeconomiseur);
	}

	@Test
	public void initSansComposantNeDemarreRien() {
		DeconoLauncher launcher = new DeconoLauncher();
		launcher.setContext(new ScreensaverContext(null, new ScreensaverSettings(new HashMap<String, String>())));
		launcher.init();
		assertNull(launcher.sonDeconomiseur);
	}

	/**
	 * Every shipped story cues a sound before its first character, which comes after the logo's
	 * two seconds: with "son" set to "sans" none plays; with "son" unset one does.
	 */
	@Test
	public void sonSaufSiSans() throws Exception {
		PrintStream sortie = System.out;
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		System.setOut(new PrintStream(capture, true));
		try {
			ScreensaverHost.launch(new String[] { NOM, "-son", "sans" });
			Thread.sleep(4000);
			assertFalse(capture.toString().contains("Fichier : "));

			ScreensaverHost.launch(new String[] { NOM });
			for (int i = 0; i != 100 && !capture.toString().contains("Fichier : "); i++)
				Thread.sleep(100);
			assertTrue(capture.toString().matches("(?s).*Fichier : \\w+\\.au\n.*"));
		} finally {
			System.setOut(sortie);
		}
	}
}
