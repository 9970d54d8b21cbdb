/*
 * Loads seven short effects as libGDX Sound objects, one per SoundType constant, into a static map
 * and returns them by key. loadSounds needs Gdx.audio to exist, so it must run after the
 * application has started, and before it runs getSound gives null.
 */
package br.com.tortatix.fcore.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class ResourcesSounds
{
    private static Map<SoundType, Sound> sounds = new HashMap<>();


    public enum SoundType
    {
        PLAYER_DEATH,
        PLAYER_FLY,
        TITLE_TROLOLO,
        RECORD_BREAK,
        POINT,
        WING,
        NOTE
    }


    public static void loadSounds()
    {
        // Each Sound is decoded up front by Gdx.audio.newSound, so later playback needs no file
        // access; calling loadSounds again replaces every map entry with a new object.
        Sound sound = Gdx.audio.newSound(Gdx.files.internal("som/player_die.mp3"));
        sounds.put(SoundType.PLAYER_DEATH, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/fly.mp3"));
        sounds.put(SoundType.PLAYER_FLY, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/title.mp3"));
        sounds.put(SoundType.TITLE_TROLOLO, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/record.mp3"));
        sounds.put(SoundType.RECORD_BREAK, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/point.mp3"));
        sounds.put(SoundType.POINT, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/wing.mp3"));
        sounds.put(SoundType.WING, sound);

        sound = Gdx.audio.newSound(Gdx.files.internal("som/catch_note.mp3"));
        sounds.put(SoundType.NOTE, sound);
    }


    public static Sound getSound(SoundType soundType)
    {
        return sounds.get(soundType);
    }
}
