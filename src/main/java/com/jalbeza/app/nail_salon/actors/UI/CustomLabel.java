package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A Label whose font and colour are named in the skin, with setters that suit building dialogs.
 */
public class CustomLabel extends Label {

    public CustomLabel(String text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    /**
     * Returns this, so a label can be scaled where it is made.
     */
    public CustomLabel setFontScaleCustom(float fontScale) {
        setFontScale(fontScale);
        return this;
    }

    /**
     * The width wrapped text is laid out in.
     */
    public void setLabelWidth(int width) {
        setWidth(width);
    }
}
