/*
 * Builds the stage selection scene: a back button to the menu scene and five tiled stage buttons.
 * Each stage button switches to the game scene and starts stage 0 to 4 through initGameSystem. A
 * button's tile records progress: 1 after a normal ending and 2 after a perfect one.
 * loadStageScene sets the tiles from saved level values. CakeResult later calls setBtnStageNormal
 * or setBtnStagePerfect, which change the tile, save the new state with setGameConfig and, for a
 * perfect ending, unlock an achievement. loadStageScene must run before either update method,
 * because both dereference the buttons it creates.
 */
package com.welmelor.cake;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class CakeStage {
	
	private CakeActivity base;
	private CakeAchievement achievement;

	// Stage
	public Scene stageScene;
	private Sprite backGround;
	
	// Stage View
	private TiledSprite stage1Btn;
	private TiledSprite stage2Btn;
	private TiledSprite stage3Btn;
	private TiledSprite stage4Btn;
	private TiledSprite stage5Btn;
	
	/**
	 * Keeps the activity for resources and saved state, and the achievement object that
	 * setBtnStagePerfect uses. The buttons stay null until loadStageScene runs.
	 */
	public CakeStage(CakeActivity base, CakeAchievement achievement)
	{
		this.base = base;
		this.achievement = achievement;
	}
	
	public void loadStageScene()
	{		
		// game選單
		//=============================================
		stageScene = new Scene();	
		//設定背景透明
		stageScene.setBackgroundEnabled(false);
		//　背景
		backGround =  new Sprite(0, 0, base.mStageBackgroundRegion);
		stageScene.attachChild(backGround);	
		
		// 回到主選單按鈕
		AnimatedSprite backBtn = new AnimatedSprite(10, 660, base.mMenuSkipBtn2Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				
				// Acts on the press only, and returns true for every phase so the event counts as
				// handled.
				if(pSceneTouchEvent.isActionDown()){
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// Returns to the menu scene held by the activity's mCakeMenu.
					base.getEngine().setScene(base.mCakeMenu.menuScene);

				}
				return true;
			}
		};
		// The back button cycles its frames every 100 ms while the scene is shown.
		backBtn.animate(100);
		stageScene.attachChild(backBtn);
		stageScene.registerTouchArea(backBtn);
		// With binding on, the move and up events of a touch go to the area that received its
		// down.
		stageScene.setTouchAreaBindingEnabled(true);
		
		// stage1
		stage1Btn = new TiledSprite(30, -10, base.mStage1Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					// Shows the game scene, then initGameSystem starts the stage. The second
					// argument is the zero-based stage index (0 here, 1 to 4 for the later
					// buttons), the same index the two update methods receive.
					base.getEngine().setScene(base.scene);
					base.initGameSystem(false, 0);
				}
				return true;
			}
		};
		stageScene.attachChild(stage1Btn);
		stageScene.registerTouchArea(stage1Btn);
		// stage2
		stage2Btn = new TiledSprite(240, -10, base.mStage2Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					base.getEngine().setScene(base.scene);
					base.initGameSystem(false, 1);
				}
				return true;
			}
		};
		stageScene.attachChild(stage2Btn);
		stageScene.registerTouchArea(stage2Btn);
		// stage3
		stage3Btn = new TiledSprite(20, 180, base.mStage3Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					base.getEngine().setScene(base.scene);
					base.initGameSystem(false, 2);
				}
				return true;
			}
		};
		stageScene.attachChild(stage3Btn);
		stageScene.registerTouchArea(stage3Btn);
		// stage4
		stage4Btn = new TiledSprite(240, 190, base.mStage4Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					base.getEngine().setScene(base.scene);
					base.initGameSystem(false, 3);
				}
				return true;
			}
		};
		stageScene.attachChild(stage4Btn);
		stageScene.registerTouchArea(stage4Btn);
		// stage5
		stage5Btn = new TiledSprite(20, 380, base.mStage5Region) {
			@Override 
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
							 final float pTouchAreaLocalX,final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionDown())
				{
					if (!base.mSeClick.isPlaying())
						base.mSeClick.play();
					
					base.getEngine().setScene(base.scene);
					base.initGameSystem(false, 4);
				}
				return true;
			}
		};
		stageScene.attachChild(stage5Btn);
		stageScene.registerTouchArea(stage5Btn);
		
		// All five buttons exist by this point, which the loop below needs. It applies each
		// level's saved value, for levels 0 to 4, to that level's button.
		stageScene.setTouchAreaBindingEnabled(true);
		
		// 讀取紀錄，初始化
		for(int i=0;i<5;i++)
			setLevelIcon(i, base.getLevelConfig(i));
	}
	
	// 更新按鈕狀態(Stage畫面)
	public void setBtnStageNormal(int stageIndex){
		
		// Upgrades only from tile 0, so a stage already on 1 or 2 is neither downgraded nor saved
		// again. For example, a normal ending on stage index 1 after a perfect one leaves
		// stage2Btn on tile 2. An index outside 0 to 4 does nothing.
		switch(stageIndex){
			case 0: {
				if(stage1Btn.getCurrentTileIndex() == 0){
					stage1Btn.setCurrentTileIndex(1);
					// Records the flag named level_0,1 as true, matching the tile set just above.
					base.setGameConfig("level_0,1", true);
				}
				break;
			}
			case 1: { 
				if(stage2Btn.getCurrentTileIndex() == 0){
					stage2Btn.setCurrentTileIndex(1);
					base.setGameConfig("level_1,1", true);
				}
				break;
			}
			case 2: {
				if(stage3Btn.getCurrentTileIndex() == 0){
					stage3Btn.setCurrentTileIndex(1);
					base.setGameConfig("level_2,1", true);
				}
				break;
			}
			case 3: {  
				if(stage4Btn.getCurrentTileIndex() == 0){
					stage4Btn.setCurrentTileIndex(1);
					base.setGameConfig("level_3,1", true);
				}
				break;
			}
			case 4: {  
				if(stage5Btn.getCurrentTileIndex() == 0){
					stage5Btn.setCurrentTileIndex(1);
					base.setGameConfig("level_4,1", true);
				}
				break;
			}
		}
	}
	
	// 更新按鈕狀態(Stage畫面)
	public void setBtnStagePerfect(int stageIndex){
		
		// Sets tile 2 and saves with no check, so each perfect ending re-saves the flag and calls
		// unlockAchievement again. Achievement ids do not follow stage order: stages 0 to 4 unlock
		// 3, 2, 1, 6 and 4. An index outside 0 to 4 does nothing.
		switch(stageIndex){
			case 0: {
				stage1Btn.setCurrentTileIndex(2);
				base.setGameConfig("level_0,2", true);
				//解鎖成就
				achievement.unlockAchievement(3);
				break;
			}
			case 1: { 
				stage2Btn.setCurrentTileIndex(2);
				base.setGameConfig("level_1,2", true);
				//解鎖成就
				achievement.unlockAchievement(2);
				break;
			}
			case 2: {
				stage3Btn.setCurrentTileIndex(2);
				base.setGameConfig("level_2,2", true);
				//解鎖成就
				achievement.unlockAchievement(1);
				break;
			}
			case 3: {  
				stage4Btn.setCurrentTileIndex(2);
				base.setGameConfig("level_3,2", true);
				//解鎖成就
				achievement.unlockAchievement(6);
				break;
			}
			case 4: {  
				stage5Btn.setCurrentTileIndex(2);
				base.setGameConfig("level_4,2", true);
				//解鎖成就
				achievement.unlockAchievement(4);
				break;
			}
		}
	}
	
	
	// 依紀錄設定關卡圖示(Stage畫面)
	private void setLevelIcon(int level, int type){
		
		// getLevelConfig's value is passed straight through as the tile index, the same 0, 1 or 2
		// scheme the update methods set. A level outside 0 to 4 is ignored.
		switch(level){
			case 0: {
				stage1Btn.setCurrentTileIndex(type);
				break;
			}
			case 1: {
				stage2Btn.setCurrentTileIndex(type);
				break;
			}
			case 2: {
				stage3Btn.setCurrentTileIndex(type);
				break;
			}
			case 3: {
				stage4Btn.setCurrentTileIndex(type);
				break;
			}
			case 4: {
				stage5Btn.setCurrentTileIndex(type);
				break;
			}
		}
	}

}
