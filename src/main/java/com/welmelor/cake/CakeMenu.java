/*
 * Builds the main menu scene and owns the game's sound and tip settings. The option button swaps
 * layouts in place: it dims the background, moves the start, achievement and option buttons off
 * screen, and brings the audio, hint and done buttons in; exitOption puts every position back.
 * isMute and isShowTip are read from the saved config when the scene loads and are written back on
 * each toggle. muteSound and resumeSound apply the mute state by setting the volume of every music
 * and effect object held by the activity.
 */
package com.welmelor.cake;

import android.media.AudioManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class CakeMenu {

	public Scene menuScene;

	private AnimatedSprite startBtn;
	private TiledSprite optionBtn;

	private Sprite backGround;

	private CakeActivity base;
	private CakeStage stage;

	private boolean isMute = false;
	/**
	 * This is the level resumeSound restores. It is read from mMusicOpen before muting, so after
	 * the first read, unmuting returns to that level and not to 0.8.
	 */
	private float volume = 0.8f;

	private TiledSprite audioBtn;
	private TiledSprite hintBtn;
	private Sprite doneBtn;
	/**
	 * Public, and true only while the option layout is shown; exitOption clears it.
	 */
	public boolean isInOption = false;
	
	private Sprite achievementBtn;
	
	private boolean isShowTip = true;
	
	private CakeAchievement achievement;

	public CakeMenu(CakeActivity base, CakeStage stage, CakeAchievement achievement) {
		this.base = base;
		this.stage = stage;
		this.achievement = achievement; 
	}

	public void loadMenuScene() {
		menuScene = new Scene();
		menuScene.setBackgroundEnabled(false);

		backGround = new Sprite(0, 0, base.mMenuBackGroundRegion);

		menuScene.attachChild(backGround);
		
		isMute = !base.getSoundConfig();
		isShowTip = base.getShowTip();

		// Option buttons start at x = -2000, off screen. Only the option button moves them in, and
		// exitOption returns them to these same coordinates.
		audioBtn = new TiledSprite(-2000, 170, base.mOptionAudioTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// The new setting is stored before the flag flips. When isMute is true, the
					// saved sound flag becomes true, meaning sound on; when isMute is false, it is
					// saved as false.
					base.setGameConfig("sound", isMute);
					
					if (isMute) {
						isMute = false;
						this.setCurrentTileIndex(1);

						// Unmuting still obeys a silent ringer: all volumes stay at 0 while the
						// button shows sound on.
						int audioMode = base.audioManager.getRingerMode();
						if (audioMode == AudioManager.RINGER_MODE_SILENT || audioMode == AudioManager.RINGER_MODE_SILENT)
							muteSound();
						else
							resumeSound();
					} else {
						isMute = true;
						this.setCurrentTileIndex(0);

						// Read before muteSound sets everything to 0, so the level saved here is
						// the one resumeSound brings back.
						volume = base.mMusicOpen.getVolume();
						muteSound();
					}
				}

				return true;
			}
		};

		hintBtn = new TiledSprite(-2000, 250, base.mOptionTipTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					isShowTip = !isShowTip;
					base.setGameConfig("hint", isShowTip);
					
					if(isShowTip)
						this.setCurrentTileIndex(1);
					else
						this.setCurrentTileIndex(0);
				}

				return true;
			}
		};
		// Sets the starting tile from the loaded setting. Tile 1 means tips on and tile 0 means
		// off, as in the touch handler.
		if(isShowTip)
			hintBtn.setCurrentTileIndex(1);
		else
			hintBtn.setCurrentTileIndex(0);

		doneBtn = new Sprite(-2000, 430, base.mMenuDoneTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();

					exitOption();
				}

				return true;
			}
		};

		menuScene.attachChild(audioBtn);
		menuScene.registerTouchArea(audioBtn);
		menuScene.attachChild(hintBtn);
		menuScene.registerTouchArea(hintBtn);
		menuScene.attachChild(doneBtn);
		menuScene.registerTouchArea(doneBtn);
		
		achievementBtn = new Sprite(0, 650, base.mMenuAchievementBtnRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();

					base.getEngine().setScene(achievement.achievementScene);
				}

				return true;
			}
		};
		
		menuScene.attachChild(achievementBtn);
		menuScene.registerTouchArea(achievementBtn);

		optionBtn = new TiledSprite(330, 660, base.mMenuOptionBtnRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();

					// The main buttons are moved to -1000, not detached, and stay registered as
					// touch areas. Their restored positions in exitOption must match the ones set
					// in this method.
					backGround.setColor( 0.3f, 0.3f, 0.3f);
					startBtn.setPosition(-1000, -1000);
					achievementBtn.setPosition(-1000, -1000);
					this.setPosition(-1000, -1000);

					audioBtn.setPosition(0, 100);
					hintBtn.setPosition(0, 340);
					doneBtn.setPosition(140, 630);

					isInOption = true;
				}

				return true;
			}
		};

		menuScene.attachChild(optionBtn);
		menuScene.registerTouchArea(optionBtn);

		startBtn = new AnimatedSprite(120, 170, base.mMenuStartBtnRegion) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();

					base.getEngine().setScene(stage.stageScene);
					base.showAd(false);
				}

				return true;
			}
		};
		startBtn.animate(400);
		menuScene.attachChild(startBtn);
		menuScene.registerTouchArea(startBtn);

		// With binding on, the rest of a touch goes to the area that received its down event.
		menuScene.setTouchAreaBindingEnabled(true);
	}

	/**
	 * The single null check on mMusicOpen guards the whole block, so a call made before that sound
	 * is loaded does nothing.
	 */
	public void muteSound() {
		if (base.mMusicOpen != null) {
			base.mMusicOpen.setVolume(0);
			base.mMusicGo.setVolume(0);
			base.mMusicLogo.setVolume(0);
			base.mSeFood1.setVolume(0);
			base.mSeFood2.setVolume(0);
			base.mSeFood3.setVolume(0);
			base.mSeBadFood1.setVolume(0);
			base.mSeBadFood2.setVolume(0);
			base.mSeBadFood3.setVolume(0);
			base.mSeBroke.setVolume(0);
			base.mSeClick.setVolume(0);
			base.mSeGo.setVolume(0);
			base.mMusicSucc.setVolume(0);
			base.mMusicSucc2.setVolume(0);
			base.mMusicFail.setVolume(0);
			base.mMusicFail2.setVolume(0);
			base.mMusicNervous.setVolume(0);
			base.mMusicSuper.setVolume(0);
		}
	}

	public void resumeSound() {
		if (base.mMusicOpen != null) {
			base.mMusicOpen.setVolume(volume);
			base.mMusicGo.setVolume(volume);
			base.mMusicLogo.setVolume(volume);
			base.mSeFood1.setVolume(volume);
			base.mSeFood2.setVolume(volume);
			base.mSeFood3.setVolume(volume);
			base.mSeBadFood1.setVolume(volume);
			base.mSeBadFood2.setVolume(volume);
			base.mSeBadFood3.setVolume(volume);
			base.mSeBroke.setVolume(volume);
			base.mSeClick.setVolume(volume);
			base.mSeGo.setVolume(volume);
			base.mMusicSucc.setVolume(volume);
			base.mMusicSucc2.setVolume(volume);
			base.mMusicFail.setVolume(volume);
			base.mMusicFail2.setVolume(volume);
			base.mMusicNervous.setVolume(volume);
			base.mMusicSuper.setVolume(volume);
		}
	}

	/**
	 * Restores the undimmed background and the exact coordinates used in loadMenuScene; a layout
	 * change made in one place must also be made in the other.
	 */
	public void exitOption() {
		backGround.setColor(1f, 1f, 1f);
		startBtn.setPosition(120, 170);
		optionBtn.setPosition(330, 660);
		achievementBtn.setPosition(0, 650);

		audioBtn.setPosition(-2000, 170);
		hintBtn.setPosition(-2000, 250);
		doneBtn.setPosition(-2000, 430);

		isInOption = false;
	}

	/**
	 * Needs loadMenuScene to have run first, because it uses audioBtn. It sets the audio tile from
	 * isMute and applies either mute or the saved volume, with a silent ringer forcing mute. It
	 * always starts the opening music, which plays at volume 0 when muted.
	 */
	public void musicInit() {
		int audioMode = base.audioManager.getRingerMode();

		if (isMute) {
			audioBtn.setCurrentTileIndex(0);
			muteSound();
		} else {
			// Takes the current level of mMusicOpen as the level to restore for every sound.
			volume = base.mMusicOpen.getVolume();
			audioBtn.setCurrentTileIndex(1);

			if (audioMode == AudioManager.RINGER_MODE_SILENT || audioMode == AudioManager.RINGER_MODE_SILENT)
				muteSound();
			else
				resumeSound();
		}

		base.mMusicOpen.play();
	}
	
	/**
	 * Applies the hint tile again from isShowTip; the intro calls it together with musicInit when
	 * it hands over to this scene.
	 */
	public void tipInit()
	{
		if(isShowTip)
			hintBtn.setCurrentTileIndex(1);
		else
			hintBtn.setCurrentTileIndex(0);
	}

}
