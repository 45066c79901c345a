/*
 * Shows an animated cooking screen and, through a repeating one-second timer, hands off to the
 * result scene after three ticks. The hand-off also starts the nervous music and the result's own
 * timer. The handler is built on the first startTimer call and registered again on later calls.
 * timerCount is reset at hand-off, so each run waits three ticks again.
 */
package com.welmelor.cake;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class CakeCooking {

	public Scene cookingScene;

	private CakeActivity base;

	private AnimatedSprite cooking;
	private AnimatedSprite cookingFont;

	private CakeResult result;

	private TimerHandler timerHandler = null;
	private Sprite backGround;
	private int timerCount = 0;

	public CakeCooking(CakeActivity base, CakeResult result) {
		this.base = base;
		this.result = result;
	}

	public void loadCookingScene() {
		cookingScene = new Scene();
		cookingScene.setBackgroundEnabled(true);
		
		cooking = new AnimatedSprite(120, 150, base.mCookingRegion);
		cooking.animate(200);
		cookingScene.attachChild(cooking);
		
		cookingFont = new AnimatedSprite(120, 390, base.mCookingFontRegion);
		cookingFont.animate(50);
		cookingScene.attachChild(cookingFont);
	}

	public void startTimer() {
		if (timerHandler != null) {
			base.getEngine().registerUpdateHandler(timerHandler);
		} else {
			timerHandler = new TimerHandler(1f, true, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {

					timerCount++;
					// Example: ticks at about 1 s, 2 s and 3 s raise timerCount to 1, 2 and 3. The
					// third tick reaches the limit, unregisters the handler and switches scenes.
					if (timerCount >= 3) {
						base.getEngine().unregisterUpdateHandler(pTimerHandler);
						base.getEngine().setScene(result.resultScene);

						if (!base.mMusicNervous.isPlaying())
							base.mMusicNervous.play();

						result.startTimer();

						timerCount = 0;
					}

				}
			});
			base.getEngine().registerUpdateHandler(timerHandler);
		}
	}

}
