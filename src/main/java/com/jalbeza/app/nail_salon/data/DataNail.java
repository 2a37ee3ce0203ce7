package com.jalbeza.app.nail_salon.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.brushes.Brush;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonNailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of one nail: a colour or a pattern, its length, its strokes and addons (the design,
 * saved as JsonNailData), and what NailEdit makes from it: the strokes baked into one texture
 * and the finished nail as a two-frame atlas, with the flags that say what has to be redrawn.
 * A nail that needs loading is redrawn by the screen behind the loading image in the hand view.
 */
public class DataNail
{
    public enum Mode
    {
        COLOR,
        TEXTURE
    }

    public enum NailType
    {
        NAIL01,
        NAIL02,
        NAIL03,
        NAIL04,
        NAIL05
    }

    /** Frames of the finished nail; animated jewels show one frame of theirs in each. */
    private static final int TEXTURES_TO_GENERATE = 2;

    private NailType nailType;
    private Mode mode;
    private Color color;
    private String stringTexture;
    private float scaleHeight;
    private final ArrayList<Brush> brushes = new ArrayList<>();
    private final ArrayList<Brush> tempBrushes = new ArrayList<>();
    private final List<DataAddon> listAddonsData = new ArrayList<>();
    // The nail's Addon actors in the nail view; a snapshot keeps the actors of its addons.
    private Group addonsGroup;
    private final List<Actor> addons = new ArrayList<>();

    private Texture textureColor;
    private Texture textureWithBrushes;
    private TextureAtlas textureAtlas;
    private List<Texture> listNailTextures = new ArrayList<>();
    private boolean isNeedToLoadNail;
    private boolean isNeedToReDrawNailTexture;
    private boolean isNeedToReDrawTextureWithBrushes;
    private boolean isNeedToChangeBrush;
    private boolean isUserDrawing;

    /**
     * A new nail in the default look of JsonNailData, waiting to be drawn.
     */
    public DataNail(NailType nailType)
    {
        this.nailType = nailType;
        reload(new JsonNailData());
    }

    /**
     * A snapshot of the design for undo: own copies of colour and strokes, the same addons and
     * their actors. It holds no textures.
     */
    public DataNail(DataNail dataNail)
    {
        this.nailType = dataNail.nailType;
        this.mode = dataNail.mode;
        this.color = copyOf(dataNail.color);
        this.stringTexture = dataNail.stringTexture;
        this.scaleHeight = dataNail.scaleHeight;
        for (Brush brush : dataNail.brushes)
        {
            this.brushes.add(brush.copy());
        }
        for (Brush brush : dataNail.tempBrushes)
        {
            this.tempBrushes.add(brush.copy());
        }
        this.listAddonsData.addAll(dataNail.listAddonsData);
        if (dataNail.addonsGroup != null)
        {
            this.addons.addAll(Arrays.asList(dataNail.addonsGroup.getChildren().toArray()));
        }
    }

    /**
     * Takes the design saved in a project. Strokes are drawn again and baked on the next draw;
     * the addons are left to the Addon actors made from the same JSON, which add their own.
     */
    public void reload(JsonNailData jsonNailData)
    {
        mode = jsonNailData.getMode();
        color = copyOf(jsonNailData.getColor());
        stringTexture = jsonNailData.getStringTexture();
        scaleHeight = jsonNailData.getScaleHeight();
        brushes.clear();
        tempBrushes.clear();
        tempBrushes.addAll(jsonNailData.getBrushes());
        tempBrushes.addAll(jsonNailData.getTempBrushes());
        listAddonsData.clear();
        designChanged();
    }

    /**
     * Takes the design of a snapshot (undo and redo), with its addons' actors back in the nail
     * view; the snapshot stays as it is.
     */
    public void set(DataNail dataNail)
    {
        mode = dataNail.mode;
        color = copyOf(dataNail.color);
        stringTexture = dataNail.stringTexture;
        scaleHeight = dataNail.scaleHeight;
        brushes.clear();
        tempBrushes.clear();
        for (Brush brush : dataNail.brushes)
        {
            tempBrushes.add(brush.copy());
        }
        for (Brush brush : dataNail.tempBrushes)
        {
            tempBrushes.add(brush.copy());
        }
        listAddonsData.clear();
        listAddonsData.addAll(dataNail.listAddonsData);
        if (addonsGroup != null)
        {
            addonsGroup.clearChildren();
            for (Actor addon : dataNail.addons)
            {
                addonsGroup.addActor(addon);
            }
        }
        designChanged();
    }

    /**
     * Paints the whole nail in one colour. With isNewDesign (the hand view) the strokes are
     * dropped and the nail is loaded again; else the strokes stay on the new colour.
     */
    public void setColor(Color color, boolean isNewDesign)
    {
        this.color = color;
        this.stringTexture = null;
        this.mode = Mode.COLOR;
        changeBase(isNewDesign);
    }

    /**
     * Covers the whole nail with a pattern, as setColor does with a colour.
     */
    public void setStringTexture(String stringTexture, boolean isNewDesign)
    {
        this.stringTexture = stringTexture;
        this.color = null;
        this.mode = Mode.TEXTURE;
        changeBase(isNewDesign);
    }

    private void changeBase(boolean isNewDesign)
    {
        if (isNewDesign)
        {
            brushes.clear();
            tempBrushes.clear();
            designChanged();
        }
        else
        {
            // strokes are baked onto the base, so they are drawn again on the new one
            tempBrushes.addAll(0, brushes);
            brushes.clear();
            disposeTextureColor();
            setTextureWithBrushes(null);
            isNeedToChangeBrush = true;
            needToReDrawNailTexture();
        }
    }

    private void designChanged()
    {
        disposeTextureColor();
        setTextureWithBrushes(null);
        isNeedToChangeBrush = true;
        needToLoadNail();
    }

    private static Color copyOf(Color color)
    {
        return color == null ? null : new Color(color);
    }

    private void disposeTextureColor()
    {
        if (textureColor != null)
        {
            textureColor.dispose();
            textureColor = null;
        }
    }

    /**
     * The nail has to be drawn again and its frames made anew. Frames made so far that no atlas
     * holds yet are dropped.
     */
    public void needToReDrawNailTexture()
    {
        if (listNailTextures.size() < TEXTURES_TO_GENERATE)
        {
            for (Texture texture : listNailTextures)
            {
                texture.dispose();
            }
        }
        listNailTextures = new ArrayList<>();
        isNeedToReDrawNailTexture = true;
    }

    public boolean isNeedToReDrawNailTexture()
    {
        return isNeedToReDrawNailTexture;
    }

    /**
     * All frames are made: the nail is drawn, and loaded if it had to be.
     */
    public void textureNailReDrawn()
    {
        isNeedToReDrawNailTexture = false;
        isNeedToLoadNail = false;
    }

    /**
     * Frames are made once the user has stopped drawing.
     */
    public boolean isNeedToGenerateTextures()
    {
        return isNeedToReDrawNailTexture && !isUserDrawing && listNailTextures.size() < TEXTURES_TO_GENERATE;
    }

    public int getCurrentTextureNumber()
    {
        return listNailTextures.size();
    }

    /**
     * The texture is uploaded at once, so the caller may dispose the pixmap.
     */
    public void addGeneratedTexture(Pixmap pixmap)
    {
        listNailTextures.add(new Texture(pixmap));
    }

    public List<Texture> getListNailTextures()
    {
        return listNailTextures;
    }

    /**
     * The previous atlas is disposed with its textures.
     */
    public void setTextureAtlas(TextureAtlas textureAtlas)
    {
        if (this.textureAtlas != null && this.textureAtlas != textureAtlas)
        {
            this.textureAtlas.dispose();
        }
        this.textureAtlas = textureAtlas;
    }

    public TextureAtlas getTextureAtlas()
    {
        return textureAtlas;
    }

    /**
     * The nail's colour as a texture, made when first needed.
     */
    public Texture getTextureColor()
    {
        if (textureColor == null)
        {
            textureColor = Assets.getColorTexture(color);
        }
        return textureColor;
    }

    public Texture getTextureWithBrushes()
    {
        return textureWithBrushes;
    }

    /**
     * The previous baked texture is disposed.
     */
    public void setTextureWithBrushes(Texture textureWithBrushes)
    {
        if (this.textureWithBrushes != null && this.textureWithBrushes != textureWithBrushes)
        {
            this.textureWithBrushes.dispose();
        }
        this.textureWithBrushes = textureWithBrushes;
    }

    /**
     * The temporary strokes are now in the baked texture; the next stroke starts a new brush.
     */
    public void tempBrushesAreDrawn()
    {
        brushes.addAll(tempBrushes);
        tempBrushes.clear();
        isNeedToChangeBrush = true;
    }

    public boolean isNeedToReDrawTextureWithBrushes()
    {
        return isNeedToReDrawTextureWithBrushes;
    }

    public void needToReDrawTextureWithBrushes(boolean isNeedToReDrawTextureWithBrushes)
    {
        this.isNeedToReDrawTextureWithBrushes = isNeedToReDrawTextureWithBrushes;
    }

    public void textureWithBrushesReDrawn()
    {
        isNeedToReDrawTextureWithBrushes = false;
    }

    public boolean needToChangeBrush()
    {
        return isNeedToChangeBrush;
    }

    public void brushChanged()
    {
        isNeedToChangeBrush = false;
    }

    public boolean isUserDrawing()
    {
        return isUserDrawing;
    }

    public void setUserDrawing(boolean isUserDrawing)
    {
        this.isUserDrawing = isUserDrawing;
    }

    /**
     * The nail has to be drawn again, also when the hand view shows it.
     */
    public void needToLoadNail()
    {
        isNeedToLoadNail = true;
        needToReDrawNailTexture();
    }

    public boolean isNeedToLoadNail()
    {
        return isNeedToLoadNail;
    }

    public NailType getNailType()
    {
        return nailType;
    }

    public Mode getMode()
    {
        return mode;
    }

    public Color getColor()
    {
        return color;
    }

    public String getStringTexture()
    {
        return stringTexture;
    }

    public float getScaleHeight()
    {
        return scaleHeight;
    }

    /**
     * The nail-length slider's length, given when the nail is opened for editing.
     */
    public void setScaleHeight(float scaleHeight)
    {
        this.scaleHeight = scaleHeight;
    }

    public ArrayList<Brush> getBrushes()
    {
        return brushes;
    }

    public ArrayList<Brush> getTempBrushes()
    {
        return tempBrushes;
    }

    public void setAddonsGroup(Group addonsGroup)
    {
        this.addonsGroup = addonsGroup;
    }

    public List<DataAddon> getListAddonsData()
    {
        return listAddonsData;
    }
}
