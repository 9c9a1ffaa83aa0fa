/*
 * Builds the deck selection screen: a left panel with five deck slots plus reset and start
 * buttons, a scrolling center grid of mini cards grouped by level, a right panel showing the
 * picked card with its owned count, and a money display. Picking a mini card shows it on the
 * right, and tapping that big card fills the first empty slot. Tapping a filled slot empties it,
 * and after every such change the left table is refilled because the slot fields are replaced with
 * new buttons. In single-player, filling and emptying slots passes the card through
 * CardDataManager.looseCard and addCard on prefs.cardData, and selling adds the card's cost to
 * prefs.money. Start saves the five slot ids into GamePreferences and opens GameScreen after a
 * delay; two-player mode runs two rounds of selection, one set per player.
 */
package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.helper.CardLoader;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.CardItem;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.GamePreferences;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Screen lifecycle runs show, then render each frame (with resize as the window changes), then
 * hide. show creates the stage and builds every widget, so no UI field is usable before show has
 * run.
 */
public class CardChoiceScreen extends AbstractGameScreen {

    /**
     * Single stage holding every widget and the sell dialog; recreated in show with a
     * StretchViewport and disposed in hide.
     */
    private Stage stage;

    private Table leftWindow;
    private Window centerWindow;
    private Table rightWindow;
    private Table money;
    private Table cost;
    private Table numberCards;
    private Image currentEffect;

    /**
     * Shared preferences singleton read for money, owned cards, stored deck slots, the tutorial
     * flag and the card element; every change made on this screen is written back through its save
     * methods.
     */
    GamePreferences prefs = GamePreferences.instance;

    private Table centerTable;
    private Table scrollTable;
    private ScrollPane scroller;

    private Button startBtn;
    /**
     * A slot is an empty transparent button while disabled and a card button while enabled; both
     * start handlers treat "all five enabled" as a complete deck. These fields are reassigned to
     * new Button objects rather than changed in place, so the left table must be refilled with
     * rebuildLeftWindow after each change.
     */
    private Button card1;
    private Button card2;
    private Button card3;
    private Button card4;
    private Button card5;

    /**
     * Card most recently opened from the center grid; the right panel redraws it after slot
     * changes, and the sell dialog reads its sell cost, level and number.
     */
    private CardItem currentCardItem;

    /**
     * Slot ids built by Utils.cardItemToString or copied from prefs; an empty string marks an
     * empty slot and is what the initCards slot listeners check before returning a card to the
     * collection.
     */
    private String card1id;
    private String card2id;
    private String card3id;
    private String card4id;
    private String card5id;

    /**
     * Created only in single-player, so it stays null in two-player mode; every path that touches
     * it is reached only through branches guarded by !twoPlayersGame.
     */
    private Window sellDialog;

    private Image imgBackground;

    /**
     * Separate batch for the full-window background drawn before the stage; created in
     * rebuildStage and disposed in hide.
     */
    private SpriteBatch batch;

    private Table twoPlayersLayers;

    private Button resetBtn;

    private boolean twoPlayersGame;

    /**
     * True while the first of two players is choosing; onStartTwoPlayersClicked flips it to false
     * after saving the first set, so the next complete start press saves the second set.
     */
    private boolean firstPlayerChoice;

    private boolean isTraining;

    /**
     * Set once in the constructor from Utils.randInt(1, 4); it picks the loading image name, for
     * example 2 gives "2loading_bg", and is passed on to GameScreen.
     */
    private int fieldNumber;

    public CardChoiceScreen (TripleTriadGame game, boolean twoPlayersGame, boolean isTraining) {
        super(game);
        // prefs.load comes first so the stored slots, money and owned cards are current before
        // show builds widgets from them.
        prefs.load();

        this.twoPlayersGame = twoPlayersGame;
        this.isTraining = isTraining;
        firstPlayerChoice = true;

        // Chosen here rather than at start so the loading image and the GameScreen argument always
        // use the same value.
        fieldNumber = Utils.randInt(1, 4);

        // Ads are turned off while choosing and turned back on just before a match loads, in both
        // start handlers.
        game.myRequestHandler.showAds(false);
}

    /**
     * Creates the background batch and rebuilds the whole stage from the current prefs; called
     * from show each time the screen becomes visible.
     */
    private void rebuildStage () {

        batch = new SpriteBatch();

        stage.clear();
        Stack stack = new Stack();

        //whole page
        stage.addActor(stack);
        // The Stack fills the fixed menu-size world, so all its layers share the full screen area.
        stack.setSize(Constants.WIDTH_MENU, Constants.HEIGHT_MENU);

        Table layerSubMenu = new Table();

        // buildCenterWindow positions itself from leftWindow's width, and buildRightWindow from
        // both leftWindow and centerWindow widths, so these three calls must stay in this order.
        layerSubMenu.add(buildLeftWindow());
        layerSubMenu.add(buildCenterWindow());
        layerSubMenu.add(buildRightWindow()).padTop(27);

        stack.add(layerSubMenu);
        stack.add(buildMoneyWindow());

        // Stack children added later draw above earlier ones, so the tutorial overlay and then the
        // two-player prompt cover the panels and the money display.
        if (prefs.tutorial) {
            stack.add(buildTutorialLayer());
        }

        if (twoPlayersGame) {
            stack.add(buildTwoPlayersLayer());
        }

        // Added directly to the stage instead of the Stack so its position is set by MoveToAction
        // rather than by layout, which lets it start off-screen and slide in. buildSellDialog also
        // reads leftWindow's width, so it runs after the panels.
        if (!twoPlayersGame) {
            stage.addActor(buildSellDialog());
        }
    }

    /**
     * Builds the left panel: five slot buttons in a staggered grid, reset beside the fifth slot,
     * and start below. initCards must run before the cells are added because it assigns card1 to
     * card5.
     */
    private Table buildLeftWindow() {

        Table mainTable = new Table();
        mainTable.left();

        leftWindow = new Table();
        leftWindow.top().right();

        Image subMenuImg = new Image(ResourceManager.instance.cardChoiceSkin, "left_window");
        startBtn = new Button(new Image(ResourceManager.instance.cardChoiceSkin, "start").getDrawable());

        resetBtn = new Button(ResourceManager.instance.cardChoiceSkin, "reset");

        //Cards
        initCards();

        leftWindow.setBackground(subMenuImg.getDrawable());

        // One start button serves both modes; the handler checks twoPlayersGame on each press, and
        // isTraining is forwarded only in single-player.
        startBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (twoPlayersGame) {
                    onStartTwoPlayersClicked();
                } else {
                    onStartClicked(isTraining);
                }
            }
        });

        resetBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onResetClicked();
            }
        });

        // This cell layout is repeated verbatim in rebuildLeftWindow; changing padding or order
        // here without changing it there makes the slots shift after the first pick or removal.
        leftWindow.add(card1).size(Card.WIDTH, Card.HEIGHT).padBottom(29).padRight(6);
        leftWindow.add(card2).size(Card.WIDTH, Card.HEIGHT).padTop(63).padRight(18);

        leftWindow.row();

        leftWindow.add(card3).size(Card.WIDTH, Card.HEIGHT).padRight(6).padTop(-88);
        leftWindow.add(card4).size(Card.WIDTH, Card.HEIGHT).padRight(18).padTop(6);

        leftWindow.row();

        leftWindow.add(card5).size(Card.WIDTH, Card.HEIGHT).padRight(7).padTop(-44);
        leftWindow.add(resetBtn).padLeft(-17).padTop(3);

        leftWindow.row();

        leftWindow.add(startBtn).padTop(50).padRight(-100);

        leftWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        leftWindow.setPosition(0, 1);

        mainTable.add(leftWindow);

        return  mainTable;

    }

    /**
     * Refills the existing leftWindow from the current card1 to card5 fields. Slot handlers
     * replace those fields with new Button objects, and the table keeps showing the old ones until
     * this runs; background, size and position from buildLeftWindow survive because only the cells
     * are cleared.
     */
    private Table rebuildLeftWindow () {

        leftWindow.clear();

        leftWindow.add(card1).size(Card.WIDTH, Card.HEIGHT).padBottom(29).padRight(6);
        leftWindow.add(card2).size(Card.WIDTH, Card.HEIGHT).padTop(63).padRight(18);

        leftWindow.row();

        leftWindow.add(card3).size(Card.WIDTH, Card.HEIGHT).padRight(6).padTop(-88);
        leftWindow.add(card4).size(Card.WIDTH, Card.HEIGHT).padRight(18).padTop(6);

        leftWindow.row();

        leftWindow.add(card5).size(Card.WIDTH, Card.HEIGHT).padRight(7).padTop(-44);
        leftWindow.add(resetBtn).padLeft(-17).padTop(3);

        leftWindow.row();

        leftWindow.add(startBtn).padTop(50).padRight(-100);

        return leftWindow;
    }

    /**
     * Builds the top-right money display as a Stack of background image and digit table; money is
     * kept as a field so updateMoneyWindow can clear and refill it after a sale.
     */
    private Table buildMoneyWindow () {
        Table moneyTable = new Table();
        money = new Table();

        Image moneyWindowBg = new Image(ResourceManager.instance.menuSkin, "Gill");

        Stack stackMoney = new Stack();
        stackMoney.add(moneyWindowBg);

        Table moneyCount = Utils.buildShopNumberFromString(prefs.money, ResourceManager.instance.shopDigits, 5);
        stackMoney.add(moneyCount);

        money.add(stackMoney);

        moneyTable.top().right();
        moneyTable.add(money);

        return moneyTable;
    }

    /**
     * Builds a tap-through tutorial overlay. Five hint tables are stacked over a background, only
     * cardCollectionTable starts visible, and a transparent full-size button added last catches
     * every tap. Each tap hides the first visible hint in array order and shows the next one;
     * tapping while the fifth is showing clears the whole overlay. For example, with
     * selectCardTable (index 1) visible, a tap hides it and shows cardAmountTable (index 2).
     */
    private Table buildTutorialLayer () {

        final Table table = new Table();

        Table bgTable = new Table();

        Image bg = new Image(ResourceManager.instance.cardChoiceSkin, "bg_tutorial");
        bgTable.setBackground(bg.getDrawable());

        Table selectedCardsTable = new Table();
        selectedCardsTable.left().top().padTop(10);
        Image selectedCards = new Image(ResourceManager.instance.cardChoiceSkin, "selected_cards_tutorial");
        selectedCardsTable.add(selectedCards);
        selectedCardsTable.setVisible(false);

        Table startButtonTable = new Table();
        startButtonTable.left().bottom();
        Image startButton = new Image(ResourceManager.instance.cardChoiceSkin, "start_button_tutorial");
        startButtonTable.add(startButton);
        startButtonTable.setVisible(false);

        Table selectCardTable = new Table();
        selectCardTable.right().top();
        Image selectedCard = new Image(ResourceManager.instance.cardChoiceSkin, "select_card_tutorial");
        selectCardTable.add(selectedCard);
        selectCardTable.setVisible(false);

        Table cardAmountTable = new Table();
        cardAmountTable.right();
        Image cardAmount = new Image(ResourceManager.instance.cardChoiceSkin, "card_amount_tutorial");
        cardAmountTable.add(cardAmount);
        cardAmountTable.setVisible(false);

        Table cardCollectionTable = new Table();
        cardCollectionTable.center().padLeft(80);
        Image cardCollection = new Image(ResourceManager.instance.cardChoiceSkin, "card_collection_tutorial");
        cardCollectionTable.add(cardCollection);
        cardCollectionTable.setVisible(true);

        Table tapTwoTable = new Table();
        tapTwoTable.right().bottom();
        Image tapTwoTutorial = new Image(ResourceManager.instance.cardChoiceSkin, "tap_two_tutorial");
        // This hint is not in the array, so taps never hide it; it disappears only when the final
        // tap clears the table.
        tapTwoTable.add(tapTwoTutorial);

        Button tutorialBtn = new Button(ResourceManager.instance.menuSkin, "transparent");
        tutorialBtn.setSize(bg.getWidth(), bg.getHeight());

        // The order of additions below is the step order of the tutorial and must match the loop
        // bound of 5 in the listener.
        final Array<Table> array = new Array<>();

        Stack stack = new Stack();

        stack.add(bgTable);
        stack.add(cardCollectionTable);
        stack.add(selectCardTable);
        stack.add(cardAmountTable);
        stack.add(selectedCardsTable);
        stack.add(startButtonTable);
        stack.add(tapTwoTable);

        array.add(cardCollectionTable);
        array.add(selectCardTable);
        array.add(cardAmountTable);
        array.add(selectedCardsTable);
        array.add(startButtonTable);

        // Added after all hints so it is topmost in the Stack and receives the taps instead of the
        // hint images.
        stack.add(tutorialBtn);

        tutorialBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The break stops after one change, so a single tap advances exactly one step even
                // though the next hint becomes visible inside the same loop.
                for (int i = 0; i < 5; i++) {
                    if (array.get(i).isVisible()) {
                        array.get(i).setVisible(false);
                        if (i != 4) {
                            array.get(i + 1).setVisible(true);
                        } else {
                            // Clearing the outer table removes the stack together with its button,
                            // so the overlay no longer intercepts input.
                            table.clear();
                        }
                        break;
                    }
                }
            }
        });

        table.add(stack);

        return table;
    }

    /**
     * Builds the right panel in its placeholder state, before any card is picked;
     * onMiniCardBtnClicked and updateRightWindow later clear it and fill it with the card, its
     * name, count, sell and back buttons.
     */
    private Table buildRightWindow () {

        Table mainTable = new Table();
        mainTable.right().bottom();
        rightWindow = new Table();

        Stack stack =  new Stack();

        // Selling exists only in single-player; in two-player mode the stack holds just the back
        // button.
        if (!twoPlayersGame) {
            Button sellBtn = new Button(ResourceManager.instance.cardChoiceSkin, "sell_up");
            Table buttonSellTable = new Table();
            buttonSellTable.add(sellBtn);

            buttonSellTable.padTop(475).padLeft(15);

            stack.add(buttonSellTable);
        }

        Table backBtnTable = new Table();

        Button backBtn = new Button(new Image(ResourceManager.instance.cardChoiceSkin, "back_menu_btn").getDrawable());
        // Leaving builds a new MenuScreen; the same kind of back handler is recreated every time
        // the right panel is rebuilt.
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MenuScreen(game));
            }
        });
        backBtnTable.add(backBtn);

        backBtnTable.padTop(250).padLeft(15);

        stack.add(backBtnTable);

        Image subMenuImg = new Image(ResourceManager.instance.cardChoiceSkin, "right_window");

        rightWindow.setBackground(subMenuImg.getDrawable());
        rightWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        // Placed just right of the left and center panels by summing their widths, which is why
        // both must be built first.
        rightWindow.setPosition(leftWindow.getWidth() + centerWindow.getWidth(), 1);

        rightWindow.add(stack);

        mainTable.add(rightWindow);

        return mainTable;

    }

    /**
     * Two-player overlay: a full prompt button for player one that removes itself when tapped. The
     * same table is reused by updateTwoPlayersLayer for player two's prompt.
     */
    private Table buildTwoPlayersLayer () {

        twoPlayersLayers = new Table();

        Button btn = new Button(ResourceManager.instance.cardChoiceSkin, "card_selection_player_one");

        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                twoPlayersLayers.clear();
        }
        });

        twoPlayersLayers.add(btn);

        return  twoPlayersLayers;
    }

    /**
     * Called after player one's deck is saved; the first prompt was already cleared by its tap, so
     * adding here leaves only player two's prompt in the table.
     */
    private void updateTwoPlayersLayer () {

        Button btn = new Button(ResourceManager.instance.cardChoiceSkin, "card_selection_player_two");

        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                twoPlayersLayers.clear();
            }
        });

        twoPlayersLayers.add(btn);
    }

    /**
     * Builds the center panel: one row per "cell_level" atlas region, each a background image with
     * that level's mini-card grid on top, all inside a vertical ScrollPane.
     */
    private Table buildCenterWindow () {

        centerTable = new Table();

        centerWindow = new Window("", ResourceManager.instance.skinLibgdx);
        centerWindow.setKeepWithinStage(true);

        Image subMenuImg = new Image(ResourceManager.instance.cardChoiceSkin, "center_window");
        centerWindow.setBackground(subMenuImg.getDrawable());
        centerWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        centerWindow.setPosition(leftWindow.getWidth(), 1);

        scrollTable = new Table();

        Array<TextureAtlas.AtlasRegion> atlasRegions = ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("cell_level");

        for (int i = 0; i < atlasRegions.size; i++) {

            Stack stack = new Stack();

            stack.add(new Image(atlasRegions.get(i)));//add background cells

            // Region index is 0-based while levels start at 1, so region 0 pairs with level 1.
            stack.add(getButtonsByLevel(i + 1));//add cards

            scrollTable.add(stack);
            scrollTable.row();

        }

        scroller = new ScrollPane(scrollTable);

        // Height is fixed while the width follows the panel image, so rows past that height are
        // reached by scrolling.
        centerWindow.add(scroller).size(subMenuImg.getWidth(), 530);

        centerTable.add(centerWindow);
        return  centerTable;

    }

    /**
     * Rebuilds the center panel from scratch after a reset so ownership read from prefs.cardData
     * is shown again; it creates a new Window and ScrollPane, so any earlier scroll position is
     * lost.
     */
    private void updateCenterWindow () {

        centerTable.clear();

        centerWindow = new Window("", ResourceManager.instance.skinLibgdx);
        centerWindow.setKeepWithinStage(true);

        Image subMenuImg = new Image(ResourceManager.instance.cardChoiceSkin, "center_window");
        centerWindow.setBackground(subMenuImg.getDrawable());
        centerWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        centerWindow.setPosition(leftWindow.getWidth(), 1);

        scrollTable = new Table();

        Array<TextureAtlas.AtlasRegion> atlasRegions = ResourceManager.instance.cardChoiceSkin.getAtlas().findRegions("cell_level");

        for (int i = 0; i < atlasRegions.size; i++) {

            Stack stack = new Stack();

            stack.add(new Image(atlasRegions.get(i)));//add background cells

            stack.add(getButtonsByLevel(i + 1));//add cards

            scrollTable.add(stack);
            scrollTable.row();

        }

        scroller = new ScrollPane(scrollTable);

        centerWindow.add(scroller).size(subMenuImg.getWidth(), 530);

        centerTable.add(centerWindow);
    }

    /**
     * Delegates the ownership test to CardDataManager using the stored collection; levelNumber and
     * cardNumber are both 1-based here.
     */
    private boolean isUserHasCard (int levelNumber, int cardNumber) {

        return CardDataManager.getCardByLevelAndNumber(levelNumber, cardNumber, prefs.cardData) ;
    }

    /**
     * Builds one level's grid from atlas regions named after the level, for example level 3 reads
     * "3level_card_mini". Owned cards get a clickable image with a hidden highlight overlay;
     * unowned ones get a plain "empty_card" image with no listener. Cards 1 to 8 form the first
     * row with extra top padding and the row breaks after the eighth, so with ten regions the
     * second row holds cards 9 and 10.
     */
    private Table getButtonsByLevel (final int levelNumber) {

        Table buttonTable = new Table();

        Array<TextureAtlas.AtlasRegion> atlasRegions = ResourceManager.instance.cardChoiceSkin.getAtlas()
                .findRegions(levelNumber + "level_card_mini");

        for (int i = 0; i < atlasRegions.size; i++) {

            final Stack button;

            // i is 0-based while the ownership lookup expects 1-based card numbers, hence i + 1.
            if (isUserHasCard(levelNumber, i + 1)) {
                button = new Stack();

                button.add(new ImageButton(new Image(atlasRegions.get(i)).getDrawable()));

                final Image miniCardChosen = new Image(ResourceManager.instance.cardChoiceSkin, "mini_card_choose_effect");
                miniCardChosen.setVisible(false);
                button.add(miniCardChosen);

                // Copied into a final local so the listener captures this iteration's index.
                final int finalI = i;
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Hides the previous highlight so only one mini card shows the chosen
                        // effect at a time; currentEffect is null until the first pick.
                        if (currentEffect != null) {
                            currentEffect.setVisible(false);
                        }
                        miniCardChosen.setVisible(true);
                        currentEffect = miniCardChosen;
                        onMiniCardBtnClicked(finalI, levelNumber);
                    }
                });

            } else {
                button = new Stack();
                button.add(new ImageButton(new Image(ResourceManager.instance.cardChoiceSkin, "empty_card").getDrawable()));
            }
            if (i < 8) {
                buttonTable.add(button).padTop(30).size(56, 69);
            } else {
                buttonTable.add(button).size(56, 69);
            }

            if (i == 7) {
                buttonTable.row();
            }

        }

        return buttonTable;
    }

    /**
     * Opens a card in the right panel. cardNumber is the 0-based grid index and is shifted to
     * 1-based for CardLoader, so the third card of level 2 loads level "2" and number "3". The big
     * card shown is itself a button: tapping it passes the card to onCardBtnClicked, which puts it
     * in a deck slot.
     */
    private void onMiniCardBtnClicked (int cardNumber, int levelNumber) {

        rightWindow.clear();

        final CardItem cardItem = CardLoader.getCardItem(String.valueOf(levelNumber), String.valueOf(cardNumber + 1));

        currentCardItem = cardItem;

        Button card = Utils.createButtonFromCardItem(cardItem, prefs.element);

        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCardBtnClicked(cardItem);
            }
        });

        Image name = new Image(ResourceManager.instance.assetCardSet.getCardName(cardItem));

        rightWindow.top();
        rightWindow.add(card).padTop(15);
        rightWindow.row();
        rightWindow.add(name).padTop(20);
        rightWindow.row();

        Stack stack = new Stack();

        if (!twoPlayersGame) {
            // Shows the owned count read from prefs.cardData at drawing time; updateRightWindow
            // redraws it after slot changes and sales.
            numberCards = Utils.buildMenuNumberFromString(CardDataManager.
                            getCardAmountByLevelAndNumber(cardItem.getLevelCard(), cardItem.getNumberCard(), prefs.cardData),
                    ResourceManager.instance.shopDigits);

            numberCards.center().top();

            stack.add(numberCards);

            // Picking another card slides away any open sell dialog, so the cost it shows, taken
            // when it opened, never sits beside a different card.
            sellDialog.addAction(getSellDialogHideAction());

            Button sellBtn = new Button(ResourceManager.instance.cardChoiceSkin, "sell_down");
            Table buttonSellTable = new Table();

            sellBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onSellBtnClicked();
                }
            });
            buttonSellTable.add(sellBtn);

            buttonSellTable.padTop(275).padLeft(15);

            stack.add(buttonSellTable);
        }

        Table backBtnTable = new Table();

        Button backBtn = new Button(new Image(ResourceManager.instance.cardChoiceSkin, "back_menu_btn").getDrawable());
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MenuScreen(game));
            }
        });
        backBtnTable.add(backBtn);

        // Two-player mode has no count or sell button above, so the back button gets its own top
        // padding.
        if (twoPlayersGame) {
            backBtnTable.padTop(147).padLeft(15);
        } else {
            backBtnTable.padTop(50).padLeft(15);
        }

        stack.add(backBtnTable);

        rightWindow.add(stack).padTop(10);
    }

    /**
     * Rebuilds the dialog first so its cost matches currentCardItem, then slides it up into view.
     */
    private void onSellBtnClicked () {
        updateSellDialog();
        sellDialog.addAction(getSellDialogAppearAction());
    }

    /**
     * Builds the sell dialog without a cost; updateSellDialog fills the cost in each time it
     * opens. It starts at y -500 with keep-within-stage off, so it waits below the visible area
     * until the appear action moves it to y 0.
     */
    private Table buildSellDialog () {

        sellDialog = new Window("", ResourceManager.instance.skinLibgdx);

        Image bg = new Image(ResourceManager.instance.cardChoiceSkin, "sellDialog");
        sellDialog.setKeepWithinStage(false);
        sellDialog.setBackground(bg.getDrawable());
        sellDialog.setSize(bg.getWidth(), bg.getHeight());

        Stack stack = new Stack();

        Button yesBtn = new Button(ResourceManager.instance.cardChoiceSkin, "sellYes");

        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onYesSellBtnClicked ();
            }
        });

        Button noBtn = new Button (ResourceManager.instance.cardChoiceSkin, "sellNo");

        noBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onNoSellBtnClicked();
            }
        });

        Table buttons = new Table();
        buttons.padLeft(170);

        buttons.add(yesBtn);
        buttons.add(noBtn).padLeft(30);

        stack.add(buttons);

        sellDialog.add(stack);

        sellDialog.setPosition(leftWindow.getWidth()+ 100, - 500);

        return  sellDialog;
    }

    /**
     * Same as buildSellDialog but with the cost digits of currentCardItem stacked behind the yes
     * and no buttons; the position is left untouched so the following appear action starts from
     * wherever the dialog is.
     */
    private void updateSellDialog () {

        sellDialog.clear();

        Image bg = new Image(ResourceManager.instance.cardChoiceSkin, "sellDialog");
        sellDialog.setKeepWithinStage(false);
        sellDialog.setBackground(bg.getDrawable());
        sellDialog.setSize(bg.getWidth(), bg.getHeight());

        Stack stack = new Stack();

        Button yesBtn = new Button(ResourceManager.instance.cardChoiceSkin, "sellYes");

        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onYesSellBtnClicked ();
            }
        });

        Button noBtn = new Button (ResourceManager.instance.cardChoiceSkin, "sellNo");

        noBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onNoSellBtnClicked();
            }
        });

        Table buttons = new Table();
        // Needs currentCardItem to be set; the only sell buttons with listeners are created while
        // a card is on display, after currentCardItem has been assigned.
        cost = Utils.buildShopNumberFromString(currentCardItem.getSellCost(), ResourceManager.instance.shopDigits, 4);
        cost.left().bottom().padBottom(-13);

        buttons.padLeft(170);

        buttons.add(yesBtn);
        buttons.add(noBtn).padLeft(30);

        stack.add(cost);
        stack.add(buttons);

        sellDialog.add(stack);
    }

    /**
     * Rebuilds the digits inside the existing money table from prefs.money, so the display follows
     * a sale.
     */
    private void updateMoneyWindow () {

        Stack stack = new Stack();

        money.clear();

        Image moneyWindowBg = new Image(ResourceManager.instance.menuSkin, "Gill");

        stack.add(moneyWindowBg);

        Table moneyCount = Utils.buildShopNumberFromString(prefs.money, ResourceManager.instance.shopDigits, 5);
        stack.add(moneyCount);

        money.add(stack);
        money.right().top();

    }

    /**
     * Sells currentCardItem when its owned count is above 0. Both strings are parsed as base-10
     * ints, so a non-numeric value throws NumberFormatException; money "120" with sell cost "15"
     * stores "135". The collection is updated through looseCard, both save calls persist the
     * result, and the money digits and right-panel count are then redrawn. The dialog hides
     * whether or not the sale happened.
     */
    private void onYesSellBtnClicked () {

        if (currentCardItem != null) {
            int money = Integer.parseInt(prefs.money);
            int cost = Integer.parseInt(currentCardItem.getSellCost());

            if (Integer.parseInt(CardDataManager.getCardAmountByLevelAndNumber(currentCardItem.getLevelCard(),
                    currentCardItem.getNumberCard(), prefs.cardData)) > 0) {
                money += cost;
                prefs.money = String.valueOf(money);
                prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(currentCardItem));
                prefs.save();
                prefs.saveMoney();
                updateMoneyWindow();
                updateRightWindow(currentCardItem);
            }
            sellDialog.addAction(getSellDialogHideAction());
        }
    }

    private void onNoSellBtnClicked () {
        sellDialog.addAction(getSellDialogHideAction());
    }

    /**
     * Redraws the right panel for cardItem with the current count; it mirrors onMiniCardBtnClicked
     * but leaves currentCardItem and the sell dialog alone. Called after slot changes and sales so
     * the shown count stays current.
     */
    private void updateRightWindow (final CardItem cardItem) {

        rightWindow.clear();

        Button card = Utils.createButtonFromCardItem(cardItem, prefs.element);

        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCardBtnClicked(cardItem);
            }
        });

        Image name = new Image(ResourceManager.instance.assetCardSet.getCardName(cardItem));

        rightWindow.top();
        rightWindow.add(card).padTop(15);
        rightWindow.row();
        rightWindow.add(name).padTop(20);
        rightWindow.row();

        Stack stack = new Stack();

        if (!twoPlayersGame) {

            numberCards = Utils.buildMenuNumberFromString(CardDataManager.
                            getCardAmountByLevelAndNumber(cardItem.getLevelCard(), cardItem.getNumberCard(), prefs.cardData),
                    ResourceManager.instance.shopDigits);

            numberCards.center().top();

            stack.add(numberCards);

            Button sellBtn = new Button(ResourceManager.instance.cardChoiceSkin, "sell_down");
            Table buttonSellTable = new Table();
            buttonSellTable.add(sellBtn);

            sellBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onSellBtnClicked();
                }
            });

            buttonSellTable.padTop(275).padLeft(15);

            stack.add(buttonSellTable);

        }

        Table backBtnTable = new Table();

        Button backBtn = new Button(new Image(ResourceManager.instance.cardChoiceSkin, "back_menu_btn").getDrawable());
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new MenuScreen(game));
            }
        });
        backBtnTable.add(backBtn);

        if (twoPlayersGame) {
            backBtnTable.padTop(147).padLeft(15);
        } else {
            backBtnTable.padTop(50).padLeft(15);
        }

        stack.add(backBtnTable);

        rightWindow.add(stack).padTop(10);

    }

    /**
     * Starts a single-player match only when all five slots hold a card; otherwise the press does
     * nothing. The slot ids are saved to prefs, a loading image chosen by fieldNumber is added on
     * top of the stage, ads are enabled, and GameScreen is set three seconds later through the
     * libGDX Timer.
     */
    private void onStartClicked (boolean isTraining) {

        if (!card1.isDisabled() && !card2.isDisabled() && !card3.isDisabled() && !card4.isDisabled() && !card5.isDisabled()) {

            prefs.card1 = card1id;
            prefs.card2 = card2id;
            prefs.card3 = card3id;
            prefs.card4 = card4id;
            prefs.card5 = card5id;

            prefs.save();

            Image loadingImage = new Image(ResourceManager.instance.menuSkin, fieldNumber + "loading_bg");

            stage.addActor(loadingImage);

            game.myRequestHandler.showAds(true);

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    game.setScreen(new GameScreen(game, false, fieldNumber, isTraining));
                }
            }, 3);
        }

    }

    /**
     * Two-step start for two players. The first complete press saves the slots into card1 to
     * card5, switches to the second player, shows player two's prompt and empties the slots
     * without touching the collection. The second complete press saves into card1Second to
     * card5Second and opens GameScreen in two-player mode after three seconds.
     */
    private void onStartTwoPlayersClicked () {
        if (firstPlayerChoice) {
            if (!card1.isDisabled() && !card2.isDisabled() && !card3.isDisabled() && !card4.isDisabled() && !card5.isDisabled()) {

                prefs.card1 = card1id;
                prefs.card2 = card2id;
                prefs.card3 = card3id;
                prefs.card4 = card4id;
                prefs.card5 = card5id;

                prefs.save();

                firstPlayerChoice = false;
                updateTwoPlayersLayer();
                // clearCards replaces the slot fields, so rebuildLeftWindow must follow for the
                // table to show the new empty buttons.
                clearCards();

                rebuildLeftWindow();
            }
        } else {
            if (!card1.isDisabled() && !card2.isDisabled() && !card3.isDisabled() && !card4.isDisabled() && !card5.isDisabled()) {

                prefs.card1Second = card1id;
                prefs.card2Second = card2id;
                prefs.card3Second = card3id;
                prefs.card4Second = card4id;
                prefs.card5Second = card5id;

                prefs.save();

                Image loadingImage = new Image(ResourceManager.instance.menuSkin, "loading_screen");

                stage.addActor(loadingImage);

                game.myRequestHandler.showAds(true);

                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        game.setScreen(new GameScreen(game, true, fieldNumber, false));
                    }
                }, 3);
            }
        }

    }

    /**
     * In two-player mode the slots are only emptied, since picks in that mode skip addCard and
     * looseCard. In single-player every slotted card is handed back through addCard, the stored
     * slots are cleared and saved, and the center grid is rebuilt because ownership may have
     * changed. rebuildLeftWindow runs in both cases to show the empty slots.
     */
    private void onResetClicked () {
        if (twoPlayersGame) {
            clearCards();
        } else {
            resetCards();
            updateCenterWindow();
        }

        rebuildLeftWindow();
    }

    /**
     * Empties all five slots, passing each slot id to CardDataManager.addCard before blanking it,
     * then clears the stored deck in prefs and saves the collection.
     */
    private void resetCards () {

            card1 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            prefs.cardData = CardDataManager.addCard(prefs.cardData, card1id);
            card1id = "";
            card1.setDisabled(true);

            card2 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            prefs.cardData = CardDataManager.addCard(prefs.cardData, card2id);
            card2id = "";
            card2.setDisabled(true);

            card3 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            prefs.cardData = CardDataManager.addCard(prefs.cardData, card3id);
            card3id = "";
            card3.setDisabled(true);

            card4 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            prefs.cardData = CardDataManager.addCard(prefs.cardData, card4id);
            card4id = "";
            card4.setDisabled(true);

            card5 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            prefs.cardData = CardDataManager.addCard(prefs.cardData, card5id);
            card5id = "";
            card5.setDisabled(true);

            // Runs after all five slots are handled, so the stored deck is cleared in one step and
            // saveCardData persists the collection with every slotted card returned.
            prefs.clearCards();

            prefs.saveCardData();

            if (currentCardItem != null) {
                updateRightWindow(currentCardItem);
            }

    }

    /**
     * Like resetCards but leaves prefs.cardData alone; used in two-player mode, including between
     * the two players' turns.
     */
    private void clearCards () {

            card1 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card1id = "";
            card1.setDisabled(true);

            card2 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card2id = "";
            card2.setDisabled(true);

            card3 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card3id = "";
            card3.setDisabled(true);

            card4 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card4id = "";
            card4.setDisabled(true);

            card5 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card5id = "";
            card5.setDisabled(true);

            if (currentCardItem != null) {
                updateRightWindow(currentCardItem);
            }

    }

    /**
     * Restores the five slots from prefs. A stored value of "0:0" leaves a slot empty and
     * disabled; any other value is loaded through CardLoader and drawn as a card button with
     * prefs.element. Each slot gets a listener that empties it on tap.
     */
    private void initCards () {

        if (prefs.card1.equals("0:0")) {
            card1 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card1id = "";
            card1.setDisabled(true);
        } else {
            card1id = prefs.card1;
            card1 = Utils.createButtonFromCardItem(CardLoader.getCardItem(card1id), prefs.element);
        }

        card1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Replacing the field instead of disabling the old button means rebuildLeftWindow
                // at the end is what swaps the visible actor; the new transparent button has no
                // listener, so a second tap on that spot does nothing.
                card1 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                // This listener is attached even to a slot that started empty, so the id check
                // keeps an empty id from reaching addCard. Collection changes are skipped in
                // two-player mode.
                if (!twoPlayersGame && card1id != null && !"".equals(card1id)) {
                    prefs.cardData = CardDataManager.addCard(prefs.cardData, card1id);
                }

                card1id = "";

                card1.setDisabled(true);

                // The right panel is redrawn because addCard may have changed the count of the
                // card on display.
                if (currentCardItem != null) {
                    updateRightWindow(currentCardItem);
                }

                rebuildLeftWindow();
            }
        });

        if (prefs.card2.equals("0:0")) {
            card2 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card2id = "";
            card2.setDisabled(true);
        } else {
            card2id = prefs.card2;
            CardItem cardItem = CardLoader.getCardItem(card2id);
            card2 = Utils.createButtonFromCardItem(cardItem, prefs.element);
            CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));

        }

        card2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                card2 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                if (!twoPlayersGame && card2id != null && !"".equals(card2id)) {
                    prefs.cardData = CardDataManager.addCard(prefs.cardData, card2id);
                }

                card2id = "";

                card2.setDisabled(true);

                if (currentCardItem != null) {
                    updateRightWindow(currentCardItem);
                }

                rebuildLeftWindow();
            }
        });

        if (prefs.card3.equals("0:0")) {
            card3 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card3id = "";
            card3.setDisabled(true);
        } else {
            card3id = prefs.card3;
            CardItem cardItem = CardLoader.getCardItem(card3id);
            card3 = Utils.createButtonFromCardItem(cardItem, prefs.element);
            CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
        }

        card3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                card3 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                if (!twoPlayersGame && card3id != null && !"".equals(card3id)) {
                    prefs.cardData = CardDataManager.addCard(prefs.cardData, card3id);
                }

                card3id = "";

                card3.setDisabled(true);

                if (currentCardItem != null) {
                    updateRightWindow(currentCardItem);
                }
                rebuildLeftWindow();
            }
        });

        if (prefs.card4.equals("0:0")) {
            card4 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card4id = "";
            card4.setDisabled(true);
        } else {
            card4id = prefs.card4;
            CardItem cardItem = CardLoader.getCardItem(card4id);
            card4 = Utils.createButtonFromCardItem(cardItem, prefs.element);
            CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
        }

        card4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                card4 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                if (!twoPlayersGame && card4id != null && !"".equals(card4id)) {
                    prefs.cardData = CardDataManager.addCard(prefs.cardData, card4id);
                }
                card4id = "";

                card4.setDisabled(true);

                if (currentCardItem != null) {
                    updateRightWindow(currentCardItem);
                }
            rebuildLeftWindow();
            }

        });

        if (prefs.card5.equals("0:0")) {
            card5 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");
            card5id = "";
            card5.setDisabled(true);
        } else {
            card5id = prefs.card5;
            CardItem cardItem = CardLoader.getCardItem(card5id);
            card5 = Utils.createButtonFromCardItem(cardItem, prefs.element);
            CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));

        }

        card5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                card5 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                if (!twoPlayersGame && card5id != null && !"".equals(card5id)) {
                    prefs.cardData = CardDataManager.addCard(prefs.cardData, card5id);
                }

                card5id = "";

                card5.setDisabled(true);

                if (currentCardItem != null) {
                    updateRightWindow(currentCardItem);
                }
            rebuildLeftWindow();
            }
        });
    }

    /**
     * Puts cardItem into the first empty slot, checking slots 1 to 5 in order, and only when its
     * owned count string is not "0". With slots 1 and 2 filled, the card goes to slot 3. If all
     * five are filled no slot changes, but the right panel and left table are still redrawn. In
     * single-player the card goes through looseCard, paired with the addCard call made when the
     * slot is emptied again.
     */
    private void onCardBtnClicked (final CardItem cardItem) {

        if (!"0".equals(CardDataManager.getCardAmountByCardItem(cardItem, prefs.cardData))) {
            // Built before the slot is chosen; this same button becomes the slot's actor and gets
            // a listener that empties the slot and, in single-player, hands the id back to
            // addCard.
            Button button = Utils.createButtonFromCardItem(cardItem, prefs.element);

            if (card1.isDisabled()) {
                card1 = button;
                card1id = Utils.cardItemToString(cardItem);
                // The enabled state is what the start handlers and this chain of checks use to
                // treat the slot as filled.
                card1.setDisabled(false);
                card1.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        card1 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                        if (!twoPlayersGame) {
                            prefs.cardData = CardDataManager.addCard(prefs.cardData, card1id);
                        }

                        card1id = "";

                        card1.setDisabled(true);

                        if (currentCardItem != null) {
                            updateRightWindow(currentCardItem);
                        }
                        rebuildLeftWindow();
                    }
                });

                if (!twoPlayersGame) {
                    prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
                }

            } else if (card2.isDisabled()) {
                card2 = button;
                card2id = Utils.cardItemToString(cardItem);
                card2.setDisabled(false);
                card2.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        card2 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                        if (!twoPlayersGame) {
                            prefs.cardData = CardDataManager.addCard(prefs.cardData, card2id);
                        }

                        card2id = "";
                        card2.setDisabled(true);
                        if (currentCardItem != null) {
                            updateRightWindow(currentCardItem);
                        }
                        rebuildLeftWindow();
                    }
                });

                if (!twoPlayersGame) {
                    prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
                }

            } else if (card3.isDisabled()) {
                card3 = button;
                card3id = Utils.cardItemToString(cardItem);
                card3.setDisabled(false);
                card3.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        card3 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                        if (!twoPlayersGame) {
                            prefs.cardData = CardDataManager.addCard(prefs.cardData, card3id);
                        }

                        card3id = "";
                        card3.setDisabled(true);
                        if (currentCardItem != null) {
                            updateRightWindow(currentCardItem);
                        }
                        rebuildLeftWindow();
                    }
                });

                if (!twoPlayersGame) {
                    prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
                }

            } else if (card4.isDisabled()) {
                card4 = button;
                card4id = Utils.cardItemToString(cardItem);
                card4.setDisabled(false);
                card4.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        card4 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                        if (!twoPlayersGame) {
                            prefs.cardData = CardDataManager.addCard(prefs.cardData, card4id);
                        }

                        card4id = "";
                        card4.setDisabled(true);
                        if (currentCardItem != null) {
                            updateRightWindow(currentCardItem);
                        }
                        rebuildLeftWindow();
                    }
                });

                if (!twoPlayersGame) {
                    prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
                }

            } else if (card5.isDisabled()) {
                card5 = button;
                card5id = Utils.cardItemToString(cardItem);
                card5.setDisabled(false);
                card5.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        card5 = new Button(ResourceManager.instance.cardChoiceSkin, "transparent");

                        if (!twoPlayersGame) {
                            prefs.cardData = CardDataManager.addCard(prefs.cardData, card5id);
                        }

                        card5id = "";
                        card5.setDisabled(true);
                        if (currentCardItem != null) {
                            updateRightWindow(currentCardItem);
                        }
                        rebuildLeftWindow();
                    }
                });

                if (!twoPlayersGame) {
                    prefs.cardData = CardDataManager.looseCard(prefs.cardData, new CardData(cardItem));
                }

            }
            // Redraws the count after looseCard and refills the left table so the new slot actor
            // appears.
            updateRightWindow(cardItem);
            rebuildLeftWindow();
        }

    }

    /**
     * Slides the sell dialog up to y 0 beside the left panel over half a second with exp5Out
     * easing, wrapped in a sequence. The move is obtained from a new pool and given that pool so
     * it can be freed back once the actor finishes it.
     */
    private SequenceAction getSellDialogAppearAction() {

        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };

        MoveToAction sellDialogAppearAct = actionPool.obtain();
        sellDialogAppearAct.setPool(actionPool);
        sellDialogAppearAct.setPosition(leftWindow.getWidth()+ 100, 0);
        sellDialogAppearAct.setDuration(0.5f);
        sellDialogAppearAct.setInterpolation(Interpolation.exp5Out);

        return Actions.sequence(sellDialogAppearAct,
                Actions.run(new Runnable() {
                    @Override
                    public void run () {
                    }
                })
        );

    }

    /**
     * Reverse of the appear action: moves the dialog back to y -500, its starting spot below view,
     * over half a second with exp5In easing.
     */
    private SequenceAction getSellDialogHideAction(){
        Pool<MoveToAction> actionPool = new Pool<MoveToAction>() {
            @Override
            protected MoveToAction newObject() {
                return new MoveToAction();
            }
        };

        MoveToAction sellDialogHideAct = actionPool.obtain();
        sellDialogHideAct.setPool(actionPool);
        sellDialogHideAct.setPosition(leftWindow.getWidth()+ 100, -500);
        sellDialogHideAct.setDuration(0.5f);
        sellDialogHideAct.setInterpolation(Interpolation.exp5In);

        return Actions.sequence(sellDialogHideAct,
                Actions.run(new Runnable() {
                    @Override
                    public void run () {

                    }
                })
        );    }

    /**
     * Clears to black, draws the background stretched to the current backbuffer size with the
     * screen's own SpriteBatch, then updates and draws the stage on top. The background uses the
     * batch's projection rather than the stage viewport.
     */
    @Override
    public void render (float deltaTime) {

        // clear screen
        Gdx.gl.glClearColor(0, 0, 0, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            imgBackground = new Image(ResourceManager.instance.cardChoiceSkin, "background");

            batch.begin();

            imgBackground.getDrawable().draw(batch, 0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            batch.end();

        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize (int width, int height) {
        // centerCamera true keeps the StretchViewport camera centered on the fixed menu-size world
        // after each resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show () {
        // StretchViewport keeps the world at the fixed menu size and stretches it to the window,
        // so all paddings and positions in this class are in those fixed units.
        stage = new Stage(new StretchViewport(Constants.WIDTH_MENU, Constants.HEIGHT_MENU));
        // The stage becomes the input processor so widget listeners receive touches; rebuildStage
        // runs after the stage exists because it adds every widget to it.
        Gdx.input.setInputProcessor(stage);
        rebuildStage();
    }

    @Override
    public void hide() {
        // Disposes the stage and the batch made in rebuildStage; show creates both again, so the
        // screen can be shown again after hide.
        stage.dispose();
        batch.dispose();
    }

}
