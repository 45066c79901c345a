/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.opengl.texture.region;

/** A grid of tiles over the whole region, and the tile that its sprite shows. */
public class TiledTextureRegion extends TextureRegion {

	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex = 0;

	public TiledTextureRegion(final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.getHeight() / this.mTileRows;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}
}
