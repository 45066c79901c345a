/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.audio.music;

/** A piece of music's state: playing or paused, volume, looping and position. No audio device is driven. */
public class Music {

	private boolean mPlaying = false;
	private boolean mLooping = false;
	private float mVolume = 1;
	private int mPosition = 0;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}
}
