/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that no registry serves: a banner view that loads nothing. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** A plain banner view of its ad size; no ad is ever loaded into it. */
public class AdView extends View {

	private final AdSize mAdSize;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
	}

	/**
	 * Empty in this stub. The AdMob SDK's AdView requests and shows an ad here.
	 */
	public void loadAd(final AdRequest pAdRequest) {
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final float density = this.getResources().getDisplayMetrics().density;
		this.setMeasuredDimension(resolveSize((int) (this.mAdSize.getWidth() * density), pWidthMeasureSpec),
				resolveSize((int) (this.mAdSize.getHeight() * density), pHeightMeasureSpec));
	}
}
