/*
 * Opens the single music track as a streamed libGDX Music in loadMusics and serves it by MusicType
 * key; getMusic returns null until loadMusics has been called.
 */
package br.com.tortatix.fcore.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

public class ResourcesMusics
{
    public enum MusicType
    {
        TRACK
    }

    private static Map<MusicType, Music> musics = new HashMap<MusicType, Music>();


    public static void loadMusics()
    {
        Music track = Gdx.audio.newMusic(Gdx.files.internal("som/trololo_track.mp3"));
        musics.put(MusicType.TRACK, track);
    }


    public static Music getMusic(MusicType musicType)
    {
        return musics.get(musicType);
    }
}
