/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;

/** Moves its entity by its velocity, in pixels a second. */
public class PhysicsHandler implements IUpdateHandler {

	private final Entity mEntity;
	private float mVelocityX = 0;
	private float mVelocityY = 0;

	public PhysicsHandler(final Entity pEntity) {
		this.mEntity = pEntity;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
	}

	@Override
	public void reset() {
		this.setVelocity(0, 0);
	}
}
