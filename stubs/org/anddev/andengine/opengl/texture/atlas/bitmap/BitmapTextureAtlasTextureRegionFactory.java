/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Regions take their size from their asset's image; a missing asset or one outside the atlas fails. */
public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Only the image's size is read here; unlike AndEngine, which adds the asset to the atlas for
	 * later upload, this stub places nothing on the atlas.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX,
			final int pY) {
		final BitmapFactory.Options size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
			final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(size.outWidth, size.outHeight, pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options readSize(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX,
			final int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
		}
		if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.getWidth() || pY + options.outHeight > pAtlas.getHeight())
			throw new IllegalArgumentException(sAssetBasePath + pAssetPath + " does not fit its atlas at " + pX + "," + pY);
		return options;
	}
}
