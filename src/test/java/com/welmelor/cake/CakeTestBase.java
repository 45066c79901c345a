/*
 * Base for the game's tests. launch builds CakeActivity through its lifecycle with an
 * accelerometer registered. Time moves only through idle, which advances the paused main looper,
 * so the engine's 16 ms frame callbacks run only while a helper idles. tap and key act and then
 * idle briefly, so the game reacts before the test asserts. The storage helpers write and read the
 * config file on external storage, and get and set reach private fields by reflection so tests can
 * read and change game state the screen does not show.
 */
package com.welmelor.cake;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Launches CakeActivity as a phone does and drives it by time, touches and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class CakeTestBase {

	/**
	 * Set by launch and kept, so tests can run later lifecycle steps such as pause, resume and
	 * destroy on the same activity.
	 */
	protected ActivityController<CakeActivity> controller;
	protected CakeActivity activity;

	protected CakeActivity launch() {
		// Only create runs here, so the sensor below can be added before start and resume run.
		controller = Robolectric.buildActivity(CakeActivity.class).create();
		activity = controller.get();
		// An accelerometer must exist before the remaining lifecycle steps; RoundTest's tilt later
		// looks it up by this type.
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().postCreate(null).resume().visible();
		// A short idle lets posted work and the first engine frames run before the caller inspects
		// the activity.
		idle(0.1);
		return activity;
	}

	/** Launches and lets the intro run to the main menu. */
	protected CakeActivity launchToMenu() {
		launch();
		// Fourteen seconds covers the intro, which IntroTest times as ending by 13.1 s (1.1 + 4 +
		// 4 + 4).
		idle(14);
		return activity;
	}

	/** From the main menu: stage select, stage N, skip the tip, park the items far below, start rolling. */
	protected void startRound(final float stageX, final float stageY) {
		tap(240, 270);
		tap(stageX, stageY);
		tap(425, 750);
		// Parking happens before the roll starts, so no item meets the ball by chance; tests then
		// place items themselves.
		parkItems();
		tap(240, 185);
	}

	protected void parkItems() {
		// Item i goes to y = 100000 + 200·i, so item 3 sits at 100600, far below the 800-high
		// camera and 200 apart from its neighbours.
		for (int i = 0; i < 10; i++)
			activity.mItemSprite.get(i).setPosition(0, 100000 + i * 200);
	}

	protected void idle(final double seconds) {
		// Fractions of a millisecond are dropped: idle(0.05) advances 50 ms, about three 16 ms
		// engine frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected Scene scene() {
		return activity.getEngine().getScene();
	}

	/** A tap at camera coordinates (480 x 800) on the game's window. */
	protected void tap(final float x, final float y) {
		final View window = activity.getWindow().getDecorView();
		// Camera coordinates are scaled to the decor view's pixels; with a 960 px wide window, x =
		// 240 becomes 480 px.
		final float px = x * window.getWidth() / 480f;
		final float py = y * window.getHeight() / 800f;
		// Down and up share one timestamp and position, so the pair arrives as an instant tap with
		// no movement.
		final long now = SystemClock.uptimeMillis();
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			final MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		// The idle lets the game handle the tap before the caller's next step.
		idle(0.05);
	}

	protected boolean key(final int keyCode) {
		// onKeyDown is called directly, so only the activity's own key handling runs; no key-up is
		// sent.
		final boolean handled = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0.05);
		return handled;
	}

	/** The config file the game saves to on external storage. */
	protected static File configFile() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.welmelor.cake/config");
	}

	/** Mounts external storage and, when given, saves a config there before launch. */
	protected static void mountStorage(final String config) throws IOException {
		// MenuTest's removed-storage case sets the state again after this call, so the file exists
		// while storage counts as removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (config != null) {
			// The parent folders are created first because FileWriter does not create them.
			configFile().getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(configFile())) {
				writer.write(config);
			}
		}
	}

	protected static String savedConfig() throws IOException {
		// Decoded with the platform default charset, the same one FileWriter uses in mountStorage;
		// with no saved file, readAllBytes throws NoSuchFileException.
		return new String(Files.readAllBytes(configFile().toPath()));
	}

	/** Every sound of the game. */
	protected List<Music> sounds() throws IllegalAccessException {
		final List<Music> sounds = new ArrayList<Music>();
		// getFields finds only public fields, inherited ones included, so a Music kept in a
		// private field is left out; values are read from the launched activity, so launch must
		// come first.
		for (final Field field : CakeActivity.class.getFields())
			if (field.getType() == Music.class)
				sounds.add((Music) field.get(activity));
		return sounds;
	}

	protected void assertVolumes(final float volume) throws IllegalAccessException {
		for (final Music sound : sounds())
			org.junit.Assert.assertEquals(volume, sound.getVolume(), 1e-6);
	}

	/**
	 * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment,
	 * not here.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T get(final Object owner, final String name) {
		try {
			return (T) field(owner, name).get(owner);
		} catch (final IllegalAccessException e) {
			// Reflection failures become assertion errors, so tests need not declare the checked
			// exception.
			throw new AssertionError(e);
		}
	}

	protected static void set(final Object owner, final String name, final Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(final Object owner, final String name) {
		// Walks from the runtime class up through its superclasses; the most derived declaration
		// wins when a name is shadowed.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				// setAccessible lets private and protected fields be read and written.
				field.setAccessible(true);
				return field;
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new AssertionError("no field " + name);
	}
}
