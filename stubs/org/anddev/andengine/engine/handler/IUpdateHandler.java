/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
