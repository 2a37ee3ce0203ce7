/*
 * Gives the app's libGDX code one place to reach its assets: the string constants are asset paths,
 * and static getters load the assets on first request. init() must run first. It builds three
 * AssetManagers (two resolve internal files and one resolves external storage), registers the
 * single Assets instance as their error listener, and generates the FreeType fonts. The first time
 * a getter sees a path, it queues the load and blocks on finishLoading; after that the manager's
 * cached copy comes back with linear filtering. dispose() on the instance releases every manager,
 * font and cached texture and sets the static fields back to null.
 */
package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

/**
 * All real state is static, so the one instance exists to act as the managers' AssetErrorListener
 * and to be the Disposable that frees that shared state.
 */
public class Assets implements Disposable, AssetErrorListener, ConstGdx
{
    /**
     * These names are paths resolved by whichever manager a getter uses, so they are relative to
     * internal files for the main and dialog managers; init loads none of them.
     */
    public static final String NAIL_MASK = "mask.png";
    public static final String NAIL_MASK_EXTRA = "mask_ekstra.png";
    public static final String ICON_CLEAR_MASK = "icon_clear_mask.png";
    public static final String BACKGROUND_LOADING = "loading.jpg";
    public static final String HAND_MASK = "mask_hand.png";
    public static final String HAND_MASK_TATTOOS = "hand_maska_tattoos.png";
    public static final String BACKGROUND_ALPHA_BLACK_50 = "background_alpha_50.png";

    /**
     * Nothing in this class reads these JSON paths; they are only constants shared with the code
     * that passes them to the getters.
     */
    public static final String JSON_COLORS = "nail_colors/nail_colors.json";
    public static final String JSON_NAIL_LOOKS = "nail_looks/nail_looks.json";
    public static final String JSON_TEXTURES = "nail_textures/nail_textures.json";
    public static final String JSON_NAIL_JEWELS = "jewels_animated/jewels.json";
    public static final String JSON_NAIL_STICKERS = "nail_addons/addons.json";
    public static final String JSON_NAIL_SPRAYS = "nail_sprays/sprays.json";
    public static final String JSON_BACKGROUNDS = "backgrounds/backgrounds.json";
    public static final String JSON_TATTOOS = "tattoos/tattoos.json";
    public static final String JSON_SKINS = "skins/skins.json";
    public static final String JSON_SHAPES = "shapes/shapes.json";
    public static final String JSON_BRACELETS = "bracelets/bracelets.json";
    public static final String JSON_RINGS = "rings/rings.json";

    public static final String UI_BACKGROUND_01 = "ui/background01.png";
    public static final String UI_BACKGROUND_02 = "ui/background02.png";
    public static final String UI_BACKGROUND_03 = "ui/background03.png";

    public static final String BUTTON_LOCKED_NEW = "icon_locked_new.png";
    public static final String BUTTON_CLEAR = "ui/button_clear.png";
    public static final String BUTTON_SELECTED = "ui/button_selected.png";
    public static final String BUTTON_FINGER_01 = "ui/button_finger_01.png";
    public static final String BUTTON_FINGER_02 = "ui/button_finger_02.png";
    public static final String BUTTON_FINGER_02_UN_ACTIVE = "ui/button_finger_02_un_active.png";
    public static final String BUTTON_FINGER_03 = "ui/button_finger_03.png";
    public static final String BUTTON_FINGER_04 = "ui/button_finger_04.png";

    public static final String BUTTON_BACK_TO_HAND_VIEW = "ui/button_cala_reka.png";

    public static final String BUTTON_01_BRACELETS = "ui/button01_bracelets.png";
    public static final String BUTTON_01_NAIL_LOOKS = "ui/button01_nail_looks.png";
    public static final String BUTTON_01_SKIN = "ui/button01_skin.png";
    public static final String BUTTON_01_TATTOO = "ui/button01_tattoo.png";
    public static final String BUTTON_01_RINGS = "ui/button01_rings.png";

    public static final String UP_BACKGROUND = "ui/unlock_panel/panel_box_main.png";
    public static final String UP_BUTTON_AD = "ui/unlock_panel/panel_box_film.png";
    public static final String UP_BUTTON_BACKGROUNDS = "ui/unlock_panel/panel_box_tla.png";
    public static final String UP_BUTTON_BRACELETS = "ui/unlock_panel/panel_box_bransoletki.png";
    public static final String UP_BUTTON_COLOR = "ui/unlock_panel/panel_box_lakiery.png";
    public static final String UP_BUTTON_DIAMONDS = "ui/unlock_panel/panel_box_diamenciki.png";
    public static final String UP_BUTTON_NAIL_LOOKS = "ui/unlock_panel/panel_box_sety.png";
    public static final String UP_BUTTON_RINGS = "ui/unlock_panel/panel_box_pierscionki.png";
    public static final String UP_BUTTON_STICKERS = "ui/unlock_panel/panel_box_naklejki.png";
    public static final String UP_BUTTON_TATTOOS = "ui/unlock_panel/panel_box_tatuaze.png";
    public static final String UP_BUTTON_TEXTURES = "ui/unlock_panel/panel_box_wzory.png";
    public static final String UP_BUTTON_ALL = "ui/unlock_panel/panel_box_all.png";
    public static final String UP_CLOSE = "ui/unlock_panel/panel_x.png";

    public static final String NAIL_FRAME = "ui/frame/frame.png";
    public static final String NAIL_FRAME_BUTTON_X = "ui/frame/button_x.png";
    public static final String NAIL_FRAME_BUTTON_OK = "ui/frame/button_ok.png";
    public static final String NAIL_FRAME_BUTTON_RESIZE = "ui/frame/button_resize.png";
    public static final String TEXTURE_COLOR_PICKER_BACKGROUND = "background_mask.png";
    public static final String COLOR_PICKER_BUTTON_OK = "ui/color_picker/button_ok.png";
    public static final String COLOR_PICKER_BUTTON_CANCEL = "ui/color_picker/button_cancel.png";
    public static final String COLOR_PICKER_FRAME = "ui/color_picker/pasek.png";
    public static final String COLOR_PICKER_CIRCLE = "ui/color_picker/kolko.png";

    public static final String TUTORIAL_CIRCLE = "ui/tutorial/circle.png";
    public static final String TUTORIAL_TAP_HERE = "ui/tutorial/tap_here.png";

    public static final String SKIN = "ui/uiskin.json";
    public static final String SKIN_DIALOG = "ui/dialog_skin.json";
    public static final String SKIN_DIALOG_ATLAS = "ui/dialog_skin.atlas";

    public static final String BUTTON_01_CONTACT = "ui/contact.png";

    public static final String BUTTON_01_SETTINGS = "ui/button01_settings.png";
    public static final String BUTTON_01_UNDO = "ui/button01_undo.png";
    public static final String BUTTON_01_REDO = "ui/button01_redo.png";
    public static final String BUTTON_01_UNDO_INACTIVE = "ui/button01_undo_inactive.png";
    public static final String BUTTON_01_REDO_INACTIVE = "ui/button01_redo_inactive.png";
    public static final String BUTTON_01_COLOR = "ui/button01_color.png";
    public static final String BUTTON_01_SHAPE = "ui/button01_shape.png";
    public static final String BUTTON_01_BACKGROUND = "ui/button01_background.png";
    public static final String BUTTON_01_PUBLIC_GALLERY = "ui/button01_public_gallery.png";
    public static final String BUTTON_01_SHARE = "ui/button01_share.png";
    public static final String BUTTON_SHARE_TO_PUBLIC_GALLERY = "ui/button_share_to_public_gallery.png";
    public static final String BUTTON_01_NO_ADS = "ui/button_no_ads.png";

    public static final String BUTTON_02_COLOR = "ui/button02_color.png";
    public static final String BUTTON_02_PATTERNS = "ui/button02_patterns.png";
    public static final String BUTTON_02_STICKERS = "ui/button02_stickers.png";
    public static final String BUTTON_02_JEWELS = "ui/button02_jewels.png";
    public static final String BUTTON_02_SPRAY = "ui/button02_spray.png";

    public static final String BUTTON_03_BRUSH = "ui/button03_brush.png";
    public static final String BUTTON_03_ALL = "ui/button03_all_nail.png";

    public static final String FRAME = "ui/frame.9.png";
    public static final String ARROW_LEFT = "ui/arrow_left.png";
    public static final String ARROW_RIGHT = "ui/arrow_right.png";
    public static final String BUTTON_SAVE_AS_PHOTO = "ui/button_save_as_photo.png";
    public static final String BUTTON_SAVE_TO_GALLERY = "ui/button_save_to_gallery.png";
    public static final String BUTTON_SHARE_ON_FACEBOOK = "ui/button_share_on_facebook.png";
    public static String SHARE_FB_PHOTO_PATH = "NailSalon/NailSalon/facebook/sharePhoto.jpg";

    public static final String BRUSH_GLOW = "brush_glow.png";
    public static final String ICON_CLEAR = "icon_clear.png";

    public static final String PROGRESS_BAR_BACKGROUND = "progress_bar/progress_bar_background.png";
    public static final String PROGRESS_BAR_BUTTON = "progress_bar/progress_bar_button.png";
    public static final String PROGRESS_BAR_BUTTON_PRESSED = "progress_bar/progress_bar_button_pressed.png";

    public static final String NAIL_TEXTURE_01 = "wzor_01.png";
    public static final String TEXTURE_COLOR_PALETTE = "color_palette.png";

    public static final String TRASH_BUTTON_UP = "ui/trashUp.png";
    public static final String TRASH_BUTTON_DOWN = "ui/trash.png";

    /**
     * init() fills this with 50-pixel black Arial, and dispose() frees it and sets it back to
     * null, so reading it outside that window gives null.
     */
    public static BitmapFont bitmapFont;

    public static final String AppraterButton = "ui/rate_01_box2.png";
    public static final String AppraterDialog = "ui/rate_01_box.png";

    /**
     * init() fills these three fonts; dispose() frees them and resets them to null.
     */
    private static BitmapFont bitmapFontUnlockPanelText;
    private static BitmapFont bitmapFontUnlockPanelTextShadow;
    private static BitmapFont bitmapFontUnlockPanelPrice;

    /**
     * Read through Gdx.files.internal by the FreeType generators, outside any AssetManager, so
     * dispose() frees the resulting fonts by hand.
     */
    private static final String ARIAL = "font/arial.ttf";
    private static final String RIFFIC_FREE_BOLD = "font/RifficFree-Bold.ttf";
    private static final String ROBOTO_BOLD = "font/Roboto-BoldCondensed.ttf";

    /**
     * Main manager for textures, atlases and the .fnt font, holding internal-file paths; every
     * texture it hands out is owned and later disposed by it, so callers must not dispose them.
     */
    private static AssetManager assetManager;
    private static AssetManager assetManagerDialogs;
    /**
     * Built with ExternalFileHandleResolver, so its paths are relative to external storage rather
     * than packaged assets.
     */
    private static AssetManager assetManagerExternal;
    /**
     * Created lazily by getTextureTransparent and shared by all callers.
     */
    private static Texture textureTransparent;

    /**
     * Created eagerly at class load; init passes it to each manager as the error listener.
     */
    private static final Assets instance = new Assets();

    /**
     * Generates Arial at the given pixel size with linear filtering on its glyph texture. The
     * generator is disposed right away because the returned font keeps its own texture, so the
     * caller owns that font and must dispose it.
     */
    private static BitmapFont createFonts(int size)
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ARIAL));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = size;
        BitmapFont font = generator.generateFont(parameter);
        font.setColor(Color.BLACK);
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        generator.dispose();
        return font;
    }

    public static AssetManager getAssetManager()
    {
        return assetManager;
    }

    public static AssetManager getAssetManagerDialogs()
    {
        return assetManagerDialogs;
    }

    public static AssetManager getAssetManagerExternal()
    {
        return assetManagerExternal;
    }

    /**
     * Does not use FreeType; it loads the prebuilt fonts/arial.fnt into the main manager, blocking
     * on the first call, and the manager owns the font.
     */
    public static BitmapFont getBitmapFontUnlockPanelPrice()
    {
        // Lets this run before init(); a manager created here has no error listener.
        if (null == assetManager)
        {
            assetManager = new AssetManager();
        }
        String bitMapFontPath = "fonts/arial.fnt";
        if (!assetManager.isLoaded(bitMapFontPath))
        {
            assetManager.load(bitMapFontPath, BitmapFont.class);
            assetManager.finishLoading();
        }
        // The filter is set again on every call; it affects the font's shared page texture, so
        // every user of this font sees it.
        assetManager.get(bitMapFontPath, BitmapFont.class).getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return assetManager.get(bitMapFontPath, BitmapFont.class);
    }

    public static BitmapFont getBitmapFontUnlockPanelText()
    {
        return bitmapFontUnlockPanelText;
    }

    public static BitmapFont getBitmapFontUnlockPanelTextShadow()
    {
        return bitmapFontUnlockPanelTextShadow;
    }

    /**
     * Builds a 1x1 RGBA texture of the given colour. The pixmap can be disposed once the Texture
     * constructor has uploaded it, and the caller owns the returned texture.
     */
    public static Texture getColorTexture(Color color)
    {
        Pixmap alphaPixmap = new Pixmap(1, 1, Format.RGBA8888);
        alphaPixmap.setColor(color);
        alphaPixmap.fill();
        Texture result = new Texture(alphaPixmap);
        result.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        alphaPixmap.dispose();
        return result;
    }

    public static Assets getInstance()
    {
        return instance;
    }

    /**
     * Trims one pixel from each edge, where a .9.png keeps its guide lines, and stretches with
     * fixed 10-pixel borders rather than reading those guides; for example, a 100x60 image gives a
     * region at (1,1) sized 98x58.
     */
    public static NinePatch getNinePatch(String path)
    {
        return new NinePatch(new TextureRegion(getTexture(path), 1, 1, getTexture(path).
                getWidth() - 2, getTexture(path).getHeight() - 2), 10, 10, 10, 10);
    }

    /**
     * Prepares the texture data on demand and then consumes its pixmap; whether the caller must
     * dispose that pixmap follows TextureData.disposePixmap().
     */
    public static Pixmap getPixmap(Texture texture)
    {
        if (!texture.getTextureData().isPrepared())
        {
            texture.getTextureData().prepare();
        }
        return texture.getTextureData().consumePixmap();
    }

    /**
     * On the first request, finishLoading blocks until this path, and anything else queued on the
     * main manager, has loaded; later calls return the cached texture.
     */
    public static Texture getTexture(String path)
    {
        if (null != assetManager)
        {
            if (!assetManager.isLoaded(path))
            {
                assetManager.load(path, Texture.class);
                assetManager.finishLoading();
            }
            // Linear filtering is applied on every call, so the shared texture always ends up
            // linear even if another caller changed it.
            assetManager.get(path, Texture.class).setFilter(TextureFilter.Linear, TextureFilter.Linear);
            return assetManager.get(path, Texture.class);
        }
        else
        {
            // No asset manager yet: return a blank placeholder texture
            return new Texture(720, 1280, Format.RGB565);
        }
    }

    /**
     * Uses the dialog manager without a null check, so it requires init() to have run. Each call
     * wraps the same cached texture in a new drawable.
     */
    public static TextureRegionDrawable getTextureDrawable(String path)
    {
        if (!assetManagerDialogs.isLoaded(path))
        {
            assetManagerDialogs.load(path, Texture.class);
            assetManagerDialogs.finishLoading();
        }
        assetManagerDialogs.get(path, Texture.class).setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Texture texture = assetManagerDialogs.get(path, Texture.class);
        TextureRegion textureRegion = new TextureRegion(texture);
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * Loads from external storage and returns null for a null path or for any exception raised
     * while loading or fetching.
     */
    public static Texture getTextureExternal(String path)
    {
        try
        {
            if (null != path)
            {
                if (!assetManagerExternal.isLoaded(path))
                {
                    assetManagerExternal.load(path, Texture.class);
                    assetManagerExternal.finishLoading();
                }
                assetManagerExternal.get(path, Texture.class).setFilter(TextureFilter.Linear, TextureFilter.Linear);
                return assetManagerExternal.get(path, Texture.class);
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            // The log tag comes from the main manager's class name.
            Gdx.app.error(getAssetManager().getClass().getName(), ex.getMessage());
            return null;
        }
    }

    /**
     * Loads a TextureAtlas into the main manager, blocking the first time. Before init the result
     * is an empty atlas that no manager tracks, so the caller must dispose it.
     */
    public static TextureAtlas getTextureRegion(String path)
    {
        if (null != assetManager)
        {
            if (!assetManager.isLoaded(path))
            {
                assetManager.load(path, TextureAtlas.class);
                assetManager.finishLoading();
            }
            return assetManager.get(path, TextureAtlas.class);
        }
        else
        {
            return new TextureAtlas();
        }
    }

    /**
     * The parameter hides the static field, so the atlas goes into the caller's manager and the
     * static managers are left untouched; a null manager gives an untracked empty atlas.
     */
    public static TextureAtlas getTextureRegion(AssetManager assetManager, String path)
    {
        if (null != assetManager)
        {
            if (!assetManager.isLoaded(path))
            {
                assetManager.load(path, TextureAtlas.class);
                assetManager.finishLoading();
            }
            return assetManager.get(path, TextureAtlas.class);
        }
        else
        {
            return new TextureAtlas();
        }
    }

    /**
     * Built once from fully transparent black (0,0,0,0) and reused until dispose() frees it, so
     * callers must not dispose the returned texture.
     */
    public static Texture getTextureTransparent()
    {
        if (null == textureTransparent)
        {
            textureTransparent = getColorTexture(new Color(0, 0, 0, 0));
        }
        return textureTransparent;
    }

    /**
     * Package-private. It must run on the rendering thread once Gdx is ready, because font
     * generation creates GL textures. Calling finishLoading on a fresh manager returns at once,
     * since nothing is queued yet.
     */
    static void init()
    {
        assetManager = new AssetManager();
        assetManager.setErrorListener(getInstance());
        assetManager.finishLoading();

        assetManagerDialogs = new AssetManager();
        assetManagerDialogs.setErrorListener(getInstance());
        assetManagerDialogs.finishLoading();

        assetManagerExternal = new AssetManager(new ExternalFileHandleResolver());
        assetManagerExternal.setErrorListener(getInstance());
        assetManagerExternal.finishLoading();

        // The fonts are built after the managers, but none of them depends on a manager.
        bitmapFont = Assets.createFonts(50);
        initBitmapFontUnlockPanelText();
        initBitmapFontUnlockPanelTextShadow();
        initBitmapFontUnlockPanelPrice();
    }

    /**
     * Roboto Bold Condensed at size 50 in white, with linear filtering set through the parameters
     * instead of on the texture afterwards.
     */
    private static void initBitmapFontUnlockPanelPrice()
    {
        FileHandle fontFile = Gdx.files.internal(ROBOTO_BOLD);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 50;
        parameter.color = Color.valueOf("#FFFFFF");
        parameter.minFilter = TextureFilter.Linear;
        parameter.magFilter = TextureFilter.Linear;
        bitmapFontUnlockPanelPrice = generator.generateFont(parameter);
        generator.dispose();
    }

    /**
     * This font and the shadow font below share the face and size 35, so their glyph metrics
     * match; only the colour differs.
     */
    private static void initBitmapFontUnlockPanelText()
    {
        FileHandle fontFile = Gdx.files.internal(RIFFIC_FREE_BOLD);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 35;
        parameter.color = Color.valueOf("#920123");
        parameter.minFilter = TextureFilter.Linear;
        parameter.magFilter = TextureFilter.Linear;
        bitmapFontUnlockPanelText = generator.generateFont(parameter);
        generator.dispose();
    }

    private static void initBitmapFontUnlockPanelTextShadow()
    {
        FileHandle fontFile = Gdx.files.internal(RIFFIC_FREE_BOLD);
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = 35;
        parameter.color = Color.valueOf("#FFFFFF");
        parameter.minFilter = TextureFilter.Linear;
        parameter.magFilter = TextureFilter.Linear;
        bitmapFontUnlockPanelTextShadow = generator.generateFont(parameter);
        generator.dispose();
    }

    /**
     * Expects one leading character, normally '#', followed by six or eight hex digits; a shorter
     * string or a non-hex pair makes substring or parseInt throw. For "#FF8000", r=1, g≈0.502,
     * b=0, and alpha is 1.
     */
    public static Color parseColor(String color)
    {
        Color result;
        float r = Integer.parseInt(color.substring(1, 3), 16) / 255f;
        float g = Integer.parseInt(color.substring(3, 5), 16) / 255f;
        float b = Integer.parseInt(color.substring(5, 7), 16) / 255f;
        if (color.length() > 7)
        {
            // Eight hex digits are read as #AARRGGBB, so the first pair is alpha
            float a = Integer.parseInt(color.substring(7, 9), 16) / 255f;
            // For "#80FF0000" the variables read r=0x80, g=0xFF, b=0x00, a=0x00, and this produces
            // Color(1, 0, 0, ≈0.502).
            result = new Color(g, b, a, r);
        }
        else
        {
            result = new Color(r, g, b, 1);
        }
        return result;
    }

    /**
     * Each manager's clear() unloads and disposes everything it loaded, so any texture, atlas or
     * font taken from it becomes invalid. Setting the fields to null afterwards makes getTexture
     * fall back to placeholders, and makes getBitmapFontUnlockPanelPrice build a new manager.
     */
    @Override
    public void dispose()
    {
        if (null != assetManager)
        {
            assetManager.clear();
            assetManager.dispose();
            assetManager = null;
        }

        if (null != assetManagerDialogs)
        {
            assetManagerDialogs.clear();
            assetManagerDialogs.dispose();
            assetManagerDialogs = null;
        }

        if (null != assetManagerExternal)
        {
            assetManagerExternal.clear();
            assetManagerExternal.dispose();
            assetManagerExternal = null;
        }

        if (null != bitmapFont)
        {
            bitmapFont.dispose();
            bitmapFont = null;
        }

        if (null != bitmapFontUnlockPanelText)
        {
            bitmapFontUnlockPanelText.dispose();
            bitmapFontUnlockPanelText = null;
        }

        if (null != bitmapFontUnlockPanelTextShadow)
        {
            bitmapFontUnlockPanelTextShadow.dispose();
            bitmapFontUnlockPanelTextShadow = null;
        }

        if (null != bitmapFontUnlockPanelPrice)
        {
            bitmapFontUnlockPanelPrice.dispose();
            bitmapFontUnlockPanelPrice = null;
        }

        if (null != textureTransparent)
        {
            textureTransparent.dispose();
            textureTransparent = null;
        }
    }

    /**
     * The managers call this on load failures because init registered this instance as their
     * listener; it logs the failing descriptor together with the cause.
     */
    @Override
    public void error(AssetDescriptor asset, Throwable throwable)
    {
        Gdx.app.error("Error", "Couldn't load asset '" + asset + "'", throwable);
    }
}
