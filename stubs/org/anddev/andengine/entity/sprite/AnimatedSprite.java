/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Nothing is drawn, so an animation only shows the first frame of its range. */
public class AnimatedSprite extends TiledSprite {

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public void animate(final long pFrameDurationEach) {
		this.setCurrentTileIndex(0);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.setCurrentTileIndex(0);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.setCurrentTileIndex(pFirstTileIndex);
	}
}
