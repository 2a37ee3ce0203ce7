package com.jalbeza.app.nail_salon.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the dialog fonts: one white FreeType font per language, holding the glyphs that language
 * needs. Labels tint it with their own colour.
 */
public class FontFactory {

    private static final String FONT_PATH = "font/arial.ttf";

    private static FontFactory instance;

    private int size;
    private final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

    public static FontFactory getInstance() {
        if (instance == null) {
            instance = new FontFactory();
        }
        return instance;
    }

    /**
     * Sets the pixel size of the fonts made from now on; fonts made at another size are dropped.
     */
    public void initialize(int size) {
        if (this.size != size) {
            for (BitmapFont font : fonts.values()) {
                font.dispose();
            }
            fonts.clear();
            this.size = size;
        }
    }

    public BitmapFont getFont(Locale locale) {
        String characters = charactersOf(locale);
        BitmapFont font = fonts.get(characters);
        if (font == null) {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_PATH));
            FreeTypeFontParameter parameter = new FreeTypeFontParameter();
            parameter.size = size;
            parameter.characters = characters;
            parameter.minFilter = TextureFilter.Linear;
            parameter.magFilter = TextureFilter.Linear;
            font = generator.generateFont(parameter);
            generator.dispose();
            fonts.put(characters, font);
        }
        return font;
    }

    /**
     * Basic Latin and Latin-1 for every language, Cyrillic for Russian and Ukrainian, Latin
     * Extended-A (Polish and the like) for the rest.
     */
    static String charactersOf(Locale locale) {
        StringBuilder characters = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        String language = locale.getLanguage();
        char first = '\u0100';
        char last = '\u017F';
        if (language.equals("ru") || language.equals("uk")) {
            first = '\u0400';
            last = '\u04FF';
        }
        for (char c = first; c <= last; c++) {
            characters.append(c);
        }
        return characters.toString();
    }
}
