/*
 * Builds a modal, fixed dialog like the info dialog, with smaller top padding and a preset screen
 * position, and with chainable text and button builders.
 */
package com.jalbeza.app.nail_salon.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalbeza.app.nail_salon.ConstGdx;

public class ToastDialog extends Dialog implements ConstGdx {

    public ToastDialog(String title, Skin skin) {
        super(title, skin);
        init();
    }

    private void init() {
        padTop(5f);
        padLeft(20f);
        padRight(20f);
        setModal(true);
        setMovable(false);
        setResizable(true);
        // Centers the dialog on x = 360 at y = 280, using the width at this moment, before any
        // text or button exists; this code does not recompute the position when content later
        // changes the size.
        setPosition(360f - getWidth() / 2f, 280f);
        getButtonTable().defaults().height(60f).width(190f)
                .padRight(5f).padLeft(5f).padBottom(30f);
    }

    public ToastDialog button(String text, InputListener listener) {
        TextButton textButton = new TextButton(text, getSkin());
        textButton.addListener(listener);
        button(textButton);
        return this;
    }

    /**
     * Converts the string to a skin Label and returns this type so chaining can continue with
     * button calls.
     */
    @Override
    public ToastDialog text(String text) {
        super.text(new Label(text, getSkin()));
        return this;
    }
}
