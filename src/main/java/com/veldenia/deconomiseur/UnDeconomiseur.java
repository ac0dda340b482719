/*
 * Runs a screen animation on its own thread that types randomly chosen stories onto a host
 * component, one character at a time. At construction it loads a logo and decodes the bundled
 * story resource with rvigenere. It also strips '#...(name)' sound markers out of each story into
 * a list of SoundCue objects, then starts the thread. run() loops forever: chooseHistoire picks a
 * story and wraps it into lines with virtualPrint, and paint draws the logo, the banners and the
 * typed text. The histoires and cues vectors are filled in step, so one index selects both a story
 * and its cues.
 */
package com.veldenia.deconomiseur;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

public class UnDeconomiseur extends Thread {
    /**
     * When false, playSound returns at once; only the two-argument constructor sets it, so the
     * one-argument form stays silent.
     */
    private boolean sound;
    /**
     * Index of the current story, used for both histoires and cues.
     */
    private int currentIndex;

    /**
     * Decoded story texts with sound markers removed; '@' still marks line breaks.
     */
    private Vector histoires;
    /**
     * One Vector of SoundCue per story, in the same order as histoires.
     */
    private Vector cues;
    private Vector colors;

    /**
     * Cached by fontMetrics() during wrapping and read by typeText for the line height.
     */
    private FontMetrics metrics;
    /**
     * Counts paint calls; drawLogo reduces it modulo 5 so the logo shows on the first story and
     * every fifth one after.
     */
    private int frameCount;

    /**
     * Wrapped lines of the current story; null until the first chooseHistoire, in which case
     * typeText draws nothing.
     */
    private Vector lines;
    /**
     * True while paint runs; run waits on it before its pause.
     */
    private boolean painting = false;
    private Font font;

    private Image logo;

    private Component component;

    public UnDeconomiseur(Component component) {
        System.out.println("+Chargement UnDeconomiseur");
        this.component = component;
        init();
        System.out.println("-Chargement UnDeconomiseur");
    }

    /**
     * Same as the other constructor, but also sets whether cue sounds play.
     */
    public UnDeconomiseur(Component component, boolean sound) {
        System.out.println("+Chargement UnDeconomiseur");
        this.component = component;
        this.sound = sound;
        init();
        System.out.println("-Chargement UnDeconomiseur");
    }

    /**
     * Order matters: colors must exist before showLoading picks a colour, both vectors must exist
     * before chargerHistoires fills them, and start() comes last so run only sees a filled story
     * list.
     */
    private void init() {
        System.out.println("+Initialisation UnDeconomiseur");
        loadColors();
        component.setBackground(Color.BLACK);
        font = new Font("Comic Sans MS", Font.BOLD, 16);
        
        histoires = new Vector();
        component.setFont(font);
        
        cues = new Vector();

        showLoading();
        loadLogo();
        showLoading();

        frameCount = 0;
        chargerHistoires();

        showLoading();
        showLoading();
        start();
        System.out.println("-Initialisation UnDeconomiseur");
    }

    private void showLoading() {
        clearComponent();
        System.out.println("Chargement en cours...");
        component.setForeground(randomColor());
        component.getGraphics().drawString("Déconomiseur : Chargement en cours...", 20, 20);
    }

    private void loadColors() {
        colors = new Vector();
        colors.add(Color.CYAN);
        colors.add(Color.GREEN);
        colors.add(Color.MAGENTA);
        colors.add(Color.ORANGE);
        colors.add(Color.PINK);
        colors.add(Color.RED);
        colors.add(Color.YELLOW);
    }

    /**
     * Math.random() lies in [0, 1), so with seven colours the index runs from 0 to 6 and never
     * reaches size().
     */
    private Color randomColor() {
        int index = (int) (Math.random() * colors.size());
        return (Color) colors.get(index);
    }

    private void loadLogo() {
        ImageIcon logoFile = new ImageIcon(logoUrl());
        logo = logoFile.getImage();
    }

    private URL logoUrl() {
        return this.getClass().getResource("/com/veldenia/deconomiseur/img/logo.jpg");
    }

    private URL histoiresUrl() {
        return this.getClass().getResource("/com/veldenia/deconomiseur/dat/histoires.dat");
    }

    /**
     * Needs at least one loaded story, since the index is drawn from [0, size()). Each
     * '@'-separated segment is wrapped on its own, so a '@' always starts a new screen line;
     * StringTokenizer skips empty segments, so '@@' gives no blank line.
     */
    private void chooseHistoire() {
        currentIndex = (int) (Math.random() * histoires.size());
        String histoire = (String) histoires.get(currentIndex);
        lines = new Vector();
        StringTokenizer tokens = new StringTokenizer(histoire, "@");
        while (tokens.hasMoreTokens()) {
            String line = tokens.nextToken();
            Vector wrappedLine = virtualPrint(line);
            lines.addAll(wrappedLine);
        }
    }

    /**
     * Also stores the metrics in the field so typeText can read the line height.
     */
    private FontMetrics fontMetrics() {
        return metrics = component.getFontMetrics(font);
    }

    /**
     * Order: the logo first (which may pause 2 s), then frameCount advances, the screen is cleared
     * and the two banners go at the bottom and top in random colours before the story is typed.
     */
    public void paint(Graphics g) {
        component.getGraphics().setFont(font);
        drawLogo();
        frameCount++;
        painting = true;
        component.setIgnoreRepaint(true);
        clearBackground(g);
        component.setForeground(randomColor());
        component.getGraphics().drawString("Le Déconomiseur d'Écran ! (R3) © Jean Dupont, Histoires de Paul Dupont, 1998-2005", 10, component.getHeight() - 20);
        component.getGraphics().drawString("Le Déconomiseur d'Écran ! -  www.deconomiseur.example - ", 10, 20);
        component.setForeground(randomColor());

        // Below 320 by 240 pixels the banners still show but no story text is typed.
        if (width() >= 320 && height() >= 240) {
            // Si la taille est inférieure à 320 * 240, on n'affiche rien !!!
            typeText();
        }

        painting = false;
        System.out.println("-paint()");
    }

    /**
     * Clears through the Graphics passed in by run, unlike the other drawing here, which fetches a
     * fresh one from the component.
     */
    private void clearBackground(Graphics g) {
        component.setBackground(Color.BLACK);
        g.clearRect(0, 0, width(), height());
    }

    private void clearComponent() {
        component.getGraphics().clearRect(0, 0, width(), height());
    }

    /**
     * Cues are matched against a running character count: a cue at 0 plays before typing starts,
     * and a cue at n plays as the n-th character appears. Example: a cue ("rire", 7) in "Bonjour
     * toi" plays as the 'r' ending "Bonjour" is drawn.
     */
    private void typeText() {
        if (lines == null)
            return;
        int alreadyTyped = 0;
        // Fetched with the same currentIndex that chose lines, so these cues belong to this story.
        Vector toPlay = (Vector) cues.get(currentIndex);
        for (int j = 0; j != toPlay.size(); j++) {
            SoundCue step = (SoundCue) toPlay.get(j);
            if (step.position == alreadyTyped) {
                String file = step.fileName + ".au";
                playSound(file);
            }
        }
        for (int i = 0; i != lines.size(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ie) {
                System.out.println("" + ie);
            }

            String line = (String) lines.get(i);
            // The whole prefix is redrawn for every character, so the text grows in place.
            for (int j = 0; j != line.length(); j++) {
                // Incremented before the cue check, so the first drawn character counts as 1.
                alreadyTyped++;
                for (int k = 0; k != toPlay.size(); k++) {
                    SoundCue step = (SoundCue) toPlay.get(k);
                    if (step.position == alreadyTyped) {
                        String file = step.fileName + ".au";
                        playSound(file);
                    }
                }

                Graphics gc = component.getGraphics();
                gc.drawString(line.substring(0, j + 1), 10, i * metrics.getHeight() + 100);
                gc.dispose();

                try {
                    // Pause after the character just drawn: 500 ms after a comma, 900 ms after
                    // '.', '!' or '?', and 50 ms otherwise.
                    String temp = line.substring(j, j + 1);

                    if (temp.equals(",")) {
                        Thread.sleep(500);
                    } else if (temp.equals(".")) {
                        Thread.sleep(900);
                    } else if (temp.equals("!")) {
                        Thread.sleep(900);
                    } else if (temp.equals("?")) {
                        Thread.sleep(900);
                    } else {
                        Thread.sleep(50);
                    }

                } catch (InterruptedException ie) {
                    System.out.println("" + ie);
                }
            }
        }
    }

    /**
     * Both are no-ops; all drawing is driven from run through paint.
     */
    public void repaint() {
    }

    public void repaint(Graphics g) {
    }

    /**
     * Trace: the first paint calls this with frameCount 0, shows the logo, then raises the count
     * to 1; the sixth call sees 5 % 5 = 0 and shows it again. The logo is centred using its own
     * size and held for 2 s.
     */
    private void drawLogo() {
        Graphics gra = component.getGraphics();
        gra.clearRect(0, 0, width(), height());
        frameCount %= 5;
        if (frameCount == 0) {
            gra.drawImage(logo, width() / 2 - logo.getWidth(null) / 2, height() / 2 - logo.getHeight(null) / 2, null, null);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the clip by name from the snd resource folder; any exception from loading or playing
     * is printed and typing carries on.
     */
    private void playSound(String file) {
        if (!sound)
            return;
        AudioClip sound;
        try {
            URL audioFileUrl = this.getClass().getResource("/com/veldenia/deconomiseur/snd/" + file);
            sound = Applet.newAudioClip(audioFileUrl);
            sound.play();
            System.out.println("Fichier : " + file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the resource as pairs of lines: the first of each pair is skipped, and the second is a
     * story decoded with rvigenere. The loop ends when the story line reads as null, because
     * rvigenere passes null straight through.
     */
    public void chargerHistoires() {
        BufferedReader buf;
        InputStream input;
        InputStreamReader read;
        String line = "";
        URL url = null;

        try {
            url = histoiresUrl();
            input = url.openStream();
            read = new InputStreamReader(input);
            buf = new BufferedReader(read);

            line = "";
            while (line != null) {
                buf.readLine(); // ligne ignorée
                line = buf.readLine(); // histoire (code)

                line = rvigenere(line, "PLACEHOLDERKEY"); // Décodage de l'histoire
                Vector storyCues = new Vector();
                // Le caractère '@' est le caractère de saut de ligne
                if (line != null) {
                    // On inspecte l'histoire pour rechercher les demandes de
                    // modulation
                    String out = "";
                    String fileName = "";
                    int i = 0;

                    // inCue starts at '#', inFileName at the next '(' and both end at ')'. Nothing
                    // seen while inCue is set reaches out, so any text between '#' and '(' is
                    // dropped too. cr counts the '@' separators seen so far.
                    boolean inFileName = false, inCue = false;
                    int cr = 0;
                    // Le caractère '#' indique le début de l'appel au module de
                    // modulation
                    // Le caractère '(nomdufichier)' indique le fin de l'appel et
                    // le fichier à jouer

                    while (i != line.length()) {
                        String tmp = "" + line.charAt(i);
                        if (tmp.equals("#")) {
                            inCue = true;
                        }
                        if (inCue && tmp.equals("(")) {
                            inFileName = true;
                        }
                        if (tmp.equals("@")) {
                            cr++;
                        }

                        if (!inFileName && !inCue)
                            out += tmp;

                        if (inCue && inFileName && tmp.equals(")")) {
                            inCue = inFileName = false;
                            // The position counts only text characters, '@' excluded, because
                            // chooseHistoire removes '@' and typeText counts what it draws.
                            // Example: "Bonjour#x(rire) toi" gives out = "Bonjour toi" and a cue
                            // ("rire", 7).
                            storyCues.add(new SoundCue(this, fileName, out.length() - cr));
                            fileName = "";
                        }
                        // Neither '(' nor ')' lands in fileName: '(' is excluded here, and ')' has
                        // already cleared both flags above.
                        if (inFileName && inCue && !tmp.equals("("))
                            fileName += tmp;
                        i++; // INCREMENTATION INDISPENSABLE !
                    }
                    line = out;
                    histoires.add(line);
                    cues.add(storyCues);
                }
            }
            buf.close();
        } catch (IOException e) {
            System.out.println("erreur : " + e);
        }
    }

    /**
     * Never returns; an interrupt only prints a message and the loop goes on. After each story it
     * waits until painting is false, then pauses 2 s before choosing the next one.
     */
    public void run() {
        System.out.println("+Lancement UnDeconomiseur (run)");
        while (true) {
            chooseHistoire();
            paint(component.getGraphics());
            while (painting) {
                // Attendre la fin du paint
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    System.out.println("" + ie);
                }
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException ie) {
                System.out.println("" + ie);
                System.out.println("-Lancement UnDeconomiseur (run)");
            }
        }
    }

    /**
     * Wraps a line at spaces so each piece stays under the component width minus 25 px; the
     * appended space guarantees the last word ends on a space. Each piece keeps the space it was
     * cut at and the last one drops the appended space, so the pieces hold the line's characters.
     */
    public Vector virtualPrint(String str) {
        // Trace with "ab cd": str becomes "ab cd ". If "ab cd" is too wide, the first piece is "ab
        // " and str becomes "cd ", which yields "cd" once no further space is found. Otherwise the
        // whole line "ab cd" comes back as one piece.
        Vector retval = new Vector();
        int index = 0;
        int last_index = 0;
        str += " ";
        while (str != "") {
            index = 0;
            last_index = 0;
            while (true) {
                last_index = index;
                index = str.indexOf(" ", index + 1);
                if (index == -1) {
                    retval.add(headOf(str, lengthOf(str) - 1));
                    return retval;
                }
                String substr = headOf(str, index);

                // The last_index != 0 test keeps at least one word per piece, even an over-wide
                // one, so each pass removes at least one character from str.
                if (last_index != 0 && fontMetrics().stringWidth(substr) >= width() - 25)
                    break;
            }
            retval.add(headOf(str, last_index + 1));
            // Keeps what follows the cut space: the full length minus the last_index + 1
            // characters already added.
            str = tailOf(str, lengthOf(str) - last_index - 1);
        }
        return retval;
    }

    private int width() {
        return component.getWidth();
    }

    private int height() {
        return component.getHeight();
    }

    /**
     * tailOf
     *
     * @return the last amount characters of the string passed
     */
    private static String tailOf(String input, int amount) {
        if (null == input)
            return "";
        // A null input gives an empty string instead of an exception; an amount beyond the length
        // makes substring throw.
        return input.substring(input.length() - amount, input.length());
    }

    /**
     * lengthOf
     *
     * @return the length of the string passed
     */
    private static int lengthOf(String s) {
        return s.length();
    }

    /**
     * headOf
     *
     * @return the first amount characters of the string passed
     */
    private static String headOf(String input, int amount) {
        if (null == input)
            return "";
        return input.substring(0, amount);
    }


    /**
     *  Encodage d'une chaîne de caractères avec la méthode de Vigenère
     */
    public static String vigenere(String fichier, String cle) {
        // Shifts each letter forward in the 52-character alphabet by the index of the key letter
        // at the same position, wrapping modulo 52. Characters outside a–z and A–Z, or a key
        // character outside them, copy the input character unchanged, yet the key still advances,
        // since its index is i modulo the key length. Example: 'c' (2) with key 'B' (27) gives (2
        // + 27) % 52 = 29, which is 'D'.
        String crypte = null;
        String str = null;
        String col = null;
        String chain = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"; // composant la chaîne utilisée pour le cryptage

        String cryptungs_feld = "";
        int laenge = chain.length(); // longeur de cette chaîne
        for (int i = 0; i != fichier.length(); i++) {
            str = "" + fichier.charAt(i); // caractère en clair
            col = "" + cle.charAt(i % cle.length()); // caractère à la clé d'encodage
            // détermination de l'index du caractère du texte en clair dans la chaîne
            int index_ch_en_clair = chain.indexOf(str);
            // détermination de l'index du caractère de la clé dans la chaîne
            int index_cle = chain.indexOf(col);
            if (index_ch_en_clair == -1 || index_cle == -1)
                crypte = str;
            // encodage
            else
                crypte = chain.substring((index_ch_en_clair + index_cle) % laenge, (index_ch_en_clair + index_cle) % laenge + 1);
            // ajout du caractère encodé au résultat...
            cryptungs_feld += crypte;
        }

        // ...et retourner le résultat
        return cryptungs_feld;
    }

    /**
     *  Décodage d'une chaîne de caractères avec la méthode classique de Vigenère
     */
    public static String rvigenere(String fichier, String cle) {
        String entschluessel = null;
        String str = null;
        String col = null;
        String entschluessel_feld = "";
        String chain = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int laenge = chain.length();

        if (fichier == null)
            return null;
        // Reverses vigenere by subtracting the key index and adding 52 when the difference is
        // negative. Examples: 'D' (29) with key 'B' (27) gives 2, which is 'c'; 'a' (0) with key
        // 'b' (1) gives 52 - 1 = 51, which is 'Z'. Decoding only matches when it uses the same key
        // and starts at the same character.
        for (int i = 0; i != fichier.length(); i++) {
            str = "" + fichier.charAt(i);
            col = "" + cle.charAt(i % cle.length());
            int index_ch_en_clair = chain.indexOf(str);
            int index_cle = chain.indexOf(col);
            if (index_ch_en_clair == -1 || index_cle == -1)
                entschluessel = str;
            else {
                int listenindex;
                if ((index_ch_en_clair - index_cle) < 0)
                    listenindex = laenge + (index_ch_en_clair - index_cle);
                else
                    listenindex = index_ch_en_clair - index_cle;
                // décodage
                entschluessel = chain.substring(listenindex, listenindex + 1);
            }
            // ajout du caractère en clair au résultat...
            entschluessel_feld += entschluessel;
        }
        // ...et retourner le résultat
        return entschluessel_feld;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Runs only the encoder; the animation needs a host component and starts through the
        // constructors.
        encodeFichier();
    }

    /*
     * Charge un fichier dans le répertoire en cours, et génère un fichier encodé
     * avec la méthode de Vigenère
     */
    public static void encodeFichier() {
        try {
            // On ouvre un flux de lecture avec ce fichier
            FileInputStream file = new FileInputStream("clair.txt");
            DataInputStream stream = new DataInputStream(file);
            FileOutputStream fichier = new FileOutputStream("encode.txt");
            PrintStream sortie = new PrintStream(fichier);

            // Each line is encoded on its own, so the key restarts at its first character. This
            // matches chargerHistoires, which decodes one story line at a time with the same key.
            while (stream.available() != 0) {
                String ligne = vigenere(stream.readLine(), "PLACEHOLDERKEY");
                sortie.println(ligne);
            }

            stream.close();
            sortie.close();
        } catch (Exception e) {
            System.err.println("" + e);
        }
        System.out.println("Fin d'encodage du fichier");
    }
}
