package com.veldenia.deconomiseur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EncodeurTest {
    static final String CLE = "PLACEHOLDERKEY";

    /**
     * main encodes clair.txt of the current folder (target/ under Maven) into encode.txt, line by
     * line, the key restarting at each line as chargerHistoires expects.
     */
    @Test
    public void mainEncodeClairTxtDansEncodeTxt() throws Exception {
        List<String> clair = Arrays.asList("Une ligne, avec des mots.", "abc XYZ @ #(son) 123 !");
        Files.write(new File("clair.txt").toPath(), clair);
        new File("encode.txt").delete();

        UnDeconomiseur.main(new String[0]);

        List<String> encode = Files.readAllLines(new File("encode.txt").toPath());
        assertEquals(clair.size(), encode.size());
        for (int i = 0; i != clair.size(); i++) {
            assertNotEquals(clair.get(i), encode.get(i));
            assertEquals(clair.get(i), UnDeconomiseur.rvigenere(encode.get(i), CLE));
        }
    }
}
