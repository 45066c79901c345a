/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Sizes the GL surface to a ratio; the stand-in's view fills its parent and the camera is scaled onto it. */
public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
