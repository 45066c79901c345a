/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

/** The sideways acceleration, positive toward the screen's right. */
public class AccelerometerData {

	private final float mX;

	public AccelerometerData(final float pX) {
		this.mX = pX;
	}

	public float getX() {
		return this.mX;
	}
}
