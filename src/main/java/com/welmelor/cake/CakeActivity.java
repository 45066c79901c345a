/*
 * Runs the portrait AndEngine game. The player steers a ball sideways by tilt or D-pad while food,
 * bad food, blocks and a star scroll up past it. The goal is to collect a cake's recipe
 * ingredients, after which the activity hands off to the cooking scene and leaves an ending index
 * for other screens to read. onLoadResources builds every texture, sound and helper screen and
 * restores saved settings from a comma-separated file; onLoadScene builds the reusable play scene
 * with its per-frame handler and returns the logo scene. initGameSystem resets a round before the
 * start button starts a 1.5-second timer. The frame handler, timer, key and tilt callbacks all
 * share the round flags and the verticalAccler scroll speed.
 */
package com.welmelor.cake;

import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;

public class CakeActivity extends BaseGameActivity implements IAccelerometerListener, MenuScene.IOnMenuItemClickListener, IUpdateHandler {

	/**
	 * Fixed portrait camera size in scene units; every position below (ball x from -50 to 430,
	 * item x up to 416, 800-unit background tiles) is in this space.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;

	/**
	 * IDs given to the pause menu's SpriteMenuItems in createMenuScene and matched in
	 * onMenuItemClicked.
	 */
	protected static final int MENU_RESUME = 0;
	protected static final int MENU_RESET = 1;
	protected static final int MENU_STAGE = 2;
	protected static final int MENU_QUIT = 3;

	/**
	 * The ten scrolling item sprites; index i lines up with mItemMovers, mItemContext,
	 * mSpriteTextures and itemGoneList.
	 */
	ArrayList<TiledSprite> mItemSprite = new ArrayList<TiledSprite>();

	private Camera mCamera;

	private BitmapTextureAtlas mCakeTextureAtlas;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	protected TiledTextureRegion mSnowBallTexture;
	private TiledTextureRegion mBreakTexture;
	private TiledTextureRegion mBoomTexture;
	private TextureRegion mTipTexture;
	private TiledTextureRegion mSuperStarTexture;

	private BitmapTextureAtlas mMenuTexture;
	protected TextureRegion mMenuBoardTextureRegion;
	protected TextureRegion mMenuResumeTextureRegion;
	protected TextureRegion mMenuResetTextureRegion;
	protected TextureRegion mMenuQuitTextureRegion;
	protected TextureRegion mMenuStageTextureRegion;
	protected TextureRegion mMenuOkTextureRegion;
	protected TextureRegion mMenuDoneTextureRegion;
	private TiledTextureRegion mStartRollTextureRegion;

	protected BitmapTextureAtlas mMainMenuAtlas;
	protected TextureRegion mMenuBackGroundRegion;
	protected TiledTextureRegion mMenuStartBtnRegion;
	protected TiledTextureRegion mMenuOptionBtnRegion;
	protected TextureRegion mMenuLogoRegion;
	protected TextureRegion mMenuStoryRegion;
	protected TextureRegion mMenuStory2Region;
	protected TiledTextureRegion mMenuSkipBtnRegion;
	protected TiledTextureRegion mMenuSkipBtn2Region;
	protected TextureRegion mMenuAchievementBtnRegion;
	protected TextureRegion mResultBackgroundRegion;
	protected TextureRegion mStageBackgroundRegion;
	protected TiledTextureRegion mOptionAudioTextureRegion;
	protected TiledTextureRegion mOptionTipTextureRegion;

	private BitmapTextureAtlas mFoodTextureAtlas;
	protected BitmapTextureAtlas mStageAtlas;
	protected TiledTextureRegion mStage1Region;
	protected TiledTextureRegion mStage2Region;
	protected TiledTextureRegion mStage3Region;
	protected TiledTextureRegion mStage4Region;
	protected TiledTextureRegion mStage5Region;

	protected BitmapTextureAtlas mCookingAtlas;
	protected TiledTextureRegion mCookingRegion;
	protected TiledTextureRegion mCookingFontRegion;

	protected BitmapTextureAtlas mResultAtlas;

	private BitmapTextureAtlas mMainAchievementAtlas;
	protected TextureRegion mAchBackGround;
	protected TextureRegion mAchTexture1;
	protected TextureRegion mAchTexture2;
	protected TextureRegion mAchTexture3;
	protected TextureRegion mAchTexture4;
	protected TextureRegion mAchTexture5;
	protected TextureRegion mAchTexture6;
	protected TextureRegion mAchTexture7;
	protected TextureRegion mAchTexture8;
	protected TextureRegion mAchTexture9;

	protected TiledTextureRegion mEnding0Texture;
	protected TiledTextureRegion mEnding1Texture;
	protected TiledTextureRegion mEnding2Texture;
	protected TiledTextureRegion mEnding3Texture;
	protected TiledTextureRegion mEnding4Texture;

	protected TextureRegion mCake0Texture;
	protected TextureRegion mCake1Texture;
	protected TextureRegion mCake2Texture;
	protected TextureRegion mCake3Texture;
	protected TextureRegion mCake4Texture;
	protected TextureRegion mCake5Texture;

	private BitmapTextureAtlas mAutoParallaxBackgroundAtlas;
	private TextureRegion mBackground;
	private TextureRegion mStickTexture;
	private TextureRegion mCollisionTexture;

	protected Scene scene;
	Sprite bg1;
	Sprite bg2;
	Sprite bg3;
	private Sprite mTip;
	private Sprite mStick;
	private Sprite mCollisionArea;

	private AnimatedSprite mSnowBall;
	private AnimatedSprite mBreak;
	private AnimatedSprite mBoom;
	private AnimatedSprite mStartRollBtn;
	private AnimatedSprite mSkipBtn;
	private AnimatedSprite mSuperStar;

	/**
	 * The item (or the star) currently lowest on the track; recycled items are placed 64 to 200
	 * units below it, so the stream keeps extending downward.
	 */
	private TiledSprite finalItem;

	ArrayList<PhysicsHandler> mItemMovers = new ArrayList<PhysicsHandler>();

	protected MenuScene mMenuScene;

	private PhysicsHandler physicsHandler;
	private PhysicsHandler bgMover1;
	private PhysicsHandler bgMover2;
	private PhysicsHandler bgMover3;
	private PhysicsHandler superStarMover;

	/**
	 * Ball's horizontal velocity from tilt or keys, and the vertical velocity shared by every
	 * scrolling sprite; negative moves the world up, so -200 scrolls 200 units a second and star
	 * time subtracts 350 more.
	 */
	private float horizontalAccler;
	private float verticalAccler;

	/**
	 * Index into cakeList of the cake being played; it picks the recipe for the slots,
	 * changeSprite and collisions.
	 */
	private int mCakeIndex;

	public AudioManager audioManager;

	protected CakeMenu mCakeMenu = null;
	private CakeResult mCakeResult = null;
	private CakeCooking mCakeCooking = null;
	private CakeLogo mCakeLogo = null;
	private CakeStage mCakeStage = null;
	protected CakeAchievement mCakeAchievement = null;

	/**
	 * Round flags: gameStart is set by the start button, finishGame stops recycling items,
	 * stopPlayerControl ends steering and scrolling, gameOver marks a block hit, finishCleanup
	 * records that scrolling was halted, and finishTime makes the timer wait one extra tick.
	 */
	private boolean gameStart = false;
	private boolean usePhysicsSim = false;
	private boolean finishGame = false;
	private boolean stopPlayerControl = false;
	private boolean gameOver = false;
	private boolean finishCleanup = false;
	private boolean finishTime = false;
	/**
	 * One flag per item, set when an item leaves play after finishGame; more than seven set ends
	 * player control.
	 */
	private boolean[] itemGoneList = new boolean[10];

	/**
	 * One list of food ids (as strings) per cake, at most five each to fit the five recipe slots;
	 * food id n uses tile n*2 when collected and n*2+1 when still missing.
	 */
	protected ArrayList<ArrayList> cakeList = new ArrayList<ArrayList>();
	private ArrayList<String> cake0Materials = new ArrayList<String>();
	private ArrayList<String> cake1Materials = new ArrayList<String>();
	private ArrayList<String> cake2Materials = new ArrayList<String>();
	private ArrayList<String> cake3Materials = new ArrayList<String>();
	private ArrayList<String> cake4Materials = new ArrayList<String>();
	/**
	 * Context strings ("food_3", "badFood_1", "block_0") of every item the ball touched this
	 * round, scored by checkCakeMaterial.
	 */
	private ArrayList<String> playerMaterialsList = new ArrayList<String>();
	private ArrayList<TiledTextureRegion> mMaterialTextures = new ArrayList<TiledTextureRegion>();
	private ArrayList<TiledSprite> mMaterialSpriteList = new ArrayList<TiledSprite>();

	private boolean configSound = true;
	private boolean configHint = true;
	/**
	 * Per-level state 0, 1 or 2 from the config file; a 2 unlocks an achievement when the scene
	 * loads.
	 */
	private int[] configLevel = new int[5];
	private final int LEVEL_COUNT = 5;
	/**
	 * Lifetime counters saved as the last four config fields; reaching 20, 5, 5 and 10
	 * respectively unlocks an achievement.
	 */
	private int gamePlayCount = 0;
	private int badCakeCount = 0;
	private int failedCount = 0;
	private int starCount = 0;
	/**
	 * The comma-separated config last read or written: sound, hint, five level states, then the
	 * four counters.
	 */
	private String gameConfig;

	/**
	 * startRendering turns true on the logo scene's first update; stopTimer makes the round timer
	 * skip its work while paused or between rounds.
	 */
	public boolean startRendering = false;
	public boolean stopTimer = false;

	public Music mMusicLogo;
	public Music mMusicOpen;
	public Music mMusicGo;
	public Music mMusicSucc;
	public Music mMusicSucc2;
	public Music mMusicFail;
	public Music mMusicFail2;
	public Music mMusicNervous;
	public Music mMusicSuper;

	/**
	 * Gameplay effects each get their own players, three for each pickup kind, so up to three hits
	 * can sound at once.
	 */
	public Music mSeFood1;
	public Music mSeFood2;
	public Music mSeFood3;
	public Music mSeBadFood1;
	public Music mSeBadFood2;
	public Music mSeBadFood3;
	public Music mSeBroke;
	public Music mSeClick;
	public Music mSeGo;

	private int endingIndex = 0;
	/**
	 * Ball's starting scale, restored by initGameSystem.
	 */
	private float snowBallScale = 0.3f;

	/**
	 * Created by the first startTimer call and reused afterwards; rounds unregister it rather than
	 * discard it.
	 */
	private TimerHandler timerHandler = null;
	/**
	 * superTime is true while the star's effect lasts; superTimeCount counts timer ticks into it.
	 */
	private boolean superTime = false;
	private int superTimeCount = 0;

	protected AdView adView;

	/**
	 * Builds a fullscreen engine for the 480x800 portrait camera; RatioResolutionPolicy keeps that
	 * aspect ratio on any screen, and music and sound are enabled so the MusicManager used in
	 * onLoadResources is available.
	 */
	@Override
	public Engine onLoadEngine() {
		Toast.makeText(this, "Now Loading . . . ", Toast.LENGTH_LONG).show();
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);

		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);

		return new Engine(engineOptions);
	}

	/**
	 * Called before onLoadScene: creates all texture regions and loads their atlases, turns on the
	 * accelerometer, parses the saved config, creates every Music and builds the helper screens.
	 * Within each atlas, regions are stacked at growing y offsets so none overlap, and each atlas
	 * side is a power of two.
	 */
	@Override
	public void onLoadResources() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSnowBallTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "dough2.png", 0, 0, 6, 3);
		this.mBreakTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "break.png", 0, 301, 3, 1);
		this.mBoomTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "boom.png", 0, 662, 2, 1);
		this.mTipTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "tip.jpg", 0, 733);
		this.mSuperStarTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "superStar.png", 0, 1534, 2, 1);

		this.mAutoParallaxBackgroundAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
		this.mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundAtlas, this, "background.jpg", 0, 0);

		this.mMenuTexture = new BitmapTextureAtlas(512, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuBoardTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "board.png", 0, 0);
		this.mMenuResetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_reset.png", 0, 801);
		this.mMenuQuitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_quit.png", 0, 882);
		this.mMenuStageTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_stage.png", 0, 963);
		this.mMenuOkTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_ok.png", 0, 1044);
		this.mStartRollTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this, "startRoll.png", 0, 1192, 2, 1);
		this.mMenuResumeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_resume.png", 0, 1433);
		this.mMenuDoneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu_done.png", 0, 1514);

		this.mMainMenuAtlas = new BitmapTextureAtlas(512, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuBackGroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainMenuAtlas, this, "entrance.jpg", 0, 0);
		this.mMenuStartBtnRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMainMenuAtlas, this, "start button.png", 0, 801, 2, 1);
		this.mMenuOptionBtnRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMainMenuAtlas, this, "optionBtn.png", 0, 1002, 2, 1);
		this.mMenuLogoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainMenuAtlas, this, "logo.jpg", 0, 1150);

		// Local atlas; after loadTextures below only the texture manager and its regions keep it.
		BitmapTextureAtlas mMainMenuAtlas2 = new BitmapTextureAtlas(512, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuStoryRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainMenuAtlas2, this, "story.jpg", 0, 0);
		this.mMenuStory2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainMenuAtlas2, this, "story2.jpg", 0, 801);
		this.mMenuSkipBtnRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainMenuAtlas2, this, "skip.png", 0, 1602, 3, 1);
		this.mMenuSkipBtn2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainMenuAtlas2, this, "skip2.png", 0, 1703, 3, 1);
		this.mMenuAchievementBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainMenuAtlas2, this, "achievementBtn.png", 0, 1804);

		this.mMainAchievementAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mAchBackGround = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_0.jpg", 0, 0);
		this.mAchTexture1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_1.png", 481, 0);
		this.mAchTexture2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_2.png", 700, 0);
		this.mAchTexture3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_3.png", 481, 250);
		this.mAchTexture4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_4.png", 700, 250);
		this.mAchTexture5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_5.png", 481, 501);
		this.mAchTexture6 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_6.png", 700, 501);
		this.mAchTexture7 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_7.png", 481, 752);
		this.mAchTexture8 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_8.png", 700, 752);
		this.mAchTexture9 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainAchievementAtlas, this, "puzzle_9.png", 0, 801);

		this.mStageAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStageBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mStageAtlas, this, "stageBackground.jpg", 0, 0);
		this.mStage1Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mStageAtlas, this, "cake_0btn.png", 0, 801, 3, 1);
		this.mStage2Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mStageAtlas, this, "cake_1btn.png", 0, 1002, 3, 1);
		this.mStage3Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mStageAtlas, this, "cake_2btn.png", 0, 1203, 3, 1);
		this.mStage4Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mStageAtlas, this, "cake_3btn.png", 0, 1404, 3, 1);
		this.mStage5Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mStageAtlas, this, "cake_4btn.png", 0, 1605, 3, 1);

		this.mCookingAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCookingRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mCookingAtlas, this, "cooking.png", 0, 0, 4, 1);
		this.mCookingFontRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mCookingAtlas, this, "cookingFont.png", 0, 251, 3, 4);
		this.mOptionAudioTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mCookingAtlas, this, "muteBtn.png", 0, 1292, 2, 1);
		this.mOptionTipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mCookingAtlas, this, "tipBtn.png", 0, 1532, 2, 1);

		this.mResultAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mResultBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mResultAtlas, this, "judge.jpg", 0, 0);

		BitmapTextureAtlas mEndingTextureAtlas0 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mEnding0Texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndingTextureAtlas0, this, "badend_3.jpg", 0, 0, 2, 1);
		BitmapTextureAtlas mEndingTextureAtlas1 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mEnding1Texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndingTextureAtlas1, this, "badend_1.jpg", 0, 0, 2, 1);
		BitmapTextureAtlas mEndingTextureAtlas2 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mEnding2Texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndingTextureAtlas2, this, "badend_2.jpg", 0, 0, 2, 1);
		BitmapTextureAtlas mEndingTextureAtlas3 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mEnding3Texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndingTextureAtlas3, this, "happyend_1.jpg", 0, 0, 2, 1);
		BitmapTextureAtlas mEndingTextureAtlas4 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mEnding4Texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mEndingTextureAtlas4, this, "happyend_2.jpg", 0, 0, 2, 1);

		this.mCakeTextureAtlas = new BitmapTextureAtlas(512, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCake0Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_0.png", 0, 0);
		this.mCake1Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_1.png", 0, 301);
		this.mCake2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_2.png", 0, 602);
		this.mCake3Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_3.png", 0, 903);
		this.mCake4Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_4.png", 0, 1204);
		this.mCake5Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCakeTextureAtlas, this, "cake_5.png", 0, 1505);

		this.mFoodTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each of the ten items and five recipe slots gets its own region over the same 8x8
		// foodTile.png grid, because a TiledSprite's current tile is kept in its region and a
		// shared region would show one tile everywhere. mItemContext gets an empty entry per item
		// so changeSprite can set by index.
		for (int i = 0; i < 10; i++) {
			mSpriteTextures.add(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mFoodTextureAtlas, this, "foodTile.png", 0, 0, 8, 8));
			mItemContext.add("");
		}

		for (int i = 0; i < 5; i++) {
			mMaterialTextures.add(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mFoodTextureAtlas, this, "foodTile.png", 0, 0, 8, 8));
		}

		// Recipe entries are matched against the number after "food_" in an item's context.
		cake0Materials.add("0");
		cake0Materials.add("7");
		cake0Materials.add("10");
		cake0Materials.add("12");

		cake1Materials.add("4");
		cake1Materials.add("6");
		cake1Materials.add("10");

		cake2Materials.add("2");
		cake2Materials.add("8");
		cake2Materials.add("9");
		cake2Materials.add("10");
		cake2Materials.add("12");

		cake3Materials.add("9");
		cake3Materials.add("11");
		cake3Materials.add("1");

		cake4Materials.add("5");
		cake4Materials.add("8");
		cake4Materials.add("10");

		cakeList.add(cake0Materials);
		cakeList.add(cake1Materials);
		cakeList.add(cake2Materials);
		cakeList.add(cake3Materials);
		cakeList.add(cake4Materials);

		BitmapTextureAtlas atlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mCollisionTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "collisionArea.png", 0, 0);
		this.mStickTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "stick.png", 0, 65);
		this.mEngine.getTextureManager().loadTexture(atlas);

		this.mEngine.getTextureManager().loadTextures(this.mMenuTexture, this.mBitmapTextureAtlas, this.mAutoParallaxBackgroundAtlas, this.mFoodTextureAtlas,
				this.mMainMenuAtlas, mMainMenuAtlas2, this.mResultAtlas, this.mCookingAtlas, this.mStageAtlas, mEndingTextureAtlas0, mEndingTextureAtlas1,
				mEndingTextureAtlas2, mEndingTextureAtlas3, mEndingTextureAtlas4, this.mCakeTextureAtlas, this.mMainAchievementAtlas);

		// Registers this activity for tilt events, delivered to onAccelerometerChanged.
		this.enableAccelerometerSensor(this);

		// Starting speeds; the start button sets the vertical one to -200 when a round begins.
		horizontalAccler = 0;
		verticalAccler = -250;

		// readFile always returns a string, the defaults when nothing can be read. Fields: 0
		// sound, 1 hint, 2-6 level states, 7-10 counters, the order setGameConfig writes. For
		// example "1,0,2,1,0,0,0,3,0,1,0" means sound on, hint off, level 0 at state 2, level 1 at
		// 1, three plays and one failure.
		gameConfig = this.readFile();
		String[] config = gameConfig.split(",");

		if (config[0].equals("1"))
			configSound = true;
		else
			configSound = false;

		if (config[1].equals("1"))
			configHint = true;
		else
			configHint = false;

		// A level field other than 0, 1 or 2 leaves that entry at 0.
		for (int i = 0; i < LEVEL_COUNT; i++) {
			if (config[i + 2].equals("0"))
				configLevel[i] = 0;
			else if (config[i + 2].equals("1"))
				configLevel[i] = 1;
			else if (config[i + 2].equals("2"))
				configLevel[i] = 2;
		}

		gamePlayCount = Integer.valueOf(config[7]);
		badCakeCount = Integer.valueOf(config[8]);
		failedCount = Integer.valueOf(config[9]);
		starCount = Integer.valueOf(config[10]);

		// An IOException logs and stops loading, leaving the remaining Music fields null, which
		// onDestroy's null checks allow for.
		MusicFactory.setAssetBasePath("music/");
		try {
			mMusicLogo = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "welmelor.ogg");
			mMusicLogo.setLooping(false);
			mMusicOpen = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "op.ogg");
			mMusicOpen.setLooping(true);
			mMusicGo = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "go.ogg");
			mMusicGo.setLooping(true);
			mMusicSucc = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "succ.ogg");
			mMusicSucc.setLooping(false);
			mMusicSucc2 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "succ2.ogg");
			mMusicSucc2.setLooping(false);
			mMusicFail = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "fail.ogg");
			mMusicFail.setLooping(false);
			mMusicFail2 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "fail2.ogg");
			mMusicFail2.setLooping(false);
			mMusicNervous = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "nervous.ogg");
			mMusicNervous.setLooping(false);
			mMusicSuper = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "super.ogg");
			mMusicSuper.setLooping(false);

			mSeFood1 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "food.ogg");
			mSeFood1.setLooping(false);
			mSeFood2 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "food.ogg");
			mSeFood2.setLooping(false);
			mSeFood3 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "food.ogg");
			mSeFood3.setLooping(false);
			mSeBadFood1 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "badFood.ogg");
			mSeBadFood1.setLooping(false);
			mSeBadFood2 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "badFood.ogg");
			mSeBadFood2.setLooping(false);
			mSeBadFood3 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "badFood.ogg");
			mSeBadFood3.setLooping(false);
			mSeBroke = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "die.ogg");
			mSeBroke.setLooping(false);
			mSeClick = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "click.ogg");
			mSeClick.setLooping(false);
			mSeGo = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "go3.ogg");
			mSeGo.setLooping(false);
		} catch (IOException ex) {
			Debug.e(ex);
		}

		// Each helper takes the helpers built before it, so achievements come first and the logo
		// screen last.
		mCakeAchievement = new CakeAchievement(this);
		mCakeStage = new CakeStage(this, mCakeAchievement);
		mCakeMenu = new CakeMenu(this, mCakeStage, mCakeAchievement);
		mCakeResult = new CakeResult(this, mCakeStage);
		mCakeCooking = new CakeCooking(this, mCakeResult);
		mCakeLogo = new CakeLogo(this, mCakeMenu);

		Toast.makeText(this, "Now Loading . . . !", Toast.LENGTH_LONG).show();
	}

	private ArrayList<TiledTextureRegion> mSpriteTextures = new ArrayList<TiledTextureRegion>();

	/**
	 * Builds the pause menu and the single play scene that every round reuses (initGameSystem
	 * repositions its sprites). It then loads the helper screens, restores achievements and
	 * returns the logo scene, so the app starts on the logo.
	 */
	@Override
	public Scene onLoadScene() {
		this.createMenuScene();

		this.scene = new Scene();
		this.scene.setBackgroundEnabled(false);

		// Three copies of the background stacked 800 apart keep the screen covered while
		// everything scrolls up; the frame handler cycles them.
		bg1 = new Sprite(0, 0, this.mBackground);
		bg2 = new Sprite(0, 800, this.mBackground);
		bg3 = new Sprite(0, 1600, this.mBackground);

		// The star starts off screen at (-100, -100) and scrolls with the world; it only returns
		// below the track once it passes y = -10000.
		mSuperStar = new AnimatedSprite(-100, -100, this.mSuperStarTexture);
		mSuperStar.setScale(1.2f);
		mSuperStar.animate(100);

		scene.attachChild(bg1);
		scene.attachChild(bg2);
		scene.attachChild(bg3);

		scene.attachChild(mSuperStar);

		bgMover1 = new PhysicsHandler(bg1);
		bg1.registerUpdateHandler(bgMover1);

		bgMover2 = new PhysicsHandler(bg2);
		bg2.registerUpdateHandler(bgMover2);

		bgMover3 = new PhysicsHandler(bg3);
		bg3.registerUpdateHandler(bgMover3);

		superStarMover = new PhysicsHandler(mSuperStar);
		mSuperStar.registerUpdateHandler(superStarMover);

		// The ball's fixed y is the ball region's height less 200; the ball only moves sideways
		// while the world scrolls past.
		final int centerY = this.mSnowBallTexture.getHeight() - 200;

		// Start button: the first press of a round plays the go sound, swaps title music for play
		// music, sets the scroll to -200, shows the ball and starts the timer; further presses do
		// nothing until initGameSystem clears gameStart. It returns true, so every touch on it is
		// consumed.
		mStartRollBtn = new AnimatedSprite(120, 65, this.mStartRollTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && !gameStart) {

					if (!mSeGo.isPlaying())
						mSeGo.play();

					if (mMusicOpen.isPlaying())
						mMusicOpen.pause();

					if (!mMusicGo.isPlaying())
						mMusicGo.play();

					verticalAccler = -200;

					mSnowBall.setVisible(true);
					mStartRollBtn.setVisible(false);
					gameStart = true;

					stopTimer = false;
					startTimer();
				}
				return true;
			}
		};

		mStartRollBtn.animate(200);

		scene.attachChild(mStartRollBtn);
		scene.registerTouchArea(mStartRollBtn);
		scene.setTouchAreaBindingEnabled(true);

		// Items start in 200-unit bands below the screen, item i between y 500+200i and 600+200i
		// (item 9 at 2300 to 2400), so item 9 is the lowest and becomes finalItem.
		for (int i = 0; i < 10; i++) {

			int x = MathUtils.random(0, 416);
			int y = MathUtils.random(500 + (i * 200), 600 + (i * 200));

			TiledSprite item = new TiledSprite(x, y, mSpriteTextures.get(i));
			scene.attachChild(item);

			PhysicsHandler mover = new PhysicsHandler(item);
			item.registerUpdateHandler(mover);

			mItemSprite.add(item);
			mItemMovers.add(mover);

			// Rolls each item's kind and tile; mCakeIndex is still 0 at this point.
			this.changeSprite(i);

			if (i == 9)
				finalItem = item;
		}

		mStick = new Sprite(0, 5, this.mStickTexture);
		scene.attachChild(mStick);

		// Five recipe slots in a row along the top, 66 units apart from x 75; initGameSystem hides
		// the slots past the current recipe's length.
		int x = 75;
		int y = 4;

		for (int i = 0; i < 5; i++) {
			TiledSprite item = new TiledSprite(x, y, mMaterialTextures.get(i));
			item.setCurrentTileIndex(0);
			mMaterialSpriteList.add(item);
			scene.attachChild(item);
			x += 66;
		}

		// Invisible sprite used in place of the ball for collision tests; it is scaled with the
		// ball and moved to the ball's position plus (18, 36) every frame.
		mCollisionArea = new Sprite(190, centerY, this.mCollisionTexture);
		mCollisionArea.setScale(snowBallScale);
		scene.attachChild(mCollisionArea);
		mCollisionArea.setVisible(false);

		// Frames 0-5 are the normal roll; star time switches to 6-11 and then to 12-17.
		mSnowBall = new AnimatedSprite(190, centerY, this.mSnowBallTexture);
		mSnowBall.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 0, 5, true);
		scene.attachChild(mSnowBall);
		mSnowBall.setVisible(false);

		// The break and boom sprites play at the ball's spot when a block ends the round.
		mBreak = new AnimatedSprite(190, centerY, this.mBreakTexture);
		scene.attachChild(mBreak);
		mBreak.setVisible(false);

		mBoom = new AnimatedSprite(190, centerY, this.mBoomTexture);
		mBoom.animate(200);
		scene.attachChild(mBoom);
		mBoom.setVisible(false);

		// Tip screen and its skip button, which hides both; while the tip shows, onKeyDown ignores
		// the menu key.
		mTip = new Sprite(0, 0, this.mTipTexture);
		scene.attachChild(mTip);

		mSkipBtn = new AnimatedSprite(370, 700, this.mMenuSkipBtnRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					mTip.setVisible(false);
					mSkipBtn.setVisible(false);
				}
				return true;
			}
		};
		mSkipBtn.animate(100);

		scene.attachChild(mSkipBtn);
		scene.registerTouchArea(mSkipBtn);
		scene.setTouchAreaBindingEnabled(true);

		// The ball's own mover: only its x velocity changes during play, and after a normal finish
		// it drops the ball at 1400 a second.
		physicsHandler = new PhysicsHandler(mSnowBall);
		mSnowBall.registerUpdateHandler(physicsHandler);

		// Per-frame game logic, idle until the start button sets gameStart. While the player has
		// control it tests collisions, recycles items, scrolls the world and clamps the ball. Once
		// stopPlayerControl is set, it halts all scrolling and, unless a block ended the round,
		// drops the ball off screen.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (gameStart) {
					if (!stopPlayerControl) {
						for (int i = 0; i < mItemSprite.size(); i++) {

							TiledSprite item = mItemSprite.get(i);

							if (mCollisionArea.collidesWith(item)) {
								boolean isBadFood = false;
								String[] itemType = mItemContext.get(i).split("_");

								// Food grows the ball by 0.05 while its scale is at most 1.2, so
								// it tops out near 1.25. A matching id switches every recipe slot
								// holding that id to its even (collected) tile.
								if (itemType[0].equals("food")) {
									if (mSnowBall.getScaleX() <= 1.2) {
										mCollisionArea.setScale(mSnowBall.getScaleX() + 0.05f);
										mSnowBall.setScale(mSnowBall.getScaleX() + 0.05f);
									}

									playFoodSE();

									String foodID = itemType[1];
									ArrayList<String> materials = cakeList.get(mCakeIndex);

									for (int x = 0; x < materials.size(); x++)
										if (materials.get(x).equals(foodID))
											mMaterialSpriteList.get(x).setCurrentTileIndex(Integer.valueOf(materials.get(x)) * 2);

								} else if (itemType[0].equals("badFood")) {
									// Bad food shrinks the ball by 0.1 only above scale 0.4 and
									// never in star time; its sound plays either way.
									if (mSnowBall.getScaleX() > 0.4 && !superTime) {
										isBadFood = true;
										mCollisionArea.setScale(mSnowBall.getScaleX() - 0.1f);
										mSnowBall.setScale(mSnowBall.getScaleX() - 0.1f);
									}

									playBadFoodSE();

								} else if (itemType[0].equals("block")) {
									if (!mSeBroke.isPlaying())
										mSeBroke.play();

									// Outside star time a block ends the round: the ball is
									// hidden, boom and break play at its place, and the handler
									// returns at once, skipping the rest of this frame. In star
									// time the block is passed through and recorded like any other
									// item.
									if (!superTime) {
										stopPlayerControl = true;
										gameOver = true;

										mSnowBall.setVisible(false);

										mBoom.setPosition(mSnowBall.getX(), mSnowBall.getY() + 50);
										mBoom.setVisible(true);

										mBreak.setScale(mSnowBall.getScaleX());
										mBreak.setPosition(mSnowBall.getX() - 10, mSnowBall.getY() - 10);
										mBreak.animate(200, false);
										mBreak.setVisible(true);

										return;
									}
								}

								// Records the touched item for checkCakeMaterial; because
								// isBadFood can only be set outside star time, every touched item
								// reaches this list.
								if (!superTime || !isBadFood)
									playerMaterialsList.add(mItemContext.get(i));

								// While the round runs, the item moves 64 to 200 below finalItem
								// and gets a new kind; for example, finalItem at y 2300 places it
								// between 2364 and 2500. After finishGame it is parked at y 10000
								// and counted as gone.
								if (!finishGame && !stopPlayerControl) {
									int finalY = (int) finalItem.getY();

									int x = MathUtils.random(0, 416);
									int y = MathUtils.random(finalY + 64, finalY + 200);

									item.setPosition(x, y);

									finalItem = item;

									changeSprite(i);
								} else {
									itemGoneList[i] = true;
									item.setPosition(0, 10000);
								}
							}

							// Star pickup: swaps to star music, adds 350 to the upward scroll,
							// triples ball and collision scale, and starts frames 6-11; the timer
							// undoes this about five ticks later. The star count is saved at once.
							// This test sits inside the item loop, so it runs once per item each
							// frame.
							if (mCollisionArea.collidesWith(mSuperStar)) {

								if (mMusicGo.isPlaying())
									mMusicGo.pause();

								if (!mMusicSuper.isPlaying())
									mMusicSuper.play();

								superTime = true;
								verticalAccler -= 350;
								mSuperStar.setPosition(100, -50);
								mSnowBall.setScale(mSnowBall.getScaleX() * 3);
								mCollisionArea.setScale(mCollisionArea.getScaleX() * 3);
								mSnowBall.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 6, 11, true);

								starCount++;
								if (starCount >= 10)
									mCakeAchievement.unlockAchievement(7);

								setGameConfig("auto", true);
							}

						}

						// Items that scroll above y = -40 are recycled the same way, or only
						// marked gone once finishGame is set.
						for (int i = 0; i < mItemSprite.size(); i++) {
							TiledSprite item = mItemSprite.get(i);

							if (item.getY() <= -40) {
								if (!finishGame && !stopPlayerControl) {
									int finalY = (int) finalItem.getY();

									int x = MathUtils.random(0, 416);
									int y = MathUtils.random(finalY + 64, finalY + 200);

									item.setPosition(x, y);

									finalItem = item;

									changeSprite(i);
								} else {
									itemGoneList[i] = true;
								}
							}
						}

						// Items are only marked gone after finishGame, so this ends player control
						// once more than seven of the ten have left play near the end of a
						// finished round.
						int passCount = 0;
						for (int i = 0; i < 10; i++) {
							if (itemGoneList[i])
								passCount++;
							if (passCount > 7) {
								stopPlayerControl = true;
								break;
							}
						}

						// Velocities are reapplied every frame because the timer and star pickups
						// change verticalAccler.
						for (int i = 0; i < mItemMovers.size(); i++)
							mItemMovers.get(i).setVelocity(0, verticalAccler);

						// The three backgrounds form a ring: a tile that reaches y = -1000 moves
						// to 800 below the tile before it in the cycle (bg3, bg1, bg2), keeping
						// the stack unbroken.
						if (bg1.getY() <= -1000)
							bg1.setPosition(0, bg3.getY() + 800);

						if (bg2.getY() <= -1000)
							bg2.setPosition(0, bg1.getY() + 800);

						if (bg3.getY() <= -1000)
							bg3.setPosition(0, bg2.getY() + 800);

						bgMover1.setVelocity(0, verticalAccler);
						bgMover2.setVelocity(0, verticalAccler);
						bgMover3.setVelocity(0, verticalAccler);

						superStarMover.setVelocity(0, verticalAccler);

						// Once the star passes y = -10000 it is dropped 64 to 200 below finalItem
						// and becomes finalItem, so the next recycled item lands after it. At a
						// steady -200 a second, the first return from -100 takes about fifty
						// seconds.
						if (mSuperStar.getY() < -10000) {
							int finalY = (int) finalItem.getY();
							int x = MathUtils.random(0, 416);
							int y = MathUtils.random(finalY + 64, finalY + 200);

							mSuperStar.setPosition(x, y);

							finalItem = mSuperStar;
						}

						// Keeps the ball between x -50 and 430 and re-pins its y. The stored speed
						// is zeroed but the ball's mover keeps its velocity until the next tilt or
						// key event, so the clamp repeats each frame until then.
						if (mSnowBall.getX() <= -50) {
							horizontalAccler = 0;
							mSnowBall.setPosition(-50, centerY);
						} else if (mSnowBall.getX() >= 430) {
							horizontalAccler = 0;
							mSnowBall.setPosition(430, centerY);
						}

						mCollisionArea.setPosition(mSnowBall.getX() + 18, mSnowBall.getY() + 36);

					} else {
						// Stops all scrolling once, then sets finishCleanup, which the timer waits
						// for. After a normal finish the ball falls at 1400 units a second; after
						// a block it stays hidden where the boom plays.
						if (!finishCleanup) {
							bgMover1.setVelocity(0, 0);
							bgMover2.setVelocity(0, 0);
							bgMover3.setVelocity(0, 0);
							superStarMover.setVelocity(0, 0);
							for (int i = 0; i < mItemMovers.size(); i++)
								mItemMovers.get(i).setVelocity(0, 0);
						}
						finishCleanup = true;

						if (!gameOver)
							physicsHandler.setVelocity(0, 1400);
					}
				}
			}
		});

		// Helper screens build their scenes only now, after this activity's textures and play
		// scene exist.
		mCakeMenu.loadMenuScene();
		mCakeResult.loadResultScene();
		mCakeCooking.loadCookingScene();
		mCakeLogo.loadLogoScene();
		mCakeStage.loadStageScene();
		mCakeAchievement.loadAchievementScene();

		// This activity's onUpdate runs on the logo scene's frames, marking that the engine has
		// started drawing.
		mCakeLogo.logoScene.registerUpdateHandler(this);

		// Restores achievements from the saved level states and counters; the numbers are
		// achievement ids passed to CakeAchievement.
		if (configLevel[0] == 2)
			mCakeAchievement.unlockAchievement(3);

		if (configLevel[1] == 2)
			mCakeAchievement.unlockAchievement(2);

		if (configLevel[2] == 2)
			mCakeAchievement.unlockAchievement(1);

		if (configLevel[3] == 2)
			mCakeAchievement.unlockAchievement(6);

		if (configLevel[4] == 2) {
			mCakeAchievement.unlockAchievement(4);
		}

		if (gamePlayCount >= 20)
			mCakeAchievement.unlockAchievement(5);
		if (badCakeCount >= 5)
			mCakeAchievement.unlockAchievement(9);
		if (failedCount >= 5)
			mCakeAchievement.unlockAchievement(8);
		if (starCount >= 10)
			mCakeAchievement.unlockAchievement(7);

		return mCakeLogo.logoScene;
	}

	/**
	 * Starts the round timer by re-registering the saved handler, or by creating a repeating
	 * 1.5-second one on the first call. Each tick, unless stopTimer is set, it runs star time
	 * down, speeds up the scroll and drives the end of the round through finishGame and
	 * finishCleanup.
	 */
	public void startTimer() {
		if (timerHandler != null) {
			getEngine().registerUpdateHandler(timerHandler);
		} else {
			timerHandler = new TimerHandler(1.5f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (!stopTimer) {

						// Star time counts ticks: from the fourth tick the ball shows frames
						// 12-17; on the fifth (about 7.5 s after pickup) speed, scale and frames
						// are restored and play music returns.
						if (superTime) {
							superTimeCount++;

							if (superTimeCount > 3)
								mSnowBall.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 12, 17, true);

							if (superTimeCount > 4) {

								if (!mMusicGo.isPlaying())
									mMusicGo.play();

								superTime = false;
								superTimeCount = 0;
								verticalAccler += 350;
								mSnowBall.setScale(mSnowBall.getScaleX() / 3f);
								mCollisionArea.setScale(mCollisionArea.getScaleX() / 3f);
								mSnowBall.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 0, 5, true);
							}
						}

						// Each tick adds 5 to the upward speed until it passes -300; from -200
						// that takes 21 ticks (-305), and the 22nd, about 33 s in, sets
						// finishGame. In star time the speed is already past -300, so the ramp
						// pauses and finishGame is not set.
						if (gameStart && verticalAccler >= -300)
							verticalAccler -= 5;
						else if (!superTime)
							finishGame = true;

						// After a block the timer waits one extra tick, then opens the pause menu,
						// whose Resume and Reset both restart the cake.
						if (finishCleanup && gameOver) {
							if (finishTime) {
								finishTime = false;
								scene.setChildScene(mMenuScene, false, true, true);
							} else {
								finishTime = true;
							}
						} else if (finishCleanup) {
							if (finishTime) {
								getEngine().unregisterUpdateHandler(pTimerHandler);
								stopTimer = true;

								mMusicOpen.seekTo(0);
								mMusicGo.seekTo(0);
								mMusicOpen.pause();
								mMusicGo.pause();

								checkCakeMaterial();
								// showAd posts to the UI thread because this callback runs on the
								// engine's update thread.
								showAd(true);
								mEngine.setScene(mCakeCooking.cookingScene);
								mCakeCooking.startTimer();
							} else {
								finishTime = true;
							}
						}
					}
				}
			});

			getEngine().registerUpdateHandler(timerHandler);
		}
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Steers the ball while the round is under player control. With usePhysicsSim the reading
	 * accumulates at five times its value per event, capped at ±300. Otherwise the speed follows
	 * the tilt directly, so a reading of 1.5 gives 300 units a second.
	 */
	@Override
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {
		if (gameStart && !stopPlayerControl) {
			if (usePhysicsSim) {
				horizontalAccler += pAccelerometerData.getX() * 5;
				if (horizontalAccler <= -300)
					horizontalAccler = -300;
				else if (horizontalAccler >= 300)
					horizontalAccler = 300;
			} else {
				horizontalAccler = pAccelerometerData.getX() * 200;
			}
			physicsHandler.setVelocity(horizontalAccler, 0);
		}
	}

	/**
	 * The menu key toggles the pause menu (ignored while the tip shows) and sets stopTimer to
	 * match. D-pad keys steer during play. Keys not matched here go to the base class.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean handled = true;
		if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mTip.isVisible()) {
				if (scene.hasChildScene()) {
					mMenuScene.back();
					stopTimer = false;
				} else {
					scene.setChildScene(mMenuScene, false, true, true);
					stopTimer = true;
				}
			}
		} else if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Back goes from the stage or achievement screen to the main menu and from play to the
			// stage screen. On the main menu it closes options or finishes the activity. On any
			// other scene it is consumed with no effect.
			Scene currentScene = mEngine.getScene();
			if (currentScene == mCakeMenu.menuScene) {
				if (mCakeMenu.isInOption) {
					mCakeMenu.exitOption();
				} else {
					finish();
				}
			} else if (currentScene == mCakeStage.stageScene) {
				mEngine.setScene(mCakeMenu.menuScene);
			} else if (currentScene == mCakeAchievement.achievementScene) {
				mEngine.setScene(mCakeMenu.menuScene);
			} else if (currentScene == scene) {
				mEngine.setScene(mCakeStage.stageScene);
				getEngine().unregisterUpdateHandler(timerHandler);
				playOpenMusic();
			}
		} else if (gameStart && !stopPlayerControl && pKeyCode >= KeyEvent.KEYCODE_DPAD_UP && pKeyCode <= KeyEvent.KEYCODE_DPAD_CENTER) {
			// The key-code range covers up, down, left, right and center; center stops the ball,
			// and up and down just reapply the current speed.
			if (pKeyCode == KeyEvent.KEYCODE_DPAD_CENTER && pEvent.getAction() == KeyEvent.ACTION_DOWN)
				horizontalAccler = 0;

			// The first press toward a side sets ±200, reversing direction if needed; further
			// presses that way add 100 each, so three left presses give -400.
			if (pKeyCode == KeyEvent.KEYCODE_DPAD_LEFT && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (horizontalAccler >= 0)
					horizontalAccler = -200;
				else
					horizontalAccler -= 100;
			}

			if (pKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (horizontalAccler <= 0)
					horizontalAccler = 200;
				else
					horizontalAccler += 100;
			}
			physicsHandler.setVelocity(horizontalAccler, 0);
		} else {
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;
	}

	/**
	 * Plays the click sound, closes the pause menu and acts on the chosen item; every item returns
	 * true.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
		if (!mSeClick.isPlaying())
			mSeClick.play();

		switch (pMenuItem.getID()) {
		case MENU_RESUME:
			mMenuScene.back();
			stopTimer = false;
			// Resuming after a block restarts the same cake, since that round cannot continue.
			if (gameOver)
				initGameSystem(true, mCakeIndex);
			return true;
		case MENU_RESET:
			mMenuScene.back();
			initGameSystem(true, mCakeIndex);
			return true;
		case MENU_STAGE:
			mMenuScene.back();
			mEngine.setScene(mCakeStage.stageScene);
			// Leaving play unregisters the round timer so it stops ticking in the background.
			getEngine().unregisterUpdateHandler(timerHandler);
			playOpenMusic();
			return true;
		case MENU_QUIT:
			mMenuScene.back();
			mEngine.setScene(mCakeMenu.menuScene);
			getEngine().unregisterUpdateHandler(timerHandler);
			playOpenMusic();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Returns the play scene to its pre-start state for cakeIndex. It stops the timer, zeroes
	 * every velocity so nothing scrolls until the start button, clears round flags, star time and
	 * collected items, resets the ball and slots, and redeals all ten items. With isGameReset
	 * false and hints on, the tip screen shows; a reset from the menu skips it.
	 */
	protected void initGameSystem(final boolean isGameReset, final int cakeIndex) {
		getEngine().unregisterUpdateHandler(timerHandler);

		playerMaterialsList.clear();
		this.mCakeIndex = cakeIndex;
		this.gameStart = false;
		this.stopTimer = true;

		this.horizontalAccler = 0;
		this.verticalAccler = 0;

		bgMover1.setVelocity(0, verticalAccler);
		bgMover2.setVelocity(0, verticalAccler);
		bgMover3.setVelocity(0, verticalAccler);
		superStarMover.setVelocity(0, verticalAccler);

		for (int i = 0; i < mItemMovers.size(); i++)
			mItemMovers.get(i).setVelocity(0, verticalAccler);

		mStartRollBtn.setVisible(true);
		mCollisionArea.setVisible(false);
		mCollisionArea.setScale(0.3f);
		mBreak.setVisible(false);
		mBoom.setVisible(false);

		this.finishGame = false;
		this.gameOver = false;
		this.stopPlayerControl = false;
		this.finishCleanup = false;
		this.finishTime = false;

		for (int i = 0; i < 10; i++)
			itemGoneList[i] = false;

		// Same fixed ball height as in onLoadScene.
		int centerY = this.mSnowBallTexture.getHeight() - 200;

		mSnowBall.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 0, 5, true);
		mSnowBall.setPosition(190, centerY);
		physicsHandler.setVelocity(0, 0);
		mSnowBall.setVisible(false);
		mSnowBall.setScale(0.3f);

		snowBallScale = 0.3f;
		superTime = false;
		superTimeCount = 0;
		stopSuperMusic();

		// The star is moved above the screen only if it sits in or near the visible band (-100 to
		// 900), so a round never starts with it on screen.
		if (mSuperStar.getY() > -100 && mSuperStar.getY() < 900)
			mSuperStar.setPosition(100, -200);

		// Used slots show again with the missing frame (odd tile). Slots past the recipe length are
		// hidden, which changeSprite and checkCakeMaterial rely on to skip them.
		int i = 0;
		ArrayList<String> materials = cakeList.get(mCakeIndex);
		while (i < materials.size()) {
			mMaterialSpriteList.get(i).setVisible(true);
			mMaterialSpriteList.get(i).setCurrentTileIndex(Integer.valueOf(materials.get(i)) * 2 + 1);
			i++;
		}
		while (i < 5) {
			mMaterialSpriteList.get(i).setVisible(false);
			i++;
		}

		// Same banding as onLoadScene, now using the new mCakeIndex so changeSprite can aim at
		// this recipe.
		for (int k = 0; k < 10; k++) {
			int x = MathUtils.random(0, 416);
			int y = MathUtils.random(500 + (k * 200), 600 + (k * 200));

			TiledSprite item = mItemSprite.get(k);
			item.setPosition(x, y);

			this.changeSprite(k);

			if (k == 9)
				finalItem = item;
		}

		if (!isGameReset && configHint) {
			mTip.setVisible(true);
			mSkipBtn.setVisible(true);
		} else {
			mTip.setVisible(false);
			mSkipBtn.setVisible(false);
		}
	}

	/**
	 * Builds the pause menu: a board image behind four items. buildAnimations lays the items out,
	 * the background stays off so the game shows through, and clicks go to onMenuItemClicked.
	 */
	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(this.mCamera);

		Sprite board = new Sprite(60, -20, this.mMenuBoardTextureRegion);
		mMenuScene.attachChild(board);

		final SpriteMenuItem resumeMenuItem = new SpriteMenuItem(MENU_RESUME, this.mMenuResumeTextureRegion);
		resumeMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(resumeMenuItem);

		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(MENU_RESET, this.mMenuResetTextureRegion);
		resetMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(resetMenuItem);

		final SpriteMenuItem stageMenuItem = new SpriteMenuItem(MENU_STAGE, this.mMenuStageTextureRegion);
		stageMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(stageMenuItem);

		final SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT, this.mMenuQuitTextureRegion);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.mMenuScene.addMenuItem(quitMenuItem);

		this.mMenuScene.buildAnimations();
		this.mMenuScene.setBackgroundEnabled(false);

		this.mMenuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Kind string per item at the same index as mItemSprite, split on "_" by the frame handler.
	 */
	private ArrayList<String> mItemContext = new ArrayList<String>();

	/**
	 * Rolls a new kind for one item and sets its tile and context. A roll of 1 to 5 gives bad food
	 * on 1 (20%), a block on 2 (20%) and food on 3-5 (60%). Food is a random id 0-12, except one
	 * time in four it becomes the first recipe ingredient still missing. So while any ingredient
	 * is missing, at least 15% of rolls produce it.
	 */
	private void changeSprite(final int index) {
		int type = MathUtils.random(1, 5);

		String context;

		int tileNum;

		if (type == 1) { // For bad food sprite
			// Bad food uses tiles 32 and 33, context "badFood_0" or "badFood_1".
			int num = MathUtils.random(0, 1);

			context = "badFood_";
			context = context + String.valueOf(num);

			tileNum = num + 32;
		} else if (type == 2) { // For block sprite
			// Blocks use tiles 48 and 49.
			int num = MathUtils.random(0, 1);

			context = "block_";
			context = context + String.valueOf(num);

			tileNum = num + 48;
		} else { // For good cakeMaterial sprite
			int num = MathUtils.random(1, 4);

			if (num == 1) {
				num = MathUtils.random(0, 12);

				ArrayList<String> materials = cakeList.get(mCakeIndex);

				for (int i = 0; i < mMaterialSpriteList.size(); i++) {
					if (mMaterialSpriteList.get(i).isVisible()) {
						int light = mMaterialSpriteList.get(i).getCurrentTileIndex();
						if (light % 2 != 0) {
							String materialName = materials.get(i);
							num = Integer.valueOf(materialName);
							break;
						}
					}
				}
			} else {
				num = MathUtils.random(0, 12);
			}

			context = "food_";
			context = context + String.valueOf(num);

			tileNum = num * 2;
		}

		// Setting tile and context together keeps what is drawn in step with what collisions read.
		mItemSprite.get(index).setCurrentTileIndex(tileNum);
		mItemContext.set(index, context);
	}

	/**
	 * Scores the finished round into endingIndex and updates counters, checking in order: a
	 * missing ingredient (0), a spoiled cake (1 or 2), a rich cake (4), otherwise 3.
	 */
	private void checkCakeMaterial() {
		gamePlayCount += 1;
		if (gamePlayCount >= 20)
			mCakeAchievement.unlockAchievement(5);

		// Any visible slot still on an odd tile means an ingredient was never caught: it counts a
		// failure, saves and sets ending 0.
		for (int i = 0; i < mMaterialSpriteList.size(); i++) {
			if (mMaterialSpriteList.get(i).isVisible()) {
				int index = mMaterialSpriteList.get(i).getCurrentTileIndex();
				if (index % 2 != 0) {
					failedCount += 1;
					if (failedCount >= 5)
						mCakeAchievement.unlockAchievement(8);

					setGameConfig("auto", true);
					endingIndex = 0;

					return;
				}
			}
		}

		int chiliCount = 0;
		int fishBoneCount = 0;
		int goodPoint = 0;

		// Counts chili ("badFood_1") and fish bone ("badFood_0") pickups and all food pickups;
		// blocks count toward neither.
		for (int i = 0; i < playerMaterialsList.size(); i++) {
			String material = playerMaterialsList.get(i);
			if (material.equals("badFood_1")) {
				chiliCount += 1;
			} else if (material.equals("badFood_0")) {
				fishBoneCount += 1;
			}

			String[] itemType = material.split("_");
			if (itemType[0].equals("food"))
				goodPoint += 1;
		}

		// Four or more of either bad food spoils the cake: ending 1 if chili outnumbers fish bone,
		// otherwise 2, so 4 of each gives 2.
		if (chiliCount >= 4 || fishBoneCount >= 4) {
			badCakeCount += 1;
			if (badCakeCount >= 5)
				mCakeAchievement.unlockAchievement(9);

			setGameConfig("auto", true);

			if (chiliCount > fishBoneCount)
				endingIndex = 1;
			else
				endingIndex = 2;

			return;
		}

		// More than ten food pickups with at most two bad ones in total gives ending 4. For
		// example, 11 food, 1 chili and 1 fish bone give 4, while 11 food, 2 chili and 1 fish bone
		// fall through to 3.
		if (goodPoint > 10 && chiliCount <= 2 && fishBoneCount <= 2 && (chiliCount + fishBoneCount <= 2)) {
			endingIndex = 4;
			return;
		}

		endingIndex = 3;

		return;
	}

	/**
	 * Read by other screens after checkCakeMaterial has run.
	 */
	public int getEndingIndex() {
		return endingIndex;
	}

	public int getCakeIndex() {
		return this.mCakeIndex;
	}

	/**
	 * Back to title music, also rewinding star music so a later star starts it fresh.
	 */
	private void playOpenMusic() {
		if (mMusicGo.isPlaying())
			mMusicGo.pause();
		stopSuperMusic();
		if (!mMusicOpen.isPlaying())
			mMusicOpen.play();
	}

	/** Ends the star's music early, rewound so the next star plays it from the start. */
	private void stopSuperMusic() {
		if (mMusicSuper.isPlaying()) {
			mMusicSuper.pause();
			mMusicSuper.seekTo(0);
		}
	}

	/**
	 * Reverse of playOpenMusic, without touching the star music.
	 */
	private void playGoMusic() {
		if (mMusicOpen.isPlaying())
			mMusicOpen.pause();
		if (!mMusicGo.isPlaying())
			mMusicGo.play();
	}

	/**
	 * Uses the first idle player of three; if all three are busy, that pickup stays silent.
	 */
	private void playFoodSE() {
		if (!mSeFood1.isPlaying())
			mSeFood1.play();
		else if (!mSeFood2.isPlaying())
			mSeFood2.play();
		else if (!mSeFood3.isPlaying())
			mSeFood3.play();
	}

	private void playBadFoodSE() {
		if (!mSeBadFood1.isPlaying())
			mSeBadFood1.play();
		else if (!mSeBadFood2.isPlaying())
			mSeBadFood2.play();
		else if (!mSeBadFood3.isPlaying())
			mSeBadFood3.play();
	}

	/**
	 * A failed write is logged and keeps only the in-memory settings.
	 */
	private void writeFile(final String text) {
		// Writes only when the storage state is not MEDIA_REMOVED, creating the app folder on
		// external storage if needed and overwriting config each time; the finally closes the
		// writer even if write throws.
		try {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
				File vSDCard = Environment.getExternalStorageDirectory();
				String pathName = vSDCard.getPath() + "/Android/data/com.welmelor.cake";
				File vPath = new File(pathName);

				if (!vPath.exists()) {
					vPath.mkdirs();
				}

				FileWriter vFile = new FileWriter(pathName + "/config");
				try {
					vFile.write(text);
				} finally {
					vFile.close();
				}
			}

		} catch (Exception e) {
			Debug.e(e);
		}

	}

	/**
	 * Returns the saved config, or the 11-field default (sound and hint on, all else 0) when
	 * storage is removed, the folder is missing or reading fails, for example when the folder
	 * exists without a config file.
	 */
	private String readFile() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
				return "1,1,0,0,0,0,0,0,0,0,0";

			File vSDCard = Environment.getExternalStorageDirectory();
			String pathName = vSDCard.getPath() + "/Android/data/com.welmelor.cake";
			File vPath = new File(pathName);

			if (vPath.exists()) {
				char[] data = new char[30];

				FileReader vReader = new FileReader(pathName + "/config");
				try {
					// read() fills at most 30 chars in one call, so the rest of a longer config is
					// read in a loop; an empty file returns -1 and the String constructor throws,
					// which falls through to the default string.
					String str = new String(data, 0, vReader.read(data));
					int count;
					while ((count = vReader.read(data)) > 0)
						str += new String(data, 0, count);

					return str;
				} finally {
					vReader.close();
				}
			} else {
				return "1,1,0,0,0,0,0,0,0,0,0";
			}
		} catch (Exception e) {
			return "1,1,0,0,0,0,0,0,0,0,0";
		}
	}

	/**
	 * Updates one setting, then rewrites the whole file. "auto" only saves the current state, and
	 * "sound" and "hint" set their flags. Any other name must be "x_level,state" with level 0 to
	 * 4, so "level_2,1" stores state 1 for level 2. The string is rebuilt in the order
	 * onLoadResources parses: sound on, hint off, levels 2,1,0,0,0 and counters 3,0,1,0 give
	 * "1,0,2,1,0,0,0,3,0,1,0".
	 */
	public void setGameConfig(final String configName, final boolean enabled) {
		if (!configName.equals("auto")) {
			if (configName.equals("sound")) {
				configSound = enabled;
			} else if (configName.equals("hint")) {
				configHint = enabled;
			} else {
				String[] levelName = configName.split("_");
				String[] perfectState = levelName[1].split(",");

				int level = Integer.valueOf(perfectState[0]);
				int state = Integer.valueOf(perfectState[1]);

				configLevel[level] = state;
			}
		}

		gameConfig = "";
		if (configSound)
			gameConfig = "1";
		else
			gameConfig = "0";

		if (configHint)
			gameConfig += ",1";
		else
			gameConfig += ",0";

		for (int i = 0; i < LEVEL_COUNT; i++)
			gameConfig += "," + Integer.toString(configLevel[i]);

		gameConfig += "," + Integer.toString(gamePlayCount);
		gameConfig += "," + Integer.toString(badCakeCount);
		gameConfig += "," + Integer.toString(failedCount);
		gameConfig += "," + Integer.toString(starCount);

		this.writeFile(gameConfig);
	}

	public boolean getShowTip() {
		return configHint;
	}

	public boolean getSoundConfig() {
		return configSound;
	}

	/**
	 * level must be 0 to 4.
	 */
	public int getLevelConfig(final int level) {
		return configLevel[level];
	}

	/**
	 * Registered on the logo scene in onLoadScene; each frame there keeps startRendering true.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.startRendering = true;
	}

	@Override
	public void reset() {

	}

	/**
	 * Replaces the base layout with a FrameLayout holding the game surface and a banner ad. The
	 * surface uses the base class's layout params, which follow the resolution policy. The ad is
	 * added second so it draws on top, pinned to the top edge 10 pixels up. Its request lists the
	 * emulator as a test device. The 50-dip height is computed only for the log.
	 */
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);

		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

		adViewLayoutParams.topMargin = -10;

		Log.e("TAG Adview height : ", Integer.toString(height));

		adViewLayoutParams.gravity = Gravity.TOP;

		final AdRequest request = new AdRequest();
		request.addTestDevice(AdRequest.TEST_EMULATOR);

		request.addTestDevice("YOUR_TEST_DEVICE_ID");

		adView.loadAd(request);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(this.mEngine);

		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		mRenderSurfaceView.bringToFront();

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	private void showAds() {
		adView.setVisibility(View.VISIBLE);
		adView.setEnabled(true);
	}

	private void unshowAds() {
		adView.setVisibility(View.INVISIBLE);
		adView.setEnabled(false);
	}

	/**
	 * Safe to call from engine threads: the change is posted to adsHandler, which is built with
	 * the activity on its main thread, since views may only be changed there.
	 */
	public void showAd(final boolean visible) {
		if (visible)
			adsHandler.post(showAdsRunnable);
		else
			adsHandler.post(unshowAdsRunnable);
	}

	/**
	 * Field initializers run while the activity is constructed on the main thread, so this Handler
	 * posts to that thread.
	 */
	protected final Handler adsHandler = new Handler();

	final Runnable unshowAdsRunnable = new Runnable() {
		@Override
		public void run() {
			unshowAds();
		}
	};

	final Runnable showAdsRunnable = new Runnable() {
		@Override
		public void run() {
			showAds();
		}
	};

	/**
	 * mCakeMenu stays null until onLoadResources has run, hence the check before muting.
	 */
	@Override
	public void onPause() {
		if (mCakeMenu != null)
			mCakeMenu.muteSound();

		super.onPause();
	}

	/**
	 * Same null check as onPause before sound is restored.
	 */
	@Override
	public void onResume() {
		if (mCakeMenu != null)
			mCakeMenu.resumeSound();

		super.onResume();
	}

	/**
	 * Stops every player before base teardown; the null checks cover a load that failed partway
	 * through.
	 */
	@Override
	public void onDestroy() {
		if (mMusicLogo != null)
			mMusicLogo.stop();
		if (mMusicOpen != null)
			mMusicOpen.stop();
		if (mMusicGo != null)
			mMusicGo.stop();
		if (mMusicSucc != null)
			mMusicSucc.stop();
		if (mMusicSucc2 != null)
			mMusicSucc2.stop();
		if (mMusicFail != null)
			mMusicFail.stop();
		if (mMusicFail2 != null)
			mMusicFail2.stop();
		if (mMusicNervous != null)
			mMusicNervous.stop();
		if (mMusicSuper != null)
			mMusicSuper.stop();

		if (mSeFood1 != null)
			mSeFood1.stop();
		if (mSeFood2 != null)
			mSeFood2.stop();
		if (mSeFood3 != null)
			mSeFood3.stop();
		if (mSeBadFood1 != null)
			mSeBadFood1.stop();
		if (mSeBadFood2 != null)
			mSeBadFood2.stop();
		if (mSeBadFood3 != null)
			mSeBadFood3.stop();
		if (mSeBroke != null)
			mSeBroke.stop();
		if (mSeClick != null)
			mSeClick.stop();
		if (mSeGo != null)
			mSeGo.stop();

		super.onDestroy();
	}

}
