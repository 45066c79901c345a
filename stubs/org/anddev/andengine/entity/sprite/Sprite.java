/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** As large as its texture region; touches and collisions use its rectangle scaled about its centre. */
public class Sprite extends Entity {

	protected final TextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY);
		this.mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return this.mTextureRegion.getWidth();
	}

	public float getHeight() {
		return this.mTextureRegion.getHeight();
	}

	/** GL blending: nothing is drawn. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Left, top, right and bottom of the scaled rectangle. */
	private float[] getBounds() {
		final float width = this.getWidth() * this.getScaleX();
		final float height = this.getHeight() * this.getScaleY();
		final float left = this.getX() + (this.getWidth() - width) / 2;
		final float top = this.getY() + (this.getHeight() - height) / 2;
		return new float[] { left, top, left + width, top + height };
	}

	public boolean contains(final float pX, final float pY) {
		final float[] bounds = this.getBounds();
		return pX >= bounds[0] && pX <= bounds[2] && pY >= bounds[1] && pY <= bounds[3];
	}

	public boolean collidesWith(final Sprite pOther) {
		final float[] a = this.getBounds();
		final float[] b = pOther.getBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** A touch area takes a touch by returning true. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
