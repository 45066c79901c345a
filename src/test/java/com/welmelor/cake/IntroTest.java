/*
 * Tests the intro with timed idles. The logo scene comes first, and its music is playing by 1.1 s.
 * The logo is hidden by 5.1 s and the story by 9.1 s, and the menu has taken over by 13.1 s. The
 * skip button at (425, 750) acts twice: the first tap hides the story, the second opens the menu.
 */
package com.welmelor.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class IntroTest extends CakeTestBase {

	@Test
	public void introShowsLogoThenStoryThenMenu() {
		launch();
		final CakeLogo logo = get(activity, "mCakeLogo");
		assertSame(logo.logoScene, scene());
		idle(1.1);
		assertTrue(activity.mMusicLogo.isPlaying());
		idle(4);
		assertFalse(((Sprite) get(logo, "logo")).isVisible());
		assertTrue(activity.mMusicOpen.isPlaying());
		idle(4);
		assertFalse(((Sprite) get(logo, "story")).isVisible());
		idle(4);
		assertSame(activity.mCakeMenu.menuScene, scene());
	}

	@Test
	public void skipHidesStoryThenOpensMenu() {
		launch();
		final CakeLogo logo = get(activity, "mCakeLogo");
		tap(425, 750);
		assertFalse(((Sprite) get(logo, "story")).isVisible());
		assertSame(logo.logoScene, scene());
		tap(425, 750);
		assertSame(activity.mCakeMenu.menuScene, scene());
		assertTrue(activity.mMusicOpen.isPlaying());
		// Skipping straight to the menu leaves the banner hidden.
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
	}
}
