/*
 * Tests the main menu, options, achievements and stage select by taps and the back key, and the
 * config they save. Each test mounts storage, with or without a config file, before launching, so
 * the file decides what the game starts with. From the asserts, the first config field is the
 * sound flag, the second the hint flag, and from the third on one field per level. Later taps and
 * relaunches are checked against the written file.
 */
package com.welmelor.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Main menu, options, achievements, stage select and saved settings, driven by touches and keys. */
public class MenuTest extends CakeTestBase {

	/**
	 * Sound on, hints on, every level 0: what options save after sound is turned off and back on.
	 */
	private static final String DEFAULTS = "1,1,0,0,0,0,0,0,0,0,0";

	private CakeStage stage() {
		return get(activity, "mCakeStage");
	}

	@Test
	public void startOpensStageSelectAndBackClosesOptionsThenTheApp() {
		launchToMenu();
		tap(240, 270);
		assertSame(stage().stageScene, scene());
		// The back button at (65, 710) returns from stage select to the menu.
		tap(65, 710);
		assertSame(activity.mCakeMenu.menuScene, scene());

		tap(405, 730);
		assertTrue(activity.mCakeMenu.isInOption);
		// The first back press only leaves options; only the second finishes the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(activity.mCakeMenu.isInOption);
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMuteAndRestoreSoundAndSaveSoundAndHint() throws Exception {
		mountStorage(null);
		launchToMenu();
		final CakeMenu menu = activity.mCakeMenu;
		tap(405, 730);
		// In options the background is dimmed to red 0.3 and the start button moved off screen to
		// x = -1000.
		assertEquals(0.3f, ((Sprite) get(menu, "backGround")).getRed(), 1e-6);
		assertEquals(-1000, ((Sprite) get(menu, "startBtn")).getX(), 0);
		assertEquals(100, ((Sprite) get(menu, "audioBtn")).getY(), 0);

		// Each toggle saves at once: the first tap writes 0 into the sound field and mutes every
		// sound.
		tap(240, 220);
		assertVolumes(0);
		assertEquals("0,1,0,0,0,0,0,0,0,0,0", savedConfig());
		tap(240, 220);
		assertVolumes(1);
		assertEquals(DEFAULTS, savedConfig());

		tap(240, 460);
		assertEquals(0, ((TiledSprite) get(menu, "hintBtn")).getCurrentTileIndex());
		assertEquals("1,0,0,0,0,0,0,0,0,0,0", savedConfig());

		// Done restores the menu: full red, start button at (120, 170), done button parked at x =
		// -2000.
		tap(240, 680);
		assertFalse(menu.isInOption);
		assertEquals(1f, ((Sprite) get(menu, "backGround")).getRed(), 1e-6);
		final Sprite start = get(menu, "startBtn");
		assertEquals(120, start.getX(), 0);
		assertEquals(170, start.getY(), 0);
		assertEquals(-2000, ((Sprite) get(menu, "doneBtn")).getX(), 0);
	}

	@Test
	public void achievementsShowWhatTheSavedConfigUnlocked() throws Exception {
		mountStorage("1,1,2,0,0,0,2,20,4,5,10");
		launchToMenu();
		final CakeAchievement achievements = activity.mCakeAchievement;
		tap(100, 720);
		assertSame(achievements.achievementScene, scene());
		// Which of the nine badges ach1 to ach9 show depends only on the loaded config.
		final boolean[] shown = { false, false, true, true, true, false, true, true, false };
		for (int i = 0; i < 9; i++)
			assertEquals("badge " + (i + 1), shown[i], ((Sprite) get(achievements, "ach" + (i + 1))).isVisible());

		// Both the back button and the back key return from achievements to the menu.
		tap(65, 730);
		assertSame(activity.mCakeMenu.menuScene, scene());
		tap(100, 720);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(activity.mCakeMenu.menuScene, scene());
	}

	@Test
	public void stageButtonsShowSavedStateAndStartTheirCakeWithTheTip() throws Exception {
		mountStorage("1,1,0,1,2,0,1,0,0,0,0");
		launchToMenu();
		tap(240, 270);
		// Fields three to seven hold levels 0 to 4 with values 0, 1, 2, 0, 1, and each stage
		// button shows its level's value as its tile index.
		final int[] tiles = { 0, 1, 2, 0, 1 };
		for (int i = 0; i < 5; i++)
			assertEquals(tiles[i], ((TiledSprite) get(stage(), "stage" + (i + 1) + "Btn")).getCurrentTileIndex());

		tap(120, 270);
		assertSame(activity.scene, scene());
		assertEquals(2, activity.getCakeIndex());
		final Sprite tip = get(activity, "mTip");
		final Sprite skip = get(activity, "mSkipBtn");
		assertTrue(tip.isVisible() && skip.isVisible());
		tap(425, 750);
		assertFalse(tip.isVisible() || skip.isVisible());

		// Back goes from the round to stage select, and from stage select to the menu.
		key(KeyEvent.KEYCODE_BACK);
		assertSame(stage().stageScene, scene());
		tap(65, 710);
		assertSame(activity.mCakeMenu.menuScene, scene());
		tap(240, 270);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(activity.mCakeMenu.menuScene, scene());
	}

	@Test
	public void noTipWhenHintsAreOff() throws Exception {
		mountStorage("1,0,0,0,0,0,0,0,0,0,0");
		launchToMenu();
		tap(240, 270);
		tap(340, 80);
		assertEquals(1, activity.getCakeIndex());
		assertFalse(((Sprite) get(activity, "mTip")).isVisible());
	}

	@Test
	public void savedSettingsAreReadBackAtTheNextLaunch() throws Exception {
		mountStorage(null);
		launchToMenu();
		tap(405, 730);
		tap(240, 220);
		tap(240, 460);
		// "level_2,1" writes 1 into field five, since level fields start at the third; sound and
		// hints were turned off just before.
		activity.setGameConfig("level_2,1", true);
		assertEquals("0,0,0,0,1,0,0,0,0,0,0", savedConfig());
		// The activity is destroyed so the next launch builds a new one that reads the saved file.
		controller.pause().stop().destroy();

		launchToMenu();
		assertFalse(activity.getSoundConfig());
		assertFalse(activity.getShowTip());
		assertEquals(1, activity.getLevelConfig(2));
		assertVolumes(0);
		tap(240, 270);
		// Level 2's saved value shows on stage3Btn.
		assertEquals(1, ((TiledSprite) get(stage(), "stage3Btn")).getCurrentTileIndex());
	}

	@Test
	public void defaultsApplyWithoutAConfigAndNothingIsSavedWithoutStorage() throws Exception {
		mountStorage(null);
		launch();
		assertTrue(activity.getSoundConfig() && activity.getShowTip());
		// A launch alone writes no file while the settings are still defaults.
		assertFalse(configFile().exists());
		controller.pause().stop().destroy();

		mountStorage("0,0,2,0,0,0,0,0,0,0,0");
		// The file exists but storage counts as removed, so the game is expected to ignore it:
		// level 0 reads 0, although the file holds 2.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		launch();
		assertTrue(activity.getSoundConfig() && activity.getShowTip());
		assertEquals(0, activity.getLevelConfig(0));
		activity.setGameConfig("sound", false);
		// The save is skipped too, so the file keeps its earlier content.
		assertEquals("0,0,2,0,0,0,0,0,0,0,0", savedConfig());
	}
}
