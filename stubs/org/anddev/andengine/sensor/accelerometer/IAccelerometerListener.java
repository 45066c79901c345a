/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {

	void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
