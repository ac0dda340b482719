/*
 * Pairs a sound file base name with the count of typed characters at which typeText plays it.
 */
package com.veldenia.deconomiseur;

public final class SoundCue {
    public int position;
    public String fileName;

    public SoundCue(UnDeconomiseur owner, String fileName, int position) {
        this.fileName = fileName;
        this.position = position;
    }
}
