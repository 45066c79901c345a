/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Updates its handlers and children, then the child scene it shows; a child scene shown modal
 * for update stops the scene's own update, one modal for touch takes every touch.
 */
public class Scene extends Entity {

	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	/** The background is drawn by GL, which the stand-in does not have. */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	/** Binding keeps a touch's later moves on the area first touched; the game acts on the first touch alone. */
	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
	}

	public void registerTouchArea(final Sprite pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Closes this scene as its parent's child scene. */
	public void back() {
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate)
			super.onUpdate(pSecondsElapsed);
		if (childScene != null)
			childScene.onUpdate(pSecondsElapsed);
	}

	/** The first registered touch area that holds the point and takes the touch ends the search. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// A child scene that is not modal for touch never gets touches here; AndEngine offers it
		// each touch first.
		if (this.mChildScene != null && this.mChildSceneModalTouch)
			return this.mChildScene.onSceneTouchEvent(pSceneTouchEvent);

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final Sprite area : new ArrayList<Sprite>(this.mTouchAreas))
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY()))
				return true;
		return false;
	}
}
