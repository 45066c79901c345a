/*
 * Builds and drives the result screen shown after a round. loadResultScene makes one scene that
 * holds every possible cake sprite, a snowball, five ending animations and an OK button, all
 * hidden, and startTimer later picks which of them to reveal. startTimer reads the ending and cake
 * indexes from the activity and records normal or perfect clears on the CakeStage buttons. It then
 * runs a repeating 0.05-second timer that shrinks the chosen cake or snowball, starts the ending
 * animation with its music, and finally shows the OK button, which returns to the stage scene.
 * loadResultScene must run before startTimer.
 */
package com.welmelor.cake;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class CakeResult {
	
	private CakeActivity base;
	private CakeStage stage;

	// Result 
	public Scene resultScene;
	/**
	 * Built on the first startTimer call and reused after that. The callback reads the fields
	 * finalEnd, finalCake and endIndex, so a reused handler sees the choices made by the latest
	 * call.
	 */
	private TimerHandler timerHandler = null;
	/**
	 * Ticks since the timer was registered, at 0.05 s each: tick 50 is 2.5 s, 145 is 7.25 s and
	 * 225 is 11.25 s.
	 */
	private int timerCount = 0;
	
	// 場景元件
	private Sprite okBtn;
	private Sprite backGround;
	private Sprite finalCake;    
	private Sprite goodCake0;  
	private Sprite goodCake1;  
	private Sprite goodCake2;  
	private Sprite goodCake3;  
	private Sprite goodCake4; 
	private Sprite badCake;
	private AnimatedSprite finalEnd;    
	private AnimatedSprite snowBall;
	private AnimatedSprite badEnd;
	private AnimatedSprite chiliEnd;
	private AnimatedSprite fishEnd;
	private AnimatedSprite normalEnd;
	private AnimatedSprite perfectEnd;
	// 臨時變數
	private int endIndex = 0;
	 
	/**
	 * Only stores references. The stage scene must be loaded before the OK button or the stage
	 * updates in startTimer are used.
	 */
	public CakeResult(CakeActivity base, CakeStage stage)
	{
		this.base = base;
		this.stage = stage;
	}
	
	/** 載入GameResult **/
	public void loadResultScene()
	{		
		//　geme結果場景
		//=============================================
		resultScene = new Scene();	
		//設定背景透明
		resultScene.setBackgroundEnabled(false);
		// Attached first, so every sprite attached later is drawn over it.
		backGround =  new Sprite(0, 0, base.mResultBackgroundRegion);
		resultScene.attachChild(backGround);
		
		//　利用製作函數產生所有結局所需的燒餅
		goodCake0 = createCake(base.mCake0Texture);
		goodCake1 = createCake(base.mCake1Texture); 
		goodCake2 = createCake(base.mCake2Texture);
		goodCake3 = createCake(base.mCake3Texture); 
		goodCake4 = createCake(base.mCake4Texture); 
		badCake = createCake(base.mCake5Texture); 
		
		// Shown instead of the cake for ending 0. It is created at scale 1 here, and initResult
		// enlarges it to 3.5 before each run.
		snowBall = new AnimatedSprite(200, 340,base.mSnowBallTexture);
		snowBall.setVisible(false);
		resultScene.attachChild(snowBall);
		
		// 利用製作函數產生所有結局所需的動畫
		badEnd = createEnding(base.mEnding0Texture);
		chiliEnd = createEnding(base.mEnding1Texture);
		fishEnd = createEnding(base.mEnding2Texture);
		normalEnd = createEnding(base.mEnding3Texture);
		perfectEnd = createEnding(base.mEnding4Texture);
		
		
		//確定按鈕
		okBtn = new Sprite(320, 650, base.mMenuOkTextureRegion) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				// Acts only on the press, but every touch phase returns true, so the event counts
				// as handled.
				if(pSceneTouchEvent.isActionDown())
				{
					if(!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// Goes back to stage selection, whose buttons startTimer may already have
					// updated for this round.
					base.getEngine().setScene(stage.stageScene);

					if(!base.mMusicOpen.isPlaying()){
						base.mMusicOpen.play();
					}
				}
				return true;
			}
		};
		// Attached last, so it is drawn above the cakes, snowball and endings. It stays hidden
		// until tick 225 of the timer.
		resultScene.attachChild(okBtn);
		okBtn.setVisible(false);
		resultScene.registerTouchArea(okBtn);
	}
	
	/** 使用timerHandler 來顯示不同的結局的動畫 **/ 
	public void startTimer() {
		
		// Must come first. It hides everything left from a previous run and resets the scales to
		// 3.5 and the tick counter to 0.
		initResult();
		
		// getFinalEnd also stores the ending index in endIndex, which the checks below and the
		// timer callback read.
		finalEnd = getFinalEnd();	
		finalCake = getFinalCake();

		// Only endings 3 and 4 change stage buttons, using the cake index as the stage index. For
		// example, cake index 2 with ending 4 moves stage3Btn to its perfect tile.
		if (endIndex == 3) {        // 普通結局，更新關卡按鈕
			stage.setBtnStageNormal(base.getCakeIndex()); 
		}
		else if (endIndex == 4) { // 完美結局，更新關卡按鈕
			stage.setBtnStagePerfect(base.getCakeIndex());
		}
		
		// Later runs re-register the same handler, which was unregistered at tick 225.
		if (timerHandler != null) {
			base.getEngine().registerUpdateHandler(timerHandler);
		} 
		else {
			timerHandler = new TimerHandler(0.05f,  // 0.05秒為一個週期 
					true, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							timerCount++;
							
							if(timerCount >= 50){ // 時間為 2.5秒後
								if( endIndex == 0 ){ //   結局為慘事
									if(!snowBall.isVisible())
										snowBall.setVisible(true);
									// For ending 0 the snowball shrinks by 0.13 per tick while its
									// x scale is above 1. From 3.5 that takes 20 steps (ticks 50
									// to 69) and ends near 0.9.
									float zoomX = snowBall.getScaleX(); 
									float zoomY = snowBall.getScaleY(); 
									if(zoomX > 1){ // 當雪球的大小大於原圖時，顯示縮放動畫，直到縮放到原圖為止
										snowBall.setScale(zoomX - 0.13f, zoomY - 0.13f);
									}
								}
								else{ 
									// 否則就縮放生成的燒餅
									if(!finalCake.isVisible())
										finalCake.setVisible(true);
									// Any other ending shrinks the chosen cake while its x scale
									// is above 0.6. From 3.5 that takes 23 steps (ticks 50 to 72)
									// and ends near 0.51.
									float zoomX = finalCake.getScaleX(); 
									float zoomY = finalCake.getScaleY(); 
									if(zoomX>0.6){
										finalCake.setScale(zoomX - 0.13f, zoomY - 0.13f);
									}
								}
							}

							// Unregistering ends the run but keeps the handler object for the next
							// startTimer call. Because this check runs before the tick-145 test,
							// resetting timerCount to 0 here cannot trigger that test on the same
							// tick.
							if (timerCount == 225) { // 這邊產生okBtn
								okBtn.setVisible(true);
								resultScene.setTouchAreaBindingEnabled(true);
								// 解除timerHandler
								base.getEngine().unregisterUpdateHandler(pTimerHandler);
								timerCount = 0;
							}
							
							// The ending starts 95 ticks (4.75 s) after shrinking begins. Endings
							// 1 and 2 share mMusicFail2, and an index outside 0 to 4 gets badEnd's
							// animation but no music.
							if(timerCount == 145) {	// 這邊生成對應結局所需的動畫
								
								base.showAd(false);
								finalEnd.setVisible(true);
								finalEnd.animate(200);
								
								switch(endIndex){
									case 0: { 
										if(!base.mMusicFail.isPlaying()){
											base.mMusicFail.play();
										}
										break;
									}
									case 1: {  
										if(!base.mMusicFail2.isPlaying()){
											base.mMusicFail2.play();
										}
										break;
									}
									case 2: { 
										if(!base.mMusicFail2.isPlaying()){
											base.mMusicFail2.play();
										}
										break;
									}
									case 3: {  
										if(!base.mMusicSucc.isPlaying()){
											base.mMusicSucc.play();
										}
										break;
									}
									case 4: {   
										if(!base.mMusicSucc2.isPlaying()){
											base.mMusicSucc2.play();
										}
										break;
									}
								}
							}
						}
					});
			base.getEngine().registerUpdateHandler(timerHandler);
		}
	}
	
	
	
	// 初始化畫面，將所有東西都設定為不可視
	private void initResult(){
		
		// Every sprite touched here is created in loadResultScene, so that method must have run.
		okBtn.setVisible(false);
		
		timerCount = 0;

		goodCake0.setVisible(false);
		goodCake1.setVisible(false);
		goodCake2.setVisible(false);
		goodCake3.setVisible(false);
		goodCake4.setVisible(false);		
		badCake.setVisible(false);	
		
		// 3.5 is the starting size that the timer shrinks down from.
		goodCake0.setScale(3.5f);
		goodCake1.setScale(3.5f);
		goodCake2.setScale(3.5f);
		goodCake3.setScale(3.5f);
		goodCake4.setScale(3.5f);		
		badCake.setScale(3.5f);
		
		snowBall.setScale(3.5f);
		snowBall.setVisible(false);
		
		badEnd.setVisible(false);
		chiliEnd.setVisible(false);
		fishEnd.setVisible(false);
		normalEnd.setVisible(false);
		perfectEnd.setVisible(false);
		
	}
	
	// 利用基底取得不同結局的動畫
	private AnimatedSprite getFinalEnd() {
		// Defaults to badEnd, so an ending index outside 0 to 4 still gets an animation.
		AnimatedSprite finalEnd = badEnd;
		endIndex = base.getEndingIndex();
		
		switch(endIndex){
			case 0: { 
				finalEnd = badEnd;
				break;
			}
			case 1: {  
				finalEnd = chiliEnd;
				break;
			}
			case 2: { 
				finalEnd = fishEnd;
				break;
			}
			case 3: {  
				finalEnd = normalEnd;
				break;
			}
			case 4: {   
				finalEnd = perfectEnd;
				break;
			}
		}

		return finalEnd;
	}
	
	// 利用基底取得不同結局的燒餅
	private Sprite getFinalCake(){
		Sprite finalCake = goodCake0;
		endIndex = base.getEndingIndex(); // 結局
		// Only endings 3 and 4 show the stage's own cake, and endings below 3 always get badCake.
		// For example, ending 1 with cake index 4 shows badCake. A cake index outside 0 to 5 keeps
		// goodCake0.
		if(endIndex >= 3){
			int cakeIndex = base.getCakeIndex(); // 燒餅頭像(關卡編號)
			switch(cakeIndex){
				case 0: { 
					finalCake = goodCake0;
					break;
				}
				case 1: {  
					finalCake = goodCake1;
					break;
				}
				case 2: { 
					finalCake = goodCake2;
					break;
				}
				case 3: {  
					finalCake = goodCake3;
					break;
				}
				case 4: {   
					finalCake = goodCake4;
					break;
				}
				case 5: {   
					finalCake = badCake;
					break;
				}
			}
		}
		else{ // 為沒吃完就是壞燒餅囉~
			finalCake = badCake;
		}
		return finalCake;
	}
	
	/**
	 * Each call attaches one more hidden cake sprite for the current cake index to resultScene,
	 * and the returned sprite is not kept in a field. An index outside 0 to 5 creates nothing.
	 */
	private void switchCreateCake(){
		int cakeIndex = base.getCakeIndex(); // 燒餅頭像(關卡編號)
		switch(cakeIndex){
			case 0: { 
				createCake(base.mCake0Texture);
				break;
			}
			case 1: {  
				createCake(base.mCake1Texture);
				break;
			}
			case 2: { 
				createCake(base.mCake2Texture);
				break;
			}
			case 3: {  
				createCake(base.mCake3Texture);
				break;
			}
			case 4: {   
				createCake(base.mCake4Texture);
				break;
			}
			case 5: {   
				createCake(base.mCake5Texture);
				break;
			}
		}
	}
	
	// 生成燒餅
	private Sprite createCake(TextureRegion textureRegion){
		// resultScene must already exist, since the sprite is attached to it. All cakes share
		// position (90, 240), so only the one made visible shows.
		Sprite newCake = new Sprite(90, 240, textureRegion); 
		newCake.setScale(3.5f);
		resultScene.attachChild(newCake);
		newCake.setVisible(false);
		return newCake;
	}
	
	// 生成動畫
	private AnimatedSprite createEnding(TiledTextureRegion tiledTextureRegion){
		// Each ending sits at the origin and starts its 200 ms frame cycle at once while still
		// hidden. startTimer calls animate(200) again when it reveals one.
		AnimatedSprite newAnimatedSprite = new AnimatedSprite(0, 0, tiledTextureRegion); 
		newAnimatedSprite.setVisible(false);
		newAnimatedSprite.animate(200);
		resultScene.attachChild(newAnimatedSprite);
		return newAnimatedSprite;
	}
}
