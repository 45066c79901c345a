/*
 * Tests sound across the activity's pause, resume and destroy steps, and the ad banner's place in
 * the layout and its visibility over time.
 */
package com.welmelor.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

/** Sound across the app's life, and the ad banner. */
public class LifecycleTest extends CakeTestBase {

	@Test
	public void pauseMutesResumeRestoresAndCloseStopsEverySound() throws Exception {
		launchToMenu();
		assertTrue(activity.mMusicOpen.isPlaying());
		// Pausing mutes every public Music field instead of stopping it; resuming restores volume
		// 1.
		controller.pause();
		assertVolumes(0);
		controller.resume();
		assertVolumes(1);
		// Teardown runs in device order, pause and stop before destroy, and afterwards no sound
		// may still be playing.
		controller.pause().stop().destroy();
		for (final Music sound : sounds())
			assertFalse(sound.isPlaying());
	}

	@Test
	public void bannerSitsOnTopAndFollowsTheGame() {
		launch();
		final View banner = activity.adView;
		final FrameLayout frame = (FrameLayout) banner.getParent();
		// The banner must be the frame's last child, so it draws above the game view.
		assertSame(banner, frame.getChildAt(frame.getChildCount() - 1));
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(banner.getTop() <= 0 && banner.getHeight() > 0);
		assertEquals(View.VISIBLE, banner.getVisibility());

		idle(5.2);
		// By 5.2 s the banner is hidden, and showAd(true) brings it back after a short idle.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		activity.showAd(true);
		idle(0.05);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Another 9 s reaches the menu, where opening stage select hides the banner again.
		idle(9);
		tap(240, 270);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}
}
