/*
 * Runs the opening sequence: a logo over two story pages, moved along by a repeating one-second
 * timer and cut short by a skip button, ending on the menu scene. Sprites are attached in the
 * order story2, story, skip button, logo, so the logo covers the story until the timer hides it.
 * The timer's last step and the skip path both set the menu scene, call menu.musicInit and
 * menu.tipInit, and unregister the timer, so the menu scene must already be loaded.
 */
package com.welmelor.cake;

import android.media.AudioManager;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class CakeLogo {
	
	public Scene logoScene;
	private AnimatedSprite skipBtn;
	private Sprite logo;
	private Sprite story;
	private Sprite story2;
	private int timerCount = 0;
	
	private TimerHandler timerHandler;
	
	private boolean logoSoundTried = false;
	
	
	private CakeActivity base;
	private CakeMenu menu;
	
	public CakeLogo(CakeActivity base, CakeMenu menu)
	{
		this.base = base;
		this.menu = menu;
	}
	
	public void loadLogoScene()
	{
		logoScene = new Scene();
		logoScene.setBackgroundEnabled(false);
		
		story2 = new Sprite(0, 0, base.mMenuStory2Region);
		logoScene.attachChild(story2);
		story = new Sprite(0, 0, base.mMenuStoryRegion);
		logoScene.attachChild(story);
		skipBtn = new AnimatedSprite(370, 700, base.mMenuSkipBtnRegion){
			@Override
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown())
				{ 
					if(!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// The first skip press only hides the top story page; a press after that jumps
					// to the menu as the timer's last steps do, and stops the intro timer.
					if(story.isVisible())
						story.setVisible(false);
					else
					{
						base.showAd(false);
						base.getEngine().setScene(menu.menuScene);
						menu.musicInit();
						menu.tipInit();
						base.getEngine().unregisterUpdateHandler(timerHandler);
					}
				}
				return true;
			}
		};
		skipBtn.animate(100);
		
		logoScene.attachChild(skipBtn);
		logoScene.registerTouchArea(skipBtn);
		logoScene.setTouchAreaBindingEnabled(true);
		
		logo = new Sprite(0, 0, base.mMenuLogoRegion);
		logoScene.attachChild(logo);
		
		// The handler is registered as soon as the scene is built, not when the scene is shown.
		timerHandler = new TimerHandler(1f, true, new ITimerCallback()
		{
		    public void onTimePassed(final TimerHandler pTimerHandler)
		    {
		    	// The logo sound is tried once, on the first tick, regardless of startRendering;
		    	// logoSoundTried blocks any repeat.
		    	if(!logoSoundTried)
		    	{
			    	int audioMode = base.audioManager.getRingerMode();
					if(base.getSoundConfig() && audioMode != AudioManager.RINGER_MODE_SILENT && audioMode != AudioManager.RINGER_MODE_SILENT)
						base.mMusicLogo.play();
					
					logoSoundTried = true;
		    	}
		    	
		    	// Counting waits for base.startRendering, so the sequence times itself from the
		    	// first tick after that flag is set.
		    	if(base.startRendering)
		    	{
			    	timerCount++;
			    	
			    	// Checks run from the highest threshold down. Ticks 5 to 8 hide the logo and
			    	// repeat showAd(false) and musicInit on every tick, ticks 9 to 12 hide the top
			    	// story page, and tick 13 switches to the menu.
			    	if(timerCount >= 13)
			    	{
			    		base.getEngine().setScene(menu.menuScene);
			    		menu.musicInit();
			    		menu.tipInit();
			    		base.getEngine().unregisterUpdateHandler(timerHandler);
			    	}
			    	else if(timerCount >= 9)
			    		story.setVisible(false);
			    	else if(timerCount >= 5)
			    	{
			    		base.showAd(false);
			    		logo.setVisible(false);
			    		menu.musicInit();
			    	}
		    	}
		    }
		});
		
		base.getEngine().registerUpdateHandler(timerHandler);
	}
	
	
}
