/*
 * Loads three bitmap fonts from internal .fnt files once, keeps them in a static map keyed by
 * FontType, and hands them out by key. loadFonts must run before getFont, because until then every
 * lookup returns null.
 */
package br.com.tortatix.fcore.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.Map;

public class ResourcesFonts
{
    private static Map<FontType, BitmapFont> fonts = new HashMap<>();


    public enum FontType
    {
        PIXEL_ART_REGULAR_30,
        PIXEL_ART_REGULAR_45,
        PIXEL_ART_REGULAR_70
    }


    public static void loadFonts()
    {
        BitmapFont font = new BitmapFont(Gdx.files.internal("font/hiero_new_30.fnt"));
        // Nearest filtering for both minification and magnification keeps the pixel-art glyph
        // edges sharp when text is drawn scaled, instead of blending neighbouring texels into a
        // blur.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        fonts.put(FontType.PIXEL_ART_REGULAR_30, font);

        font = new BitmapFont(Gdx.files.internal("font/hiero_new_45.fnt"));
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        fonts.put(FontType.PIXEL_ART_REGULAR_45, font);

        font = new BitmapFont(Gdx.files.internal("font/hiero_new_70.fnt"));
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        fonts.put(FontType.PIXEL_ART_REGULAR_70, font);
    }


    public static BitmapFont getFont(FontType fontType)
    {
        return fonts.get(fontType);
    }
}
