/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Keeps the atlases loaded; with no GL there is nothing to upload. */
public class TextureManager {

	private final HashSet<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		for (final BitmapTextureAtlas texture : pTextures)
			this.loadTexture(texture);
	}
}
