package com.jalbeza.app.nail_salon.actors.nail_view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.actors.hand_view.TattooOrAddonEdit;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonAddonData;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * A sticker or a jewel on the nail in the nail view. Its DataAddon sits in the nail's addon list
 * and always holds the actor's bounds. While it is edited the actor draws it; otherwise NailEdit
 * draws it into the nail from the DataAddon. A jewel is an animated atlas (".pack").
 */
public class Addon extends Actor implements ConstGdx {

    // The middle of NailEdit's box (133, 250, 473 x 792), where a new addon is put.
    private static final float NAIL_CENTER_X = 133f + 473f / 2f;
    private static final float NAIL_CENTER_Y = 250f + 792f / 2f;

    private MainScreen mainScreen;
    private DataNail dataNail;
    private DataAddon dataAddon;
    private DataAddon undoDataAddon;
    private String texturePath;
    private boolean isAnimated;
    private float originalWidth;
    private float originalHeight;
    private boolean isFirstTimeConfirm;
    private float elapsedTime;
    private TattooOrAddonEdit tattooOrAddonEdit;

    /**
     * A new addon from the menu, in the middle of the nail at its image's size, selected for
     * editing until its first confirm.
     */
    public Addon(MainScreen mainScreen, String texturePath, DataNail dataNail) {
        this.mainScreen = mainScreen;
        this.dataNail = dataNail;
        this.texturePath = texturePath;
        this.isAnimated = texturePath.contains(".pack");
        if (isAnimated) {
            TextureRegion region = Assets.getTextureRegion(texturePath).getRegions().first();
            originalWidth = region.getRegionWidth();
            originalHeight = region.getRegionHeight();
        } else {
            originalWidth = Assets.getTexture(texturePath).getWidth();
            originalHeight = Assets.getTexture(texturePath).getHeight();
        }
        init(NAIL_CENTER_X - originalWidth / 2f, NAIL_CENTER_Y - originalHeight / 2f, originalWidth, originalHeight, 0f);
        dataAddon.setSelected(true);
        isFirstTimeConfirm = true;
    }

    /**
     * An addon of a loaded project, where it was saved.
     */
    public Addon(MainScreen mainScreen, DataNail dataNail, JsonAddonData jsonAddonData) {
        this.mainScreen = mainScreen;
        this.dataNail = dataNail;
        this.texturePath = jsonAddonData.getTexturePath();
        this.isAnimated = jsonAddonData.isAnimated();
        this.originalWidth = jsonAddonData.getOriginalWidth();
        this.originalHeight = jsonAddonData.getOriginalHeight();
        init(jsonAddonData.getAddonX(), jsonAddonData.getAddonY(), jsonAddonData.getAddonWidth(), jsonAddonData.getAddonHeight(),
                jsonAddonData.getAddonRotation());
    }

    private void init(float x, float y, float width, float height, float rotation) {
        setBounds(x, y, width, height);
        setRotation(rotation);
        dataAddon = currentValues();
        dataNail.getListAddonsData().add(dataAddon);
        dataNail.needToReDrawNailTexture();

        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // A tap on a placed addon opens it for editing again.
                if (!dataAddon.isSelected()) {
                    mainScreen.addonEdit(Addon.this, false);
                }
                super.tap(event, x, y, count, button);
            }
        });
    }

    /**
     * A DataAddon of the actor as it is now; both of its geometries are the actor's bounds.
     */
    private DataAddon currentValues() {
        return new DataAddon(isAnimated, texturePath, new Vector2(getX(), getY()), getRotation(), getWidth(), getHeight(),
                getX(), getY(), getWidth(), getHeight(), getRotation(), originalWidth, originalHeight);
    }

    // Every move, resize and turn goes into the DataAddon at once.
    @Override
    protected void positionChanged() {
        if (dataAddon != null) {
            dataAddon.set(currentValues());
        }
    }

    @Override
    protected void sizeChanged() {
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        if (dataAddon != null) {
            dataAddon.set(currentValues());
        }
    }

    @Override
    protected void rotationChanged() {
        if (dataAddon != null) {
            dataAddon.set(currentValues());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!dataAddon.isSelected()) {
            return;
        }
        if (isAnimated) {
            // The two frames alternate every 0.333 s, as NailEdit draws them.
            TextureRegion region = Assets.getTextureRegion(texturePath).getRegions().get(elapsedTime % 0.666f > 0.333f ? 0 : 1);
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1f, 1f, getRotation());
        } else {
            batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1f, 1f,
                    getRotation(), 0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);
        }
    }

    /**
     * Keeps the values the edit starts from, for its undo entry. The nail is drawn again without
     * the addon, which the actor shows while it is edited.
     */
    public void getStartedValues() {
        undoDataAddon = currentValues();
        dataNail.needToReDrawNailTexture();
    }

    /**
     * The edit is kept: the nail is drawn again with the addon in it.
     */
    public void confirm() {
        dataNail.needToReDrawNailTexture();
    }

    /**
     * The delete button: the addon leaves the nail.
     */
    public void cancel() {
        dataNail.getListAddonsData().remove(dataAddon);
        dataNail.needToReDrawNailTexture();
        remove();
    }

    public String getTexturePath() {
        return texturePath;
    }

    public DataAddon getDataAddon() {
        return dataAddon;
    }

    public DataAddon getUndoDataAddon() {
        return undoDataAddon;
    }

    public DataNail getDataNail() {
        return dataNail;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    public boolean isFirstTimeConfirm() {
        return isFirstTimeConfirm;
    }

    public void setFirstTimeConfirm(boolean isFirstTimeConfirm) {
        this.isFirstTimeConfirm = isFirstTimeConfirm;
    }

    public void setTattooOrAddonEdit(TattooOrAddonEdit tattooOrAddonEdit) {
        this.tattooOrAddonEdit = tattooOrAddonEdit;
    }
}
