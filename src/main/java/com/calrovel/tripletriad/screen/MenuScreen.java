/*
 * Runs the card game's main menu: six menu images under transparent buttons, a bottom bar that
 * slides in with the choices for the picked item, and a sub menu window above it that shows the
 * picked choice's panel. show creates the Stage, and rebuildStage builds every layer. After that,
 * click handlers only refill the two windows and start slide actions on them. GamePreferences
 * supplies every shown value and is saved on settings changes, purchases, profile clears and game
 * starts. Picking an opponent or the two-player start hands control to a CardChoiceScreen.
 */
package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.ActionResolver;
import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.helper.AudioManager;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.helper.CardLoader;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.CardItem;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.GamePreferences;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Most of the screen's state lives in its widget fields: builders fill them once per show, and
 * handlers reach them again to swap content, checked states and positions. Besides the widgets'
 * own checked flags, currentMenuItemNumber and currentCardItem are the only plain values kept
 * between clicks.
 */
public class MenuScreen extends AbstractGameScreen {
    private static final String TAG = MenuScreen.class.getName();

    /**
     * Created in show with a StretchViewport of the menu size, so every layout number below is in
     * those world units; disposed in hide.
     */
    private Stage stage;

    /**
     * Kept apart from the stage's own batch; render uses it to draw the background and particles
     * before stage.draw, so they sit underneath every widget.
     */
    private SpriteBatch batch;
    /**
     * Template loaded in rebuildStage; the pool makes its effects from it, and hide disposes this
     * template.
     */
    private ParticleEffect partEffect;
    /**
     * Font for the empty checkbox labels in the settings panel; created in rebuildStage and
     * disposed in hide.
     */
    private BitmapFont checkBoxFont;

    // Меню
    private Image chooseMenuItem;
    /**
     * Number of the open main menu item (0 exit, 1 profile, 2 other, 3 shop, 4 options, 5 play),
     * or -1 while the bottom bar is closed. chooseMenuItem compares against it to spot a repeat
     * click, and hideBottomBar resets it.
     */
    private int currentMenuItemNumber = -1;

    /**
     * Visible artwork of the six main menu items; the btnMenu buttons below are transparent and
     * laid out with the same paddings in a layer stacked above, so each button covers its image.
     */
    private Image imgMenuPlay;
    private Image imgMenuOptions;
    private Image imgMenuShop;
    private Image imgMenuOther;
    private Image imgMenuProfile;
    private Image imgMenuExit;

    /**
     * Transparent 214 by 65 hit areas over the menu images; each listener passes its button and
     * item number to chooseMenuItem.
     */
    private Button btnMenuPlay;
    private Button btnMenuOptions;
    private Button btnMenuShop;
    private Button btnMenuOther;
    private Button btnMenuProfile;
    private Button btnMenuExit;

    /**
     * Card picked by a click on a mini card in the shop. It is null until then, so
     * updateCardShopWindow draws no card and cost, and onBuyBtnClick does nothing.
     */
    private CardItem currentCardItem;

    /**
     * Slides between its start position off to the right and its rest position (225, 110); each
     * bottom bar handler clears its content and replaces it.
     */
    private Window subMenuWindow;

    /**
     * Holds the bottom bar; slides between its start position off to the right and its rest
     * position (225, 40).
     */
    private Window bottomWindow;
    private Image bottomBarImg;
    /**
     * Stacked inside bottomWindow. hideBottomBarObjects empties both tables before chooseMenuItem
     * or onClearDataClicked adds a new row of buttons to bottomControlsBar.
     */
    private Table bottomObjectsBar;
    private Table bottomControlsBar;

    /**
     * Transparent spacer reused in each bottom bar layout that needs a gap. A scene2d actor has
     * one parent, so re-adding it after the bar was cleared just moves it.
     */
    private Button btnEmpty;

    /**
     * Bottom bar choices: each is created once with its listener and put in buttonBarGroup, then
     * re-added to bottomControlsBar whenever its menu item is opened.
     */
    private Button btnStart;
    private Button btnTwoPlayers;
    private Button btnTrainingPlay;
    private Button btnInstallation;
    private Button btnTraining;
    private Button btnCards;
    private Button btnOther;
    private Button btnAbout;
    private Button btnProfile;
    private Button btnClearData;

    /**
     * Five difficulty buttons, rebuilt each time the training panel opens; each passes its own
     * number, 1 to 5, as the opponent level.
     */
    private Button btnTraining1;
    private Button btnTraining2;
    private Button btnTraining3;
    private Button btnTraining4;
    private Button btnTraining5;

    /**
     * Only the first opponent is a button with a handler. The other four are tables that stack the
     * opponent image under the shared opponentBlock image and get no listener here.
     */
    private Button btnOpponent1;
    private Table btnOpponent2;
    private Table btnOpponent3;
    private Table btnOpponent4;
    private Table btnOpponent5;

    private Button btnTwoPlayersStart;

    /**
     * Allows at most one checked bottom bar choice and also allows none, so clicking a checked
     * choice unchecks it. The handlers read getChecked to decide whether to slide the sub menu
     * out.
     */
    private ButtonGroup buttonBarGroup;
    /**
     * Built once in rebuildStage and reused by onCardsClicked, so a picked card stays shown
     * between visits; updateCardShopWindow refills it in place.
     */
    private Table cardShopWindow;

    /**
     * Top-right money display; updateMoneyWindow refills it in place after prefs.money changes.
     */
    private Table moneyWindow;

    /**
     * Backdrops in the stacked background layer behind the sub menu's and bottom bar's rest
     * positions. The slide actions show them only once a window has arrived and hide them as soon
     * as it starts to leave.
     */
    private Image subMenuWindowBG;
    private Image bottomBarBg;
    private Image imgBackground;

    /**
     * One image shared by the two-player and training panels. Adding it to a new table detaches it
     * from the old one, so only the panel built last shows it.
     */
    private Image gameBlock;

    /**
     * Settings toggles, recreated with each settings panel. The element, sound, tutorial and
     * moveApply boxes start from prefs and save on change; vibration and music use the inactive
     * style and save nothing.
     */
    private CheckBox chkElement;
    private CheckBox chkVibration;
    private CheckBox chkMusic;
    private CheckBox chkSound;
    private CheckBox chkTutorial;
    private CheckBox chkMoveApply;

    // buttons
    private Button btnExitYes;
    private Button btnExitNo;
    /**
     * Shared preferences object, read for every shown value and written on settings changes,
     * purchases, profile clears and game starts.
     */
    GamePreferences prefs = GamePreferences.instance;

    /**
     * Created with an initial capacity of 1 and at most 2 free effects kept; rebuildStage obtains
     * the one effect this screen adds.
     */
    ParticleEffectPool partEffectPool;
    /**
     * Effects being played: render draws each one, then frees and removes those that have
     * completed.
     */
    Array<ParticleEffectPool.PooledEffect> effects = new Array<>();

    private ActionResolver actionResolver;

    /**
     * Loads the preferences before any builder reads them, then calls showAds(false) on the game's
     * request handler.
     */
    public MenuScreen(TripleTriadGame game) {
        super(game);
        prefs.load();
        game.myRequestHandler.showAds(false);
    }

    /**
     * Called from show after the stage exists. The bottom bar tables must exist before
     * buildBottomBarLayer stacks them. cardShopWindow must be built here, because onCardsClicked
     * adds it without building it.
     */
    private void rebuildStage() {

        batch = new SpriteBatch();
        checkBoxFont = new BitmapFont();
        partEffect = new ParticleEffect();
        // Image files named inside the effect file are looked up in the effects folder.
        partEffect.load(Gdx.files.internal("effects/part.p"), Gdx.files.internal("effects"));
        partEffectPool = new ParticleEffectPool(partEffect, 1, 2);
        ParticleEffectPool.PooledEffect effect = partEffectPool.obtain();
        // The single effect starts at x = -800, y = 300 in the batch's coordinates.
        effect.setPosition(-800, 300);
        effects.add(effect);
        gameBlock = new Image(ResourceManager.instance.menuSkin, "game_block");

        buildBottomObjectsLayer();
        buildBottomControls();
        bottomObjectsBar = new Table();
        bottomControlsBar = new Table();
        bottomControlsBar.center();

        Table layerAlphaBackground = buildAlphaBackgroundLayer();

        Table layerObjects = buildObjectsLayer();

        Table layerLogos = buildLogosLayer();
        Table layerControls = buildControlsLayer();

        Table layerImgControls = buildImgControlsLayer();

        cardShopWindow = buildCardShopWindow();

        // Drops any actors left from an earlier build before the new layers are added.
        stage.clear();

        // Stack children are drawn in add order, and hit-tested from last to first. So the
        // transparent menu buttons sit over their images and receive the clicks, and the money
        // display is on top.
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.WIDTH_MENU, Constants.HEIGHT_MENU);

        stack.add(layerAlphaBackground);
        stack.add(layerLogos);
        stack.add(layerImgControls);
        stack.add(layerObjects);
        stack.add(layerControls);
        stack.add(buildMoneyLayer());

        // The sub menu and bottom bar are stage children outside the stack. Their own positions
        // and move actions place them, not the stack layout.
        stage.addActor(buildSubMenuWindow());
        stage.addActor(buildBottomBarLayer());
    }

    private Table buildBackgroundLayer() {
        Table layer = new Table();
        imgBackground = new Image(ResourceManager.instance.menuSkin, "background");
        layer.add(imgBackground);
        return layer;
    }

    private Table buildAlphaBackgroundLayer() {
        Table layer = new Table();
        // Aligned right and bottom. The bar backdrop is padded 40 from the bottom, the same y that
        // bottomWindow uses, and the sub menu backdrop sits 6 above it.
        layer.right().bottom();

        // Sub menu bg
        subMenuWindowBG = new Image(ResourceManager.instance.menuSkin, "menu3_bg");
        subMenuWindowBG.setVisible(false);
        layer.add(subMenuWindowBG).padBottom(6);
        layer.row();

        // bottom bar bg
        bottomBarBg = new Image(ResourceManager.instance.menuSkin, "bottom_bar_bg");
        bottomBarBg.setVisible(false);
        layer.add(bottomBarBg).padBottom(40);
        return layer;
    }

    private Table buildObjectsLayer() {
        Table layer = new Table();

        // Highlight for the open menu item. chooseMenuItem moves it to the clicked button's x and
        // y, which line up because this layer fills the same stack as the buttons' layer.
        chooseMenuItem = new Image(ResourceManager.instance.menuSkin, "choose_menu_item");
        chooseMenuItem.setVisible(false);
        layer.add(chooseMenuItem);
        return layer;
    }

    private Table buildImgControlsLayer() {
        Table layer = new Table();

        // Rows are added top down from exit to play, with the same bottom paddings as
        // buildControlsLayer, so each transparent button lies over its image.
        layer.left().bottom();

        imgMenuExit = new Image(ResourceManager.instance.menuSkin, "exit_btn");
        layer.add(imgMenuExit).padBottom(6);

        layer.row();

        imgMenuProfile = new Image(ResourceManager.instance.menuSkin, "profile_btn");
        layer.add(imgMenuProfile).padBottom(6);
        layer.row();

        imgMenuOther = new Image(ResourceManager.instance.menuSkin, "other_btn");
        layer.add(imgMenuOther).padBottom(6);
        layer.row();

        imgMenuShop = new Image(ResourceManager.instance.menuSkin, "shop_btn");
        layer.add(imgMenuShop).padBottom(6);
        layer.row();

        imgMenuOptions = new Image(ResourceManager.instance.menuSkin, "settings_btn");
        layer.add(imgMenuOptions).padBottom(13);
        layer.row();

        imgMenuPlay = new Image(ResourceManager.instance.menuSkin, "new_game_btn");
        layer.add(imgMenuPlay).padBottom(40);

        return layer;
    }

    private void buildBottomObjectsLayer() {
    }

    private void buildBottomControls() {
        buttonBarGroup = new ButtonGroup<>();
        // A minimum of 0 and a maximum of 1 make the group act like radio buttons that may all be
        // off.
        buttonBarGroup.setMinCheckCount(0);
        buttonBarGroup.setMaxCheckCount(1);

        // Empty button
        btnEmpty = new Button(ResourceManager.instance.menuSkin, "transparent");

        // Start button
        btnStart = new Button(ResourceManager.instance.menuSkin, "start_btn");

        btnStart.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onStartClicked();
            }
        });

        // Two players button
        btnTwoPlayers = new Button(ResourceManager.instance.menuSkin, "two_players_btn");

        btnTwoPlayers.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTwoPlayersClicked();
            }
        });

        // Training button
        btnTrainingPlay = new Button(ResourceManager.instance.menuSkin, "training_btn");

        btnTrainingPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTrainingPlayClicked();
            }
        });

        // Installation button
        btnInstallation = new Button(ResourceManager.instance.menuSkin, "installation_btn");

        btnInstallation.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onInstallationClicked();
            }
        });

        // Training2 button
        btnTraining = new Button(ResourceManager.instance.menuSkin, "training2_btn");

        btnTraining.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTrainingClicked();
            }
        });

        // Cards button
        btnCards = new Button(ResourceManager.instance.menuSkin, "cards_btn");

        btnCards.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onCardsClicked();
            }
        });

        // Other button
        btnOther = new Button(ResourceManager.instance.menuSkin, "other2_btn");

        btnOther.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onOtherBarClicked();
            }
        });

        // About button
        btnAbout = new Button(ResourceManager.instance.menuSkin, "about_btn");

        btnAbout.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAboutClicked();
            }
        });

        // Profile button
        btnProfile = new Button(ResourceManager.instance.menuSkin, "profile2_btn");

        btnProfile.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onProfileBarClicked();
            }
        });

        // Clear data button
        btnClearData = new Button(ResourceManager.instance.menuSkin, "clear_data_btn");

        btnClearData.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onClearDataClicked();
            }
        });

        // YES button
        btnExitYes = new Button(ResourceManager.instance.menuSkin, "yes_btn");

        btnExitYes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onExitYesClicked();
            }
        });

        // NO button
        btnExitNo = new Button(ResourceManager.instance.menuSkin, "no_btn");

        btnExitNo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onExitNoClicked();
            }
        });


        // Every bottom bar choice, the exit yes and no buttons included, is in this group, so
        // checking one unchecks whichever was checked before.
        buttonBarGroup.add(btnStart, btnTwoPlayers, btnTrainingPlay, btnInstallation, btnTraining, btnCards, btnOther, btnAbout, btnProfile, btnClearData, btnExitYes, btnExitNo);
    }

    private Table buildLogosLayer() {
        Table layer = new Table();
        return layer;
    }

    private Table buildSubMenuWindow() {
        subMenuWindow = new Window("", ResourceManager.instance.skinLibgdx);
        // With keep-within-stage off, the window can rest outside the stage and slide in. With it
        // on, the window would be clamped inside the stage.
        subMenuWindow.setKeepWithinStage(false);
        Image subMenuImg = new Image(ResourceManager.instance.menuSkin, "menu3");
        // The menu3 Image only supplies a drawable and a size; the Image itself is never added to
        // the stage.
        subMenuWindow.setBackground(subMenuImg.getDrawable());

        subMenuWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        // Starts at 1.25 times the window width in pixels, e.g. 800 + 800 / 4 = 1000 for an
        // 800-pixel window; the appear action later moves it to (225, 110).
        subMenuWindow.setPosition(Gdx.graphics.getWidth() + Gdx.graphics.getWidth() / 4, 110);
        return subMenuWindow;

    }

    private Table buildTrainingChoiceWindow() {
        Table layer = new Table();
        layer.right().bottom();

        Image trainingBg = new Image(ResourceManager.instance.menuSkin, "training_bg");
        layer.setBackground(trainingBg.getDrawable());

        // Five numbered buttons in one row, each padded 25 from the bottom; the last one is also
        // padded 80 from the right.
        btnTraining1 = new Button(ResourceManager.instance.menuSkin, "rome_digit_one");
        layer.add(btnTraining1).padBottom(25);

        btnTraining2 = new Button(ResourceManager.instance.menuSkin, "rome_digit_two");
        layer.add(btnTraining2).padBottom(25);

        btnTraining3 = new Button(ResourceManager.instance.menuSkin, "rome_digit_three");
        layer.add(btnTraining3).padBottom(25);

        btnTraining4 = new Button(ResourceManager.instance.menuSkin, "rome_digit_four");
        layer.add(btnTraining4).padBottom(25);

        btnTraining5 = new Button(ResourceManager.instance.menuSkin, "rome_digit_five");
        layer.add(btnTraining5).padBottom(25).padRight(80);

        addTrainingListener(btnTraining1, 1);
        addTrainingListener(btnTraining2, 2);
        addTrainingListener(btnTraining3, 3);
        addTrainingListener(btnTraining4, 4);
        addTrainingListener(btnTraining5, 5);

        return layer;
    }

    /**
     * opponent is final so the anonymous listener can capture it; each button keeps its own
     * number.
     */
    private void addTrainingListener(Button button, final int opponent) {
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTrainingDifficultClick(opponent);
            }
        });
    }

    private Table buildAboutWindow(){
        Table layer = new Table();
        layer.right().bottom();

        Image aboutBg = new Image(ResourceManager.instance.menuSkin, "about_content");
        layer.setBackground(aboutBg.getDrawable());
        return layer;

    }

    private Table buildProfileWindow(){
        Table layer = new Table();
        Image profileBg = new Image(ResourceManager.instance.menuSkin, "profile_content");
        layer.setBackground(profileBg.getDrawable());

        // Each statistic becomes a row of digit images through Utils.buildShopNumberFromString.
        // The counters are ints turned into text; card count and rank come from CardDataManager on
        // the owned cards.
        Table games = Utils.buildShopNumberFromString(String.valueOf(prefs.game), ResourceManager.instance.shopDigits, 0);
        Table wins = Utils.buildShopNumberFromString(String.valueOf(prefs.win), ResourceManager.instance.shopDigits, 0);
        Table looses = Utils.buildShopNumberFromString(String.valueOf(prefs.loose), ResourceManager.instance.shopDigits, 0);
        Table cards = Utils.buildShopNumberFromString(CardDataManager.getCardCount(prefs.cardData), ResourceManager.instance.shopDigits, 0);
        Table rank = Utils.buildShopNumberFromString(String.valueOf(CardDataManager.calculateRank(prefs.cardData)), ResourceManager.instance.shopDigits, 2);

        // Rows go top down as wins, looses, games, cards, rank. All are shifted 500 to the right;
        // the first is pulled up 10 and the rest are spaced by 2.
        layer.add(wins).top().padTop(-10).padLeft(500);
        layer.row();

        layer.add(looses).top().padTop(2).padLeft(500);
        layer.row();

        layer.add(games).top().padTop(2).padLeft(500);
        layer.row();

        layer.add(cards).top().padTop(2).padLeft(500);
        layer.row();

        layer.add(rank).top().padTop(2).padLeft(500);
        return layer;
    }

    private Table buildSettingsWindow() {

        Image onImgBg = new Image(ResourceManager.instance.menuSkin, "on_btn");
        Image offImgBg = new Image(ResourceManager.instance.menuSkin, "off_btn");
        Image chkInactiveImgBg = new Image(ResourceManager.instance.menuSkin, "inactive_settings_btn");

        // Active style: separate on and off drawables, so the box shows whether it is checked.
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.font = checkBoxFont;
        checkBoxStyle.fontColor = new Color();
        checkBoxStyle.checkboxOff = offImgBg.getDrawable();
        checkBoxStyle.checkboxOn = onImgBg.getDrawable();

        // Inactive style uses one drawable for both states, so the box looks the same checked or
        // not.
        CheckBox.CheckBoxStyle checkBoxInactiveStyle = new CheckBox.CheckBoxStyle();
        checkBoxInactiveStyle.font = checkBoxFont;
        checkBoxInactiveStyle.fontColor = new Color();
        checkBoxInactiveStyle.checkboxOff = chkInactiveImgBg.getDrawable();
        checkBoxInactiveStyle.checkboxOn = chkInactiveImgBg.getDrawable();

        Table layer = new Table();
        Image settingsBg = new Image(ResourceManager.instance.menuSkin, "settings_content");
        layer.setBackground(settingsBg.getDrawable());

        chkElement = new CheckBox("", checkBoxStyle);
        // The initial state is set before the listener is added, so loading it does not write the
        // same value straight back. Sound, tutorial and moveApply below follow the same order.
        chkElement.setChecked(prefs.element);
        chkElement.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each toggle is written at once under its own key.
                prefs.saveSetting("element", chkElement.isChecked());
            }
        });
        Table element = Utils.getSettingComponent(chkElement, new Image(ResourceManager.instance.menuSkin, "element_settings"));

        // No initial value and no listener, so toggling this box changes nothing in prefs; the
        // music box below is the same.
        chkVibration = new CheckBox("", checkBoxInactiveStyle);
        Table vibration = Utils.getSettingComponent(chkVibration, new Image(ResourceManager.instance.menuSkin, "inactive_vibration_settings"));

        chkMusic = new CheckBox("", checkBoxInactiveStyle);
        Table music = Utils.getSettingComponent(chkMusic, new Image(ResourceManager.instance.menuSkin, "inactive_music_settings"));

        chkSound = new CheckBox("", checkBoxStyle);
        chkSound.setChecked(prefs.sound);
        chkSound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prefs.saveSetting("sound", chkSound.isChecked());
            }
        });
        Table sound = Utils.getSettingComponent(chkSound, new Image(ResourceManager.instance.menuSkin, "sound_settings"));

        chkTutorial = new CheckBox("", checkBoxStyle);
        chkTutorial.setChecked(prefs.tutorial);
        chkTutorial.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prefs.saveSetting("tutorial", chkTutorial.isChecked());
            }
        });
        Table tutorial = Utils.getSettingComponent(chkTutorial, new Image(ResourceManager.instance.menuSkin, "tutorial_settings"));

        chkMoveApply = new CheckBox("", checkBoxStyle);
        chkMoveApply.setChecked(prefs.moveApply);
        chkMoveApply.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prefs.saveSetting("moveApply", chkMoveApply.isChecked());
            }
        });
        Table moveApplyTable = Utils.getSettingComponent(chkMoveApply, new Image(ResourceManager.instance.menuSkin, "move_apply_settings"));

        // Rows go element, vibration, music, sound, tutorial, move apply, each shifted 20 to the
        // right.
        layer.add(element).padLeft(20);
        layer.row();
        layer.add(vibration).padLeft(20);
        layer.row();
        layer.add(music).padLeft(20);
        layer.row();
        layer.add(sound).padLeft(20);
        layer.row();
        layer.add(tutorial).padLeft(20);
        layer.row();
        layer.add(moveApplyTable).padLeft(20);

        return layer;
    }

    private Table buildSettingTrainingWindow() {
        Table layer = new Table();
        layer.right().bottom();

        Image instructionBg = new Image(ResourceManager.instance.menuSkin, "instruction_content");
        layer.setBackground(instructionBg.getDrawable());
        return layer;
    }

    private Table buildClearDataWindow() {
        Table layer = new Table();
        layer.right().bottom();

        Image clearProfileBg = new Image(ResourceManager.instance.menuSkin, "clear_profile");
        layer.setBackground(clearProfileBg.getDrawable());
        return layer;
    }

    private Table buildTwoPlayersChoiceWindow() {
        Table layer = new Table();
        layer.bottom();
        Image twoPlayersBg = new Image(ResourceManager.instance.menuSkin, "two_players_bg");
        layer.setBackground(twoPlayersBg.getDrawable());
        btnTwoPlayersStart = new Button(ResourceManager.instance.menuSkin, "two_players_start_btn");
        btnTwoPlayersStart.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTwoPlayersStartClick();
            }
        });
        // The start button is pushed up 110 from the bottom of the two-player background.
        layer.add(btnTwoPlayersStart).padBottom(110);
        return layer;
    }

    private Table buildOpponentsChoiceWindow() {
        Table layer = new Table();
        btnOpponent1 = new Button(ResourceManager.instance.menuSkin, "opponent_one");
        layer.add(btnOpponent1).padLeft(20);
        btnOpponent1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opponent level 1, not a training game.
                onOpponentClick(1, false);
            }
        });

        btnOpponent2 = getOpponentBlock(new Image(ResourceManager.instance.menuSkin, "opponent_two"));
        layer.add(btnOpponent2);

        btnOpponent3 = getOpponentBlock(new Image(ResourceManager.instance.menuSkin, "opponent_three"));
        layer.add(btnOpponent3);

        btnOpponent4 = getOpponentBlock(new Image(ResourceManager.instance.menuSkin, "opponent_four"));
        layer.add(btnOpponent4);

        btnOpponent5 = getOpponentBlock(new Image(ResourceManager.instance.menuSkin, "opponent_five"));
        layer.add(btnOpponent5);
        return layer;
    }

    /**
     * Stacks the given image under the shared opponentBlock image, moved up 87 and left 11, and
     * wraps the stack in a table for the opponents row.
     */
    private Table getOpponentBlock(Image opponent) {
        Table layer = new Table();
        Stack stack = new Stack();
        Table opponentTable = new Table();
        opponentTable.add(opponent);
        stack.add(opponentTable);

        Table block = new Table();
        block.add(new Image(ResourceManager.instance.opponentBlock.getDrawable())).padBottom(87).padLeft(-11);
        stack.add(block);

        layer.add(stack);

        return layer;
    }

    /**
     * First shop panel: background, buy button, rank digits and the mini cards for the rank. Its
     * buy button has the buy_btn_up style and no listener. Nothing can be bought until a mini card
     * click makes updateCardShopWindow replace it.
     */
    private Table buildCardShopWindow() {
        Table layer = new Table();
        layer.bottom();

        Stack stack = new Stack();

        Table rank = Utils.buildShopNumberFromString(String.valueOf(CardDataManager.calculateRank(prefs.cardData)), ResourceManager.instance.shopDigits, 2);
        Image shopBg = new Image(ResourceManager.instance.menuSkin, "shop_bg");
        Button buyBtn = new Button(ResourceManager.instance.menuSkin, "buy_btn_up");

        Table buttonTable = new Table();
        buttonTable.bottom().right();
        buttonTable.padBottom(60).padRight(10);
        buttonTable.add(buyBtn);

        rank.padTop(35).padLeft(90);

        stack.add(shopBg);
        stack.add(buttonTable);
        stack.add(rank);
        stack.add(getButtonsByRank(CardDataManager.calculateRank(prefs.cardData)));

        layer.add(stack);

        return layer;
    }

    /**
     * Rebuilds the shop panel in place after a mini card is picked or a card is bought. This buy
     * button has a listener. The rank is read again, so a purchase that raises it shows more mini
     * cards straight away.
     */
    private void updateCardShopWindow() {
        cardShopWindow.clear();
        Stack stack = new Stack();

        Image shopBg = new Image(ResourceManager.instance.menuSkin, "shop_bg");
        Table rank = Utils.buildShopNumberFromString(String.valueOf(CardDataManager.calculateRank(prefs.cardData)), ResourceManager.instance.shopDigits, 2);

        Button buyBtn = new Button(ResourceManager.instance.menuSkin, "buy_btn_down");
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBuyBtnClick();
            }
        });
        Table buttonTable = new Table();
        buttonTable.bottom().right();
        buttonTable.padBottom(60).padRight(10);
        buttonTable.add(buyBtn);

        rank.padTop(35).padLeft(90);

        stack.add(shopBg);
        stack.add(buttonTable);
        stack.add(rank);
        stack.add(getButtonsByRank(CardDataManager.calculateRank(prefs.cardData)));
        // Only after a mini card click. Before that, the panel matches buildCardShopWindow except
        // for the buy button.
        if (currentCardItem != null) {
            Button card = Utils.createButtonFromCardItem(currentCardItem, prefs.element);
            Table cardTable = new Table();
            cardTable.right();
            cardTable.padRight(25).padBottom(28);
            cardTable.add(card);
            stack.add(cardTable);

            // The picked card's cost, as digit images in the bottom-right corner under the card.
            Table cost = Utils.buildShopNumberFromString(currentCardItem.getCost(), ResourceManager.instance.shopDigits, 4);
            cost.right().bottom();
            cost.padRight(25).padBottom(17);
            stack.add(cost);
        }
        // Re-added to the same table, so subMenuWindow, which holds cardShopWindow, shows the new
        // content without being refilled.
        cardShopWindow.add(stack);

    }

    /**
     * Returns the bottom bar window. The inner stack is sized to the bar image, so
     * bottomObjectsBar and bottomControlsBar fill it.
     */
    private Table buildBottomBarLayer() {
        Stack stack = new Stack();

        bottomWindow = new Window("", ResourceManager.instance.skinLibgdx);
        bottomWindow.setKeepWithinStage(false);

        bottomBarImg = new Image(ResourceManager.instance.menuSkin, "bottom_bar");
        bottomWindow.setBackground(bottomBarImg.getDrawable());

        bottomWindow.setSize(bottomBarImg.getWidth(), bottomBarImg.getHeight());
        stack.setSize(bottomBarImg.getWidth(), bottomBarImg.getHeight());

        // Starts off to the right like the sub menu, but at y = 40, the height it keeps while
        // sliding.
        bottomWindow.setPosition(Gdx.graphics.getWidth() + Gdx.graphics.getWidth() / 4, 40);

        stack.add(bottomObjectsBar);
        stack.add(bottomControlsBar);

        bottomWindow.add(stack);

        return bottomWindow;

    }

    private Table buildMoneyLayer() {
        Stack stack = new Stack();
        moneyWindow = new Table();

        Image moneyWindowBg = new Image(ResourceManager.instance.menuSkin, "Gill");
        stack.add(moneyWindowBg);

        // prefs.money is passed as the text to draw, as digit images over the Gill background.
        Table money = Utils.buildShopNumberFromString(prefs.money, ResourceManager.instance.shopDigits, 5);
        stack.add(money);

        moneyWindow.add(stack);
        moneyWindow.right().top();

        return moneyWindow;
    }

    /**
     * Clears and rebuilds the money display from the current prefs.money. onBuyBtnClick and the
     * profile-clear path call it after changing money.
     */
    private void updateMoneyWindow() {

        Stack stack = new Stack();
        moneyWindow.clear();

        Image moneyWindowBg = new Image(ResourceManager.instance.menuSkin, "Gill");
        stack.add(moneyWindowBg);

        Table money = Utils.buildShopNumberFromString(prefs.money, ResourceManager.instance.shopDigits, 5);
        stack.add(money);

        moneyWindow.add(stack);
        moneyWindow.right().top();

    }

    /**
     * Transparent buttons in the same order and paddings as buildImgControlsLayer, so each 214 by
     * 65 area covers its image; each forwards to a handler with a fixed item number.
     */
    private Table buildControlsLayer() {
        Table layer = new Table();
        layer.left().bottom();

        btnMenuExit = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuExit).padBottom(6).size(214, 65);
        btnMenuExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onExitClicked();
            }
        });

        layer.row();

        btnMenuProfile = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuProfile).padBottom(6).size(214, 65);
        btnMenuProfile.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onProfileClicked();
            }
        });
        layer.row();

        btnMenuOther = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuOther).padBottom(6).size(214, 65);

        btnMenuOther.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onOtherClicked();
            }
        });
        layer.row();

        btnMenuShop = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuShop).padBottom(6).size(214, 65);
        btnMenuShop.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onShopClicked();
            }
        });
        layer.row();

        btnMenuOptions = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuOptions).padBottom(13).size(214, 65);
        btnMenuOptions.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onOptionsClicked();
            }
        });
        layer.row();

        btnMenuPlay = new Button(ResourceManager.instance.menuSkin, "transparent");
        layer.add(btnMenuPlay).padBottom(40).size(214, 65);
        btnMenuPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onPlayClicked();
            }
        });

        return layer;
    }

    /**
     * Collects the mini-card regions for every level from 1 up to rank, lowest level first, in one
     * list. For example, rank 3 gives the regions of levels 1, 2 and 3 in that order. A rank above
     * 9 counts as 9, since the shop's three rows hold nine levels. Rank 0 matches no case, so the
     * list stays empty.
     */
    private Table getButtonsByRank(int rank) {
        rank = Math.min(rank, 9);
        Array<TextureAtlas.AtlasRegion> atlasRegions = new Array<>();
        switch (rank){
            case 1:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                break;
            case 2:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                break;
            case 3:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                break;
            case 4:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                break;
            case 5:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("5level_card_mini"));
                break;
            case 6:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("5level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("6level_card_mini"));
                break;
            case 7:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("5level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("6level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("7level_card_mini"));
                break;
            case 8:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("5level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("6level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("7level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("8level_card_mini"));
                break;
            case 9:
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("1level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("2level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("3level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("4level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("5level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("6level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("7level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("8level_card_mini"));
                atlasRegions.addAll(ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("9level_card_mini"));
                break;
        }

        // The table gets the same clamped rank that the regions were collected for.
        return getButtonTableFromRegions(atlasRegions, rank);
    }

    /**
     * Turns the regions into a grid of three rows, three levels per row and three mini cards per
     * level. For each level j from 1 to rank, it scans the current front of the list and makes
     * buttons only from indices 1, 5 and 9. It then cuts range 0..10 off the front, so the next
     * pass starts on the remaining regions. removeRange throws if the list is too short for that
     * range, so each level must supply enough regions.
     */
    private Table getButtonTableFromRegions(Array<TextureAtlas.AtlasRegion> atlasRegions, int rank){
        Table buttonTable = new Table();
        buttonTable.left().top();

        Button button = new Button();

        for (int j = 1; j <= rank; j++) {
            for (int i = 0; i < atlasRegions.size; i++) {
                // Only these three indices become buttons. The card number passed on is i + 1, so
                // 2, 6 or 10.
                if (i == 1 || i == 5 || i == 9) {
                    button = new Button(new Image(atlasRegions.get(i)).getDrawable());

                    // Copies of the loop counters, which the anonymous listener can capture
                    // because they are effectively final.
                    int finalI = i;
                    int finalJ = j;
                    button.addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            onMiniCardBtnClicked(finalI, finalJ);
                        }
                    });

                    // Levels 1 to 3 form the first row at top pad 100, levels 4 to 6 the second at
                    // 3, and levels 7 to 9 the third at 5. The first card of levels 1, 4 and 7
                    // gets the 133 left margin, and levels 4 and 7 also start a new table row.
                    // Example: rank 4 gives nine buttons on the first row and three on the second.
                    if (j == 1) {
                        if (i == 1) {
                            buttonTable.add(button).padTop(100).padLeft(133);
                        } else {
                            buttonTable.add(button).padTop(100).padLeft(2);
                        }
                    } else if (j == 2) {
                        buttonTable.add(button).padTop(100).padLeft(1);
                    } else if (j == 3) {
                        buttonTable.add(button).padTop(100).padLeft(1);
                    } else if (j == 4) {
                        if (i == 1) {
                            buttonTable.row();
                            buttonTable.add(button).padTop(3).padLeft(133);
                        } else {
                            buttonTable.add(button).padTop(3).padLeft(2);
                        }
                    } else if (j == 5) {
                        buttonTable.add(button).padTop(3).padLeft(1);
                    } else if (j == 6) {
                        buttonTable.add(button).padTop(3).padLeft(1);
                    }
                    // A separate if, not else if. For levels 1 to 6 it matches nothing, so no
                    // button is added twice.
                    if (j == 7) {
                        if (i == 1) {
                            buttonTable.row();
                            buttonTable.add(button).padTop(5).padLeft(133);
                        } else {
                            buttonTable.add(button).padTop(5).padLeft(2);
                        }
                    } else if (j == 8) {
                        buttonTable.add(button).padTop(5).padLeft(1);
                    } else if (j == 9) {
                        buttonTable.add(button).padTop(5).padLeft(1);
                    }
                }
            }
            atlasRegions.removeRange(0, 10);
        }
        return buttonTable;
    }

    /**
     * cardNumber is the region index (1, 5 or 9) and rank is the level. Example: a click on index
     * 5 of level 2 loads card "6" of level "2" through CardLoader, then redraws the shop to show
     * it.
     */
    private void onMiniCardBtnClicked(int cardNumber, int rank) {
        currentCardItem = CardLoader.getCardItem(String.valueOf(rank), String.valueOf(cardNumber + 1));
        updateCardShopWindow();
    }

    private Table buildOptionsWindowLayer() {
        Table layer = new Table();
        return layer;
    }

    /**
     * Buys the picked card if money covers its cost. Money and cost are parsed as int, so both
     * must hold plain integer text or parseInt throws. Example: money 500 and cost 120 leave 380.
     * The card is added to prefs.cardData, both saves run, a sound plays, and the shop and money
     * displays are rebuilt. With no picked card or too little money, nothing happens.
     */
    private void onBuyBtnClick() {
        if (currentCardItem != null) {
            int money = Integer.parseInt(prefs.money);
            int cost = Integer.parseInt(currentCardItem.getCost());
            if (money >= cost) {
                money -= cost;
                prefs.money = String.valueOf(money);
                prefs.cardData = CardDataManager.addCard(prefs.cardData, new CardData(currentCardItem));
                prefs.save();
                prefs.saveMoney();
                AudioManager.instance.play(ResourceManager.instance.assetSounds.cardBuy);
                updateCardShopWindow();
                updateMoneyWindow();
            }
        }
    }

    /**
     * Each main menu handler passes its button and fixed item number; 5 opens the play choices.
     */
    private void onPlayClicked() {
        chooseMenuItem(btnMenuPlay, 5);
    }

    private void onOptionsClicked() {
        chooseMenuItem(btnMenuOptions, 4);
    }

    private void onShopClicked() {
        chooseMenuItem(btnMenuShop, 3);
    }

    private void onProfileClicked() {
        chooseMenuItem(btnMenuProfile, 1);
    }

    private void onOtherClicked() {
        chooseMenuItem(btnMenuOther, 2);
    }

    private void onExitClicked() {
       chooseMenuItem(btnMenuExit, 0);
    }

    /**
     * Every bottom bar handler follows this pattern: replace the sub menu content, slide it in if
     * its own button is now checked, and slide it out if the group has nothing checked. The change
     * listener also runs when the button is unchecked, which is why both tests are needed.
     */
    private void onStartClicked() {
        subMenuWindow.clear();
        // The opponents panel is built new on each call, which replaces the btnOpponent fields.
        subMenuWindow.add(buildOpponentsChoiceWindow());
        if (btnStart.isChecked()) {
            showSubWindow();
        }
        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onTwoPlayersClicked() {
        subMenuWindow.clear();

        Table table = new Table();

        // Puts the shared gameBlock image in a table stacked over the two-player panel;
        // onTrainingPlayClicked does the same over the training panel.
        table.add(gameBlock).padLeft(15);

        Stack stack = new Stack();
        stack.add(buildTwoPlayersChoiceWindow());
        stack.add(table);

        subMenuWindow.add(stack);

        if (btnTwoPlayers.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onTrainingPlayClicked() {
        subMenuWindow.clear();

        Table table = new Table();

        table.add(gameBlock).padLeft(15);

        Stack trainingStack = new Stack();

        trainingStack.add(buildTrainingChoiceWindow());
        trainingStack.add(table);

        subMenuWindow.add(trainingStack);

        if (btnTrainingPlay.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    /**
     * Replaces the bar's buttons with a new yes and no pair, slides the bar in again and shows the
     * clear_profile panel. Yes clears the profile, reloads prefs and refreshes the money display.
     * Either answer slides both windows away.
     */
    private void onClearDataClicked() {
        subMenuWindow.clear();
        hideBottomBarObjects();
        bottomWindow.addAction(getBottomBarAppearAction());
        Button yes = new Button(ResourceManager.instance.menuSkin, "yes_btn");
        yes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideSubMenuWindow();
                hideBottomBar();
                prefs.clearProfile();
                // Reloads after the clear, so updateMoneyWindow and later panels read the fresh
                // values.
                prefs.load();
                updateMoneyWindow();
            }
        });
        Button no = new Button(ResourceManager.instance.menuSkin, "no_btn");
        no.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideSubMenuWindow();
                hideBottomBar();
            }
        });

        bottomControlsBar.add(yes).size(147, 65);
        // Same spacing as the exit question in chooseMenuItem.
        bottomControlsBar.add(btnEmpty).size(153, 65);
        bottomControlsBar.add(no).size(148, 65);

        subMenuWindow.add(buildClearDataWindow());
        if (btnClearData.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onTrainingClicked() {
        subMenuWindow.clear();
        subMenuWindow.add(buildSettingTrainingWindow());
        if (btnTraining.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onInstallationClicked() {
        subMenuWindow.clear();
        subMenuWindow.add(buildSettingsWindow());
        if (btnInstallation.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onOtherBarClicked() {
        // Nothing is added here, so when checked the window slides in with no content.
        subMenuWindow.clear();

        if (btnOther.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onCardsClicked() {
        subMenuWindow.clear();
        // Adds the long-lived shop panel instead of building a new one, so the picked card and buy
        // listener carry over.
        subMenuWindow.add(cardShopWindow);
        if (btnCards.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onProfileBarClicked() {
        subMenuWindow.clear();
        subMenuWindow.add(buildProfileWindow());
        if (btnProfile.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }

    }

    private void onAboutClicked() {
        subMenuWindow.clear();
        subMenuWindow.add(buildAboutWindow());
        if (btnAbout.isChecked()) {
            showSubWindow();
        }

        if (buttonBarGroup.getChecked() == null) {
            hideSubMenuWindow();
        }
    }

    private void onExitYesClicked() {
        subMenuWindow.clear();
        // Quits the application through the libGDX application object.
        Gdx.app.exit();
    }

    private void onExitNoClicked() {
        subMenuWindow.clear();
        // hideBottomBar also sets currentMenuItemNumber back to -1.
        hideBottomBar();
    }

    /**
     * The opponent number is stored as text in prefs.opponentLevel and saved before the switch.
     * CardChoiceScreen is then given false and isTraining.
     */
    private void onOpponentClick(int opponent, boolean isTraining) {
        prefs.opponentLevel = String.valueOf(opponent);
        prefs.save();
        game.setScreen(new CardChoiceScreen(game, false, isTraining));
    }

    private void onTrainingDifficultClick(int opponent) {
        onOpponentClick(opponent, true);
    }

    /**
     * Saves prefs without changing the opponent level, then opens CardChoiceScreen with true and
     * false.
     */
    private void onTwoPlayersStartClick() {
        prefs.save();
        game.setScreen(new CardChoiceScreen(game, true, false));
    }

    /**
     * Opens or closes the bottom bar for a main menu item. It first unchecks every bar choice and
     * slides the sub menu out. Clicking the open item again closes the bar. Another item moves the
     * highlight, empties the bar, slides it in and adds that item's buttons. Example: Play from
     * closed sets 5 and adds Start, Training and Two players; Play again finds 5 == 5 and closes.
     */
    private void chooseMenuItem(Button button, int menuItemNumber) {
        buttonBarGroup.uncheckAll();
        hideSubMenuWindow();
        if (currentMenuItemNumber == menuItemNumber) {
            hideBottomBar();
            buttonBarGroup.uncheckAll();
        } else {
            hideBottomBarObjects();
            currentMenuItemNumber = menuItemNumber;
            chooseMenuItem.setVisible(true);
            // Both layers fill the same stack, so the button's position in its table puts the
            // highlight over it.
            chooseMenuItem.setPosition(button.getX(), button.getY());
            bottomWindow.addAction(getBottomBarAppearAction());
            switch (menuItemNumber) {
                // The cell sizes match each button's artwork; btnEmpty fills the middle gap.
                case 0:
                    bottomControlsBar.add(btnExitYes).size(147, 65);
                    bottomControlsBar.add(btnEmpty).size(153, 65);
                    bottomControlsBar.add(btnExitNo).size(148, 65);
                    break;
                case 1:
                    bottomControlsBar.add(btnProfile).size(155, 65);
                    bottomControlsBar.add(btnEmpty).size(153, 65);
                    bottomControlsBar.add(btnClearData).size(145, 65);
                    break;
                // Item 2 gets only the spacer followed by About.
                case 2:
                    bottomControlsBar.add(btnEmpty).size(153, 65);
                    bottomControlsBar.add(btnAbout).size(152, 65);
                    break;
                case 3:
                    bottomControlsBar.add(btnCards).size(153, 65);
                    bottomControlsBar.add(btnEmpty).size(153, 65);
                    bottomControlsBar.add(btnOther).size(151, 65);
                    break;
                case 4:
                    bottomControlsBar.add(btnInstallation).size(157, 65);
                    bottomControlsBar.add(btnEmpty).size(153, 65);
                    bottomControlsBar.add(btnTraining).size(162, 65);
                    break;
                case 5:
                    bottomControlsBar.add(btnStart).size(171, 65);
                    bottomControlsBar.add(btnTrainingPlay).size(171, 65);
                    bottomControlsBar.add(btnTwoPlayers).size(193, 64);
                    break;
            }
        }
    }

    /**
     * Resets the item number to -1 so the next menu click opens a bar, hides the highlight, and
     * slides the bar out.
     */
    private void hideBottomBar() {
        currentMenuItemNumber = -1;
        bottomBarImg.setVisible(false);
        chooseMenuItem.setVisible(false);
        bottomWindow.addAction(getBottomBarHideAction());
    }

    private void showSubWindow() {
        subMenuWindow.addAction(getSubMenuWindowAppearAction());
    }

    private void hideSubMenuWindow() {
        subMenuWindow.addAction(getSubMenuWindowHideAction());
    }

    private void hideBottomBarObjects() {
        // Both are emptied so the next layout starts without the previous item's buttons.
        bottomObjectsBar.clear();
        bottomControlsBar.clear();
    }

    @Override
    public void render(float deltaTime) {

        // Drawing order each frame: black clear, background stretched to the window size in
        // pixels, particle effects, then the stage on top.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // A new Image is made each frame only to get the background drawable.
        imgBackground = new Image(ResourceManager.instance.menuSkin, "background");
        batch.begin();
        imgBackground.getDrawable().draw(batch,0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Walks backwards so removeIndex does not shift items still to be visited; free returns a
        // completed effect to its pool.
        for (int i = effects.size -1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.draw(batch, deltaTime);
            if (effect.isComplete()) {
                effect.free();
                effects.removeIndex(i);
            }
        }
        batch.end();
        stage.act(deltaTime);
        stage.draw();
    }



    @Override
    public void resize(int width, int height) {
        // true recenters the camera on the StretchViewport's fixed world size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // A new stage on each show, because hide disposes the previous one.
        stage = new Stage(new StretchViewport(Constants.WIDTH_MENU, Constants.HEIGHT_MENU));
        // Sends input to this stage so its buttons receive clicks.
        Gdx.input.setInputProcessor(stage);
        rebuildStage();
    }

    /**
     * After this the stage, the batch, the particle effect and the checkbox font are disposed.
     * They must not be used again until show creates new ones.
     */
    @Override
    public void hide() {
        stage.dispose();
        batch.dispose();
        partEffect.dispose();
        checkBoxFont.dispose();
    }

    /**
     * Moves bottomWindow to (225, 40) over half a second with exp5Out easing, then shows the bar
     * backdrop. Each call makes its own Pool; setPool lets the finished MoveToAction return to it.
     */
    private SequenceAction getBottomBarAppearAction() {
        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };
        MoveToAction bottomBarAppearAct = actionPool.obtain();
        bottomBarAppearAct.setPool(actionPool);
        bottomBarAppearAct.setPosition(225, 40);
        bottomBarAppearAct.setDuration(0.5f);
        bottomBarAppearAct.setInterpolation(Interpolation.exp5Out);
        return Actions.sequence(bottomBarAppearAct, Actions.run(new Runnable() {
            @Override
            public void run() {
                bottomBarBg.setVisible(true);
            }
        }));
    }

    private SequenceAction getBottomBarHideAction() {
        // Hidden before the slide, so the backdrop is gone as soon as the bar starts to leave.
        bottomBarBg.setVisible(false);
        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };
        MoveToAction bottomBarHideAct = actionPool.obtain();
        bottomBarHideAct.setPool(actionPool);
        // x = WIDTH_MENU puts the bar's left edge at the stage's right edge, out of view; exp5In
        // easing starts slowly and speeds up.
        bottomBarHideAct.setPosition(Constants.WIDTH_MENU, 40);
        bottomBarHideAct.setDuration(0.5f);
        bottomBarHideAct.setInterpolation(Interpolation.exp5In);
        return Actions.sequence(bottomBarHideAct, Actions.run(new Runnable() {
            @Override
            public void run() {
                bottomBarBg.setVisible(false);
            }
        }));
    }

    /**
     * Same shape as the bottom bar appear action, but for subMenuWindow at y = 110 and with the
     * sub menu backdrop.
     */
    private SequenceAction getSubMenuWindowAppearAction() {
        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };
        MoveToAction subMenuWindowAppearAct = actionPool.obtain();
        subMenuWindowAppearAct.setPool(actionPool);
        subMenuWindowAppearAct.setPosition(225, 110);
        subMenuWindowAppearAct.setDuration(0.5f);
        subMenuWindowAppearAct.setInterpolation(Interpolation.exp5Out);
        return Actions.sequence(subMenuWindowAppearAct, Actions.run(new Runnable() {
            @Override
            public void run() {
                subMenuWindowBG.setVisible(true);
            }
        }));
    }

    private SequenceAction getSubMenuWindowHideAction() {
        // Hidden before the slide, so the sub menu backdrop is gone as soon as the window starts
        // to leave.
        subMenuWindowBG.setVisible(false);
        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };
        MoveToAction subMenuWindowHideAct = actionPool.obtain();
        subMenuWindowHideAct.setPool(actionPool);
        // Slides to the stage's right edge at the sub menu's height of 110.
        subMenuWindowHideAct.setPosition(Constants.WIDTH_MENU, 110);
        subMenuWindowHideAct.setDuration(0.5f);
        subMenuWindowHideAct.setInterpolation(Interpolation.exp5In);
        return Actions.sequence(subMenuWindowHideAct, Actions.run(new Runnable() {
            @Override
            public void run() {
                subMenuWindowBG.setVisible(false);
            }
        }));
    }
}
