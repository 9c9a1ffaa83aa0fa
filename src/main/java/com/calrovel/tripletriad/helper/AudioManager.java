package com.calrovel.tripletriad.helper;

import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds while the sound setting is on.
 */
public class AudioManager {

    public static final AudioManager instance = new AudioManager();

    private AudioManager() {
    }

    public void play(Sound sound) {
        if (GamePreferences.instance.sound) {
            sound.play();
        }
    }
}
