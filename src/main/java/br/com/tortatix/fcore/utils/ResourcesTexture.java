/*
 * Builds one GPU Texture per TextureType from PNG files under images/ and caches them in a static
 * map that getTexture reads by key. loadTextures fills all twenty-three constants, so once it has
 * run a lookup with any constant finds a texture; before it, every lookup returns null. Creating a
 * Texture needs the OpenGL context, so loading must happen on the rendering thread after the
 * application has started. getFontTextures stands apart from the map and builds a fresh Texture on
 * every call.
 */
package br.com.tortatix.fcore.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.Map;

public class ResourcesTexture
{
    /**
     * Each constant serves only as a map key; its position in the enum has no effect, because
     * lookups go through the map and never through ordinals.
     */
    public enum TextureType
    {
        PLAYER_ALIVE,
        OBSTACLE_BODY,
        OBSTACLE_TOP,
        OBSTACLE_BODY_DOWN,
        OBSTACLE_TOP_DOWN,
        BACKGROUND,
        BUTTON,
        GROUND,
        PLAYER_DEAD,
        SCOREBOARD,
        GOLD_MEDAL,
        SILVER_MEDAL,
        BRONZE_MEDAL,
        GAME_OVER,
        TITLE,
        BTN_PLAY,
        BTN_LEADERBOARDS,
        BTN_RATE,
        TAP_TO_PLAY,
        DIALOG,
        NEW_SCORE,
        COLLECTABLE,
        GET_READY,
    }

    /**
     * Shared by all callers through getTexture; only loadTextures writes entries, and a second
     * load replaces each entry with a newly created Texture.
     */
    private static Map<TextureType, Texture> textures = new HashMap<TextureType, Texture>();



    public static void loadTextures()
    {
        // The whole image is stored under PLAYER_ALIVE; this class cuts no regions out of any
        // texture it loads.
        Texture spritesTexture = new Texture(Gdx.files.internal("images/player_frames.png"));
        textures.put(TextureType.PLAYER_ALIVE, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/corpo.png"));
        textures.put(TextureType.OBSTACLE_BODY, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/topo.png"));
        textures.put(TextureType.OBSTACLE_TOP, spritesTexture);

        // The _DOWN variants come from their own image files rather than from flipping the upright
        // ones, so each orientation is a separate Texture.
        spritesTexture = new Texture(Gdx.files.internal("images/corpo_down.png"));
        textures.put(TextureType.OBSTACLE_BODY_DOWN, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/topo_down.png"));
        textures.put(TextureType.OBSTACLE_TOP_DOWN, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/fc_background.png"));
        textures.put(TextureType.BACKGROUND, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/button.png"));
        textures.put(TextureType.BUTTON, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/ground.png"));
        textures.put(TextureType.GROUND, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/lose_face.png"));
        textures.put(TextureType.PLAYER_DEAD, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/scoreboard.png"));
        textures.put(TextureType.SCOREBOARD, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/gold_medal.png"));
        textures.put(TextureType.GOLD_MEDAL, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/silver_medal.png"));
        textures.put(TextureType.SILVER_MEDAL, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/bronze_medal.png"));
        textures.put(TextureType.BRONZE_MEDAL, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/game_over.png"));
        textures.put(TextureType.GAME_OVER, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/title.png"));
        textures.put(TextureType.TITLE, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/btn_play.png"));
        textures.put(TextureType.BTN_PLAY, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/btn_leaderboards.png"));
        textures.put(TextureType.BTN_LEADERBOARDS, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/btn_rate.png"));
        textures.put(TextureType.BTN_RATE, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/dialog.png"));
        textures.put(TextureType.DIALOG, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/tap_to_play.png"));
        textures.put(TextureType.TAP_TO_PLAY, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/new_score.png"));
        textures.put(TextureType.NEW_SCORE, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/collectable.png"));
        textures.put(TextureType.COLLECTABLE, spritesTexture);

        spritesTexture = new Texture(Gdx.files.internal("images/get_ready.png"));
        textures.put(TextureType.GET_READY, spritesTexture);
    }


    public static Texture getTexture(TextureType spriteType)
    {
        // HashMap.get gives null for a type that has not been loaded yet, and every caller
        // receives the same cached instance.
        return textures.get(spriteType);
    }


    //TODO: Melhorar esta escolha de caminho que esta muito harcode.
    public static Texture getFontTextures(String fontfile)
    {
        // Every call creates a new Texture from the 45-size font page image, so the caller owns it
        // and is responsible for disposing it.
        Texture texture = new Texture(Gdx.files.internal("font/hiero_new_45.png"));
        // The BitmapFont built from the matching .fnt file is disposed straight after creation, so
        // only the Texture from the line above leaves the method.
        BitmapFont bitmap = new BitmapFont(Gdx.files.internal("font/hiero_new_45.fnt"));
        bitmap.dispose();
        return texture;
    }
}
