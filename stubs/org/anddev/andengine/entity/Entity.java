/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Position, scale, colour and visibility, children and update handlers, all updated each frame. */
public class Entity {

	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mRed = 1;
	private boolean mVisible = true;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	/** Only red is kept: the game dims by all three channels alike, and nothing is drawn. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
	}

	public float getRed() {
		return this.mRed;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void attachChild(final Entity pEntity) {
		this.mChildren.add(pEntity);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Own handlers first, then the children; hidden entities are updated too. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		for (final Entity child : new ArrayList<Entity>(this.mChildren))
			child.onUpdate(pSecondsElapsed);
	}
}
