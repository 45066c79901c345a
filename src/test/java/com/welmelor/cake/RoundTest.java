/*
 * Tests a round on the game scene. hit puts an item of a given kind on the ball and lets one frame
 * pass, and tilt sends an accelerometer reading to the registered listeners. Together with keys,
 * taps and timed idles they check scrolling, steering, what food, bad food, blocks and the star
 * do, and the pause menu. The pause menu's buttons, from the asserts, are resume at y 280, restart
 * at 360, stage select at 440 and main menu at 520.
 */
package com.welmelor.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;

/** A round on the game scene and its pause menu. */
public class RoundTest extends CakeTestBase {

	private Sprite ball() {
		return get(activity, "mSnowBall");
	}

	/** Puts an item of the given kind on the ball and lets one frame pass. */
	private void hit(final int item, final String kind) {
		final List<String> kinds = get(activity, "mItemContext");
		kinds.set(item, kind);
		// The offset (+18, +36) from the ball's corner puts the item over the ball; 0.02 s covers
		// one 16 ms engine frame.
		activity.mItemSprite.get(item).setPosition(ball().getX() + 18, ball().getY() + 36);
		idle(0.02);
	}

	/**
	 * Only x varies; gravity stays on z at 9.8.
	 */
	private void tilt(final float x) {
		final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).setTimestamp(0).build());
	}

	@Test
	public void roundStartsScrollsAndTheBallSteers() {
		launchToMenu();
		startRound(130, 80);
		assertTrue(activity.mSeGo.isPlaying() && activity.mMusicGo.isPlaying());
		assertFalse(activity.mMusicOpen.isPlaying());
		assertTrue(ball().isVisible());
		final float backgroundY = activity.bg1.getY();
		idle(1);
		// The background scrolls about 200 units a second at the start.
		assertEquals(backgroundY - 200, activity.bg1.getY(), 10);

		final float x = ball().getX();
		tilt(-1f);
		idle(0.5);
		// A tilt of -1 moves the ball right about 200 units a second, so 100 in half a second.
		assertEquals(x + 100, ball().getX(), 5);
		// The left key takes over from the tilt; after 5 s more the ball is expected at x = -50.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		idle(0.5);
		assertTrue(ball().getX() < x + 100);
		idle(5);
		assertEquals(-50, ball().getX(), 5);

		key(KeyEvent.KEYCODE_BACK);
		assertSame(((CakeStage) get(activity, "mCakeStage")).stageScene, scene());
		assertTrue(activity.mMusicOpen.isPlaying());
		assertFalse(activity.mMusicGo.isPlaying());
	}

	@Test
	public void pauseMenuStopsTheRoundAndItsItemsActByName() {
		launchToMenu();
		startRound(130, 80);
		// The menu key toggles the pause menu; while it is open the background does not move.
		key(KeyEvent.KEYCODE_MENU);
		assertSame(activity.mMenuScene, activity.scene.getChildScene());
		final float backgroundY = activity.bg1.getY();
		idle(1);
		assertEquals(backgroundY, activity.bg1.getY(), 0);
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(activity.scene.hasChildScene());

		key(KeyEvent.KEYCODE_MENU);
		tap(240, 280);
		assertFalse(activity.scene.hasChildScene());
		assertFalse(activity.stopTimer);

		key(KeyEvent.KEYCODE_MENU);
		// Restart hides the ball and shows the start button again, so the next roll needs parked
		// items.
		tap(240, 360);
		assertFalse(activity.scene.hasChildScene());
		assertFalse(ball().isVisible());
		assertTrue(((Sprite) get(activity, "mStartRollBtn")).isVisible());

		tap(240, 185);
		key(KeyEvent.KEYCODE_MENU);
		tap(240, 440);
		assertSame(((CakeStage) get(activity, "mCakeStage")).stageScene, scene());
		assertTrue(activity.mMusicOpen.isPlaying());

		tap(130, 80);
		tap(425, 750);
		tap(240, 185);
		key(KeyEvent.KEYCODE_MENU);
		tap(240, 520);
		assertSame(activity.mCakeMenu.menuScene, scene());
		// After leaving for the main menu the scroll value stays frozen, unchanged three seconds
		// later.
		final float scroll = get(activity, "verticalAccler");
		idle(3);
		assertEquals(scroll, (float) get(activity, "verticalAccler"), 0);
	}

	@Test
	public void foodGrowsAndLightsItsSlotBadFoodShrinksItemsLeavingTheTopComeBackBelow() {
		launchToMenu();
		startRound(130, 80);
		final List<TiledSprite> slots = get(activity, "mMaterialSpriteList");
		hit(0, "food_7");
		assertEquals(0.35f, ball().getScaleX(), 1e-4);
		assertEquals(14, slots.get(1).getCurrentTileIndex());
		assertEquals(1, slots.get(0).getCurrentTileIndex());
		// An eaten item ends below y = 100000, so a hit moves it far down rather than hiding it.
		assertTrue(activity.mItemSprite.get(0).getY() > 100000);

		// The scale is reset to 1 so bad food's effect shows alone: the ball shrinks to 0.9.
		ball().setScale(1f);
		hit(1, "badFood_1");
		assertEquals(0.9f, ball().getScaleX(), 1e-4);

		final float lowestY = ((Sprite) get(activity, "finalItem")).getY();
		final TiledSprite item = activity.mItemSprite.get(3);
		item.setPosition(0, -39);
		idle(0.05);
		// An item leaving the top is expected to reappear 60 to 200 below the lowest item and
		// become the new finalItem.
		assertTrue(item.getY() > lowestY + 60 && item.getY() < lowestY + 200);
		assertSame(item, get(activity, "finalItem"));
	}

	@Test
	public void blockCrashesTheBallAndOpensThePauseMenuResumeRestarts() {
		launchToMenu();
		startRound(130, 80);
		hit(0, "block_0");
		assertFalse(ball().isVisible());
		assertTrue(((Sprite) get(activity, "mBoom")).isVisible() && ((Sprite) get(activity, "mBreak")).isVisible());
		final float x = ball().getX();
		tilt(-1f);
		idle(0.5);
		// After a crash the tilt is ignored and the ball's x stays exactly the same.
		assertEquals(x, ball().getX(), 0);
		idle(3);
		// About 3 s after the crash the pause menu opens, and resume there restarts the round.
		assertSame(activity.mMenuScene, activity.scene.getChildScene());
		tap(240, 280);
		assertTrue(((Sprite) get(activity, "mStartRollBtn")).isVisible());
		assertFalse(((Sprite) get(activity, "mBoom")).isVisible());
	}

	@Test
	public void starGivesSuperTimeThatIgnoresBlocksThenEnds() {
		launchToMenu();
		startRound(130, 80);
		final Sprite star = get(activity, "mSuperStar");
		star.setPosition(ball().getX() + 18, ball().getY() + 36);
		idle(0.02);
		assertTrue((boolean) get(activity, "superTime"));
		assertTrue(activity.mMusicSuper.isPlaying());
		assertEquals(0.9f, ball().getScaleX(), 1e-4);
		// Super time sets the scroll to -550 and the ball's scale to 0.9, and a block no longer
		// hides the ball.
		assertEquals(-550f, (float) get(activity, "verticalAccler"), 0);
		hit(0, "block_1");
		assertTrue(ball().isVisible());
		idle(7.6);
		assertFalse((boolean) get(activity, "superTime"));
		assertEquals(0.3f, ball().getScaleX(), 1e-4);
		// After 7.6 s super time has ended, with scale 0.3 and scroll -205.
		assertEquals(-205f, (float) get(activity, "verticalAccler"), 0);

		// A round reset during super time gives the next star its whole super time.
		star.setPosition(ball().getX() + 18, ball().getY() + 36);
		// The restart comes 3.1 s into the first super time; the next star must still get its full
		// time, on at 6 s and off by 7.6 s.
		idle(3.1);
		key(KeyEvent.KEYCODE_MENU);
		tap(240, 360);
		parkItems();
		tap(240, 185);
		star.setPosition(ball().getX() + 18, ball().getY() + 36);
		idle(6);
		assertTrue((boolean) get(activity, "superTime"));
		idle(1.6);
		assertFalse((boolean) get(activity, "superTime"));
	}

	@Test
	public void aLongerRecipeAfterAShorterOneShowsAllItsSlots() {
		launchToMenu();
		tap(240, 270);
		tap(340, 80);
		key(KeyEvent.KEYCODE_BACK);
		tap(120, 270);
		final List<TiledSprite> slots = get(activity, "mMaterialSpriteList");
		final int[] recipe = { 2, 8, 9, 10, 12 };
		for (int i = 0; i < 5; i++) {
			assertTrue(slots.get(i).isVisible());
			assertEquals(recipe[i] * 2 + 1, slots.get(i).getCurrentTileIndex());
		}
	}
}
