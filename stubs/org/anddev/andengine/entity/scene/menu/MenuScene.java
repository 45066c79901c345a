/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

/** A centred column of items; releasing a touch on an item clicks it. */
public class MenuScene extends Scene {

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final ArrayList<SpriteMenuItem> mMenuItems = new ArrayList<SpriteMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(final SpriteMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Lays the items out one under another, the column centred on the camera. */
	public void buildAnimations() {
		float height = 0;
		for (final SpriteMenuItem item : this.mMenuItems)
			height += item.getHeight();

		float y = (this.mCamera.getHeight() - height) / 2;
		for (final SpriteMenuItem item : this.mMenuItems) {
			item.setPosition((this.mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	/**
	 * Replaces Scene's handling, so a child scene of the menu gets no touches; AndEngine's menu
	 * keeps it.
	 */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final SpriteMenuItem item : this.mMenuItems)
			if (item.contains(x, y)) {
				if (pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null)
					return this.mOnMenuItemClickListener.onMenuItemClicked(this, item, x - item.getX(), y - item.getY());
				return true;
			}
		return false;
	}
}
