/*
 * Stand-in for the system's screen saver host, which is not rebuilt here: it opens a window, loads
 * the screensaver class named by its first argument, hands it the window's component and the
 * settings given as "-name value" pairs, calls init() once, then paint(Graphics) for each frame.
 *
 * Usage: ScreensaverHost SCREENSAVER_CLASS [-name value ...]
 */
package org.jdesktop.jdic.screensaver;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

public class ScreensaverHost
{
	public static void main(String[] args) throws Exception {
		SimpleScreensaver saver = launch(args);
		Component component = saver.getContext().getComponent();
		while (true) {
			Graphics g = component.getGraphics();
			saver.paint(g);
			g.dispose();
			Thread.sleep(100);
		}
	}

	/** Opens the window and starts the screensaver in it; the window is visible before init(). */
	public static SimpleScreensaver launch(String[] args) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 1; i + 1 < args.length; i += 2)
			values.put(args[i].substring(1), args[i + 1]);

		Frame window = new Frame("Économiseur d'écran");
		// The screensaver does all the drawing: a repaint, which AWT makes on setForeground, clears nothing.
		Canvas component = new Canvas() {
			public void update(Graphics g) {
			}

			public void paint(Graphics g) {
			}
		};
		window.add(component);
		window.setSize(800, 600);
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		window.setVisible(true);

		SimpleScreensaver saver = (SimpleScreensaver) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		saver.setContext(new ScreensaverContext(component, new ScreensaverSettings(values)));
		saver.init();
		return saver;
	}
}
