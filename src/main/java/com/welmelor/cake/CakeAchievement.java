/*
 * Builds a scene that shows nine achievement badges over a background and lets the player go back
 * to the menu. Each badge sprite is created and attached once, then hidden, and unlockAchievement
 * later shows one of them by number. A touch on the animated back icon plays the click sound and
 * switches the engine to the menu scene. loadAchievementScene must run before unlockAchievement,
 * because the badge fields stay null until then.
 */
package com.welmelor.cake;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class CakeAchievement {
	
	/**
	 * Public so the menu can switch the engine to it; it is null until loadAchievementScene runs.
	 */
	public Scene achievementScene;
	
	private CakeActivity base;
	
	private Sprite backGround;
	
	private Sprite ach1;
	private Sprite ach2;
	private Sprite ach3;
	private Sprite ach4;
	private Sprite ach5;
	private Sprite ach6;
	private Sprite ach7;
	private Sprite ach8;
	private Sprite ach9;
	
	private AnimatedSprite backIcon;
	
	public CakeAchievement(CakeActivity base)
	{
		this.base = base;
	}
	
	public void loadAchievementScene()
	{
		achievementScene = new Scene();
		achievementScene.setBackgroundEnabled(false);
		
		// The background is attached first, so every badge and the back icon draw on top of it.
		backGround = new Sprite(0, 0, base.mAchBackGround);
		
		ach3 = new Sprite(33, 123, base.mAchTexture3);
		ach2 = new Sprite(92, 122, base.mAchTexture2);
		ach1 = new Sprite(230, 123, base.mAchTexture1);
		ach6 = new Sprite(33, 293, base.mAchTexture6);
		ach5 = new Sprite(171, 293, base.mAchTexture5);
		ach4 = new Sprite(309, 214, base.mAchTexture4);
		ach9 = new Sprite(33, 463, base.mAchTexture9);
		ach8 = new Sprite(171, 463, base.mAchTexture8);
		ach7 = new Sprite(309, 384, base.mAchTexture7);
		
		achievementScene.attachChild(backGround);
		achievementScene.attachChild(ach1);
		achievementScene.attachChild(ach2);
		achievementScene.attachChild(ach3);
		achievementScene.attachChild(ach4);
		achievementScene.attachChild(ach5);
		achievementScene.attachChild(ach6);
		achievementScene.attachChild(ach7);
		achievementScene.attachChild(ach8);
		achievementScene.attachChild(ach9);
		
		// Badges start hidden on each load, so rebuilding the scene hides every badge that was
		// unlocked before.
		ach1.setVisible(false);
		ach2.setVisible(false);
		ach3.setVisible(false);
		ach4.setVisible(false);
		ach5.setVisible(false);
		ach6.setVisible(false);
		ach7.setVisible(false);
		ach8.setVisible(false);
		ach9.setVisible(false);
		
		backIcon = new AnimatedSprite(10, 680, base.mMenuSkipBtn2Region){
			@Override
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown())
				{
					if(!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// Needs the menu scene to be loaded already. This scene object is kept, so
					// badge visibility lasts between visits.
					base.getEngine().setScene(base.mCakeMenu.menuScene);
				}
				return true;
			}
		};
		
		backIcon.animate(100);
		achievementScene.attachChild(backIcon);
		achievementScene.registerTouchArea(backIcon);
		achievementScene.setTouchAreaBindingEnabled(true);
	}
	
	
	/**
	 * Takes a 1-based badge number: 3 shows ach3, while 0, 10 or any other value matches no case
	 * and changes nothing. Showing a badge that is already visible has no further effect.
	 */
	public void unlockAchievement(int index)
	{
		switch(index)
		{
			case 1:ach1.setVisible(true);break;
			case 2:ach2.setVisible(true);break;
			case 3:ach3.setVisible(true);break;
			case 4:ach4.setVisible(true);break;
			case 5:ach5.setVisible(true);break;
			case 6:ach6.setVisible(true);break;
			case 7:ach7.setVisible(true);break;
			case 8:ach8.setVisible(true);break;
			case 9:ach9.setVisible(true);break;
		}
	}
}
