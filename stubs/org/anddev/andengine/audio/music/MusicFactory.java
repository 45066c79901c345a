/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Opens the asset so that a missing one fails, then hands back its music. */
public class MusicFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		return new Music();
	}
}
