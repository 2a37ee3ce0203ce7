package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * A hint at the end of a toolbar row that the row scrolls on. MainScreen fades it with alpha
 * actions as the row moves; a left arrow starts hidden, since a row starts at its first item.
 */
public class UIArrow extends Actor {

    public enum Type {MAIN_LEFT, MAIN_RIGHT, EXTRA_LEFT, EXTRA_RIGHT}

    // The extra row sits on the main row, at the y UIExtraButton uses.
    private static final float EXTRA_ROW_Y = 139f;

    private Type type;

    public UIArrow(MainScreen mainScreen, Type type) {
        this.type = type;

        setTouchable(Touchable.disabled);
        if (type == Type.MAIN_LEFT || type == Type.EXTRA_LEFT) {
            getColor().a = 0f;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean isLeft = type == Type.MAIN_LEFT || type == Type.EXTRA_LEFT;
        String texturePath = isLeft ? Assets.ARROW_LEFT : Assets.ARROW_RIGHT;
        float width = Assets.getTexture(texturePath).getWidth();
        float height = Assets.getTexture(texturePath).getHeight();
        // Rows are as high as their first kind of button; the arrow is centred on its row.
        float rowY = 0f;
        float rowHeight = Assets.getTexture("ui/button01_skin.png").getHeight();
        if (type == Type.EXTRA_LEFT || type == Type.EXTRA_RIGHT) {
            rowY = EXTRA_ROW_Y;
            rowHeight = Assets.getTexture(Assets.ICON_CLEAR).getHeight();
        }
        setBounds(isLeft ? 0f : 720f - width, rowY + (rowHeight - height) / 2f, width, height);

        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(Assets.getTexture(texturePath), getX(), getY(), getWidth(), getHeight());
        batch.setColor(c.r, c.g, c.b, 1f);
    }
}
