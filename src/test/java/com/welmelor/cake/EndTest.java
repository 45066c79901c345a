/*
 * Tests the end of a round and its saved result. The first test plays a real round until the game
 * sets its finish flag, then follows cooking, result and stage select, checking music, banner
 * visibility, sprite timing and the saved config. The other tests skip play: they fill the eaten
 * list and call the private checkCakeMaterial by reflection, or set endingIndex and run the result
 * timer, to check each ending and each stage mark. idleUntil gives every wait an upper bound, so a
 * stuck scene fails the test instead of hanging it.
 */
package com.welmelor.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** A round's end: cooking, the result's ending and the stage's progress. */
public class EndTest extends CakeTestBase {

	/**
	 * Polls in 50 ms steps and fails once the summed wait reaches maxSeconds; a condition already
	 * true returns at once with no idle, and 3.1 s allows about 62 polls.
	 */
	private void idleUntil(final BooleanSupplier condition, final double maxSeconds) {
		for (double waited = 0; !condition.getAsBoolean(); waited += 0.05) {
			assertTrue("still waiting after " + maxSeconds + " s", waited < maxSeconds);
			idle(0.05);
		}
	}

	@Test
	public void roundRunsToCookingResultAndBackToStageSelect() throws Exception {
		mountStorage(null);
		launchToMenu();
		startRound(130, 80);

		// The scroll speeds up past -300; then items leaving the top no longer come back.
		idleUntil(() -> get(activity, "finishGame"), 40);
		// The float cast unboxes get's generic result; the scroll must have sped past -300 before
		// items stop returning.
		assertTrue((float) get(activity, "verticalAccler") < -300);
		for (final TiledSprite item : activity.mItemSprite)
			item.setPosition(0, -45);
		idle(0.1);
		final Sprite ball = get(activity, "mSnowBall");
		final float ballY = ball.getY();
		// Half a second later the ball has moved more than 500 units down the screen.
		idle(0.5);
		assertTrue(ball.getY() > ballY + 500);

		final CakeCooking cooking = get(activity, "mCakeCooking");
		// The cooking scene must appear within 3.1 s, and the result scene within the same bound
		// after it.
		idleUntil(() -> scene() == cooking.cookingScene, 3.1);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		final CakeResult result = get(activity, "mCakeResult");
		idleUntil(() -> scene() == result.resultScene, 3.1);
		assertTrue(activity.mMusicNervous.isPlaying());
		// No item was hit during this round, and the game chose ending 0.
		assertEquals(0, activity.getEndingIndex());

		final Sprite snowBall = get(result, "snowBall");
		// Counted from the result scene: the snowball is hidden at 2.4 s, shown at 4.4 s with
		// scale 0.9, the bad ending at 7.3 s, and the OK button still hidden at 11.2 s but shown
		// by 11.4 s.
		idle(2.4);
		assertFalse(snowBall.isVisible());
		idle(2);
		assertTrue(snowBall.isVisible());
		assertEquals(0.9f, snowBall.getScaleX(), 0.01);
		idle(2.9);
		assertTrue(((Sprite) get(result, "badEnd")).isVisible());
		assertTrue(activity.mMusicFail.isPlaying());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		final Sprite ok = get(result, "okBtn");
		idle(3.9);
		assertFalse(ok.isVisible());
		idle(0.2);
		assertTrue(ok.isVisible());

		// The opening music is paused first, so the check after the tap proves that going back to
		// stage select starts it again.
		activity.mMusicOpen.pause();
		tap(390, 720);
		assertSame(((CakeStage) get(activity, "mCakeStage")).stageScene, scene());
		assertTrue(activity.mMusicOpen.isPlaying());
		assertEquals("1,1,0,0,0,0,0,1,0,1,0", savedConfig());

		// The next round again waits two timer ticks after its end before cooking.
		tap(130, 80);
		// The boolean cast unboxes; the finish timer flag must be clear again when a new round
		// opens.
		assertFalse((boolean) get(activity, "finishTime"));
	}

	/**
	 * The eaten list is cleared and refilled in place because the game keeps that same list
	 * object; the list must be mutable.
	 */
	private int ending(final String... eaten) throws Exception {
		final List<String> materials = get(activity, "playerMaterialsList");
		materials.clear();
		Collections.addAll(materials, eaten);
		// getDeclaredMethod finds only methods declared on CakeActivity itself, not inherited
		// ones.
		final Method check = CakeActivity.class.getDeclaredMethod("checkCakeMaterial");
		check.setAccessible(true);
		check.invoke(activity);
		return activity.getEndingIndex();
	}

	private static String[] times(final int count, final String material) {
		return Collections.nCopies(count, material).toArray(new String[0]);
	}

	private static String[] join(final String[] a, final String... b) {
		// copyOf pads with nulls that arraycopy then fills, so join({"a","b"}, "c") gives
		// {"a","b","c"}.
		final String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void checkCakeMaterialChoosesEachEnding() throws Exception {
		launchToMenu();
		activity.initGameSystem(false, 1);
		final String[] eleven = times(11, "food_3");
		// Without a recipe set on the slots, eleven food_3 give ending 0.
		assertEquals(0, ending(eleven));

		final List<TiledSprite> slots = get(activity, "mMaterialSpriteList");
		// Tile 2n is the tile RoundTest expects once material n is eaten (food_7 lights slot 1 as
		// tile 14), so materials 4, 6 and 10 count as collected.
		final int[] recipe = { 4, 6, 10 };
		for (int i = 0; i < 3; i++)
			slots.get(i).setCurrentTileIndex(recipe[i] * 2);
		assertEquals(1, ending(join(times(4, "badFood_1"), "badFood_0")));
		assertEquals(2, ending(join(times(4, "badFood_1"), times(4, "badFood_0"))));
		// Counts matter, not just presence: eleven food_3 with two bad items give 4, but with
		// three they give 3.
		assertEquals(4, ending(join(eleven, "badFood_1", "badFood_0")));
		assertEquals(3, ending(join(eleven, "badFood_1", "badFood_1", "badFood_0")));
		assertEquals(3, ending(times(10, "food_3")));
	}

	@Test
	public void normalMarksAStageButNeverDowngradesPerfect() throws Exception {
		mountStorage(null);
		launchToMenu();
		final CakeResult result = get(activity, "mCakeResult");
		final TiledSprite stage1 = get(get(activity, "mCakeStage"), "stage1Btn");
		activity.initGameSystem(false, 0);

		set(activity, "endingIndex", 3);
		result.startTimer();
		assertEquals(1, stage1.getCurrentTileIndex());
		assertEquals("1,1,1,0,0,0,0,0,0,0,0", savedConfig());

		set(activity, "endingIndex", 4);
		// Ending 4 raises the mark to 2 and shows badge ach3.
		result.startTimer();
		assertEquals(2, stage1.getCurrentTileIndex());
		assertTrue(((Sprite) get(activity.mCakeAchievement, "ach3")).isVisible());
		assertEquals("1,1,2,0,0,0,0,0,0,0,0", savedConfig());

		set(activity, "endingIndex", 3);
		// A later ending 3 leaves the higher mark of 2 in place, both on the button and in the
		// file.
		result.startTimer();
		assertEquals(2, stage1.getCurrentTileIndex());
		assertEquals("1,1,2,0,0,0,0,0,0,0,0", savedConfig());
	}
}
