/*
 * Invisible full-screen actor that captures gestures and relays them to a TattooOrAddonEdit. Pan,
 * tap, touch-down and touch-up positions arrive in this actor's local coordinates and are
 * converted through stage coordinates to screen coordinates before being forwarded. Pinch pointers
 * and zoom distances are passed on unchanged, and each override calls the listener's own handler
 * first.
 */
package com.jalbeza.app.nail_salon.actors.general;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.actors.hand_view.TattooOrAddonEdit;
import com.jalbeza.app.nail_salon.screen.MainScreen;

public class TouchGestureActor extends Actor implements ConstGdx
{
	private MainScreen mainScreen;

	private TattooOrAddonEdit tattooOrAddonEdit;

	public TouchGestureActor(MainScreen mainScreen, final TattooOrAddonEdit tattooOrAddonEdit)
	{
		this.mainScreen = mainScreen;
		this.tattooOrAddonEdit = tattooOrAddonEdit;

		// Covering the whole 720×1280 area lets it receive gestures anywhere on the stage; the
		// centred origin (360, 640) affects the conversions only if the actor is scaled or
		// rotated.
		this.setBounds(0, 0, 720f, 1280f);
		this.setOrigin(getWidth() / 2, getHeight() / 2);

		this.addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);

				// The receiver works in screen coordinates, so the point goes from local to stage
				// to screen. With the actor unscaled at (0, 0) and a stage mapped 1:1 to a
				// 720×1280 screen, local (100, 200) becomes screen (100, 1080), since screen y
				// counts down from the top. deltaX and deltaY are forwarded without conversion.
				Vector2 parentCoordinates = TouchGestureActor.this.localToStageCoordinates(new Vector2(x, y));
				Vector2 screenCoordinates = TouchGestureActor.this.getStage().stageToScreenCoordinates(parentCoordinates);

				tattooOrAddonEdit.pan(event, screenCoordinates.x, screenCoordinates.y, deltaX, deltaY);
			}

			@Override
			public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
				super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);

				// Unlike the single-point events, the pointer vectors go to the receiver exactly
				// as the listener supplies them, with no conversion to screen coordinates.
				tattooOrAddonEdit.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
			}

			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				super.tap(event, x, y, count, button);

				Vector2 parentCoordinates = TouchGestureActor.this.localToStageCoordinates(new Vector2(x, y));
				Vector2 screenCoordinates = TouchGestureActor.this.getStage().stageToScreenCoordinates(parentCoordinates);

				// Same local-to-screen conversion as pan; count and button pass through unchanged.
				tattooOrAddonEdit.tap(event, screenCoordinates.x, screenCoordinates.y, count, button);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				Vector2 parentCoordinates = TouchGestureActor.this.localToStageCoordinates(new Vector2(x, y));
				Vector2 screenCoordinates = TouchGestureActor.this.getStage().stageToScreenCoordinates(parentCoordinates);

				tattooOrAddonEdit.touchDown(event, screenCoordinates.x, screenCoordinates.y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				// A touch-up can arrive after the actor has left the stage, where getStage()
				// returns null and the conversion would throw; in that case the edit receives no
				// touch-up.
				if (TouchGestureActor.this.getStage() != null)
				{
					Vector2 parentCoordinates = TouchGestureActor.this.localToStageCoordinates(new Vector2(x, y));
					Vector2 screenCoordinates = TouchGestureActor.this.getStage().stageToScreenCoordinates(parentCoordinates);

					tattooOrAddonEdit.touchUp(event, screenCoordinates.x, screenCoordinates.y, pointer, button);
				}
			}

			@Override
			public void zoom(InputEvent event, float initialDistance, float distance) {
				super.zoom(event, initialDistance, distance);

				// The initial and current distances are forwarded as the listener reports them,
				// with no coordinate conversion.
				tattooOrAddonEdit.zoom(event, initialDistance, distance);
			}
		});
	}

}
