/*
 * Runs the nail-design editor screen on top of libGDX stages. The constructor builds only the UI
 * stages, so render can show a loading image; after a few frames loadAssets builds the background,
 * hand-view and single-nail stages, every menu bar and every dialog. The State value decides which
 * stage acts and draws and which bars changeState places on stageUI. Edits go to the shared
 * ChangeManager undo stack and to preference keys, and a project moves to and from disk as a
 * JsonGalleryData through loadProject and saveJsonAndScreenshot. Saving, sharing and unlocking are
 * split into steps: a public method or callback sets a flag or target, and render or a later
 * callback does the work.
 */
package com.jalbeza.app.nail_salon.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.UI.BackgroundAlpha;
import com.jalbeza.app.nail_salon.actors.UI.ProgressBar;
import com.jalbeza.app.nail_salon.actors.UI.UIArrow;
import com.jalbeza.app.nail_salon.actors.UI.UIBackground;
import com.jalbeza.app.nail_salon.actors.UI.UIExtraButton;
import com.jalbeza.app.nail_salon.actors.UI.UIFullscreenButton;
import com.jalbeza.app.nail_salon.actors.UI.UIMainButton;
import com.jalbeza.app.nail_salon.actors.UI.UIThirdRowButton;
import com.jalbeza.app.nail_salon.actors.UI.UITutorial;
import com.jalbeza.app.nail_salon.actors.UI.UIUnlockPanelBackground;
import com.jalbeza.app.nail_salon.actors.UI.UIUnlockPanelButton;
import com.jalbeza.app.nail_salon.actors.general.Background;
import com.jalbeza.app.nail_salon.actors.general.Hand;
import com.jalbeza.app.nail_salon.actors.hand_view.Bracelet;
import com.jalbeza.app.nail_salon.actors.hand_view.Nail;
import com.jalbeza.app.nail_salon.actors.hand_view.Ring;
import com.jalbeza.app.nail_salon.actors.hand_view.Tattoo;
import com.jalbeza.app.nail_salon.actors.hand_view.TattooOrAddonEdit;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.actors.nail_view.BrushSize;
import com.jalbeza.app.nail_salon.actors.nail_view.NailEdit;
import com.jalbeza.app.nail_salon.camera.OrthoCamera;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.dialogs.CustomInfoDialog;
import com.jalbeza.app.nail_salon.dialogs.ToastDialog;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.jsons.assets.JsonBackground;
import com.jalbeza.app.nail_salon.jsons.assets.JsonColors;
import com.jalbeza.app.nail_salon.jsons.assets.JsonNailLooks;
import com.jalbeza.app.nail_salon.jsons.assets.JsonShapes;
import com.jalbeza.app.nail_salon.jsons.assets.JsonSkins;
import com.jalbeza.app.nail_salon.jsons.assets.JsonTexture;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonAddonData;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonGalleryData;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonNailData;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonTattooData;
import com.jalbeza.app.nail_salon.rate.RateDialog;
import com.jalbeza.app.nail_salon.tween_engine.ActorTweenAccessor;
import com.jalbeza.app.nail_salon.undoredo.ChangeManager;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.BackgroundChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.BraceletChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.NailsChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.RingChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.TattooChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.nail_view.AddonChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.nail_view.NailChangeable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing ConstGdx brings PREFS_DEFAULT_NULL and the shared prefs object into scope, and they
 * are used unqualified below.
 */
public class MainScreen implements com.badlogic.gdx.Screen, ConstGdx {

	/**
	 * The MAIN_* states show the whole hand on stageNails, and the NAIL_* states show one enlarged
	 * nail on stageNailEdit. render, update, setCameraPosition, backPressed and changeState each
	 * switch on these values, so a new constant has to be added to all of those switches.
	 */
	public enum State
	{
		STATE_MAIN_NONE,
		STATE_MAIN_SKIN,
		STATE_MAIN_SHAPE,
		STATE_MAIN_BACKGROUND,
		STATE_MAIN_NAIL_LOOKS,
		STATE_MAIN_COLOR,
		STATE_MAIN_SELECTED_COLORS,
		STATE_MAIN_RINGS,
		STATE_MAIN_BRACELETS,
		STATE_MAIN_TATTOO,
		STATE_MAIN_SETTINGS,
		STATE_NAIL_NONE,
		STATE_NAIL_COLOR,
		STATE_NAIL_SELECTED_COLOR,
		STATE_NAIL_SPRAY,
		STATE_NAIL_SELECTED_SPRAY,
		STATE_NAIL_PATTERNS,
		STATE_NAIL_STICKERS,
		STATE_NAIL_JEWELS
	}
	/**
	 * Stays null until loadAssets calls changeState(STATE_MAIN_NONE). render reaches its switch
	 * only after loading has finished, so by then the field is set.
	 */
	private State state;

	/**
	 * Counts calls to changeState. On every sixth call the counter resets to 0 and the main asset
	 * manager is cleared. For example, counts 1 to 5 do nothing and the sixth call clears.
	 */
	private int changeStateCount = 0;
	
	/**
	 * ALL applies a picked texture to the whole edited nail at once. BRUSH only stores it as the
	 * selected texture and shows the brush-size bar (see setUnlockedElement and changeState).
	 */
	public enum BrushType
	{
		ALL,
		BRUSH
	}
	private BrushType brushType = BrushType.ALL;
	
	/**
	 * Gates render: while false, only the loading image is drawn.
	 */
	private boolean isAssetsLoaded;
	/**
	 * Counts loading frames. loadAssets runs once the count passes 10.
	 */
	private int framesToLoad = 0;

	/**
	 * stageBackground and stageNails share spriteBatchNails. stageNailEdit has its own batch. All
	 * three use 720x1280 virtual coordinates.
	 */
	private Stage stageBackground;
	private Stage stageNails;
	private Stage stageNailEdit;
	private Skin dialogSkin;

	/**
	 * Comes from the ChangeManager singleton, so its history outlives this screen object.
	 * loadProject clears it.
	 */
	private ChangeManager changeManager;
	
	/**
	 * Index 0..4 matches NAIL01..NAIL05. loadNails, changeColorAllNails, loadProject and the save
	 * methods all address nails by these fixed positions.
	 */
	private ArrayList<Nail> listNails = new ArrayList<Nail>();
	/**
	 * Each groupAddonsNN holds the Addon actors of one nail. All five sit on stageNailEdit, and
	 * setNailEditNailData shows only the group of the nail being edited.
	 */
	private Group groupAddons01 = new Group();
	private Group groupAddons02 = new Group();
	private Group groupAddons03 = new Group();
	private Group groupAddons04 = new Group();
	private Group groupAddons05 = new Group();
	/**
	 * Index 0..3 matches Ring.Type TYPE01..TYPE04, which is the order getSelectedRing relies on.
	 */
	private ArrayList<Ring> listRings = new ArrayList<Ring>();
	/**
	 * Chooses the ring that getSelectedRing returns. It is set by setSelectedFinger and forced to
	 * TYPE01 in changeState while the center finger is locked.
	 */
	private Ring.Type fingerType = Ring.Type.TYPE01;
	private Bracelet bracelet;
	private Hand hand;
	/**
	 * Tattoo actors on stageNails. unSelectAllTattoos casts every child to Tattoo, so only Tattoo
	 * actors may be added here.
	 */
	private Group groupTattoos = new Group();
	
	/**
	 * The menu bars below are filled once in loadAssets. generateMainMenu, the unlock panel and
	 * the selected-color bars are rebuilt later. changeState attaches bars to stageUI as the state
	 * needs them.
	 */
	private Group groupMenuMain = new Group();
	private Group groupMenuNail = new Group();
	private Group groupMenuNailLooks  = new Group();
	private Group groupMenuBackgrounds = new Group();
	private Group groupMenuPaint = new Group();
	private Group groupMenuColors = new Group();
	private Group groupMenuSelectedGroupColors = new Group();
	private Group groupMenuSelectFinger = new Group();
	private Group groupMenuRings = new Group();
	private Group groupMenuBracelets = new Group();
	private Group groupMenuTattoos = new Group();
	private Group groupMenuSkins = new Group();
	private Group groupMenuShapes = new Group();
	private Group groupMenuTattoosEdit = new Group();
	private Group groupMenuNailColors = new Group();
	private Group groupMenuNailSelectedGroupColors = new Group();
	private Group groupMenuNailSprays = new Group();
	private Group groupMenuNailSelectedGroupSprays = new Group();
	private Group groupMenuNailTextures = new Group();
	private Group groupMenuNailJewels = new Group();
	private Group groupMenuNailStickers = new Group();
	private Group groupMenuAddonEdit = new Group();
	private Group groupMenuSettings = new Group();
	/**
	 * Rebuilt by generateUnlockPanelButtons for each setPacketToUnlock call.
	 */
	private Group groupMenuUnlockPanel = new Group();
	
	/**
	 * selectedColor and selectedTexture exclude each other: each setter nulls the other field.
	 */
	private Color selectedColor = null;
	private String selectedTexture = null;

	/**
	 * progressBarScaleHeight is the only bar tied to a preference key, "prefsCurrentNailLength",
	 * which loadProject and the save methods also use.
	 */
	private ProgressBar progressBarHeight;
	private ProgressBar progressBarWidth;
	private ProgressBar progressBarScaleHeight;
	/**
	 * Shown while painting with BRUSH. In the selected-color and selected-spray states render
	 * converts its progress into the brush preview size.
	 */
	private ProgressBar progressBarBrushSize;

	private Json json;

	/**
	 * Shared by the viewports of stageUI and stageRateDialog, so the two UI stages always line up.
	 */
	private OrthoCamera orthoCameraUI = new OrthoCamera();
	private SpriteBatch spriteBatchUI;
	private Stage stageUI;
	private Stage stageRateDialog;
	/**
	 * Driven from render on every frame, including loading frames. It runs scrolling, unlock-panel
	 * fades and the timed hide callback.
	 */
	private TweenManager tweenManager;

	private OrthoCamera orthoCameraNails;
	private SpriteBatch spriteBatchNails;
	
	private OrthoCamera orthoCameraNail;
	private SpriteBatch spriteBatchNailEdit;
	
	private ShapeRenderer shapeRenderer;
	
	/**
	 * Non-null only while an addon is open for editing. addonConfirm and addonCancel set it back
	 * to null.
	 */
	private Addon currentAddonEdit;
	/**
	 * One handle overlay shared by tattoo and addon editing. It is placed on stageNails for
	 * tattoos and on stageNailEdit for addons.
	 */
	private TattooOrAddonEdit tattooOrAddonEdit;
	
	/**
	 * Non-null only while a tattoo is open for editing. tattooConfirm and tattooCancel set it back
	 * to null.
	 */
	private Tattoo currentTattooEdit;
	
	/**
	 * Always the first actor on stageUI, because changeState re-adds it right after clearing the
	 * stage. Menus added later therefore draw above it.
	 */
	private UIBackground uiBackground;
	/**
	 * Added straight to stageUI instead of through a bar, so it carries its own tap listener.
	 */
	private UIThirdRowButton uiThirdRowButtonBack;
	
	private Background background;
	
	/**
	 * The Main arrows belong to the first-row bars and the Extra arrows to the second-row bars.
	 * checkWhatNeedToDraw leaves all four out of its visibility pass.
	 */
	private UIArrow uiArrowMainLeft;
	private UIArrow uiArrowMainRight;
	private UIArrow uiArrowExtraLeft;
	private UIArrow uiArrowExtraRight;
	
	/**
	 * Remembers the JSON path of the last chosen color or spray group, for each of the three
	 * selection bars.
	 */
	private String selectedGroupColorsJsonPath;
	private String selectedGroupColorsNailJsonPath;
	private String selectedGroupSpraysNailJsonPath;
	
	/**
	 * Edits one nail at a time. Its data decides getCurrentNailType and which addon group is
	 * visible.
	 */
	private NailEdit nailEdit;
	private BrushSize brushSize;

	/**
	 * Built once and reused. Most are shown through showDialog and hidden through hideDialog.
	 * dialogStart and dialogChangeNailLook are replaced when they are rebuilt.
	 */
	private CustomInfoDialog dialogSaving;
	private CustomInfoDialog dialogExit;
	private CustomInfoDialog dialogStart;
	private CustomInfoDialog dialogWaiting;
	private CustomInfoDialog dialogClear;
	private CustomInfoDialog dialogChangeNailLook;
	private UITutorial uiTutorial;

	/**
	 * "OK" dialogs shown when a tattoo, jewel or sticker limit in setUnlockedElement is reached.
	 */
	private ToastDialog dialogMaxTattoo;
	private ToastDialog dialogMaxJewels;
	private ToastDialog dialogMaxStickers;
	
	/**
	 * The save and share methods set these flags from a Timer task. render handles each one after
	 * drawing the hand view and then clears it.
	 */
	private boolean isNeedToTakeScreenshot;
	private boolean isNeedToTakeScreenshotForFacebookShare;
	private boolean isNeedToTakeScreenshotForPublicGallery;
	private boolean isSaveAsPhoto;
	
	/**
	 * Cleared by showTutorial, so the tutorial is created at most once for each screen object.
	 */
	private boolean isNeedToShowTutorial = true;
	/**
	 * True when the project came from the gallery file stored under "prefsLoadedProjectJson".
	 * Saves then overwrite that file, and exits go back to the gallery.
	 */
	private boolean isLoadedProjectFromGallery;
	/**
	 * Set by the exit dialog's Yes. render then saves without a thumbnail to the latest-project
	 * folder and leaves the screen.
	 */
	private boolean isLatestProjectSaving;
	/**
	 * While true, render draws the loading image over everything. It is re-raised every frame in
	 * which some nail still reports that it needs loading.
	 */
	private boolean isLoadingProject;
	/**
	 * Set after a share capture and cleared on resume. Nothing else in this class reads it.
	 */
	private boolean resumeFromShare = false;
	
	/**
	 * True from showUnlockPanel until the hide timeline's callback runs, which is 0.25 s after
	 * hideUnlockPanel starts. During the fade, backPressed calls hideUnlockPanel again.
	 */
	private boolean isUnlockPanelShowed;
	/**
	 * unlockType says which of the three target fields below is read. stringToUnlock covers most
	 * types, jsonNailLooksToUnlock covers NAIL_LOOKS, and jsonTextureToUnlock covers
	 * COLOR_TEXTURE.
	 */
	private UnlockType unlockType;
	private String stringToUnlock;
	private JsonNailLooks jsonNailLooksToUnlock;
	private JsonTexture jsonTextureToUnlock;

	/**
	 * Builds only what the loading frames need: the UI camera, batch, both UI stages and the tween
	 * manager. Everything heavy waits for loadAssets.
	 */
	public MainScreen()
	{
		orthoCameraUI.resize();
		orthoCameraUI.setPosition(360f, 640f);
		spriteBatchUI = new SpriteBatch();
		// A StretchViewport of 720x1280 scales that virtual area to any screen. Every coordinate
		// in this class is in that space, and 360,640 is its center.
		stageUI = new Stage(new StretchViewport(720f, 1280f, orthoCameraUI), spriteBatchUI);
		stageRateDialog = new Stage(new StretchViewport(720f, 1280f, orthoCameraUI), spriteBatchUI);
		tweenManager = new TweenManager();
		// Registers the accessor with the tween engine for every Actor. The ALPHA and X tweens
		// below depend on this.
		Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
	}
	
	/**
	 * Runs once, from render on the 11th loading frame. It builds stages, actors, menus and
	 * dialogs; the order matters because the bars capture the arrows and shapeRenderer, and
	 * changeState needs every bar. It then restores a project and installs input.
	 */
	private void loadAssets()
	{
		// The singleton must be set before clearProject, because loadProject clears its history.
		changeManager = ChangeManager.getInstance();

		orthoCameraNails = new OrthoCamera();
		orthoCameraNails.resize();
		orthoCameraNails.setPosition(360f, 640f);

		// The field is declared near the end of the class. Each camera starts at the center of the
		// 720x1280 space.
		orthoCameraBackground = new OrthoCamera();
		orthoCameraBackground.resize();
		orthoCameraBackground.setPosition(360f, 640f);

		orthoCameraNail = new OrthoCamera();
		orthoCameraNail.resize();
		orthoCameraNail.setPosition(360f, 640f);

		spriteBatchNails = new SpriteBatch();
		spriteBatchNailEdit = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// stageBackground and stageNails are built on the same batch, and render draws the
		// background first so the hand view lies on top of it.
		stageBackground = new Stage(new StretchViewport(720f, 1280f, orthoCameraBackground), spriteBatchNails);
		stageNails = new Stage(new StretchViewport(720f, 1280f, orthoCameraNails), spriteBatchNails);
		stageNailEdit = new Stage(new StretchViewport(720f, 1280f, orthoCameraNail), spriteBatchNailEdit);

		hand = new Hand(Hand.Mode.NAIL_EDIT);
		stageNailEdit.addActor(hand);
		
		nailEdit = new NailEdit(this);
		stageNailEdit.addActor(nailEdit);
		
		// The dialog skin reads its layout from an internal JSON file and its images from an atlas
		// held by the Assets dialog manager. Every CustomInfoDialog and ToastDialog below uses
		// this skin.
		dialogSkin = new Skin(Gdx.files.internal("ui/dialog_skin.json"), Assets.getTextureRegion(Assets.getAssetManagerDialogs(), "ui/dialog_skin.atlas"));
		
		background = new Background();
		stageBackground.addActor(background);

		hand = new Hand(Hand.Mode.MAIN);
		stageNails.addActor(hand);

		json = new Json();
		// ProgressBar takes the screen and placement numbers, plus an optional preference key and
		// a default value.
		progressBarHeight = new ProgressBar(this, 720f - 144f, 768, 384, null, null);
		progressBarWidth = new ProgressBar(this, 720f - 144f, 256, 384, null, null);
		// Bound to "prefsCurrentNailLength" with default 0.5, which is the same key and default
		// that saveJsonAndScreenshot reads.
		progressBarScaleHeight = new ProgressBar(this, 720f - 95f, 300, 400, "prefsCurrentNailLength", 0.5f);
		progressBarBrushSize = new ProgressBar(this, 600f, 525, 400, null, null);
		brushSize = new BrushSize();
		uiBackground = new UIBackground();
		stageUI.addActor(uiBackground);
		// A stage draws its actors in the order they were added, so tattoos go under the nails,
		// rings and bracelet added after them.
		stageNails.addActor(groupTattoos);
		
		// This order must match NailType NAIL01..NAIL05, since addon group N and listNails index
		// N-1 are paired throughout the class.
		listNails.add(new Nail(this, DataNail.NailType.NAIL01, groupAddons01, 42, 668, 63, 141, 24.15f, -1.4f, new Vector2(69, 815 - 100)));
		listNails.add(new Nail(this, DataNail.NailType.NAIL02, groupAddons02, 188, 1034, 61, 103, 9, 1f, new Vector2(238, 1170 - 100)));
		listNails.add(new Nail(this, DataNail.NailType.NAIL03, groupAddons03, 354, 1102, 62, 103, -1.83f, 1f, new Vector2(403, 1254 - 100)));
		listNails.add(new Nail(this, DataNail.NailType.NAIL04, groupAddons04, 469, 1024, 61, 102, -3f, 1f, new Vector2(522, 1178 - 100)));
		listNails.add(new Nail(this, DataNail.NailType.NAIL05, groupAddons05, 608, 856, 56, 94, -15.75f, 1f, new Vector2(674, 1023 - 100)));

		// Nails are added after groupTattoos and before the rings and bracelet, so they draw above
		// tattoos and below jewelry.
		for (int i = 0; i < listNails.size(); i++)
		{
			stageNails.addActor(listNails.get(i));
		}

		// Rings start with no texture. loadProject sets each one from the project's ring
		// preference values.
		listRings.add(new Ring(this, null, Ring.Type.TYPE01));
		listRings.add(new Ring(this, null, Ring.Type.TYPE02));
		listRings.add(new Ring(this, null, Ring.Type.TYPE03));
		listRings.add(new Ring(this, null, Ring.Type.TYPE04));
		for (int i = 0; i < listRings.size(); i++)
		{
			stageNails.addActor(listRings.get(i));
		}

		// Created with no texture. loadProject sets it through reCreate.
		bracelet = new Bracelet(this, null);
		stageNails.addActor(bracelet);

		// Added after nailEdit, so the addons draw over the edited nail.
		stageNailEdit.addActor(groupAddons01);
		stageNailEdit.addActor(groupAddons02);
		stageNailEdit.addActor(groupAddons03);
		stageNailEdit.addActor(groupAddons04);
		stageNailEdit.addActor(groupAddons05);
		
		// A tap forwards to the button's own touchDown. It uses the same path that
		// addTouchListenerToBar uses for buttons inside bars.
		uiThirdRowButtonBack = new UIThirdRowButton(this, UIThirdRowButton.Type.BACK_TO_HAND_VIEW, 17.5f, 1125f - 200);
		uiThirdRowButtonBack.addListener(new ActorGestureListener()
		{
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				uiThirdRowButtonBack.touchDown();
				super.tap(event, x, y, count, button);
			}
		});
		
		// The arrows must exist before the generate* calls, because addTouchListenerToBar captures
		// them in its listeners.
		uiArrowMainLeft = new UIArrow(this, UIArrow.Type.MAIN_LEFT);
		uiArrowMainRight = new UIArrow(this, UIArrow.Type.MAIN_RIGHT);
		uiArrowExtraLeft = new UIArrow(this, UIArrow.Type.EXTRA_LEFT);
		uiArrowExtraRight = new UIArrow(this, UIArrow.Type.EXTRA_RIGHT);

		// These menus must be built before changeState below, because changeState adds them to
		// stageUI. showMainMenu also reads the first child of each bar, so an empty bar would fail
		// there.
		hideProgressBars();
		generateMainMenu();
		generateNailMenu();
		generateMenuPaint();
		generateMenuTattoosEdit();
		generateSkinsButtons();
		generateShapesButtons();
		generateMenuSelectFinger();
		generateBackgroundButtons();
		generateNailLooksButtons();
		generateRingsButtons();
		generateBraceletsButtons();
		generateTattoosButtons();
		generateColorsButtons();
		generateSettingsButtons();
		generateNailColorButtons();
		generateNailSprayButtons();
		generateTextureButtons();
		generateJewelsButtons();
		generateStickersButtons();
		generateMenuAddonEdit();
		generateSavingDialog();
		generateExitDialog();
		generateStartDialog();
		generateMaxTattooDialog();
		generateMaxJewelsDialog();
		generateMaxStickersDialog();
		generateWaitingDialog();
		generateClearDialog();

		// Sets the initial UI state before any project is loaded, so `state` is never null by the
		// time render switches on it.
		changeState(State.STATE_MAIN_NONE);

		// Resets every preference-backed look and every nail to an empty JsonGalleryData. Any load
		// below then overwrites this.
		clearProject();

		// A missing or half-written project file (after a crash mid-save) leaves the new design
		// open, so the start is not lost with it.
		try
		{
			// Outside public-gallery preview, a gallery project is opened only when a path is
			// stored. In preview the stored project is always opened.
			if(!Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false))
			{
				// A stored path marks the session as editing a gallery project. Later saves and
				// exits then follow the gallery branch.
				isLoadedProjectFromGallery = Tools.getStringFromPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL) != null;
				if (isLoadedProjectFromGallery)
				{
					loadProject(json.fromJson(JsonGalleryData.class, Gdx.files.external(Tools.getStringFromPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL))));
				}
			} else
			{
				// In preview the flag is forced false after loading, so the start and recovery
				// checks below run as for a fresh session.
				loadProject(json.fromJson(JsonGalleryData.class, Gdx.files.external(Tools.getStringFromPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL))));
				isLoadedProjectFromGallery = false;
			} 
		
			// Offers the latest exit-saved project only after a clean exit. If the last session
			// did not end cleanly and a recovery path is stored, that project is loaded without
			// asking.
			if (!isLoadedProjectFromGallery && Tools.getBooleanFromPreferences("prefsLatestSessionExitSuccess", true) && Tools.getStringFromPreferences("prefsLatestProjectJson", PREFS_DEFAULT_NULL) != null)
			{
				showDialog(dialogStart);
			} else if (!Tools.getBooleanFromPreferences("prefsLatestSessionExitSuccess", true) && Tools.getStringFromPreferences("prefsRecoveryProject", PREFS_DEFAULT_NULL) != null)
			{
				// The recovery file is written by saveRecoveryProject at a fixed path. Loading it
				// restores unsaved work without a prompt.
				loadProject(json.fromJson(JsonGalleryData.class, Gdx.files.external(Tools.getStringFromPreferences("prefsRecoveryProject", PREFS_DEFAULT_NULL))));
			}
		} catch (Exception ex)
		{
			// Any exception from parsing or loading lands here. The listener may be null, so the
			// toast is skipped in that case.
			if (ScreenManager.getInstance().getGameEventListener() != null)
			{
				ScreenManager.getInstance().getGameEventListener().showToast("File is not exist or is broken");
			}
		}

		// Input is wired only outside preview; in preview no processor is installed here.
		if(!Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false))
		{
			// The first processor only watches for BACK and always returns false, so every event
			// still reaches the stages after it. Each stage is tried in the order added, and the
			// first one that handles an event stops the chain.
			InputMultiplexer multiplexer = new InputMultiplexer();
			multiplexer.addProcessor(new InputProcessor()
			{
				@Override
				public boolean keyDown(int keycode)
				{
					// Both the key-down handling of BACK and the false return are needed: the
					// false return lets the event continue to the stages.
					if (keycode == Keys.BACK)
					{
						backPressed();
					}

					return false;
				}

				@Override
				public boolean keyUp(int keycode)
				{
					return false;
				}

				@Override
				public boolean keyTyped(char character)
				{
					return false;
				}

				@Override
				public boolean touchDown(int screenX, int screenY, int pointer, int button)
				{
					return false;
				}

				@Override
				public boolean touchUp(int screenX, int screenY, int pointer, int button)
				{
					return false;
				}

				@Override
				public boolean touchDragged(int screenX, int screenY, int pointer)
				{
					return false;
				}

				@Override
				public boolean mouseMoved(int screenX, int screenY)
				{
					return false;
				}

				@Override
				public boolean scrolled(float amountX, float amountY)
				{
					return false;
				}
			});
			// Rate dialog first, then menus, then the hand view, then the nail editor. A touch on
			// an overlay is therefore taken before the artwork under it can react.
			multiplexer.addProcessor(stageRateDialog);
			multiplexer.addProcessor(stageUI);
			multiplexer.addProcessor(stageNails);
			multiplexer.addProcessor(stageNailEdit);
			Gdx.input.setInputProcessor(multiplexer);
			// Catching BACK stops Android from closing the app, so backPressed decides the action
			// instead.
			Gdx.input.setCatchBackKey(true);
		} else
		{
			// In preview the system handles BACK; backPressed is not reached from this screen.
			Gdx.input.setCatchBackKey(false);
		}

		// Set only after every step above has finished. If an earlier step throws, the next frame
		// runs loadAssets again from the start.
		isAssetsLoaded = true;

		// The tutorial appears only on a first run: no latest project saved, not a preview, and no
		// gallery project opened. If the start dialog is shown instead, its buttons open the
		// tutorial later.
		if (isNeedToShowTutorial && Tools.getStringFromPreferences("prefsLatestProjectJson", PREFS_DEFAULT_NULL) == null && !Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false) && Tools.getStringFromPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL) == null)
		{
			showTutorial();
		}
	}

	/**
	 * Each frame: advance tweens; while loading, show the loading image; otherwise update, draw
	 * the stages for the current state, carry out any pending capture, then draw UI and the
	 * loading overlay.
	 */
	@Override
	public void render(float delta)
	{
		// Ticks before the loading check, so tweens started by the UI stages keep running while
		// the loading image is up.
		tweenManager.update(delta);
		
		// Draws the loading image every frame until loadAssets has run.
		if (!isAssetsLoaded)
		{
			stageUI.draw();
			stageRateDialog.draw();
			
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
			
			spriteBatchUI.begin();
			spriteBatchUI.draw(Assets.getTexture("loading.jpg"), 0, 0, 720f, 1280f);	
			spriteBatchUI.end();
			// The counter reaches 11 on the 11th frame and loadAssets runs then. By that time the
			// loading image has already been shown for several frames, and it stays on screen
			// while loadAssets blocks.
			framesToLoad++;
			if (framesToLoad > 10)
			{
				// After a successful loadAssets, isAssetsLoaded is true and this branch is not
				// taken again.
				loadAssets();
			}
			return;
		}

		// Acting happens before drawing, so actions and visibility changes show in the same frame.
		update(delta);

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		

		// For any pending capture the hand-view camera is centered at 360,640, so the image covers
		// the plain 720x1280 frame instead of the offset used for the current state.
		if (isNeedToTakeScreenshot || isNeedToTakeScreenshotForFacebookShare || isNeedToTakeScreenshotForPublicGallery)
		{
			orthoCameraNails.setPosition(360f, 640f);
		} else
		{
			// Otherwise the hand-view camera takes the offset chosen by setCameraPosition for the
			// current state.
			setCameraPosition();
		}

		// Main states draw the hand view, and nail states draw the nail editor. Both kinds draw
		// the background first.
		switch (state)
		{
		case STATE_MAIN_NONE:
		case STATE_MAIN_SKIN:
		case STATE_MAIN_SHAPE:
		case STATE_MAIN_BACKGROUND:
		case STATE_MAIN_NAIL_LOOKS:
		case STATE_MAIN_COLOR:
		case STATE_MAIN_SELECTED_COLORS:
		case STATE_MAIN_RINGS:
		case STATE_MAIN_BRACELETS:
		case STATE_MAIN_TATTOO:
		case STATE_MAIN_SETTINGS:
			// While a project is loading, stageNailEdit is drawn first, with the background and
			// hand view drawn over it. loadNails has pointed nailEdit at a nail that still needs
			// loading.
			if (isLoadingProject)
			{
				stageNailEdit.draw();
			}
			stageBackground.draw();
			stageNails.draw();
			// Each frame hands the first nail that still needs loading to nailEdit. A five-nail
			// project therefore takes several frames, and isLoadingProject stays true until every
			// nail has finished.
			if (checkIfAnyNailIsNeedToLoad())
			{
				isLoadingProject = true;
				loadNails();
			} else
			{
				if (isLoadingProject)
				{
					isLoadingProject = false;
				}
			}
			break;
		// The selected-color and selected-spray states draw the same stages as the other nail
		// states and also manage the brush-size preview.
		case STATE_NAIL_SELECTED_SPRAY:
		case STATE_NAIL_SELECTED_COLOR:
			stageBackground.draw();
			stageNailEdit.draw();
			// The preview actor is added only once, while the bar is held. toFront then lifts the
			// bar above the preview, so the finger still drags the bar.
			if (progressBarBrushSize.isTouched())
			{
				if (!stageUI.getActors().contains(brushSize, false))
				{
					stageUI.addActor(brushSize);
					progressBarBrushSize.toFront();
				}
				// Preview size = progress * 50 + 10. For example, progress 0 gives 10, 0.5 gives
				// 35 and 1 gives 60.
				brushSize.setBrushSize(progressBarBrushSize.getActualProgress() * 50f + 10f);
			} else
			{
				// Removed as soon as the bar is released, so the preview shows only while the size
				// is being changed.
				brushSize.remove();
			}
			break;
		// The remaining nail states just draw the background and the nail editor.
		case STATE_NAIL_NONE:
		case STATE_NAIL_COLOR:
		case STATE_NAIL_SPRAY:
		case STATE_NAIL_PATTERNS:
		case STATE_NAIL_STICKERS:
		case STATE_NAIL_JEWELS:
			stageBackground.draw();
			stageNailEdit.draw();
			break;
		}

		// The capture blocks run after the hand view is drawn and before stageUI is drawn at the
		// end. A capture the listener takes from this frame therefore shows the artwork without
		// menus or the saving dialog.
		if (isNeedToTakeScreenshotForPublicGallery)
		{
			try
			{
				String pathPhoto = saveScreenshotForShare();
				// The listener receives three paths relative to external storage: the full
				// screenshot, its 320x480 thumbnail, and the project JSON, all written under
				// NailSalon/.temp.
				ScreenManager.getInstance().getGameEventListener().shareToPublicGallery(pathPhoto, generateThumbnail(pathPhoto), saveJson(), this);
			} catch (Exception e)
			{
				ScreenManager.getInstance().getGameEventListener().showToast("Error! Try again!");
				Gdx.app.error(MainScreen.class.getName(), e.getMessage());
			}

			// The flag is cleared whether the share worked or failed, so each request makes
			// exactly one attempt.
			isNeedToTakeScreenshotForPublicGallery = false;
			hideDialog(dialogSaving);
			
			// Marks that the app may be left for the share. resume clears this flag again.
			resumeFromShare = true;
			
			// Redraws with the normal camera so this frame does not end with the centered framing
			// used for the capture.
			setCameraPosition();
			stageBackground.draw();
			stageNails.draw();
		}

		// Facebook sharing uses the same capture path as the public gallery share but hands only
		// the photo to the listener.
		if (isNeedToTakeScreenshotForFacebookShare)
		{
			try
			{
				String pathPhoto = saveScreenshotForShare();
				// Creates an empty file at SHARE_FB_PHOTO_PATH when none exists. An existing file
				// is left as it is.
				if (!Gdx.files.external(Assets.SHARE_FB_PHOTO_PATH).exists())
				{
					Gdx.files.external(Assets.SHARE_FB_PHOTO_PATH).writeString("", false);
				}

				// The photo path is relative to external storage, as returned by
				// saveScreenshotForShare.
				ScreenManager.getInstance().getGameEventListener().sharePhotoForFB(pathPhoto);
			} catch (Exception e)
			{
				ScreenManager.getInstance().getGameEventListener().showToast("Error! Try again!");
				Gdx.app.error(MainScreen.class.getName(), e.getMessage());
			}

			isNeedToTakeScreenshotForFacebookShare = false;
			hideDialog(dialogSaving);
			
			resumeFromShare = true;
			
			setCameraPosition();
			stageBackground.draw();
			stageNails.draw();
		}

		// Save-as-photo writes a timestamped PNG and adds it to the phone gallery, without writing
		// project JSON.
		if (isSaveAsPhoto)
		{
			try
			{
				saveScreenshot(true, null);
			} catch (Exception e)
			{
				ScreenManager.getInstance().getGameEventListener().showToast("Error! Try again!");
				Gdx.app.error(MainScreen.class.getName(), e.getMessage());
			}
			isSaveAsPhoto = false;
			hideDialog(dialogSaving);
			
			setCameraPosition();
			stageBackground.draw();
			stageNails.draw();
		}

		// A gallery save writes a thumbnail and the JSON. An exit-save of a project that is not
		// from the gallery writes only the latest-project JSON.
		if (isNeedToTakeScreenshot)
		{
			try
			{
				// Worked cases: exit Yes on a new design calls (false, false) and writes
				// latestProjectJsons/latest_<time>.json. A normal save calls (true, false) and
				// writes a thumbnail plus jsons/nailsNNN_<time>.json.
				if (!isLoadedProjectFromGallery && isLatestProjectSaving)
				{
					saveJsonAndScreenshot(false, false);
				} else
				{
					saveJsonAndScreenshot(true, false);
				}
			} catch (Exception e)
			{
				ScreenManager.getInstance().getGameEventListener().showToast("Error! Try again!");
				Gdx.app.error(MainScreen.class.getName(), e.getMessage());
			}
			isNeedToTakeScreenshot = false;
			hideDialog(dialogSaving);
			// After an exit-save, a gallery project returns to the gallery and a new design closes
			// the app.
			if (isLatestProjectSaving)
			{
				if (!isLoadedProjectFromGallery)
				{
					exitFromApp(false);
				} else
				{
					exitFromApp(true);
				}
				// The screen is left (back to the gallery it is disposed): nothing more is drawn on it.
				return;
			}
			
			setCameraPosition();
			stageBackground.draw();
			stageNails.draw();
			// After a normal save the framing is restored and a rating dialog is opened on its own
			// stage.
			new RateDialog(false, stageRateDialog, this).show();
		} 
		// In preview stageUI is not drawn here. It is drawn below only while a project is loading.
		if (!Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false))
		{
			stageUI.draw();
			stageRateDialog.draw();
		}

		// The loading image is drawn last so that it covers every stage, including UI.
		if (isLoadingProject)
		{
			if (Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false))
			{
				stageUI.draw();
				stageRateDialog.draw();
			}
			spriteBatchUI.begin();
			spriteBatchUI.draw(Assets.getTexture("loading.jpg"), 0, 0, 720f, 1280f);	
			spriteBatchUI.end();
		}

	}

	/**
	 * Copies every preference-backed value of the project into preferences first, then rebuilds
	 * the hand view: rings, bracelet, tattoos, nail data and addon actors. The undo history is
	 * cleared, so undo cannot step back into the previous project.
	 */
	public void loadProject(JsonGalleryData jsonGalleryData)
	{
		isLoadingProject = true;
		// Cleared before anything changes, so none of the steps below is recorded as an edit.
		getChangeManager().clear();
		
		// Writes the skin, mask, glow, length, background and jewelry values to preferences. The
		// save methods later read them back from there.
		Tools.putStringToPreferences("prefsCurrentSkinHand", jsonGalleryData.getPrefsCurrentSkinHand());
		Tools.putStringToPreferences("prefsCurrentSkinFinger", jsonGalleryData.getPrefsCurrentSkinFinger());
		Tools.putStringToPreferences("prefsCurrentMask", jsonGalleryData.getPrefsCurrentMask());
		Tools.putStringToPreferences("prefsCurrentMaskSmall", jsonGalleryData.getPrefsCurrentMaskSmall());
		Tools.putStringToPreferences("prefsCurrentGlow", jsonGalleryData.getPrefsCurrentGlow());
		Tools.putFloatToPreferences("prefsCurrentNailLength", jsonGalleryData.getPrefsCurrentNailLength());
		Tools.putStringToPreferences("prefsCurrentBackground", jsonGalleryData.getPrefsCurrentBackground());
		Tools.putStringToPreferences("prefsCurrentRing01", jsonGalleryData.getPrefsCurrentRing01());
		Tools.putStringToPreferences("prefsCurrentRing02", jsonGalleryData.getPrefsCurrentRing02());
		Tools.putStringToPreferences("prefsCurrentRing03", jsonGalleryData.getPrefsCurrentRing03());
		Tools.putStringToPreferences("prefsCurrentRing04", jsonGalleryData.getPrefsCurrentRing04());
		Tools.putStringToPreferences("prefsCurrentBracelet", jsonGalleryData.getPrefsCurrentBracelet());
		
		// hand
		progressBarScaleHeight.setProgress(jsonGalleryData.getPrefsCurrentNailLength(), false);
		// Indices 0..3 take ring values 01..04, in the order of listRings.
		listRings.get(0).reCreate(jsonGalleryData.getPrefsCurrentRing01());
		listRings.get(1).reCreate(jsonGalleryData.getPrefsCurrentRing02());
		listRings.get(2).reCreate(jsonGalleryData.getPrefsCurrentRing03());
		listRings.get(3).reCreate(jsonGalleryData.getPrefsCurrentRing04());
		bracelet.reCreate(jsonGalleryData.getPrefsCurrentBracelet());
		
		// Tattoos are rebuilt from scratch. Each one gets back both its temporary and its final
		// geometry, so a later save writes the same thirteen values it read.
		groupTattoos.clear();
		for (int i = 0; i < jsonGalleryData.getListTattoos().size(); i++)
		{
			JsonTattooData jsonTattooData = jsonGalleryData.getListTattoos().get(i);
			// Project tattoos pass true as the last constructor argument; new tattoos in
			// setUnlockedElement pass false.
			Tattoo tattoo = new Tattoo(this, jsonTattooData.getTexturePath(), true);
			tattoo.setValues(
					jsonTattooData.getOriginalWidth(), 
					jsonTattooData.getOriginalHeight(), 
					jsonTattooData.getRatio(), 
					jsonTattooData.getTempX(),
					jsonTattooData.getTempY(),
					jsonTattooData.getTempWidth(),
					jsonTattooData.getTempHeight(),
					jsonTattooData.getX(),
					jsonTattooData.getY(),
					jsonTattooData.getWidth(),
					jsonTattooData.getHeight(),
					jsonTattooData.getRotation()
					);
			groupTattoos.addActor(tattoo);
		}
		
		// nails
		listNails.get(0).getDataNail().reload(jsonGalleryData.getJsonNailData01());
		listNails.get(1).getDataNail().reload(jsonGalleryData.getJsonNailData02());
		listNails.get(2).getDataNail().reload(jsonGalleryData.getJsonNailData03());
		listNails.get(3).getDataNail().reload(jsonGalleryData.getJsonNailData04());
		listNails.get(4).getDataNail().reload(jsonGalleryData.getJsonNailData05());
		
		// All five addon groups are emptied before rebuilding, so no addon from the previous
		// project is left behind.
		groupAddons01.clear();
		groupAddons02.clear();
		groupAddons03.clear();
		groupAddons04.clear();
		groupAddons05.clear();
		
		// Every addon is built from its JSON record and bound to the DataNail of the same nail
		// index as its group.
		for (int i = 0; i < jsonGalleryData.getJsonNailData01().getListJsonAddonsData().size(); i++)
		{
			JsonAddonData jsonAddonData = jsonGalleryData.getJsonNailData01().getListJsonAddonsData().get(i);
			groupAddons01.addActor(new Addon(this, listNails.get(0).getDataNail(), jsonAddonData));
		}
		for (int i = 0; i < jsonGalleryData.getJsonNailData02().getListJsonAddonsData().size(); i++)
		{
			JsonAddonData jsonAddonData = jsonGalleryData.getJsonNailData02().getListJsonAddonsData().get(i);
			groupAddons02.addActor(new Addon(this, listNails.get(1).getDataNail(), jsonAddonData));
		}
		for (int i = 0; i < jsonGalleryData.getJsonNailData03().getListJsonAddonsData().size(); i++)
		{
			JsonAddonData jsonAddonData = jsonGalleryData.getJsonNailData03().getListJsonAddonsData().get(i);
			groupAddons03.addActor(new Addon(this, listNails.get(2).getDataNail(), jsonAddonData));
		}
		for (int i = 0; i < jsonGalleryData.getJsonNailData04().getListJsonAddonsData().size(); i++)
		{
			JsonAddonData jsonAddonData = jsonGalleryData.getJsonNailData04().getListJsonAddonsData().get(i);
			groupAddons04.addActor(new Addon(this, listNails.get(3).getDataNail(), jsonAddonData));
		}
		for (int i = 0; i < jsonGalleryData.getJsonNailData05().getListJsonAddonsData().size(); i++)
		{
			JsonAddonData jsonAddonData = jsonGalleryData.getJsonNailData05().getListJsonAddonsData().get(i);
			groupAddons05.addActor(new Addon(this, listNails.get(4).getDataNail(), jsonAddonData));
		}
		
		// Cleared here, but render sets it again on any frame where a nail still reports that it
		// needs loading.
		isLoadingProject = false;
		
	}
	
	/**
	 * True as soon as any of the five nails reports that it needs loading. It checks in index
	 * order and stops at the first.
	 */
	private boolean checkIfAnyNailIsNeedToLoad()
	{
		for (int i = 0; i < listNails.size(); i++)
		{
			if (listNails.get(i).getDataNail().isNeedToLoadNail()) return true;
		}
		
		return false;
	}
	
	/**
	 * Picks only the first nail, in index order, that still needs loading, and hands it to
	 * nailEdit. render calls this once per frame until none is left.
	 */
	private void loadNails()
	{
		if (listNails.get(0).getDataNail().isNeedToLoadNail())
		{
			setNailEditNailData(listNails.get(0).getDataNail());
		} else
		if (listNails.get(1).getDataNail().isNeedToLoadNail())
		{
			setNailEditNailData(listNails.get(1).getDataNail());
		} else
		if (listNails.get(2).getDataNail().isNeedToLoadNail())
		{
			setNailEditNailData(listNails.get(2).getDataNail());
		} else
		if (listNails.get(3).getDataNail().isNeedToLoadNail())
		{
			setNailEditNailData(listNails.get(3).getDataNail());
		} else
		if (listNails.get(4).getDataNail().isNeedToLoadNail())
		{
			setNailEditNailData(listNails.get(4).getDataNail());
		}
	}

	/**
	 * A message-only dialog with no buttons. It stays open until hideWaitingInformation is called.
	 */
	private void generateWaitingDialog()
	{
		dialogWaiting = new CustomInfoDialog("", dialogSkin);
		dialogWaiting.text("Please wait..");
	}

	/**
	 * Fallback when loading the latest project fails. It shows the failure toast, replaces
	 * dialogStart, and offers the path stored under "prefsSaveLastWorkingProject", which is
	 * recorded whenever a latest project loads successfully.
	 */
	private void generateSecondStartDialog()
	{
		if (ScreenManager.getInstance().getGameEventListener() != null)
		{
			ScreenManager.getInstance().getGameEventListener().showToast("File is not exist or is broken");
		}

		// The field is overwritten, so later hideDialog calls act on this new dialog.
		dialogStart = new CustomInfoDialog("", dialogSkin);
		dialogStart.text("Do you want to load the\nlast WORKING project?");
		dialogStart.button("Yes", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				try
				{
					// If this load also fails, the dialog closes with a toast and no further
					// fallback is offered.
					loadProject(json.fromJson(JsonGalleryData.class, Gdx.files.external(Tools.getStringFromPreferences("prefsSaveLastWorkingProject", PREFS_DEFAULT_NULL))));

					hideDialog(dialogStart);
					if (isNeedToShowTutorial)
					{
						showTutorial();
					}
				} catch (Exception ex)
				{
					hideDialog(dialogStart);
					if (ScreenManager.getInstance().getGameEventListener() != null)
					{
						ScreenManager.getInstance().getGameEventListener().showToast("File is not exist or is broken");
					}
				}

				return false;
			}
		});
		dialogStart.button("No", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogStart);
				if (isNeedToShowTutorial)
				{
					showTutorial();
				}
				return false;
			}
		});
		showDialog(dialogStart);
	}
	
	/**
	 * Built once in loadAssets and shown only by the start check there. Yes loads the latest
	 * project; on failure it moves to the second dialog.
	 */
	private void generateStartDialog()
	{
		dialogStart = new CustomInfoDialog("", dialogSkin);
		dialogStart.text("Do you want to load the\nlast saved project?");
		// This listener returns true and so consumes the touch, unlike the other dialog buttons
		// here, which return false.
		dialogStart.button("Yes", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				try
				{
					loadProject(json.fromJson(JsonGalleryData.class, Gdx.files.external(Tools.getStringFromPreferences("prefsLatestProjectJson", PREFS_DEFAULT_NULL))));

					hideDialog(dialogStart);
					if (isNeedToShowTutorial)
					{
						showTutorial();
					}

					// Runs only if loadProject did not throw. The successful path is then kept as
					// the last working project for the fallback dialog.
					Tools.putStringToPreferences("prefsSaveLastWorkingProject", Tools.getStringFromPreferences("prefsLatestProjectJson", PREFS_DEFAULT_NULL));
				} catch (Exception ex)
				{
					// The first dialog is hidden before generateSecondStartDialog replaces
					// dialogStart.
					hideDialog(dialogStart);
					generateSecondStartDialog();
				}

				// The true return marks the touch as handled.
				return true;
			}
		});
		dialogStart.button("No", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogStart);
				if (isNeedToShowTutorial)
				{
					showTutorial();
				}
				return false;
			}
		});
	}
	
	/**
	 * A message-only dialog. Each save and share request shows it, and render hides it after the
	 * capture.
	 */
	private void generateSavingDialog()
	{
		dialogSaving = new CustomInfoDialog("", dialogSkin);
		dialogSaving.text("Saving..");
	}

	/**
	 * Yes calls clearProject, which loads an empty project and also empties the undo history, so
	 * the clear cannot be undone.
	 */
	private void generateClearDialog()
	{
		dialogClear = new CustomInfoDialog("", dialogSkin);
		dialogClear.text("Are you sure?");
		dialogClear.button("Yes", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogClear);

				// Hides the dialog before clearing, so the dialog is gone when the empty project
				// appears.
				clearProject();

				return false;
			}
		});
		dialogClear.button("No", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogClear);

				return false;
			}
		});
	}
	
	/**
	 * Yes saves and then leaves. No leaves without saving. Cancel only closes the dialog.
	 */
	private void generateExitDialog()
	{
		dialogExit = new CustomInfoDialog("", dialogSkin);
		dialogExit.text("Save changes before exit?");
		dialogExit.button("Yes", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Must be set before setSaveToGallery, because render reads it when the save flag
				// fires in order to choose the latest-project path and then exit.
				isLatestProjectSaving = true;

				hideDialog(dialogExit);

				setSaveToGallery();
				
				return false;
			}
		});
		dialogExit.button("No", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogExit);

				// No on a gallery project returns to the gallery and leaves its file unchanged.
				if (isLoadedProjectFromGallery)
				{
					exitFromApp(true);
				} else
				{
					// No on a new design forgets the latest project, so the next start does not
					// offer to load it.
					Tools.putStringToPreferences("prefsLatestProjectJson", PREFS_DEFAULT_NULL);
					exitFromApp(false);
				}
				
				return false;
			}
		});
		dialogExit.button("Cancel", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogExit);

				return false;
			}
		});
	}
	
	/**
	 * Records a clean exit, which the start-up check reads next time, and forgets the open gallery
	 * project. It then shows the gallery and disposes this screen, or quits the app.
	 */
	private void exitFromApp(boolean isBackToGallery)
	{
		// Written before leaving, so the next start treats this session as having ended normally.
		Tools.putBooleanToPreferences("prefsLatestSessionExitSuccess", true);
		Tools.putStringToPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL);
		
		// The gallery screen is shown before this screen is disposed.
		if (isBackToGallery)
		{
			ScreenManager.getInstance().show(Screen.GALLERY_SCREEN);
			ScreenManager.getInstance().dispose(Screen.MAIN_SCREEN);
		} else
		{
			Gdx.app.exit();
		}
	}
	
	/**
	 * The limit dialogs each have a single OK button that only hides them.
	 */
	private void generateMaxTattooDialog()
	{
		dialogMaxTattoo = new ToastDialog("", dialogSkin);
		dialogMaxTattoo.text("You have reached the limit of tattoos.");
		dialogMaxTattoo.button("Ok", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogMaxTattoo);

				return false;
			}
		});
	}
	
	/**
	 * Shown by setUnlockedElement when 16 jewels are already on the nail.
	 */
	private void generateMaxJewelsDialog()
	{
		dialogMaxJewels = new ToastDialog("", dialogSkin);
		dialogMaxJewels.text("Diamond limit reached.");
		dialogMaxJewels.button("Ok", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogMaxJewels);

				return false;
			}
		});
	}
	
	/**
	 * Shown by setUnlockedElement when 16 stickers are already on the nail.
	 */
	private void generateMaxStickersDialog()
	{
		dialogMaxStickers = new ToastDialog("", dialogSkin);
		dialogMaxStickers.text("Sticker limit reached.");
		dialogMaxStickers.button("Ok", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogMaxStickers);

				return false;
			}
		});
	}
	
	/**
	 * The confirm button sits at x 0. The delete button sits at 720 minus the width of
	 * ui/button01_settings.png, so its right edge touches the screen edge.
	 */
	private void generateMenuTattoosEdit()
	{
		groupMenuTattoosEdit.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.TATTOO_CONFIRM, 0f));
		// Positions come from that texture's width. A button of a different width would not line
		// up with the edge.
		groupMenuTattoosEdit.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.TATTOO_DELETE, (float) (720 - Assets.getTexture("ui/button01_settings.png").getWidth())));
		
		addTouchListenerToBar(groupMenuTattoosEdit, false, null, null);
	}

	private void generateMenuAddonEdit()
	{
		groupMenuAddonEdit.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.ADDON_CONFIRM, 0f));
		groupMenuAddonEdit.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.ADDON_DELETE, (float) (720 - Assets.getTexture("ui/button01_settings.png").getWidth())));
		
		addTouchListenerToBar(groupMenuAddonEdit, false, null, null);
	}
	
	/**
	 * Both buttons are placed from the right using 0.8 times the settings texture width w. For
	 * example, w = 100 puts ALL at x 560 and BRUSH at x 640.
	 */
	private void generateMenuPaint()
	{
		// The trailing true is an extra UIThirdRowButton option used only by these two paint
		// buttons.
		groupMenuPaint.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.ALL, 720f - Assets.getTexture("ui/button01_settings.png").getWidth() * 0.8f * 2, true));
		groupMenuPaint.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.BRUSH, 720f - Assets.getTexture("ui/button01_settings.png").getWidth() * 0.8f, true));

		addTouchListenerToBar(groupMenuPaint, false, null, null);
	}
	
	/**
	 * Four finger buttons, indices 0..3, matching Ring.Type TYPE01..TYPE04.
	 */
	private void generateMenuSelectFinger()
	{
		groupMenuSelectFinger.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.RING_FINGER01, 0));
		groupMenuSelectFinger.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.RING_FINGER02, 1));
		groupMenuSelectFinger.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.RING_FINGER03, 2));
		groupMenuSelectFinger.addActor(new UIThirdRowButton(this, UIThirdRowButton.Type.RING_FINGER04, 3));

		// Centered: centerMenuBars shifts the bar when it is narrower than 720.
		addTouchListenerToBar(groupMenuSelectFinger, true, null, null);
	}
	
	/**
	 * Only the height and width bars are switched. The scale and brush bars are shown by being
	 * added to or removed from stageUI.
	 */
	public void hideProgressBars()
	{
		progressBarHeight.setVisible(false);
		progressBarWidth.setVisible(false);
	}
	
	public void showProgressBars()
	{
		progressBarHeight.setVisible(true);
		progressBarWidth.setVisible(true);
	}
	
	/**
	 * Can be called again: it clears the bar first. buyNoAds and unlockAllPackets call it so the
	 * NO_ADS button can disappear.
	 */
	public void generateMainMenu()
	{
		// Clearing first keeps a rebuild from doubling the buttons.
		groupMenuMain.clear();
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.UNDO, 0));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_SKIN, 1));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_SHAPE, 2));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_BACKGROUND, 3));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_NAIL_LOOKS, 4));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_COLOR, 5));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_RINGS, 6));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_BRACELETS, 7));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_TATTOO, 8));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_SHARE, 9));
		groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_PUBLIC_GALLERY, 10));

		// With a listener and no premium status there are 14 buttons, index 0..13, with NO_ADS at
		// 11. Otherwise there are 13, with contact and settings moved down to 11 and 12.
		if(ScreenManager.getInstance().getGameEventListener() != null && !ScreenManager.getInstance().getGameEventListener().isPremium())
		{
			groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_NO_ADS, 11));
			groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_CONTACT, 12));
			groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_SETTINGS, 13));
		} else
		{
			groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_CONTACT, 11));
			groupMenuMain.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.MAIN_SETTINGS, 12));
		}

		// The main arrows are passed, so this bar updates them while it is scrolled.
		addTouchListenerToBar(groupMenuMain, true, uiArrowMainLeft, uiArrowMainRight);
	}
	
	/**
	 * The listener runs the callback after the purchase, and the menu is then rebuilt. The
	 * listener is not null-checked here.
	 */
	public void buyNoAds()
	{
		ScreenManager.getInstance().getGameEventListener().buyNoAds(new AdsInterface()
		{
			@Override
			public void startAction()
			{
				generateMainMenu();
			}
		});
	}
	
	/**
	 * Does nothing when no listener is set.
	 */
	public void contactSupport()
	{
		if (ScreenManager.getInstance().getGameEventListener() != null)
		{
			ScreenManager.getInstance().getGameEventListener().contactSupport();
		}
	}

	/**
	 * Calls the listener without a null check.
	 */
	public void shareApp()
	{
		ScreenManager.getInstance().getGameEventListener().shareApp();
	}
	
	/**
	 * Does nothing unless a listener exists and allows the rater. When allowed, it logs the event
	 * and blocks touches on the main bar and all five nails.
	 */
	private void showAppRaterDialog()
	{
		if (ScreenManager.getInstance().getGameEventListener() != null && ScreenManager.getInstance().getGameEventListener().canShowAppRater())
		{
			ScreenManager.getInstance().getGameEventListener().logAppRaterShowDialog();
			groupMenuMain.setTouchable(Touchable.disabled);
			for (Nail nail : listNails)
			{
				nail.setTouchable(Touchable.disabled);
			}
		}
	}
	
	/**
	 * Six buttons, index 0..5, starting with UNDO as in the main bar.
	 */
	private void generateNailMenu()
	{
		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.UNDO, 0));

		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.NAIL_COLOR, 1));
		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.NAIL_SPRAY, 2));
		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.NAIL_PATTERNS, 3));
		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.NAIL_STICKERS, 4));
		groupMenuNail.addActor(new UIMainButton(this, UIMainButton.UIMainButtonType.NAIL_JEWELS, 5));

		addTouchListenerToBar(groupMenuNail, true, uiArrowMainLeft, uiArrowMainRight);
	}

	/**
	 * Each list bar reads a JSON array of entries from internal assets and adds one UIExtraButton
	 * per entry. The entry index sets the button's slot.
	 */
	private void generateBackgroundButtons()
	{
		Json json = new Json();
		// An unchecked cast: Json builds an ArrayList holding JsonBackground elements from the
		// file.
		ArrayList<JsonBackground> list = (ArrayList<JsonBackground>)json.fromJson(ArrayList.class, JsonBackground.class, Gdx.files.internal("backgrounds/backgrounds.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuBackgrounds.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.BACKGROUNDS, i, list.get(i)));
		}
		// Centered and using the extra arrows. This is the pattern the following list bars repeat.
		addTouchListenerToBar(groupMenuBackgrounds, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Nail looks read nail_looks/nail_looks.json. Each entry supplies five per-nail textures,
	 * which changeColorAllNails(JsonNailLooks) applies.
	 */
	private void generateNailLooksButtons()
	{
		Json json = new Json();
		ArrayList<JsonNailLooks> list = (ArrayList<JsonNailLooks>)json.fromJson(ArrayList.class, JsonNailLooks.class, Gdx.files.internal("nail_looks/nail_looks.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailLooks.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_LOOKS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailLooks, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateNailColorButtons()
	{
		Json json = new Json();
		ArrayList<JsonColors> list = (ArrayList<JsonColors>)json.fromJson(ArrayList.class, JsonColors.class, Gdx.files.internal("nail_colors/nail_colors.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailColors.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_COLORS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailColors, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Reads the same nail_colors.json as the nail-color bar but builds COLORS buttons, which act
	 * on the whole hand rather than the nail editor.
	 */
	private void generateColorsButtons()
	{
		Json json = new Json();
		ArrayList<JsonColors> list = (ArrayList<JsonColors>)json.fromJson(ArrayList.class, JsonColors.class, Gdx.files.internal("nail_colors/nail_colors.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuColors.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.COLORS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuColors, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Jewels read jewels_animated/jewels.json. setUnlockedElement counts jewels by that same
	 * folder name in the texture path.
	 */
	private void generateJewelsButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("jewels_animated/jewels.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailJewels.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_JEWELS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailJewels, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Stickers read nail_addons/addons.json. setUnlockedElement counts stickers by the
	 * "nail_addons" folder name.
	 */
	private void generateStickersButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("nail_addons/addons.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailStickers.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_STICKERS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailStickers, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateTextureButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("nail_textures/nail_textures.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailTextures.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_TEXTURES, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailTextures, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateNailSprayButtons()
	{
		Json json = new Json();
		ArrayList<JsonColors> list = (ArrayList<JsonColors>)json.fromJson(ArrayList.class, JsonColors.class, Gdx.files.internal("nail_sprays/sprays.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuNailSprays.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.NAIL_SPRAY, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuNailSprays, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateRingsButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("rings/rings.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuRings.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.RINGS, i, list.get(i)));
		}
		// The ring bar is not centered, unlike the other list bars.
		addTouchListenerToBar(groupMenuRings, false, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateBraceletsButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("bracelets/bracelets.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuBracelets.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.BRACELETS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuBracelets, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateTattoosButtons()
	{
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal("tattoos/tattoos.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuTattoos.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.TATTOOS, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuTattoos, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	private void generateSkinsButtons()
	{
		Json json = new Json();
		ArrayList<JsonSkins> list = (ArrayList<JsonSkins>)json.fromJson(ArrayList.class, JsonSkins.class, Gdx.files.internal("skins/skins.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuSkins.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.SKINS, i, list.get(i)));
		}
		// The skin bar gets no arrows, so scrolling it never changes arrow alpha.
		addTouchListenerToBar(groupMenuSkins, true, null, null);
	}
	
	private void generateShapesButtons()
	{
		Json json = new Json();
		ArrayList<JsonShapes> list = (ArrayList<JsonShapes>)json.fromJson(ArrayList.class, JsonShapes.class, Gdx.files.internal("shapes/shapes.json"));
		
		for (int i = 0; i < list.size(); i++)
		{
			groupMenuShapes.addActor(new UIExtraButton(this, shapeRenderer, UIExtraButton.UIExtraButtonType.SHAPES, i, list.get(i)));
		}
		addTouchListenerToBar(groupMenuShapes, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Five full-screen buttons, indices 0..4. The bar is neither centered nor linked to arrows.
	 */
	private void generateSettingsButtons()
	{
		groupMenuSettings.addActor(new UIFullscreenButton(this, UIFullscreenButton.UIFullscreenButtonType.CLEAR, 0));
		groupMenuSettings.addActor(new UIFullscreenButton(this, UIFullscreenButton.UIFullscreenButtonType.SAVE_TO_GALLERY, 1));
		groupMenuSettings.addActor(new UIFullscreenButton(this, UIFullscreenButton.UIFullscreenButtonType.SAVE_AS_PHOTO, 2));
		groupMenuSettings.addActor(new UIFullscreenButton(this, UIFullscreenButton.UIFullscreenButtonType.SHARE_ON_FACEBOOK, 3));
		groupMenuSettings.addActor(new UIFullscreenButton(this, UIFullscreenButton.UIFullscreenButtonType.SHARE_TO_PUBLIC_GALLERY, 4));
		
		addTouchListenerToBar(groupMenuSettings, false, null, null);
	}
	
	/**
	 * Rebuilds a selection bar from the given JSON file. The second entry, index 1, becomes the
	 * active texture or color. A list with fewer than two entries selects nothing.
	 */
	private void generateSelectedColorsButtons(Group group, String path, UIExtraButton.UIExtraButtonType type)
	{
		group.clear();
		Json json = new Json();
		ArrayList<JsonTexture> list = (ArrayList<JsonTexture>)json.fromJson(ArrayList.class, JsonTexture.class, Gdx.files.internal(path));
		
		for (int i = 0; i < list.size(); i++)
		{
			group.addActor(new UIExtraButton(this, shapeRenderer, type, i, list.get(i)));
			// A texture path wins over a color string when an entry has both.
			if (i == 1)
			{
				if (list.get(i).getTexturePath() != null)
				{
					setSelectedTexture(list.get(i).getTexturePath());
				} else if (list.get(i).getStringColor() != null)
				{
					setSelectedColor(Assets.parseColor(list.get(i).getStringColor()));
				}
			}
		}
		// Every call adds another gesture listener to the same group.
		addTouchListenerToBar(group, true, uiArrowExtraLeft, uiArrowExtraRight);
	}
	
	/**
	 * Shifts the hand-view camera for each main state. For example, y 715 instead of 640 puts the
	 * artwork 75 units lower, and y 565 for bracelets puts it 75 units higher. Nail states have no
	 * case and leave the camera where it is.
	 */
	private void setCameraPosition()
	{
		switch (state)
		{
		case STATE_MAIN_NONE:
		case STATE_MAIN_SKIN:
		case STATE_MAIN_SHAPE:
		case STATE_MAIN_BACKGROUND:
		case STATE_MAIN_NAIL_LOOKS:
		case STATE_MAIN_COLOR:
		case STATE_MAIN_SELECTED_COLORS:
		case STATE_MAIN_RINGS:
			orthoCameraNails.setPosition(360f, 715f);
			break;
		case STATE_MAIN_BRACELETS:
			orthoCameraNails.setPosition(360f, 565f);
			break;
		case STATE_MAIN_TATTOO:
		case STATE_MAIN_SETTINGS:
			orthoCameraNails.setPosition(360f, 715f);
			break;
		}
	}
	
	/**
	 * Gives each child its own timeline: first set X to its current value, then ease to X + delta
	 * over the duration with easeOutQuad. All children move by the same amount, so the bar slides
	 * as one piece.
	 */
	public void scrollGroup(final Group group, final float delta, final float duration)
	{	
		for (int i = 0; i < group.getChildren().size; i++)
		{
			Timeline timeline = Timeline.createSequence();
			Tween tween = Tween.set(group.getChildren().get(i), ActorTweenAccessor.X);
			tween.target(group.getChildren().get(i).getX());
			timeline.push(tween);
			tween = Tween.to(group.getChildren().get(i), ActorTweenAccessor.X, duration);
			tween.ease(TweenEquations.easeOutQuad);
			tween.target(group.getChildren().get(i).getX() + delta);
			timeline.push(tween);
			timeline.start(getTweenManager());
		}
	}
	
	/**
	 * Adjusts arrow alpha only when the bar is wider than 720, using the first child's width for
	 * every child. Left alpha = -firstX / (0.35w); for example, w = 100 and firstX = -20 give
	 * 0.57.
	 */
	private void checkIfArrowAreNeeded(final Group group, UIArrow uiArrowLeft, UIArrow uiArrowRight)
	{
		// Width test: child count times the first child's width. For example, 10 buttons of width
		// 100 give 1000 > 720.
		if (group.getChildren().size * group.getChildren().get(0).getWidth() > 720f)
		{
			// The left arrow changes only while the first child is within 0.35 of its width left
			// of 0. Past that it keeps its last alpha.
			if (group.getChildren().get(0).getX() > -group.getChildren().get(0).getWidth() * 0.35f && group.getChildren().get(0).getX() < 0)
			{
				uiArrowLeft.clearActions();
				uiArrowLeft.addAction(Actions.alpha(Math.abs(-group.getChildren().get(0).getX() / (group.getChildren().get(0).getWidth() * 0.35f))));
			}
			// Right alpha = lastX / ((n-1)w + 0.35w). For example, n = 10, w = 100 and lastX = 700
			// give 700/935 ≈ 0.75.
			if (group.getChildren().get(group.getChildren().size - 1).getX() + group.getChildren().get(group.getChildren().size - 1).getWidth() * 0.35f > 720f)
			{
				uiArrowRight.clearActions();
				uiArrowRight.addAction(Actions.alpha(Math.abs(group.getChildren().get(group.getChildren().size - 1).getX() / (((group.getChildren().size - 1) * group.getChildren().get(0).getWidth()) + group.getChildren().get(group.getChildren().size - 1).getWidth() * 0.35f))));
			}
		}
	}
	
	/**
	 * Adds a gesture listener that scrolls a bar by fling or pan, clamped so it cannot leave the
	 * screen. A tap forwards to the hit button's touchDown, so buttons in bars need no listener of
	 * their own.
	 */
	private void addTouchListenerToBar(final Group group, boolean isCenter, final UIArrow uiArrowLeft, final UIArrow uiArrowRight)
	{
		group.addListener(new ActorGestureListener()
		{
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{
				// Scrolling applies only when the bar is wider than 720; narrower bars ignore
				// fling and pan.
				if (group.getChildren().size * group.getChildren().get(0).getWidth() > 720f)
				{
					// The fling speed is cut to a quarter and then used as a distance.
					velocityX *= 0.25f;
					// Left clamp: the first child may not pass x 0. For example, firstX = -30 and
					// velocity 50 give 20 > 0, so velocity becomes 30 and the first child lands at
					// 0.
					if (group.getChildren().get(0).getX() + velocityX > 0)
					{
						velocityX -= group.getChildren().get(0).getX() + velocityX;
					}
					// Right clamp: the last child's right edge may not go left of 720. The
					// overshoot past 720 is taken off the velocity.
					if (group.getChildren().get(group.getChildren().size - 1).getX() + group.getChildren().get(group.getChildren().size - 1).getWidth() + velocityX < 720f)
					{
						velocityX -= group.getChildren().get(group.getChildren().size - 1).getX() + group.getChildren().get(group.getChildren().size - 1).getWidth() + velocityX - 720f;
					}
					// Each child gets parallel moveBy actions of a tenth of the velocity with
					// durations 0.05 s, 0.10 s and so on up to just under 0.5 s. As the short ones
					// finish, the glide slows down.
					for (int i = 0; i < group.getChildren().size; i++)
					{
						for (float time = 0.05f; time < 0.5f; time += 0.05f)
						{
							group.getChildren().get(i).addAction(Actions.moveBy(velocityX / 10f, 0, time));
						}
					}
					
					// Arrows are checked again after one second, once the glide of at most 0.5 s
					// has ended.
					if (uiArrowLeft != null && uiArrowRight != null)
					{
						Timer.schedule(new Timer.Task()
						{
							@Override
							public void run()
							{
								checkIfArrowAreNeeded(group, uiArrowLeft, uiArrowRight);
							}
						}, 1f);
					}
				}
				super.fling(event, velocityX, velocityY, button);
			}
			
			// Pan uses the same two clamps on deltaX but moves the children at once, so the bar
			// follows the finger.
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
			{
				if (group.getChildren().size * group.getChildren().get(0).getWidth() > 720f)
				{
					// For example, firstX = -10 and deltaX = 25 give 15 > 0, so deltaX becomes 10
					// and the first child stops at 0.
					if (group.getChildren().get(0).getX() + deltaX > 0)
					{
						deltaX -= group.getChildren().get(0).getX() + deltaX;
					}
					if (group.getChildren().get(group.getChildren().size - 1).getX() + group.getChildren().get(group.getChildren().size - 1).getWidth() + deltaX < 720f)
					{
						deltaX -= group.getChildren().get(group.getChildren().size - 1).getX() + group.getChildren().get(group.getChildren().size - 1).getWidth() + deltaX - 720f;
					}
					for (int i = 0; i < group.getChildren().size; i++)
					{
						group.getChildren().get(i).moveBy(deltaX, 0);
					}
				}
				
				// During a pan the arrows are updated on every event, not after a delay.
				if (uiArrowLeft != null && uiArrowRight != null)
				{
					checkIfArrowAreNeeded(group, uiArrowLeft, uiArrowRight);
				}
				
				super.pan(event, x, y, deltaX, deltaY);
			}
			
			// The tap point is already in group coordinates. The hit test ignores touchability, so
			// a bar whose buttons are disabled still forwards taps.
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button)
			{
				// The hit actor is checked against all five button types; only a type it matches
				// gets touchDown.
				Actor actor = group.hit(x, y, false);
				if (actor != null)
				{
					if (actor instanceof UIMainButton)
					{
						((UIMainButton) actor).touchDown();
					}
				}
				if (actor != null)
				{
					if (actor instanceof UIExtraButton)
					{
						((UIExtraButton) actor).touchDown();
					}
				}
				if (actor != null)
				{
					if (actor instanceof UIThirdRowButton)
					{
						((UIThirdRowButton) actor).touchDown();
					}
				}
				if (actor != null)
				{
					if (actor instanceof UIFullscreenButton)
					{
						((UIFullscreenButton) actor).touchDown();
					}
				}
				if (actor != null)
				{
					if (actor instanceof UIUnlockPanelButton)
					{
						((UIUnlockPanelButton) actor).touchDown();
					}
				}
				super.tap(event, x, y, count, button);
			}
			
		});
		
		// Centering runs once, when the listener is added.
		if (isCenter)
		{
			centerMenuBars(group);
		}
	}

	/**
	 * Centers a bar narrower than 720 by moving every child right by half the free space, using a
	 * 0.01 s moveBy action.
	 */
	private void centerMenuBars(Group group)
	{
		if (group.getChildren().size * group.getChildren().get(0).getWidth() < 720f)
		{
			// For example, 5 buttons of width 120 use 600, so each button moves right by (720 -
			// 600) / 2 = 60.
			float difference = (720f - (group.getChildren().size * group.getChildren().get(0).getWidth())) / 2;
			for (int i = 0; i < group.getChildren().size; i++)
			{
				group.getChildren().get(i).addAction(Actions.moveBy(difference, 0, 0.01f));
			}
		}
	}
	
	/**
	 * Removes every addon actor and empties each nail's addon data list, so actors and data stay
	 * in step.
	 */
	private void clearAllJewelsAndAddons()
	{
		groupAddons01.clear();
		groupAddons02.clear();
		groupAddons03.clear();
		groupAddons04.clear();
		groupAddons05.clear();
		for (int i = 0; i < listNails.size(); i++)
		{
			listNails.get(i).getDataNail().getListAddonsData().clear();
		}
	}
	
	/**
	 * An empty JsonGalleryData gives the default look, no tattoos and bare nails. Going through
	 * loadProject also clears the undo history.
	 */
	private void clearProject()
	{
		loadProject(new JsonGalleryData());
	}
	
	/**
	 * Recolors all five nails as one undo step: copy each nail (before), strip addons, apply the
	 * color or texture, copy again (after), then push one NailsChangeable holding both copies and
	 * the live objects.
	 */
	public void changeColorAllNails(JsonTexture jsonTexture)
	{
		DataNail dataNail1 = listNails.get(0).getDataNail();
		DataNail dataNail2 = listNails.get(1).getDataNail();
		DataNail dataNail3 = listNails.get(2).getDataNail();
		DataNail dataNail4 = listNails.get(3).getDataNail();
		DataNail dataNail5 = listNails.get(4).getDataNail();
		
		// The before copies are taken ahead of every change below, including the addon clear.
		DataNail dataNail1undo = new DataNail(dataNail1);
		DataNail dataNail2undo = new DataNail(dataNail2);
		DataNail dataNail3undo = new DataNail(dataNail3);
		DataNail dataNail4undo = new DataNail(dataNail4);
		DataNail dataNail5undo = new DataNail(dataNail5);
		
		// Every jewel and sticker is removed from every nail before the new look goes on.
		clearAllJewelsAndAddons();

		// A color string wins over a texture path. An entry with neither changes no nail but still
		// clears addons and pushes an undo step.
		if (jsonTexture.getStringColor() != null)
		{
			dataNail1.setColor(Assets.parseColor(jsonTexture.getStringColor()), true);
			dataNail2.setColor(Assets.parseColor(jsonTexture.getStringColor()), true);
			dataNail3.setColor(Assets.parseColor(jsonTexture.getStringColor()), true);
			dataNail4.setColor(Assets.parseColor(jsonTexture.getStringColor()), true);
			dataNail5.setColor(Assets.parseColor(jsonTexture.getStringColor()), true);
		} else if (jsonTexture.getTexturePath() != null)
		{
			dataNail1.setStringTexture(jsonTexture.getTexturePath(), true);
			dataNail2.setStringTexture(jsonTexture.getTexturePath(), true);
			dataNail3.setStringTexture(jsonTexture.getTexturePath(), true);
			dataNail4.setStringTexture(jsonTexture.getTexturePath(), true);
			dataNail5.setStringTexture(jsonTexture.getTexturePath(), true);
		}
		
		// The after copies hold the applied state. Undo and redo switch the live objects between
		// the two sets of copies.
		DataNail dataNail1redo = new DataNail(dataNail1);
		DataNail dataNail2redo = new DataNail(dataNail2);
		DataNail dataNail3redo = new DataNail(dataNail3);
		DataNail dataNail4redo = new DataNail(dataNail4);
		DataNail dataNail5redo = new DataNail(dataNail5);
		// All five nails go into a single changeable, so one undo restores the whole hand.
		getChangeManager().addToUndoStack(new NailsChangeable(
				dataNail1undo, dataNail2undo, dataNail3undo, dataNail4undo, dataNail5undo, 
				dataNail1redo, dataNail2redo, dataNail3redo, dataNail4redo, dataNail5redo, 
				dataNail1, dataNail2, dataNail3, dataNail4, dataNail5));
	}
	
	/**
	 * Same undo pattern as the texture variant, but each nail gets its own texture from the look,
	 * in order 01..05.
	 */
	public void changeColorAllNails(JsonNailLooks jsonNailLooks)
	{
		DataNail dataNail1 = listNails.get(0).getDataNail();
		DataNail dataNail2 = listNails.get(1).getDataNail();
		DataNail dataNail3 = listNails.get(2).getDataNail();
		DataNail dataNail4 = listNails.get(3).getDataNail();
		DataNail dataNail5 = listNails.get(4).getDataNail();
		
		DataNail dataNail1undo = new DataNail(dataNail1);
		DataNail dataNail2undo = new DataNail(dataNail2);
		DataNail dataNail3undo = new DataNail(dataNail3);
		DataNail dataNail4undo = new DataNail(dataNail4);
		DataNail dataNail5undo = new DataNail(dataNail5);
		
		clearAllJewelsAndAddons();

		// The textures are applied without a color check, so each per-nail path is taken as it
		// comes from the look.
		dataNail1.setStringTexture(jsonNailLooks.getNail01(), true);
		dataNail2.setStringTexture(jsonNailLooks.getNail02(), true);
		dataNail3.setStringTexture(jsonNailLooks.getNail03(), true);
		dataNail4.setStringTexture(jsonNailLooks.getNail04(), true);
		dataNail5.setStringTexture(jsonNailLooks.getNail05(), true);
		
		DataNail dataNail1redo = new DataNail(dataNail1);
		DataNail dataNail2redo = new DataNail(dataNail2);
		DataNail dataNail3redo = new DataNail(dataNail3);
		DataNail dataNail4redo = new DataNail(dataNail4);
		DataNail dataNail5redo = new DataNail(dataNail5);
		getChangeManager().addToUndoStack(new NailsChangeable(
				dataNail1undo, dataNail2undo, dataNail3undo, dataNail4undo, dataNail5undo, 
				dataNail1redo, dataNail2redo, dataNail3redo, dataNail4redo, dataNail5redo, 
				dataNail1, dataNail2, dataNail3, dataNail4, dataNail5));
	}
	
	/**
	 * Handles BACK in priority order: preview quits; an open addon or tattoo edit is confirmed; an
	 * open unlock panel is hidden. Only then does the state decide between the exit dialog, going
	 * up one level, or leaving the nail editor.
	 */
	public void backPressed()
	{
		// In preview the app exits immediately, with no save prompt.
		if (Tools.getBooleanFromPreferences("prefsIsPublicGalleryPreview", false))
		{
			exitFromApp(false);
			return;
		}
		
		// Each of these steps consumes the press, so one BACK does at most one thing.
		if (addonConfirm())
		{
			return;
		}
		if (tattooConfirm())
		{
			return;
		}
		
		// The panel has no State of its own, so this flag is checked before the state switch.
		if (isUnlockPanelShowed)
		{
			hideUnlockPanel();
			return;
		}
		
		// The selected-color and selected-spray states go back to their parent list, and every
		// other nail state leaves the nail editor.
		switch (state)
		{
		case STATE_MAIN_NONE:
			showDialog(dialogExit);			
			break;
		case STATE_MAIN_SKIN:
		case STATE_MAIN_SHAPE:
		case STATE_MAIN_BACKGROUND:
		case STATE_MAIN_NAIL_LOOKS:
		case STATE_MAIN_COLOR:
		case STATE_MAIN_RINGS:
		case STATE_MAIN_BRACELETS:
		case STATE_MAIN_TATTOO:
		case STATE_MAIN_SETTINGS:
			changeState(State.STATE_MAIN_NONE);
			break;
		case STATE_MAIN_SELECTED_COLORS:
			changeState(State.STATE_MAIN_COLOR);
			break;
		case STATE_NAIL_SELECTED_SPRAY:
			changeState(State.STATE_NAIL_SPRAY);
			break;
		case STATE_NAIL_SELECTED_COLOR:
			changeState(State.STATE_NAIL_COLOR);
			break;
		case STATE_NAIL_NONE:
			exitFromNail();
			break;
		case STATE_NAIL_COLOR:
		case STATE_NAIL_SPRAY:
		case STATE_NAIL_PATTERNS:
		case STATE_NAIL_STICKERS:
		case STATE_NAIL_JEWELS:
			exitFromNail();
			break;
		}
	}

	/**
	 * Rebuilds the unlock panel for the current unlockType: a dimming layer, the panel, close at
	 * -1, ad at 0, all at 1, and the pack-specific button at slot 2. unlockType must be set before
	 * this is called.
	 */
	private void generateUnlockPanelButtons()
	{
		groupMenuUnlockPanel.clear();
		groupMenuUnlockPanel.addActor(new BackgroundAlpha(720f, 1280f));
		groupMenuUnlockPanel.addActor(new UIUnlockPanelBackground());
		groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.CLOSE, -1));
		groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.AD, 0));
		groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.ALL, 1));
		// Each unlock type adds the panel button of the same name.
		switch (unlockType)
		{
		case BACKGROUNDS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.BACKGROUNDS, 2));
			break;
		case BRACELETS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.BRACELETS, 2));
			break;
		case JEWELS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.JEWELS, 2));
			break;
		case STICKERS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.STICKERS, 2));
			break;
		case NAIL_LOOKS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.NAIL_LOOKS, 2));
			break;
		case RINGS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.RINGS, 2));
			break;
		case TATTOOS:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.TATTOOS, 2));
			break;
		case NAIL_TEXTURES:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.NAIL_TEXTURES, 2));
			break;
		case COLOR_TEXTURE:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.COLOR_TEXTURE, 2));
			break;
		case NAIL_COLOR_TEXTURE:
			groupMenuUnlockPanel.addActor(new UIUnlockPanelButton(this, UIUnlockPanelButton.Type.NAIL_COLOR_TEXTURE, 2));
			break;
		}
		addTouchListenerToBar(groupMenuUnlockPanel, false, null, null);
	}
	
	/**
	 * Attaches the panel on top of stageUI and fades every child in from alpha 0 to 1 over 0.5 s.
	 * The unlock event is then logged through the listener, which is not null-checked here.
	 */
	public void showUnlockPanel()
	{
		isUnlockPanelShowed = true;
		stageUI.addActor(groupMenuUnlockPanel);
		for (int i = 0; i < groupMenuUnlockPanel.getChildren().size; i++)
		{
			// Alpha is set to 0 before the tween, so the starting Tween.set reads 0 and each fade
			// starts from fully transparent.
			groupMenuUnlockPanel.getChildren().get(i).getColor().a = 0;
			Timeline timeline = Timeline.createSequence();
			Tween tween = Tween.set(groupMenuUnlockPanel.getChildren().get(i), ActorTweenAccessor.ALPHA);
			tween.target(groupMenuUnlockPanel.getChildren().get(i).getColor().a);
			timeline.push(tween);
			tween = Tween.to(groupMenuUnlockPanel.getChildren().get(i), ActorTweenAccessor.ALPHA, 0.50f);
			tween.ease(TweenEquations.easeNone);
			tween.target(1.0f);
			timeline.push(tween);
			timeline.start(getTweenManager());
		}
		
		// Logged every time the panel opens, whatever happens next.
		ScreenManager.getInstance().getGameEventListener().logUnlockEvent("Unlock item click");
	}
	
	/**
	 * Fades every child to 0 over 0.25 s. A separate timeline waits the same 0.25 s and then
	 * removes the group and clears the flag.
	 */
	private void hideUnlockPanel()
	{
		for (int i = 0; i < groupMenuUnlockPanel.getChildren().size; i++)
		{
			Timeline timeline = Timeline.createSequence();
			Tween tween = Tween.set(groupMenuUnlockPanel.getChildren().get(i), ActorTweenAccessor.ALPHA);
			tween.target(groupMenuUnlockPanel.getChildren().get(i).getColor().a);
			timeline.push(tween);
			tween = Tween.to(groupMenuUnlockPanel.getChildren().get(i), ActorTweenAccessor.ALPHA, 0.25f);
			tween.ease(TweenEquations.easeNone);
			tween.target(0.0f);
			timeline.push(tween);
			timeline.start(getTweenManager());
		}
		
		// The callback fires on completion, which the tween engine uses by default, so removal
		// happens once the pause has ended.
		Timeline timeline = Timeline.createSequence();
		timeline.pushPause(0.25f);
		timeline.setCallback(new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				groupMenuUnlockPanel.remove();
				
				isUnlockPanelShowed = false;
			}
		});
		timeline.start(getTweenManager());
	}
	
	/**
	 * Applies the item that was just unlocked as if the user had picked it, recording undo where
	 * there is an edit to undo. It reads the target field that matches unlockType and checks the
	 * jewel, sticker and tattoo limits.
	 */
	private void setUnlockedElement()
	{
		switch (unlockType)
		{
		case BACKGROUNDS:
			// The old background is read with default "backgrounds/tlo_01.jpg" for the undo step
			// before the preference is overwritten.
			getChangeManager().addToUndoStack(new BackgroundChangeable(Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg"), stringToUnlock));
			Tools.putStringToPreferences("prefsCurrentBackground", stringToUnlock);
			break;
		case BRACELETS:
			// The bracelet is changed first. The undo step reads the old path from preferences,
			// which is still unchanged at that point.
			getBracelet().reCreate(stringToUnlock);
			getChangeManager().addToUndoStack(new BraceletChangeable(getBracelet(), Tools.getStringFromPreferences("prefsCurrentBracelet", PREFS_DEFAULT_NULL), stringToUnlock));
			Tools.putStringToPreferences("prefsCurrentBracelet", stringToUnlock);
			break;
		case JEWELS:
			// Counts the jewels on the edited nail by the "jewels_animated" folder in their
			// texture paths.
			int numberOfJewels = 0;
			for (int i = 0; i < getNailEditNailData().getListAddonsData().size(); i++)
			{
				if (getNailEditNailData().getListAddonsData().get(i).getJsonAddonData().getTexturePath().contains("jewels_animated"))
				{
					numberOfJewels++;
				}
			}

			// At 16 jewels the limit dialog appears. At 15 one more is added, reaching 16.
			if (numberOfJewels >= 16)
			{
				showTooManyJewelsInformation();
			} else
			{
				addonEdit(new Addon(this, stringToUnlock, getNailEditNailData()), true);
			}
			break;
		case STICKERS:
			int numberOfStickers = 0;
			for (int i = 0; i < getNailEditNailData().getListAddonsData().size(); i++)
			{
				if (getNailEditNailData().getListAddonsData().get(i).getJsonAddonData().getTexturePath().contains("nail_addons"))
				{
					numberOfStickers++;
				}
			}
			if (numberOfStickers >= 16)
			{
				showTooManyStickersInformation();
			} else
			{
				addonEdit(new Addon(this, stringToUnlock, getNailEditNailData()), true);
			}
			break;
		case NAIL_LOOKS:
			// If any nail has brush strokes or addons, the user must confirm through the dialog,
			// which overwrites them. Otherwise the look is applied at once.
			if (checkIfAnyNailIsEdited())
			{
				generateChangeNailLookDialog(jsonNailLooksToUnlock);
				showChangeNailLooksDialog();
			} else
			{
				changeColorAllNails(jsonNailLooksToUnlock);
			}
			break;
		case RINGS:
			// The ring is recreated first, then its old preference value is recorded for undo
			// under the key of its finger.
			getSelectedRing().reCreate(stringToUnlock);
			switch (getSelectedRing().getType())
			{
			case TYPE01:
				getChangeManager().addToUndoStack(new RingChangeable( getSelectedRing(), "prefsCurrentRing01", Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL), stringToUnlock));
				Tools.putStringToPreferences("prefsCurrentRing01", stringToUnlock);
				break;
			case TYPE02:
				getChangeManager().addToUndoStack(new RingChangeable( getSelectedRing(), "prefsCurrentRing02", Tools.getStringFromPreferences("prefsCurrentRing02", PREFS_DEFAULT_NULL), stringToUnlock));
				Tools.putStringToPreferences("prefsCurrentRing02", stringToUnlock);
				break;
			case TYPE03:
				getChangeManager().addToUndoStack(new RingChangeable( getSelectedRing(), "prefsCurrentRing03", Tools.getStringFromPreferences("prefsCurrentRing03", PREFS_DEFAULT_NULL), stringToUnlock));
				Tools.putStringToPreferences("prefsCurrentRing03", stringToUnlock);
				break;
			case TYPE04:
				getChangeManager().addToUndoStack(new RingChangeable( getSelectedRing(), "prefsCurrentRing04", Tools.getStringFromPreferences("prefsCurrentRing04", PREFS_DEFAULT_NULL), stringToUnlock));
				Tools.putStringToPreferences("prefsCurrentRing04", stringToUnlock);
				break;
			}
			break;
		case TATTOOS:
			// With 5 or fewer tattoos a new one is opened for editing, so a sixth is still
			// allowed. With 6 or more the limit dialog appears.
			if (getGroupTattoos().getChildren().size <= 5)
			{
				tattooEdit(new Tattoo(this, stringToUnlock, false), true);
			} else
			{
				showTooManyTattoosInformation();
			}
			break;
		case NAIL_TEXTURES:
				// Patterns go onto the edited nail as a single NailChangeable holding before and
				// after copies.
				DataNail nailEditNailDataBefore = getNailEditNailData();
				DataNail dataNailBefore = new DataNail(nailEditNailDataBefore);
				nailEditNailDataBefore.setStringTexture(stringToUnlock, false);
				DataNail dataNailAfter = new DataNail(nailEditNailDataBefore);

				getChangeManager().addToUndoStack(new NailChangeable(dataNailBefore, dataNailAfter, nailEditNailDataBefore));
			break;
		case COLOR_TEXTURE:
			if (checkIfAnyNailIsEdited())
			{
				generateChangeNailLookDialog(jsonTextureToUnlock);
				showChangeNailLooksDialog();
			} else
			{
				changeColorAllNails(jsonTextureToUnlock);
			}
			break;
		case NAIL_COLOR_TEXTURE:
			// ALL applies the texture to the whole edited nail with undo. BRUSH only selects it
			// for painting.
			switch (getBrushType())
			{
			case ALL:
				DataNail nailEditNailDataBefore2 = getNailEditNailData();
				DataNail dataNailBefore2 = new DataNail(nailEditNailDataBefore2);
				nailEditNailDataBefore2.setStringTexture(stringToUnlock, false);
				DataNail dataNailAfter2 = new DataNail(nailEditNailDataBefore2);

				getChangeManager().addToUndoStack(new NailChangeable(dataNailBefore2, dataNailAfter2, nailEditNailDataBefore2));
				break;
			case BRUSH:
				setSelectedTexture(stringToUnlock);
				break;
			}
			break;
		}
	}
	
	/**
	 * Maps unlockType to a purchase key; both color-texture types share "buy_patterns". On success
	 * the callback stores "<key>_have" = true, applies the item and closes the panel.
	 */
	public void unlockPacket()
	{
		String purchaseKey = null;
		switch (unlockType)
		{
		case BACKGROUNDS:
			purchaseKey = "buy_backgrounds";
			break;
		case BRACELETS:
			purchaseKey = "buy_bracelets";
			break;
		case JEWELS:
			purchaseKey = "buy_diamonds";
			break;
		case STICKERS:
			purchaseKey = "buy_stickers";
			break;
		case NAIL_LOOKS:
			purchaseKey = "buy_nail_looks";
			break;
		case RINGS:
			purchaseKey = "buy_rings";
			break;
		case TATTOOS:
			purchaseKey = "buy_tattoos";
			break;
		case NAIL_TEXTURES:
			purchaseKey = "buy_textures";
			break;
		case COLOR_TEXTURE:
			purchaseKey = "buy_patterns";
			break;
		case NAIL_COLOR_TEXTURE:
			purchaseKey = "buy_patterns";
			break;
		}
		// The listener is not null-checked here.
		ScreenManager.getInstance().getGameEventListener().unlockPacket(new AdsInterface()
		{
			@Override
			public void startAction()
			{
				// The flag written is always the purchase key followed by "_have", flushed right
				// away.
				switch (unlockType)
				{
				case BACKGROUNDS:
					ConstGdx.prefs.putBoolean("buy_backgrounds_have", true);
					ConstGdx.prefs.flush();
					break;
				case BRACELETS:
					ConstGdx.prefs.putBoolean("buy_bracelets_have", true);
					ConstGdx.prefs.flush();
					break;
				case JEWELS:
					ConstGdx.prefs.putBoolean("buy_diamonds_have", true);
					ConstGdx.prefs.flush();
					break;
				case STICKERS:
					ConstGdx.prefs.putBoolean("buy_stickers_have", true);
					ConstGdx.prefs.flush();
					break;
				case NAIL_LOOKS:
					ConstGdx.prefs.putBoolean("buy_nail_looks_have", true);
					ConstGdx.prefs.flush();
					break;
				case RINGS:
					ConstGdx.prefs.putBoolean("buy_rings_have", true);
					ConstGdx.prefs.flush();
					break;
				case TATTOOS:
					ConstGdx.prefs.putBoolean("buy_tattoos_have", true);
					ConstGdx.prefs.flush();
					break;
				case NAIL_TEXTURES:
					ConstGdx.prefs.putBoolean("buy_textures_have", true);
					ConstGdx.prefs.flush();
					break;
				case COLOR_TEXTURE:
					ConstGdx.prefs.putBoolean("buy_patterns_have", true);
					ConstGdx.prefs.flush();
					break;
				case NAIL_COLOR_TEXTURE:
					ConstGdx.prefs.putBoolean("buy_patterns_have", true);
					ConstGdx.prefs.flush();
					break;
				}
				
				setUnlockedElement();
				hideUnlockPanel();
			}
		}, purchaseKey);
	}
	
	/**
	 * Writes no per-pack flags here. After success it applies the item, closes the panel and
	 * rebuilds the main menu.
	 */
	public void unlockAllPackets()
	{
		ScreenManager.getInstance().getGameEventListener().unlockAllPackets(new AdsInterface()
		{
			@Override
			public void startAction()
			{
				// The item is applied first and the panel closes while the menu is rebuilt.
				setUnlockedElement();
				hideUnlockPanel();
				generateMainMenu();
			}
		});
	}
	
	/**
	 * A failed ad only closes the panel. A rewarded ad adds the item key to a ";"-separated
	 * preference list for its category, then applies it.
	 */
	public void unlockByAdReward()
	{
		ScreenManager.getInstance().getGameEventListener().unlockByAdReward(new AdRewardsInterface()
		{
			@Override
			public void startActionFailed()
			{
				// The panel closes without unlocking anything.
				hideUnlockPanel();
			}
			
			@Override
			public void startActionSuccess()
			{
				// Entries are appended, so "a;" followed by "b" becomes "a;b;". The same item
				// unlocked twice appears twice in the list.
				switch (unlockType)
				{
				case BACKGROUNDS:
					ConstGdx.prefs.putString("prefs_unlocked_backgrounds_list", ConstGdx.prefs.getString("prefs_unlocked_backgrounds_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case BRACELETS:
					ConstGdx.prefs.putString("prefs_unlocked_bracelets_list", ConstGdx.prefs.getString("prefs_unlocked_bracelets_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case JEWELS:
					ConstGdx.prefs.putString("prefs_unlocked_jewels_list", ConstGdx.prefs.getString("prefs_unlocked_jewels_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case STICKERS:
					ConstGdx.prefs.putString("prefs_unlocked_stickers_list", ConstGdx.prefs.getString("prefs_unlocked_stickers_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case NAIL_LOOKS:
					// Nail looks are listed by their button name, not by a texture path.
					ConstGdx.prefs.putString("prefs_unlocked_nail_looks_list", ConstGdx.prefs.getString("prefs_unlocked_nail_looks_list", "") + jsonNailLooksToUnlock.getButton() + ";");
					ConstGdx.prefs.flush();
					break;
				case RINGS:
					ConstGdx.prefs.putString("prefs_unlocked_rings_list", ConstGdx.prefs.getString("prefs_unlocked_rings_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case TATTOOS:
					ConstGdx.prefs.putString("prefs_unlocked_tattoos_list", ConstGdx.prefs.getString("prefs_unlocked_tattoos_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case NAIL_TEXTURES:
					ConstGdx.prefs.putString("prefs_unlocked_textures_list", ConstGdx.prefs.getString("prefs_unlocked_textures_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case NAIL_COLOR_TEXTURE:
					ConstGdx.prefs.putString("prefs_unlocked_color_list", ConstGdx.prefs.getString("prefs_unlocked_color_list", "") + stringToUnlock + ";");
					ConstGdx.prefs.flush();
					break;
				case COLOR_TEXTURE:
					// COLOR_TEXTURE stores the texture path of its JsonTexture. It shares
					// "prefs_unlocked_color_list" with NAIL_COLOR_TEXTURE.
					ConstGdx.prefs.putString("prefs_unlocked_color_list", ConstGdx.prefs.getString("prefs_unlocked_color_list", "") + jsonTextureToUnlock.getTexturePath() + ";");
					ConstGdx.prefs.flush();
					break;
				}
				setUnlockedElement();
				hideUnlockPanel();
			}
		});
	}
	
	/**
	 * Each overload sets the type and only its own target field; the other target fields keep
	 * values from earlier calls. The caller must use the overload whose field setUnlockedElement
	 * reads for that type.
	 */
	public void setPacketToUnlock(UnlockType unlockType, final String key)
	{
		this.unlockType = unlockType;
		this.stringToUnlock = key;
		generateUnlockPanelButtons();
	}

	/**
	 * For NAIL_LOOKS, which reads jsonNailLooksToUnlock.
	 */
	public void setPacketToUnlock(UnlockType unlockType, JsonNailLooks jsonNailLooks)
	{
		this.unlockType = unlockType;
		this.jsonNailLooksToUnlock = jsonNailLooks;
		generateUnlockPanelButtons();
	}

	public void setPacketToUnlock(UnlockType unlockType, JsonTexture jsonTexture)
	{
		this.unlockType = unlockType;
		this.jsonTextureToUnlock = jsonTexture;
		generateUnlockPanelButtons();
	}

	/**
	 * Any addon still being edited is discarded rather than confirmed before nailEdit exits.
	 * backPressed confirms first, so from there nothing is left to discard.
	 */
	public void exitFromNail()
	{
		addonCancel();
		nailEdit.exit();
	}
	
	/**
	 * The flag is cleared first, so the tutorial is created once per screen object.
	 */
	private void showTutorial()
	{
		isNeedToShowTutorial = false;
		uiTutorial = new UITutorial(this);
		stageNails.addActor(uiTutorial);
	}
	
	/**
	 * A nail counts as edited if it has temporary brushes, committed brushes or addons. The scan
	 * stops at the first edited nail.
	 */
	public boolean checkIfAnyNailIsEdited()
	{
		boolean nailEdited = false;
		for (int i = 0; i < listNails.size(); i++)
		{
			DataNail dataNail = listNails.get(i).getDataNail();
			if (!dataNail.getTempBrushes().isEmpty() || !dataNail.getBrushes().isEmpty() || !dataNail.getListAddonsData().isEmpty())
			{
				nailEdited = true;
				break;
			}
		}
		
		return nailEdited;
	}

	/**
	 * The dialog is rebuilt each time and captures the requested look, so YES applies exactly the
	 * look that was picked.
	 */
	public void generateChangeNailLookDialog(final JsonNailLooks jsonNailLooks)
	{
		dialogChangeNailLook = new CustomInfoDialog("", dialogSkin);
		dialogChangeNailLook.text("Change Nail Look?\nYour design will be lost.\nDo you want to continue? ");
		dialogChangeNailLook.button("YES", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				changeColorAllNails(jsonNailLooks);

				hideDialog(dialogChangeNailLook);

				return false;
			}
		});
		dialogChangeNailLook.button("NO", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogChangeNailLook);

				return false;
			}
		});
	}
	
	/**
	 * Same dialog for a single color or texture. It replaces any earlier dialogChangeNailLook.
	 */
	public void generateChangeNailLookDialog(final JsonTexture jsonTexture)
	{
		dialogChangeNailLook = new CustomInfoDialog("", dialogSkin);
		dialogChangeNailLook.text("Change Nail Look?\nYour design will be lost.\nDo you want to continue? ");
		dialogChangeNailLook.button("YES", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				changeColorAllNails(jsonTexture);

				hideDialog(dialogChangeNailLook);

				return false;
			}
		});
		dialogChangeNailLook.button("NO", new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hideDialog(dialogChangeNailLook);

				return false;
			}
		});
	}

	/**
	 * remove() right after hide() takes the dialog off the stage at once, instead of waiting for
	 * hide's fade-out.
	 */
	private void hideDialog(Dialog dialog)
	{
		dialog.hide();
		dialog.remove();
	}

	/**
	 * clearActions drops the show animation that Dialog.show queues.
	 */
	private void showDialog(Dialog dialog)
	{
		dialog.show(stageUI);
		dialog.clearActions();
	}
	
	public void showWaitingInformation()
	{
		showDialog(dialogWaiting);
	}
	
	public void hideWaitingInformation()
	{
		hideDialog(dialogWaiting);
	}
	
	public void showClearDialog()
	{
		showDialog(dialogClear);
	}

	public void showChangeNailLooksDialog()
	{
		showDialog(dialogChangeNailLook);
	}
	
	public void showTooManyJewelsInformation()
	{
		showDialog(dialogMaxJewels);
	}
	
	public void showTooManyStickersInformation()
	{
		showDialog(dialogMaxStickers);
	}
	
	public void showTooManyTattoosInformation()
	{
		showDialog(dialogMaxTattoo);
	}
	
	/**
	 * Names the file by the time with one-second resolution (yyyyMMddHHmmss). Photos go to
	 * NailSalon/NailSalon and into the phone gallery, thumbnails to NailSalon/thumbnails. Two
	 * captures in the same second target the same file.
	 */
	private String saveScreenshot(boolean isPhoto, String dateTimeText)
	{
		String pathToSave = "";
		// The JSON save passes its own timestamp, so thumbnail and JSON share one time text.
		if (dateTimeText == null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			dateTimeText = sdf.format(new Date());
		}
		
		// The folder depends on whether this is a photo or a thumbnail.
		if (isPhoto)
		{
			pathToSave = "NailSalon/NailSalon/" + dateTimeText + ".png";
		} else
		{
			pathToSave = "NailSalon/thumbnails/" + dateTimeText + ".png";
		}
		
		// The listener writes the image.
		ScreenManager.getInstance().getGameEventListener().saveScreenshot(Gdx.files.external(pathToSave));
		if (isPhoto)
		{
			ScreenManager.getInstance().getGameEventListener().addPhotoToPhoneGalley(Gdx.files.external(pathToSave).path());
		}
		
		return Gdx.files.external(pathToSave).path();
	}
	
	/**
	 * Share captures go to NailSalon/.temp under the current time text. The returned path is
	 * relative to external storage.
	 */
	private String saveScreenshotForShare()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		
		String pathToSave = "NailSalon/.temp/" + currentDateandTime + ".png";
		
		ScreenManager.getInstance().getGameEventListener().saveScreenshot(Gdx.files.external(pathToSave));
		
		return Gdx.files.external(pathToSave).path();
	}
	
	/**
	 * Discards the current addon edit and hides its bar and overlay. Each step is guarded, so
	 * calling this with nothing open is harmless.
	 */
	public void addonCancel()
	{
		if (currentAddonEdit != null)
		{
			currentAddonEdit.cancel();
			currentAddonEdit.setVisible(false);
			currentAddonEdit = null;
		}
		// The bar is removed whether or not an addon was open.
		if (groupMenuAddonEdit != null)
		{
			groupMenuAddonEdit.remove();
		}
		// The overlay is detached but the field keeps it; the next addonEdit or tattooEdit
		// replaces it.
		if (tattooOrAddonEdit != null)
		{
			tattooOrAddonEdit.remove();
		}
	}
	
	/**
	 * Commits the tattoo being edited and returns whether there was one, which backPressed uses to
	 * consume the press. The first confirm of a new tattoo records an add step; later geometry
	 * changes are recorded when they differ from the start values.
	 */
	public boolean tattooConfirm()
	{
		boolean tattooWasConfirm = false;
		
		if (currentTattooEdit != null)
		{
			tattooWasConfirm = true;
			
			// The add step is recorded only on the first confirm of a tattoo.
			if (currentTattooEdit.isFirstTimeConfirm())
			{
				currentTattooEdit.setFirstTimeConfirm(false);
				getChangeManager().addToUndoStack(new TattooChangeable(getGroupTattoos(), currentTattooEdit, true, false, currentTattooEdit.getX(), currentTattooEdit.getY(), currentTattooEdit.getWidth(), currentTattooEdit.getHeight(), currentTattooEdit.getRotation(), currentTattooEdit.getOriginalWidth(), currentTattooEdit.getOriginalHeight()));
			}
			// Any difference in x, y, width, height or rotation from the values captured in
			// tattooEdit triggers the tattoo's own undo recording.
			if (currentTattooEdit.getUndoX() != currentTattooEdit.getX() || currentTattooEdit.getUndoY() != currentTattooEdit.getY() || currentTattooEdit.getUndoWidth() != currentTattooEdit.getWidth() || currentTattooEdit.getUndoHeight() != currentTattooEdit.getHeight() || currentTattooEdit.getUndoRotation() != currentTattooEdit.getRotation())
			{
				currentTattooEdit.undoStack();
			}
			currentTattooEdit.setSelected(false);
			currentTattooEdit = null;
		}
		// The bar and overlay are always removed, even when no tattoo was open.
		groupMenuTattoosEdit.remove();
		if (tattooOrAddonEdit != null)
		{
			tattooOrAddonEdit.remove();
			tattooOrAddonEdit = null;
		}
		
		return tattooWasConfirm;
	}
	
	/**
	 * Deletes the tattoo being edited. A tattoo that was confirmed before gets a delete step with
	 * its last geometry, so undo brings it back. A never-confirmed new tattoo is removed without
	 * history.
	 */
	public void tattooCancel()
	{
		if (currentTattooEdit != null)
		{
			// For a tattoo confirmed earlier, the undo values hold the geometry it had when this
			// edit began.
			if (!currentTattooEdit.isFirstTimeConfirm())
			{
				getChangeManager().addToUndoStack(new TattooChangeable(groupTattoos, currentTattooEdit, false, true, currentTattooEdit.getUndoX(), currentTattooEdit.getUndoY(), currentTattooEdit.getUndoWidth(), currentTattooEdit.getUndoHeight(), currentTattooEdit.getUndoRotation(), currentTattooEdit.getUndoOriginalWidth(), currentTattooEdit.getUndoOriginalHeight()));
			}
			// The actor leaves groupTattoos, so later saves no longer contain it.
			currentTattooEdit.remove();
			currentTattooEdit = null;
		}
		groupMenuTattoosEdit.remove();
		if (tattooOrAddonEdit != null)
		{
			tattooOrAddonEdit.remove();
			tattooOrAddonEdit = null;
		}
	}
	
	/**
	 * Opens one tattoo for editing after committing the previous one. A new tattoo is added to the
	 * group, an existing one is marked selected, and the bar and handle overlay are shown.
	 */
	public void tattooEdit(Tattoo tattoo, boolean newTattoo)
	{
		// Committing first keeps at most one tattoo open at a time.
		tattooConfirm();
		unSelectAllTattoos();
		currentTattooEdit = tattoo;
		// A new tattoo is added to the group; an existing one is only marked selected.
		if (newTattoo)
		{
			groupTattoos.addActor(tattoo);
		} else
		{
			currentTattooEdit.setSelected(true);
		}
		stageUI.addActor(groupMenuTattoosEdit);
		tattooOrAddonEdit = new TattooOrAddonEdit(this);
		tattooOrAddonEdit.setTattoo(currentTattooEdit);
		stageNails.addActor(tattooOrAddonEdit);
		
		// Records start values, which tattooConfirm compares with to detect changes.
		currentTattooEdit.getStartedUndoValues();
	}
	
	/**
	 * Casts every child of groupTattoos to Tattoo; any other actor in the group would throw here.
	 */
	private void unSelectAllTattoos()
	{
		Array<Actor> array = groupTattoos.getChildren();
		for (int i = 0; i < array.size; i++)
		{
			Tattoo tattoo = (Tattoo)array.get(i);
			tattoo.setSelected(false);
		}
	}
	
	/**
	 * Opens one addon for editing after committing the previous one. A new addon joins the group
	 * of the nail being edited. The overlay goes on stageNailEdit and is linked back to the addon.
	 */
	public void addonEdit(Addon addon, boolean newAddon)
	{
		addonConfirm();
		unSelectAllAddons();
		currentAddonEdit = addon;
		if (newAddon)
		{
			// The group is chosen from the current nail's type, so the addon stays with that nail
			// and appears only when it is edited.
			switch (getCurrentNailType())
			{
			case NAIL01:
				groupAddons01.addActor(addon);
				break;
			case NAIL02:
				groupAddons02.addActor(addon);
				break;
			case NAIL03:
				groupAddons03.addActor(addon);
				break;
			case NAIL04:
				groupAddons04.addActor(addon);
				break;
			case NAIL05:
				groupAddons05.addActor(addon);
				break;
			}
		} else
		{
			currentAddonEdit.getDataAddon().setSelected(true);
		}
		stageUI.addActor(groupMenuAddonEdit);
		tattooOrAddonEdit = new TattooOrAddonEdit(this);
		tattooOrAddonEdit.setAddon(currentAddonEdit);
		// The overlay goes on the nail editor stage, above the addon groups added earlier.
		stageNailEdit.addActor(tattooOrAddonEdit);
		currentAddonEdit.setTattooOrAddonEdit(tattooOrAddonEdit);
		
		currentAddonEdit.getStartedValues();
	}
	
	/**
	 * Gathers every addon from all five groups and deselects each one. Every child is cast to
	 * Addon.
	 */
	private void unSelectAllAddons()
	{
		Array<Actor> array = new Array<Actor>();
		array.addAll(groupAddons01.getChildren());
		array.addAll(groupAddons02.getChildren());
		array.addAll(groupAddons03.getChildren());
		array.addAll(groupAddons04.getChildren());
		array.addAll(groupAddons05.getChildren());
		
		for (int i = 0; i < array.size; i++)
		{
			Addon addon = (Addon)array.get(i);
			addon.getDataAddon().setSelected(false);
		}
	}

	/**
	 * Hides off-screen UI, acts the background, acts only the stage of the current state, acts
	 * both UI stages, and refreshes the finger-lock preferences.
	 */
	private void update(float delta)
	{
		checkWhatNeedToDraw();

		// With no argument, Stage.act uses the frame time capped at 1/30 s.
		stageBackground.act();

		// The inactive editing stage is not acted, so its actions pause until its state returns.
		switch (state)
		{
		case STATE_MAIN_NONE:
		case STATE_MAIN_SKIN:
		case STATE_MAIN_SHAPE:
		case STATE_MAIN_BACKGROUND:
		case STATE_MAIN_NAIL_LOOKS:
		case STATE_MAIN_COLOR:
		case STATE_MAIN_SELECTED_COLORS:
		case STATE_MAIN_RINGS:
		case STATE_MAIN_BRACELETS:
		case STATE_MAIN_TATTOO:
		case STATE_MAIN_SETTINGS:
			stageNails.act(delta);
			break;
		case STATE_NAIL_SELECTED_SPRAY:
		case STATE_NAIL_SELECTED_COLOR:
		case STATE_NAIL_NONE:
		case STATE_NAIL_COLOR:
		case STATE_NAIL_SPRAY:
		case STATE_NAIL_PATTERNS:
		case STATE_NAIL_STICKERS:
		case STATE_NAIL_JEWELS:
			stageNailEdit.act(delta);
			break;
		default:
			break;
		}

		// The UI stages act every frame in every state.
		stageUI.act(delta);
		stageRateDialog.act(delta);
		
		// Writes two preference flags every frame from the current jewelry.
		checkRingsAndBraceletsStatus();
	}

	/**
	 * Locks the center finger while the bracelet uses one of the three listed textures. A second
	 * flag is set while ring 2 (index 1) has any texture. changeState reads the first flag for the
	 * rings menu.
	 */
	private void checkRingsAndBraceletsStatus()
	{
		// Only these three bracelet paths set the lock. Any other bracelet, or none, clears it.
		if (bracelet != null && bracelet.getTexturePath() != null && ("bracelets/b_35.png".equals(bracelet.getTexturePath()) || "bracelets/b_34.png".equals(bracelet.getTexturePath()) || "bracelets/b_30.png".equals(bracelet.getTexturePath())))
		{
			Tools.putBooleanToPreferences("prefsIsCenterFingerLocked", true);
		} else
		{
			Tools.putBooleanToPreferences("prefsIsCenterFingerLocked", false);
		}

		// A texture equal to PREFS_DEFAULT_NULL counts as no ring.
		if (listRings.get(1) != null && listRings.get(1).getTexturePath() != null && !listRings.get(1).getTexturePath().equals(ConstGdx.PREFS_DEFAULT_NULL))
		{
			Tools.putBooleanToPreferences("prefsIsBraceletWithCenterFingerLocked", true);
		} else
		{
			Tools.putBooleanToPreferences("prefsIsBraceletWithCenterFingerLocked", false);
		}
	}

	/**
	 * Hides each UI actor whose rectangle lies fully outside 0..720 by 0..1280 and shows it again
	 * when it comes back. Bars scrolled past the edge therefore stop drawing their off-screen
	 * buttons.
	 */
	private void checkWhatNeedToDraw()
	{
		Rectangle area = new Rectangle(0, 0, 720f, 1280f);

		Array<Actor> actors = stageUI.getActors();
		Array<Actor> actorsArray = new Array<Actor>();

		// Groups are flattened one level. Children keep their own coordinates, which match screen
		// space only while the parent group sits at the origin.
		for (int i = 0; i < actors.size; i++)
		{
			Actor actor = actors.get(i);
			if (actor instanceof Group)
			{
				Group group = (Group) actor;
				actorsArray.addAll(group.getChildren());
			} else
			{
				actorsArray.add(actor);
			}
		}
		// The arrows are left out so that their own alpha handling is not overridden.
		actorsArray.removeValue(uiArrowMainLeft, false);
		actorsArray.removeValue(uiArrowMainRight, false);
		actorsArray.removeValue(uiArrowExtraLeft, false);
		actorsArray.removeValue(uiArrowExtraRight, false);

		for (int i = 0; i < actorsArray.size; i++)
		{
			Actor actor = actorsArray.get(i);
			// Rectangle.overlaps is strict: an actor just touching the screen edge counts as
			// outside and is hidden.
			Rectangle rectangle = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			if (rectangle.overlaps(area))
			{
				if (!actor.isVisible())
				{
					actor.setVisible(true);
				}
			} else
			{
				if (actor.isVisible())
				{
					actor.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Commits the addon being edited and returns whether one was open. The first confirm records
	 * an add step with a null before-state. A change in position, size or rotation records a
	 * further step, so a new addon moved before its first confirm gets two steps.
	 */
	public boolean addonConfirm()
	{
		boolean addonWasConfirm = false;
		
		if (currentAddonEdit != null)
		{
			addonWasConfirm = true;
			
			// The add step is recorded only on the first confirm of an addon.
			if (currentAddonEdit.isFirstTimeConfirm())
			{
				currentAddonEdit.setFirstTimeConfirm(false);
				getChangeManager().addToUndoStack(new AddonChangeable(currentAddonEdit, currentAddonEdit.getDataNail(), null, new DataAddon(currentAddonEdit.getDataAddon().isAnimated(), currentAddonEdit.getDataAddon().getTexturePath(), currentAddonEdit.getDataAddon().getPosition(), currentAddonEdit.getDataAddon().getRotation(), currentAddonEdit.getDataAddon().getWidth(), currentAddonEdit.getDataAddon().getHeight(), currentAddonEdit.getX(), currentAddonEdit.getY(), currentAddonEdit.getWidth(), currentAddonEdit.getHeight(), currentAddonEdit.getRotation(), currentAddonEdit.getOriginalWidth(), currentAddonEdit.getOriginalHeight())));
			}
			
			// Compares position, width, height and rotation with the values captured in addonEdit.
			if (currentAddonEdit.getUndoDataAddon().getPosition().x != currentAddonEdit.getDataAddon().getPosition().x || currentAddonEdit.getUndoDataAddon().getPosition().y != currentAddonEdit.getDataAddon().getPosition().y || currentAddonEdit.getUndoDataAddon().getWidth() != currentAddonEdit.getDataAddon().getWidth() || currentAddonEdit.getUndoDataAddon().getHeight() != currentAddonEdit.getDataAddon().getHeight() || currentAddonEdit.getUndoDataAddon().getRotation() != currentAddonEdit.getDataAddon().getRotation())
			{
				getChangeManager().addToUndoStack(new AddonChangeable(currentAddonEdit, currentAddonEdit.getDataNail(), currentAddonEdit.getUndoDataAddon(), new DataAddon(currentAddonEdit.getDataAddon().isAnimated(), currentAddonEdit.getDataAddon().getTexturePath(), currentAddonEdit.getDataAddon().getPosition(), currentAddonEdit.getDataAddon().getRotation(), currentAddonEdit.getDataAddon().getWidth(), currentAddonEdit.getDataAddon().getHeight(), currentAddonEdit.getX(), currentAddonEdit.getY(), currentAddonEdit.getWidth(), currentAddonEdit.getHeight(), currentAddonEdit.getRotation(), currentAddonEdit.getOriginalWidth(), currentAddonEdit.getOriginalHeight())));
			}
			
			// The addon's own confirm runs before it is deselected and released.
			currentAddonEdit.confirm();
			currentAddonEdit.getDataAddon().setSelected(false);
			currentAddonEdit = null;
		}
		// The bar and overlay go in every case.
		groupMenuAddonEdit.remove();
		if (tattooOrAddonEdit != null)
		{
			tattooOrAddonEdit.remove();
		}
		
		return addonWasConfirm;
	}

	@Override
	public void resize(int width, int height)
	{
	}
	
	/**
	 * Empties the external asset manager each time the screen is shown.
	 */
	@Override
	public void show()
	{
		Assets.getAssetManagerExternal().clear();
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
		Gdx.app.debug("DEBUG2", "pause()");
	}

	/**
	 * Only clears the share flag; nothing is reloaded here.
	 */
	@Override
	public void resume()
	{
		Gdx.app.debug("DEBUG2", "resume()");

		if (resumeFromShare)
		{
			resumeFromShare = false;
		}
	}

	/**
	 * Everything built in loadAssets is null-checked, because the screen can be disposed while
	 * still on the loading image, when only the UI objects exist.
	 */
	@Override
	public void dispose()
	{
		// Disposing the UI batch does not depend on the stages that use it.
		if (spriteBatchUI != null)
			spriteBatchUI.dispose();
		if (stageNailEdit != null)
			stageNailEdit.dispose();
		if (stageNails != null)
		{
			stageBackground.dispose();
			stageNails.dispose();
			// The stages were handed these batches, so they do not dispose them.
			spriteBatchNails.dispose();
			spriteBatchNailEdit.dispose();
		}
		if (stageUI != null)
		{
			stageUI.dispose();
			stageRateDialog.dispose();
		}
		if (shapeRenderer != null)
			shapeRenderer.dispose();
	}
	
	/**
	 * Every save and share request follows this pattern: commit pending edits so no handles or
	 * overlay remain, show "Saving..", and set the capture flag from a Timer task 0.1 s later.
	 */
	public void shareToPublicGallery()
	{
		addonConfirm();
		tattooConfirm();
		
        showDialog(dialogSaving);
        // libGDX Timer tasks run on the render thread, so the flag is set between frames. Frames
        // with the dialog are drawn before render does the blocking capture.
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                isNeedToTakeScreenshotForPublicGallery = true;
            }
        }, 0.1f);
	}
	
	public void sharePhotoForFB()
	{
		addonConfirm();
		tattooConfirm();
		
        showDialog(dialogSaving);
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
            	isNeedToTakeScreenshotForFacebookShare = true;
            }
        }, 0.1f);
	}

	public void setSaveAsPhoto()
	{
		addonConfirm();
		tattooConfirm();
		
        showDialog(dialogSaving);
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
            	isSaveAsPhoto = true;
            }
        }, 0.1f);
	}
	
	/**
	 * Used by the settings button and by the exit dialog. isLatestProjectSaving, set by the
	 * caller, decides which path render takes.
	 */
	public void setSaveToGallery()
	{
		addonConfirm();
		tattooConfirm();
		
		showDialog(dialogSaving);
		Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                isNeedToTakeScreenshot = true;
            }
        }, 0.1f);
	}

	/**
	 * Lets other code wait until loadAssets has completed.
	 */
	public boolean isAssetsLoaded()
	{
		return isAssetsLoaded;
	}

	/**
	 * Writes the project without a thumbnail to a fixed recovery path, overwriting the previous
	 * recovery file. Start-up loads it after an unclean exit.
	 */
	public void saveRecoveryProject()
	{
		saveJsonAndScreenshot(false, true);
	}
	
	/**
	 * Builds a JsonGalleryData from the preference values (with defaults), the tattoos and the
	 * five nails, and writes it as pretty JSON. The target is the open gallery file, the recovery
	 * file, a numbered gallery file or a latest-project file.
	 */
	private void saveJsonAndScreenshot(boolean isNeedThumbnail, boolean isRecoveryProject)
	{
		JsonGalleryData jsonProjectData = new JsonGalleryData();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		
		// The thumbnail is taken first so its path is stored in the JSON. It uses the same time
		// text as the JSON file name.
		if (isNeedThumbnail)
		{
			String thumbnailPath = saveScreenshot(false, currentDateandTime);
			jsonProjectData.setThumbnailPath(thumbnailPath);
		}
		
		// Each preference is read with the default it has when unset, so a save never writes a
		// missing value.
		jsonProjectData.setPrefsCurrentSkinHand(Tools.getStringFromPreferences("prefsCurrentSkinHand", "skins/reka_kolor_03.png"));
		jsonProjectData.setPrefsCurrentSkinFinger(Tools.getStringFromPreferences("prefsCurrentSkinFinger", "prefsCurrentSkinFinger"));
		jsonProjectData.setPrefsCurrentMask(Tools.getStringFromPreferences("prefsCurrentMask", "shapes/maska_round.png"));
		jsonProjectData.setPrefsCurrentMaskSmall(Tools.getStringFromPreferences("prefsCurrentMaskSmall", "shapes/maska_round_small.png"));
		jsonProjectData.setPrefsCurrentGlow(Tools.getStringFromPreferences("prefsCurrentGlow", "shapes/glow_round.png"));
		jsonProjectData.setPrefsCurrentNailLength(Tools.getFloatFromPreferences("prefsCurrentNailLength", 0.5f));
		jsonProjectData.setPrefsCurrentBackground(Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg"));
		jsonProjectData.setPrefsCurrentRing01(Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing02(Tools.getStringFromPreferences("prefsCurrentRing02", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing03(Tools.getStringFromPreferences("prefsCurrentRing03", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing04(Tools.getStringFromPreferences("prefsCurrentRing04", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentBracelet(Tools.getStringFromPreferences("prefsCurrentBracelet", PREFS_DEFAULT_NULL));
		
		// Only Tattoo children are written; anything else in the group is skipped.
		Array<Actor> array = groupTattoos.getChildren();
		List<JsonTattooData> tattooDataList = new ArrayList<JsonTattooData>();
		for (int i = 0; i < array.size; i++)
		{
			if (array.get(i) instanceof Tattoo)
			{
				Tattoo tattoo = (Tattoo)array.get(i);
				tattooDataList.add(
						new JsonTattooData(
							tattoo.getTexturePath(), 
							tattoo.getOriginalWidth(), 
							tattoo.getOriginalHeight(), 
							tattoo.getRatio(), 
							tattoo.getTempX(),
							tattoo.getTempY(),
							tattoo.getTempWidth(),
							tattoo.getTempHeight(),
							tattoo.getX(),
							tattoo.getY(),
							tattoo.getWidth(),
							tattoo.getHeight(),
							tattoo.getRotation()
							));
			}
		}
		jsonProjectData.setListTattoos(tattooDataList);
		
		// Each nail record is built from its DataNail, in order 01..05.
		jsonProjectData.setJsonNailData01(new JsonNailData(listNails.get(0).getDataNail()));
		jsonProjectData.setJsonNailData02(new JsonNailData(listNails.get(1).getDataNail()));
		jsonProjectData.setJsonNailData03(new JsonNailData(listNails.get(2).getDataNail()));
		jsonProjectData.setJsonNailData04(new JsonNailData(listNails.get(3).getDataNail()));
		jsonProjectData.setJsonNailData05(new JsonNailData(listNails.get(4).getDataNail()));
		
		// Plain JSON output, not libGDX's minimal format, so the file holds standard quoted JSON.
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		String jsonProjectDataText = json.prettyPrint(jsonProjectData);
		
		String id;
		// The save counter advances only for thumbnail saves of projects that are not from the
		// gallery. Overwriting a gallery file keeps its name.
		if (isNeedThumbnail && !isLoadedProjectFromGallery)
		{
			int numberOfSaves = Tools.getIntegerFromPreferences("prefsSaveProjectNumber", 0);
			numberOfSaves++;
			
			// Zero-padded to three digits: 7 gives nails007, 42 gives nails042, 123 gives
			// nails123.
			if (numberOfSaves < 10)
			{
				id = "nails00" + numberOfSaves;
			} else if (numberOfSaves < 100)
			{
				id = "nails0" + numberOfSaves;
			} else
			{
				id = "nails" + numberOfSaves;
			}
			
			Tools.putIntegerToPreferences("prefsSaveProjectNumber", numberOfSaves);
		} else
		{
			id = "";
		}
		
		// A gallery project overwrites its own file, and its stored path stays the same.
		if (isLoadedProjectFromGallery)
		{
			String pathToSave = Tools.getStringFromPreferences("prefsLoadedProjectJson", PREFS_DEFAULT_NULL);
			Gdx.files.external(pathToSave).writeString(jsonProjectDataText, false);
		} else
		{
			String pathToSave = "";
			// The recovery path is fixed and stored each time, so only the newest recovery
			// remains.
			if (isRecoveryProject)
			{
				pathToSave = "NailSalon/recoveryProjectJsons/recovery_project.json";
				Tools.putStringToPreferences("prefsRecoveryProject", pathToSave);
			} else
			{
				// Gallery saves go to NailSalon/jsons as <id>_<time>.json. Exit-saves go to
				// NailSalon/latestProjectJsons.
				if (!isLatestProjectSaving)
				{
					pathToSave = "NailSalon/jsons/" + id + "_" + currentDateandTime + ".json";
				} else
				{
					pathToSave = "NailSalon/latestProjectJsons/latest_" + currentDateandTime + ".json";
				}
			}
			Gdx.files.external(pathToSave).writeString(jsonProjectDataText, false);
			// Only an exit-save records its path as the latest project, which the next start
			// offers to load.
			if (isLatestProjectSaving)
			{
				Tools.putStringToPreferences("prefsLatestProjectJson", pathToSave);
			}
		}
	}
	
	/**
	 * Writes the same project data without a thumbnail to NailSalon/.temp/<time>.json for a share.
	 * It returns that path as given, which is relative to external storage.
	 */
	private String saveJson()
	{
		JsonGalleryData jsonProjectData = new JsonGalleryData();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		
		jsonProjectData.setPrefsCurrentSkinHand(Tools.getStringFromPreferences("prefsCurrentSkinHand", "skins/reka_kolor_03.png"));
		jsonProjectData.setPrefsCurrentSkinFinger(Tools.getStringFromPreferences("prefsCurrentSkinFinger", "prefsCurrentSkinFinger"));
		jsonProjectData.setPrefsCurrentMask(Tools.getStringFromPreferences("prefsCurrentMask", "shapes/maska_round.png"));
		jsonProjectData.setPrefsCurrentMaskSmall(Tools.getStringFromPreferences("prefsCurrentMaskSmall", "shapes/maska_round_small.png"));
		jsonProjectData.setPrefsCurrentGlow(Tools.getStringFromPreferences("prefsCurrentGlow", "shapes/glow_round.png"));
		jsonProjectData.setPrefsCurrentNailLength(Tools.getFloatFromPreferences("prefsCurrentNailLength", 0.5f));
		jsonProjectData.setPrefsCurrentBackground(Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg"));
		jsonProjectData.setPrefsCurrentRing01(Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing02(Tools.getStringFromPreferences("prefsCurrentRing02", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing03(Tools.getStringFromPreferences("prefsCurrentRing03", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentRing04(Tools.getStringFromPreferences("prefsCurrentRing04", PREFS_DEFAULT_NULL));
		jsonProjectData.setPrefsCurrentBracelet(Tools.getStringFromPreferences("prefsCurrentBracelet", PREFS_DEFAULT_NULL));
		
		Array<Actor> array = groupTattoos.getChildren();
		List<JsonTattooData> tattooDataList = new ArrayList<JsonTattooData>();
		for (int i = 0; i < array.size; i++)
		{
			if (array.get(i) instanceof Tattoo)
			{
				Tattoo tattoo = (Tattoo)array.get(i);
				tattooDataList.add(
						new JsonTattooData(
							tattoo.getTexturePath(), 
							tattoo.getOriginalWidth(), 
							tattoo.getOriginalHeight(), 
							tattoo.getRatio(), 
							tattoo.getTempX(),
							tattoo.getTempY(),
							tattoo.getTempWidth(),
							tattoo.getTempHeight(),
							tattoo.getX(),
							tattoo.getY(),
							tattoo.getWidth(),
							tattoo.getHeight(),
							tattoo.getRotation()
							));
			}
		}
		jsonProjectData.setListTattoos(tattooDataList);
		
		jsonProjectData.setJsonNailData01(new JsonNailData(listNails.get(0).getDataNail()));
		jsonProjectData.setJsonNailData02(new JsonNailData(listNails.get(1).getDataNail()));
		jsonProjectData.setJsonNailData03(new JsonNailData(listNails.get(2).getDataNail()));
		jsonProjectData.setJsonNailData04(new JsonNailData(listNails.get(3).getDataNail()));
		jsonProjectData.setJsonNailData05(new JsonNailData(listNails.get(4).getDataNail()));
		
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		String jsonProjectDataText = json.prettyPrint(jsonProjectData);
		
		// A share in the same second as another writes over the same temp file.
		String pathToSave = "NailSalon/.temp/" + currentDateandTime + ".json";
		Gdx.files.external(pathToSave).writeString(jsonProjectDataText, false);
		
		// FileHandle.path returns the relative path it was built with, not an absolute path.
		return Gdx.files.external(pathToSave).path();
	}
	
	/**
	 * Loads the saved photo, scales the whole image into a 320x480 RGBA8888 pixmap, writes it as
	 * <time>_thumb.png in NailSalon/.temp and returns its relative path.
	 */
	private String generateThumbnail(String photoPath)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());

		String savePath = "NailSalon/.temp/" + currentDateandTime + "_thumb.png";
		// The photo is loaded through a Texture only to reach its pixel data.
		Texture texture = new Texture(Gdx.files.external(photoPath));
		if (!texture.getTextureData().isPrepared())
		{
			texture.getTextureData().prepare();
		}
		// Takes the decoded pixels from the texture data; they are disposed below together with
		// the texture.
		Pixmap pixmapSrc = texture.getTextureData().consumePixmap();
		
		// A fixed 320x480 output. A photo of another aspect ratio is stretched to fit.
		Pixmap pixmapDst = new Pixmap(320, 480, Pixmap.Format.RGBA8888);
		pixmapDst.drawPixmap(pixmapSrc, 
				0, 0, pixmapSrc.getWidth(), pixmapSrc.getHeight(),
				0, 0, pixmapDst.getWidth(), pixmapDst.getHeight()
				);
		pixmapDst.setFilter(Pixmap.Filter.BiLinear);
		
		// Writes the scaled pixmap as a PNG at savePath.
		PixmapIO.writePNG(Gdx.files.external(savePath), pixmapDst);
		
		// The texture and both pixmaps are released before returning.
		texture.dispose();
		pixmapSrc.dispose();
		pixmapDst.dispose();
		
		return Gdx.files.external(savePath).path();
	}

	/**
	 * Camera for stageBackground, created in loadAssets and centered like the others.
	 */
	private OrthoCamera orthoCameraBackground;
	
	/**
	 * Selects which pack an unlock concerns. unlockPacket maps each value to a purchase key, and
	 * unlockByAdReward maps each to a preference list.
	 */
	public enum UnlockType
	{
		BACKGROUNDS,
		BRACELETS,
		JEWELS,
		STICKERS,
		NAIL_LOOKS,
		RINGS,
		TATTOOS,
		NAIL_TEXTURES,
		NAIL_COLOR_TEXTURE,
		COLOR_TEXTURE
	}

	/**
	 * Reads the width bar's current progress.
	 */
	public float getWidthProgress()
	{
		return progressBarWidth.getActualProgress();
	}

	/**
	 * Both setters pass true as the second argument of setProgress, while loadProject passes false
	 * when it restores the nail length.
	 */
	public void setWidthProgress(float widthProgress)
	{
		progressBarWidth.setProgress(widthProgress, true);
	}

	public void setHeightProgress(float heightProgress)
	{
		progressBarHeight.setProgress(heightProgress, true);
	}

	public float getBrushSize()
	{
		return brushSize.getBrushSize();
	}

	public Stage getStageNails()
	{
		return stageNails;
	}

	public Stage getStageNailEdit()
	{
		return stageNailEdit;
	}
	
	public Group getGroupTattoos()
	{
		return groupTattoos;
	}
	
	public Group getGroupMenuTattoos()
	{
		return groupMenuTattoos;
	}

	public Group getGroupMenuNailLooks()
	{
		return groupMenuNailLooks;
	}

	public Group getGroupMenuBackgrounds()
	{
		return groupMenuBackgrounds;
	}

	public Group getGroupMenuRings()
	{
		return groupMenuRings;
	}

	public Group getGroupMenuBracelets()
	{
		return groupMenuBracelets;
	}

	public Group getGroupMenuSelectedGroupColors()
	{
		return groupMenuSelectedGroupColors;
	}

	public Group getGroupMenuAddonEdit()
	{
		return groupMenuAddonEdit;
	}
	
	public Addon getCurrentAddonEdit()
	{
		return currentAddonEdit;
	}
	
	public Tattoo getCurrentTattooEdit()
	{
		return currentTattooEdit;
	}
	
	public Group getGroupMenuNailSelectedGroupColors()
	{
		return groupMenuNailSelectedGroupColors;
	}
	
	public Group getGroupMenuNailTextures()
	{
		return groupMenuNailTextures;
	}
	
	/**
	 * Follows whatever nail setNailEditNailData last set, so it is only meaningful after that
	 * call.
	 */
	public DataNail.NailType getCurrentNailType()
	{
		return nailEdit.getDataNail().getNailType();
	}
	
	public Group getGroupMenuNailStickers()
	{
		return groupMenuNailStickers;
	}
	
	public Group getGroupMenuNailJewels()
	{
		return groupMenuNailJewels;
	}
	
	public DataNail getNailEditNailData()
	{
		return nailEdit.getDataNail();
	}
	
	/**
	 * Points the editor at a nail and makes only that nail's addon group visible. loadNails uses
	 * this too, one nail per frame.
	 */
	public void setNailEditNailData(DataNail nailData)
	{
		nailEdit.setDataNail(nailData);
		// All five groups are hidden first, so only one shows after the switch.
		groupAddons01.setVisible(false);
		groupAddons02.setVisible(false);
		groupAddons03.setVisible(false);
		groupAddons04.setVisible(false);
		groupAddons05.setVisible(false);
		// NAIL01..NAIL05 map to groups 01..05, in the same order as listNails.
		switch (getCurrentNailType())
		{
		case NAIL01:
			groupAddons01.setVisible(true);
			break;
		case NAIL02:
			groupAddons02.setVisible(true);
			break;
		case NAIL03:
			groupAddons03.setVisible(true);
			break;
		case NAIL04:
			groupAddons04.setVisible(true);
			break;
		case NAIL05:
			groupAddons05.setVisible(true);
			break;
		}
	}
	
	/**
	 * A texture choice clears the color, so nail painting uses at most one of them.
	 */
	public void setSelectedTexture(String texturePath)
	{
		selectedTexture = texturePath;
		selectedColor = null;
	}
	
	public String getSelectedTexture()
	{
		return selectedTexture;
	}
	
	/**
	 * A color choice clears the texture.
	 */
	public void setSelectedColor(Color selectedColor)
	{
		this.selectedColor = selectedColor;
		selectedTexture = null;
	}
	
	public Color getSelectedColor()
	{
		return selectedColor;
	}

	/**
	 * BRUSH shows the brush-size bar and ALL removes it. Either way a waiting action in nailEdit
	 * is cancelled.
	 */
	public void setBrushType(BrushType brushType)
	{
		this.brushType = brushType;
		if (brushType.equals(BrushType.BRUSH))
		{
			stageUI.addActor(progressBarBrushSize);
		} else
		{
			progressBarBrushSize.remove();
		}
		// Called on every switch, even when the type does not change.
		nailEdit.cancelWaiting();
	}

	public BrushType getBrushType()
	{
		return brushType;
	}

	public ChangeManager getChangeManager()
	{
		return changeManager;
	}

	public State getState()
	{
		return state;
	}

	public Bracelet getBracelet()
	{
		return bracelet;
	}

	/**
	 * Maps the chosen finger to its ring by listRings order.
	 */
	public Ring getSelectedRing()
	{
		switch (fingerType)
		{
		case TYPE01:
			return listRings.get(0);
		case TYPE02:
			return listRings.get(1);
		case TYPE03:
			return listRings.get(2);
		case TYPE04:
			return listRings.get(3);
		}
		// Fallback is ring 1 (index 0).
		return listRings.get(0);
	}

	public ArrayList<Nail> getListNails()
	{
		return listNails;
	}

	public TweenManager getTweenManager()
	{
		return tweenManager;
	}
	
	/**
	 * Remembers the path, rebuilds the nail color bar with its second entry preselected, and
	 * switches state. The bar must exist before changeState adds it.
	 */
	public void setSelectedGroupNailColors(String path)
	{
		selectedGroupColorsNailJsonPath = path;
		generateSelectedColorsButtons(groupMenuNailSelectedGroupColors, selectedGroupColorsNailJsonPath, UIExtraButton.UIExtraButtonType.NAIL_SELECTED_COLORS);
		changeState(State.STATE_NAIL_SELECTED_COLOR);
	}
	
	/**
	 * The same steps for the whole-hand color bar.
	 */
	public void setSelectedGroupColors(String path)
	{
		selectedGroupColorsJsonPath = path;
		generateSelectedColorsButtons(groupMenuSelectedGroupColors, selectedGroupColorsJsonPath, UIExtraButton.UIExtraButtonType.SELECTED_COLORS);
		changeState(State.STATE_MAIN_SELECTED_COLORS);
	}
	
	/**
	 * The same steps for the spray bar. STATE_NAIL_SELECTED_SPRAY then forces BRUSH mode in
	 * changeState.
	 */
	public void setSelectedGroupNailSpray(String path)
	{
		selectedGroupSpraysNailJsonPath = path;
		generateSelectedColorsButtons(groupMenuNailSelectedGroupSprays, selectedGroupSpraysNailJsonPath, UIExtraButton.UIExtraButtonType.NAIL_SELECTED_SPRAYS);
		changeState(State.STATE_NAIL_SELECTED_SPRAY);
	}
	
	/**
	 * Takes effect on the next getSelectedRing call.
	 */
	public void setSelectedFinger(Ring.Type finger)
	{
		fingerType = finger;
	}
	
	/**
	 * Touch is blocked for the addon groups themselves, which covers all of their children.
	 */
	private void disableTouchAddons()
	{
		groupAddons01.setTouchable(Touchable.disabled);
		groupAddons02.setTouchable(Touchable.disabled);
		groupAddons03.setTouchable(Touchable.disabled);
		groupAddons04.setTouchable(Touchable.disabled);
		groupAddons05.setTouchable(Touchable.disabled);
	}
	
	private void enableTouchAddons()
	{
		groupAddons01.setTouchable(Touchable.enabled);
		groupAddons02.setTouchable(Touchable.enabled);
		groupAddons03.setTouchable(Touchable.enabled);
		groupAddons04.setTouchable(Touchable.enabled);
		groupAddons05.setTouchable(Touchable.enabled);
	}
	
	/**
	 * Applies only to the given top-level actors. Children keep their own settings, but a disabled
	 * parent still blocks hits on them.
	 */
	private void disableActorsTouchable(Array<Actor> actors)
	{
		for (int i = 0; i < actors.size; i++)
		{
			Actor actor = actors.get(i);
			actor.setTouchable(Touchable.disabled);
		}
	}
	
	private void enableActorsTouchable(Array<Actor> actors)
	{
		for (int i = 0; i < actors.size; i++)
		{
			Actor actor = actors.get(i);
			actor.setTouchable(Touchable.enabled);
		}
	}
	
	/**
	 * Commits pending edits, clears stageUI, switches touch between the hand view and the nail
	 * editor, rebuilds the bars for the new state, then stores the state. Dialogs, the unlock
	 * panel and the brush preview on stageUI are removed by the clear.
	 */
	public void changeState(final State newState)
	{
		// Every sixth state change clears the main asset manager.
		changeStateCount++;
		if (changeStateCount > 5)
		{
			changeStateCount = 0;
			Assets.getAssetManager().clear();
		}
		
		// Edits are committed before the UI is cleared, so their bars and overlays are already
		// gone.
		unSelectAllTattoos();
		addonConfirm();
		unSelectAllAddons();
		tattooConfirm();
		
		// Removes every UI actor. The background goes back first so later bars draw over it.
		stageUI.clear();
		stageUI.addActor(uiBackground);
		
		// These are the top-level actors of the hand view and the nail editor, which the switch
		// below toggles.
		Array<Actor> actorsNails = stageNails.getActors();
		Array<Actor> actorsNailEdit = stageNailEdit.getActors();
		
		// Main states let the hand view take touches and block the editor; nail states do the
		// reverse. STATE_NAIL_NONE and STATE_NAIL_SELECTED_SPRAY leave touch unchanged, and
		// NAIL_NONE also hides the tutorial.
		switch (newState)
		{
		case STATE_MAIN_NONE:
		case STATE_MAIN_SKIN:
		case STATE_MAIN_SHAPE:
		case STATE_MAIN_BACKGROUND:
		case STATE_MAIN_NAIL_LOOKS:
		case STATE_MAIN_COLOR:
		case STATE_MAIN_SELECTED_COLORS:
		case STATE_MAIN_RINGS:
		case STATE_MAIN_BRACELETS:
		case STATE_MAIN_TATTOO:
		case STATE_MAIN_SETTINGS:
			disableActorsTouchable(actorsNailEdit);
			enableActorsTouchable(actorsNails);
			break;
		case STATE_NAIL_SELECTED_COLOR:
		case STATE_NAIL_COLOR:
		case STATE_NAIL_SPRAY:
		case STATE_NAIL_PATTERNS:
		case STATE_NAIL_STICKERS:
		case STATE_NAIL_JEWELS:
			enableActorsTouchable(actorsNailEdit);
			disableActorsTouchable(actorsNails);
			break;
		// Entering the nail editor's base state hides the tutorial.
		case STATE_NAIL_NONE:
			if (uiTutorial != null)
			{
				uiTutorial.hide();
			}
			break;
		}
		
		// Addon groups start blocked; only the base, pattern, sticker and jewel states enable them
		// again.
		disableTouchAddons();
		
		// Each case sets the UI background mode and adds the bars for the state, main bar first in
		// most cases.
		switch (newState)
		{
		case STATE_MAIN_NONE:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_ONE_ROW);
			showMainMenu(groupMenuMain);
			break;
		case STATE_MAIN_SKIN:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			stageUI.addActor(groupMenuSkins);
			break;
		case STATE_MAIN_SHAPE:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuShapes);
			// Only the shape state shows the nail-length bar.
			stageUI.addActor(progressBarScaleHeight);
			break;
		case STATE_MAIN_BACKGROUND:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuBackgrounds);
			break;
		case STATE_MAIN_NAIL_LOOKS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuNailLooks);
			break;
		case STATE_MAIN_COLOR:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showExtraMenu(groupMenuColors);
			showMainMenu(groupMenuMain);
			break;
		case STATE_MAIN_SELECTED_COLORS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuSelectedGroupColors);
			break;
		case STATE_MAIN_RINGS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuRings);
			stageUI.addActor(groupMenuSelectFinger);
			// While the center finger is locked, the ring menu always targets ring 1.
			if (Tools.getBooleanFromPreferences("prefsIsCenterFingerLocked", false)) setSelectedFinger(Ring.Type.TYPE01);
			break;
		case STATE_MAIN_BRACELETS:
			// The bracelet state also hides the tutorial.
			if (uiTutorial != null)
			{
				uiTutorial.hide();
			}
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuBracelets);
			break;
		case STATE_MAIN_TATTOO:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_TWO_ROWS);
			showMainMenu(groupMenuMain);
			showExtraMenu(groupMenuTattoos);
			break;
		case STATE_MAIN_SETTINGS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_MAIN_MENU_ONE_ROW);
			showMainMenu(groupMenuMain);
			stageUI.addActor(groupMenuSettings);
			break;
		// The spray state always paints with a brush and shows the size bar. It sets the field
		// directly, so nailEdit's waiting action is not cancelled.
		case STATE_NAIL_SELECTED_SPRAY:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailSelectedGroupSprays);
			stageUI.addActor(uiThirdRowButtonBack);
			// The field is set directly here; setBrushType also cancels the waiting action in
			// nailEdit.
			brushType = BrushType.BRUSH;
			stageUI.addActor(progressBarBrushSize);
			break;
		// The selected-color state shows the ALL/BRUSH bar and adds the size bar only in BRUSH
		// mode.
		case STATE_NAIL_SELECTED_COLOR:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			
			showMainMenu(groupMenuNail);
			
			stageUI.addActor(groupMenuPaint);
			showExtraMenu(groupMenuNailSelectedGroupColors);
			stageUI.addActor(uiThirdRowButtonBack);
			// ALL adds nothing; BRUSH adds the size bar.
			switch (brushType)
			{
			case ALL:
				break;
			case BRUSH:
				stageUI.addActor(progressBarBrushSize);
				break;
			}
			break;
		case STATE_NAIL_NONE:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_ONE_ROW);
			showMainMenu(groupMenuNail);
			stageUI.addActor(uiThirdRowButtonBack);
			
			// The base nail state enables addons so they can be tapped to edit them.
			enableTouchAddons();
			break;
		case STATE_NAIL_COLOR:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailColors);
			
			stageUI.addActor(uiThirdRowButtonBack);
			break;
		case STATE_NAIL_SPRAY:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailSprays);
			
			stageUI.addActor(uiThirdRowButtonBack);
			break;
		case STATE_NAIL_PATTERNS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailTextures);
			stageUI.addActor(uiThirdRowButtonBack);
			
			enableTouchAddons();
			break;
		case STATE_NAIL_STICKERS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailStickers);
			stageUI.addActor(uiThirdRowButtonBack);
			
			enableTouchAddons();
			break;
		case STATE_NAIL_JEWELS:
			uiBackground.changeUIBackgroundMode(UIBackground.UIBackgroundMode.MODE_NAIL_EDIT_TWO_ROWS);
			showMainMenu(groupMenuNail);
			showExtraMenu(groupMenuNailJewels);
			stageUI.addActor(uiThirdRowButtonBack);
			
			enableTouchAddons();
			break;
		}
		
		// The state is stored only after the UI is built, so code running during the build still
		// sees the previous state.
		state = newState;
		
		// The bracelet never takes touches; the tutorial is made untouchable as well.
		bracelet.setTouchable(Touchable.disabled);
		if (uiTutorial != null)
		{
			uiTutorial.setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * Adds a first-row bar and, when it is wider than 720 (child count times the first child's
	 * width), the main arrows. For example, 14 buttons of width 60 give 840, so the arrows are
	 * shown.
	 */
	private void showMainMenu(Group group)
	{
		stageUI.addActor(group);
		if (group.getChildren().size * group.getChildren().get(0).getWidth() > 720f)
		{
			stageUI.addActor(uiArrowMainLeft);
			stageUI.addActor(uiArrowMainRight);
		}
	}
	
	/**
	 * The same rule for second-row bars, using the extra arrows. The bar must have at least one
	 * child, since its first child is read.
	 */
	private void showExtraMenu(Group group)
	{
		stageUI.addActor(group);
		if (group.getChildren().size * group.getChildren().get(0).getWidth() > 720f)
		{
			stageUI.addActor(uiArrowExtraLeft);
			stageUI.addActor(uiArrowExtraRight);
		}
	}
	
}
