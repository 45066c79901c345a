/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

	public enum ScreenOrientation {
		PORTRAIT
	}

	private final boolean mFullscreen;
	private final Camera mCamera;
	private boolean mNeedsMusic = false;

	/**
	 * Orientation and resolution policy are ignored here; AndEngine applies both.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy,
			final Camera pCamera) {
		this.mFullscreen = pFullscreen;
		this.mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return this.mFullscreen;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public boolean needsMusic() {
		return this.mNeedsMusic;
	}

	public void setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
	}

	/** Sound effects play through Music in this game, so no sound manager is needed. */
	public void setNeedsSound(final boolean pNeedsSound) {
	}
}
