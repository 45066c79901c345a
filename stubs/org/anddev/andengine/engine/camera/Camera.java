/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.engine.camera;

/** The game's view of the world: touches are mapped onto its width and height. */
public class Camera {

	private final float mWidth;
	private final float mHeight;

	/**
	 * pX and pY are dropped here; AndEngine's camera keeps them as its left and top edges.
	 */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
