/*
 * Builds a modal, non-movable libGDX scene2d dialog from a title and a skin, setting padding and
 * button cell defaults once in the constructor. Callers then chain text, buttons, listeners and a
 * minimum size, because each builder method returns the dialog itself.
 */
package com.jalbeza.app.nail_salon.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomInfoDialog extends Dialog {

    public CustomInfoDialog(String title, Skin skin) {
        super(title, skin);
        init();
    }

    private void init() {
        padTop(20f);
        padLeft(20f);
        padRight(20f);
        // These are table cell defaults, read when a cell is added, so every button added later
        // gets a 190 by 60 cell with 5 px side and 30 px bottom padding.
        getButtonTable().defaults().height(60f).width(190f)
                .padRight(5f).padLeft(5f).padBottom(30f);
        setModal(true);
        setMovable(false);
        setResizable(true);
    }

    public CustomInfoDialog addDialogListener(InputListener listener) {
        super.addListener(listener);
        return this;
    }

    public CustomInfoDialog button(String text, InputListener listener) {
        TextButton textButton = new TextButton(text, getSkin());
        textButton.addListener(listener);
        button(textButton);
        return this;
    }

    public CustomInfoDialog setNewSize(float w, float h) {
        // Raises the background drawable's minimum size, which the dialog's layout treats as a
        // lower bound, instead of setting the actor size; larger content can still grow past it.
        super.getBackground().setMinHeight(h);
        super.getBackground().setMinWidth(w);
        return this;
    }

    /**
     * Wraps the string in a Label of the dialog's skin and returns this subclass type, so chained
     * calls keep access to the methods above.
     */
    @Override
    public CustomInfoDialog text(String text) {
        super.text(new Label(text, getSkin()));
        return this;
    }
}
