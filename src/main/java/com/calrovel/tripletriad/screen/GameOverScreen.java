/*
 * Shows the result of a finished match, applies its consequences to the saved preferences, and
 * then returns to card choice. show() creates the stage and calls rebuildStage(), which picks one
 * of three layouts: a two-player result, a training result, or a one-player result with an OK bar
 * and, on a win, a money banner. Building the one-player window updates the statistics right away
 * and records which card is won or lost. The OK click later commits that card change and any
 * money. Every branch reads gameController.count.getResult(), so the controller must already hold
 * the final result.
 */
package com.calrovel.tripletriad.screen;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.enumeration.Result;
import com.calrovel.tripletriad.gameworld.GameController;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.OpponentCard;
import com.calrovel.tripletriad.model.PlayerCard;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.GamePreferences;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameOverScreen extends AbstractGameScreen {

    /**
     * Mode flags: two-player takes precedence over training in rebuildStage, and either flag makes
     * OK skip all card and money changes.
     */
    private boolean isTwoPlayers;
    private boolean isTraining;
    private GameController gameController;
    private Image imgBackground;
    private SpriteBatch batch;
    private Stage stage;
    private GamePreferences prefs;
    private Table bottomBar;
    private Table moneyBar;
    private Table centerWindow;
    /**
     * Opponent card picked after a win; it stays null until a card button is clicked, and while it
     * is null OK does nothing.
     */
    private CardData cardToWin;
    /**
     * Player card drawn at random in buildOnePlayerWindow after a loss; OK clears its id from the
     * saved hand.
     */
    private CardData cardToLoose;

    public GameOverScreen(TripleTriadGame game, GameController gameController, boolean isTwoPlayers, boolean isTraining) {
        super(game);
        this.isTwoPlayers = isTwoPlayers;
        this.isTraining = isTraining;
        this.gameController = gameController;
        // Reloads the shared preferences so the counters and cards changed by this screen start
        // from the stored values.
        prefs = GamePreferences.instance;
        prefs.load();
        game.myRequestHandler.showAds(true);
    }

    private void rebuildStage() {
        // A new batch is made on each rebuild and is disposed in hide().
        batch = new SpriteBatch();
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.WIDTH_MENU, Constants.HEIGHT_MENU);

        // Two-player gets only its clickable result image, while training and one-player games
        // stack an OK bar over their window.
        if (isTwoPlayers) {
            stack.add(buildTwoPlayersWindow());
        } else if (isTraining) {
            stack.add(buildTrainingWindow());
            stack.add(buildBottomBar());
        } else {
            stack.add(buildOnePlayerWindow());
            stack.add(buildBottomBar());
            // The money banner appears only for a one-player win, and its amount uses the same
            // level table as onOkClicked.
            if (Result.WIN.equals(gameController.count.getResult())) {
                stack.add(buildMoneyBar());
            }
        }
    }

    private Table buildBottomBar() {
        Table table = new Table();
        table.center().bottom();
        if (isTraining) {
            table.padBottom(20);
        } else {
            table.padBottom(55).padLeft(20);
        }
        bottomBar = new Table();
        final Image subMenuImg = new Image(ResourceManager.instance.gameOverSkin.getRegion("ok_btn"));
        bottomBar.setBackground(subMenuImg.getDrawable());
        bottomBar.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        bottomBar.setPosition(0, 10);
        Button button = new Button(ResourceManager.instance.gameOverSkin, "transparent");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Training and two-player games only go back to card choice; a one-player game
                // first commits its result in onOkClicked.
                if (isTraining || isTwoPlayers) {
                    game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
                } else {
                    onOkClicked();
                }
            }
        });
        bottomBar.add(button).size(bottomBar.getWidth(), bottomBar.getHeight());
        table.add(bottomBar);
        return table;
    }

    /**
     * On a loss, clears the lost card from the first of the five hand slots that holds its id. On
     * a win, adds the chosen card to the collection and credits money by opponent level. On a
     * draw, only saves. Each path then opens card choice, except a win or loss with no card
     * recorded, where the click has no effect.
     */
    private void onOkClicked() {
        game.actionResolver.showOrLoadInterstital();
            if (!isTraining && !isTwoPlayers) {
                if (gameController.count.getResult().equals(Result.LOSE)) {
                    if (cardToLoose != null) {
                        // Only the first matching slot is cleared, so if the same id were in two
                        // slots the later one would keep it.
                        if (prefs.card1.equals(cardToLoose.getCardId())) {
                            prefs.card1 = "0:0";

                        } else if (prefs.card2.equals(cardToLoose.getCardId())) {
                            prefs.card2 = "0:0";

                        } else if (prefs.card3.equals(cardToLoose.getCardId())) {
                            prefs.card3 = "0:0";

                        } else if (prefs.card4.equals(cardToLoose.getCardId())) {
                            prefs.card4 = "0:0";

                        } else if (prefs.card5.equals(cardToLoose.getCardId())) {
                            prefs.card5 = "0:0";
                        }
                        prefs.save();
                        game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
                    }
                } else if (gameController.count.getResult().equals(Result.WIN)) {
                    if (cardToWin != null) {
                        prefs.cardData = CardDataManager.addCard(prefs.cardData, cardToWin);
                        // Odd levels 1, 3, 5, 7, 9 pay 5, 10, 15, 20, 25; even levels and other
                        // values pay nothing. For example, level 5 adds 15 to the money string. A
                        // non-numeric level makes parseInt throw NumberFormatException.
                        switch (Integer.parseInt(prefs.opponentLevel)) {
                            case 0:
                                break;
                            case 1:
                                prefs.money = Utils.increaseStringVariable(prefs.money, 5);
                                break;
                            case 2:
                                break;
                            case 3:
                                prefs.money = Utils.increaseStringVariable(prefs.money, 10);
                                break;
                            case 4:
                                break;
                            case 5:
                                prefs.money = Utils.increaseStringVariable(prefs.money, 15);
                                break;
                            case 6:
                                break;
                            case 7:
                                prefs.money = Utils.increaseStringVariable(prefs.money, 20);
                                break;
                            case 8:
                                break;
                            case 9:
                                prefs.money = Utils.increaseStringVariable(prefs.money, 25);
                                break;
                        }
                        // Money is saved separately from the cards, so both calls are needed for
                        // the win to persist fully.
                        prefs.save();
                        prefs.saveMoney();
                        game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
                    }
                } else {
                    prefs.save();
                    game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
                }
            }
    }

    /**
     * Wraps the card in a new CardData for storage; a later click replaces the earlier choice.
     */
    private void winCard(OpponentCard opponentCard) {
        cardToWin = new CardData(opponentCard.getCardItem());
    }
    private void looseCard(PlayerCard playerCard) {
        cardToLoose = new CardData(playerCard.getCardItem());
    }

    /**
     * Shows, as digit images, the amount onOkClicked will credit; for even levels moneyAdd stays
     * empty, so the digits are built from an empty string.
     */
    private Table buildMoneyBar() {
        Table table = new Table();
        table.center();
        table.padTop(185).padLeft(400);
        moneyBar = new Table();
        String moneyAdd = "";
        switch (Integer.parseInt(prefs.opponentLevel)) {
            case 0:
                break;
            case 1:
                moneyAdd = "5";
                break;
            case 2:
                break;
            case 3:
                moneyAdd = "10";
                break;
            case 4:
                break;
            case 5:
                moneyAdd = "15";
                break;
            case 6:
                break;
            case 7:
                moneyAdd = "20";
                break;
            case 8:
                break;
            case 9:
                moneyAdd = "25";
                break;
        }
        moneyBar = Utils.buildShopNumberFromString(moneyAdd, ResourceManager.instance.shopDigits, 2);
        table.add(moneyBar);
        return table;
    }

    /**
     * WIN is shown as player one winning and DRAW as a draw; any other result is shown as player
     * two winning. Clicking the image is the only way out, since this layout has no OK bar.
     */
    private Table buildTwoPlayersWindow() {
        Table table = new Table();
        Button btn;
        if (Result.WIN.equals(gameController.count.getResult())) {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("player_one_win")).getDrawable());
        } else if (Result.DRAW.equals(gameController.count.getResult())) {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("two_players_draw")).getDrawable());
        } else {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("player_two_win")).getDrawable());
        }
        btn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
            }
        });
        table.add(btn);
        return table;
    }

    /**
     * The result image has no listener; leaving goes through the OK bar that rebuildStage adds.
     */
    private Table buildTrainingWindow() {
        Table table = new Table();
        Button btn;
        if (Result.WIN.equals(gameController.count.getResult())) {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("training_win")).getDrawable());
        } else if (Result.DRAW.equals(gameController.count.getResult())) {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("training_draw")).getDrawable());
        } else {
            btn = new Button(new Image(ResourceManager.instance.gameOverSkin.getRegion("training_loose")).getDrawable());
        }
        table.add(btn);
        return table;
    }

    /**
     * Counts a game, and then a win or a loss, as well as the per-opponent game count, and then
     * saves the statistics. This means each call counts the match again. On a win the player picks
     * a card; on a loss one is chosen at random.
     */
    private Table buildOnePlayerWindow() {
        Table table = new Table();
        table.center();
        final Stack stack = new Stack();
        centerWindow = new Table();
        prefs.game++;
        Image subMenuImg;
        if (Result.WIN.equals(gameController.count.getResult())) {
            prefs.win++;
            subMenuImg = new Image(ResourceManager.instance.gameOverSkin, "one_player_win");
            Table buttonTable = new Table();
            final Table highlightTable = new Table();
            // Each opponent card becomes a button over a hidden highlight in the same column. A
            // click hides all highlights, shows the one for that card and records it as the win.
            for (final OpponentCard opponentCard : gameController.opponentCards) {
                Button button = Utils.createButtonFromCardItem(opponentCard.getCardItem(), prefs.element);
                final Image image = new Image(ResourceManager.instance.gameOverSkin, "win_choose_card");
                image.setVisible(false);
                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                        for (Actor highlight : highlightTable.getChildren()) {
                            highlight.setVisible(false);
                        }
                        image.setVisible(true);
                        winCard(opponentCard);
                    }
                });
                highlightTable.add(image);
                buttonTable.add(button);
            }
            stack.add(highlightTable);
            stack.add(buttonTable);
            centerWindow.add(stack).padLeft(50).padBottom(25);
        } else if (Result.DRAW.equals(gameController.count.getResult())) {
            subMenuImg = new Image(ResourceManager.instance.gameOverSkin, "one_player_draw");
        } else {
            prefs.loose++;
            Table buttonTable = new Table();
            Table highlightTable = new Table();
            // This local shadows the field. If the drawn index is past the last player card,
            // nothing is recorded and OK then does nothing.
            int cardToLoose = Utils.randInt(0, 4);
            int i = 0;
            for (PlayerCard playerCard : gameController.playerCards) {
                final Button button = Utils.createButtonFromCardItem(playerCard.getCardItem(), prefs.element);
                final Image image = new Image(ResourceManager.instance.gameOverSkin, "loose_choose_card");
                image.setVisible(false);
                if (i == cardToLoose) {
                    image.setVisible(true);
                    looseCard(playerCard);
                }
                buttonTable.add(button);
                highlightTable.add(image);
                i++;
            }
            stack.add(highlightTable);
            stack.add(buttonTable);
            centerWindow.add(stack).padLeft(50).padBottom(25);

            subMenuImg = new Image(ResourceManager.instance.gameOverSkin, "one_player_loose");
        }
        // Runs for wins, draws and losses alike, before the statistics are saved.
        increaseOpponentGame();
        prefs.saveStatistic();
        centerWindow.setBackground(subMenuImg.getDrawable());
        centerWindow.setSize(subMenuImg.getWidth(), subMenuImg.getHeight());
        // Centres the window using the window's pixel size, not the stage's menu size.
        centerWindow.setPosition(Gdx.graphics.getWidth() / 2 - subMenuImg.getWidth() / 2, Gdx.graphics.getHeight() / 2 - subMenuImg.getHeight() / 2);
        table.add(centerWindow);
        return table;
    }

    /**
     * Odd levels 1, 3, 5, 7, 9 map to the game counters of opponents 1 to 5, and other levels
     * change nothing. For example, level 7 increments opponent4Games. The saveStatistic call that
     * follows persists it.
     */
    private void increaseOpponentGame() {
        switch (Integer.parseInt(prefs.opponentLevel)) {
            case 0:
                break;
            case 1:
                prefs.opponent1Games++;
                break;
            case 2:
                break;
            case 3:
                prefs.opponent2Games++;
                break;
            case 4:
                break;
            case 5:
                prefs.opponent3Games++;
                break;
            case 6:
                break;
            case 7:
                prefs.opponent4Games++;
                break;
            case 8:
                break;
            case 9:
                prefs.opponent5Games++;
                break;
        }
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The controller's background is drawn straight through the batch, stretched over the
        // whole window, before the stage so it stays underneath.
        imgBackground = new Image(gameController.backGround);
        batch.begin();
        imgBackground.getDrawable().draw(batch, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.end();
        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the fixed menu area after the resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // The stretch viewport scales the fixed menu size to any window, and making the stage the
        // input processor lets its buttons receive clicks.
        stage = new Stage(new StretchViewport(Constants.WIDTH_MENU, Constants.HEIGHT_MENU));
        Gdx.input.setInputProcessor(stage);
        rebuildStage();
    }

    @Override
    public void hide() {
        // The stage and the batch are disposed here and recreated in show(), so the screen can be
        // shown again.
        stage.dispose();
        batch.dispose();
    }
}
