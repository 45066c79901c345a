/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that no registry serves: a banner view that loads nothing. */
package com.google.ads;

/** A banner's size in dp. */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int mWidth;
	private final int mHeight;

	public AdSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
