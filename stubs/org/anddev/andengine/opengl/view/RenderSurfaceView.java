/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** A plain view in place of the GL surface: it draws nothing and hands its touches to the engine. */
public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/** Chooses the GL surface's format; there is no GL surface. */
	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return this.mEngine != null && this.mEngine.onTouch(this, pEvent);
	}
}
