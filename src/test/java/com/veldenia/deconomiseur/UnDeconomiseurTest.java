package com.veldenia.deconomiseur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.DebugGraphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnDeconomiseurTest {
    /**
     * Keeps what is drawn on the first line of a story (y = 100): each prefix as it is typed.
     */
    static class Ecran extends Canvas {
        final Vector premiereLigne = new Vector();

        public Graphics getGraphics() {
            return new DebugGraphics(super.getGraphics()) {
                public void drawString(String s, int x, int y) {
                    if (y == 100)
                        premiereLigne.add(s);
                    super.drawString(s, x, y);
                }
            };
        }
    }

    static Ecran ecran = new Ecran();
    static UnDeconomiseur deconomiseur;

    @BeforeClass
    public static void demarrer() {
        Frame fenetre = new Frame();
        fenetre.add(ecran);
        fenetre.setSize(800, 600);
        fenetre.setVisible(true);
        deconomiseur = new UnDeconomiseur(ecran, false);
    }

    /** The text typed is a story of histoires.dat (every second line, decoded, cues left out). */
    @Test
    public void tapeUneHistoireDeHistoiresDat() throws Exception {
        // The logo stays two seconds before the first character.
        for (int i = 0; i != 100 && ecran.premiereLigne.size() < 10; i++)
            Thread.sleep(100);
        String tape = (String) ecran.premiereLigne.get(9);
        assertEquals(10, tape.length());

        boolean trouvee = false;
        BufferedReader dat = new BufferedReader(new InputStreamReader(
                UnDeconomiseur.class.getResourceAsStream("dat/histoires.dat")));
        while (dat.readLine() != null) {
            String histoire = UnDeconomiseur.rvigenere(dat.readLine(), EncodeurTest.CLE);
            trouvee |= histoire.replaceAll("#\\([^)]*\\)", "").startsWith(tape);
        }
        assertTrue(tape, trouvee);
    }

    /**
     * A long line wraps at spaces into pieces narrower than the component less 25 px, and the
     * pieces keep every character of the line, no more, since cue positions count them.
     */
    @Test
    public void virtualPrintCoupeAuxEspaces() {
        String mots = "";
        for (int i = 0; i != 60; i++)
            mots += "mot" + i + " ";
        Vector lignes = deconomiseur.virtualPrint(mots.trim());

        assertTrue(lignes.size() > 1);
        FontMetrics metrics = ecran.getFontMetrics(ecran.getFont());
        String rejointes = "";
        for (int i = 0; i != lignes.size(); i++) {
            String ligne = (String) lignes.get(i);
            assertTrue(metrics.stringWidth(ligne.trim()) < ecran.getWidth() - 25);
            rejointes += ligne;
        }
        assertEquals(mots.trim(), rejointes);
    }
}
