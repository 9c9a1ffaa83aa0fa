/*
 * Runs one Triple Triad match on a 3x3 board, either against AIPlayer or between two people whose
 * hands are hidden in turn. The constructor builds five cards per side, nine cells with optional
 * elements, and the board widgets, then schedules the start of play. Each placement goes through
 * playerMove, secondPlayerMove or opponentMove, then sortCells, then cardFight, which compares
 * touching sides and flips cards through conquerCard. The number of flips is passed to Count. Turn
 * state is kept both in isPlayerMove and in the static flag on Move, and libGDX Timer tasks delay
 * the start, the AI move, the two-player handover and each flip. setCamera must be called before
 * the first touch.
 */
package com.calrovel.tripletriad.gameworld;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.ai.AIPlayer;
import com.calrovel.tripletriad.ai.MoveVariant;
import com.calrovel.tripletriad.enumeration.Element;
import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.helper.AudioManager;
import com.calrovel.tripletriad.helper.CardLoader;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.model.AbstractGameObject;
import com.calrovel.tripletriad.model.Arrow;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.CardItem;
import com.calrovel.tripletriad.model.CardModifier;
import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.Count;
import com.calrovel.tripletriad.model.Field;
import com.calrovel.tripletriad.model.GameState;
import com.calrovel.tripletriad.model.Move;
import com.calrovel.tripletriad.model.OpponentCard;
import com.calrovel.tripletriad.model.OpponentCardTable;
import com.calrovel.tripletriad.model.Pause;
import com.calrovel.tripletriad.model.PlayerCard;
import com.calrovel.tripletriad.model.PlayerCardTable;
import com.calrovel.tripletriad.model.Tutorial;
import com.calrovel.tripletriad.model.TwoPlayerLayer;
import com.calrovel.tripletriad.screen.CardChoiceScreen;
import com.calrovel.tripletriad.screen.MenuScreen;
import com.calrovel.tripletriad.util.GamePreferences;
import com.calrovel.tripletriad.util.Utils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import java.util.List;

/**
 * Registers itself as the input processor in init and handles input only through touchDown.
 */
public class GameController extends InputAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = GameController.class.getName();

    /**
     * Picked in initBackGround from the 1-based fieldNumber.
     */
    public TextureRegion backGround;

    /**
     * Nine board cells. sortCells reorders the array, so an index is not a board position;
     * getNumber holds the fixed row-major position 0 to 8, and getId is kept equal to the current
     * array index.
     */
    public Cell[] cells;
    /**
     * Both hands hold exactly five cards, and each card's id equals its index here;
     * conquerPlayerCard and conquerOpponentCard match on that id.
     */
    public PlayerCard[] playerCards;
    public OpponentCard[] opponentCards;

    public PlayerCardTable playerCardTable;
    public OpponentCardTable opponentCardTable;
    /**
     * The card picked from a hand but not yet placed. It is cleared after a successful placement,
     * and a placement is only tried while it is non-null.
     */
    public Card selectedCard;
    public Count count;
    public Move move;
    public Arrow arrow;
    public AbstractGameObject[] objects;
    public Tutorial tutorial;
    /**
     * The card chosen by minMax, held only while opponentMove places it.
     */
    public Card aiCard;
    public Pause pause;

    private AIPlayer aiPlayer;

    private GameState gameState;

    private GamePreferences prefs;
    private TripleTriadGame game;

    private Camera camera;
    private SpriteBatch batch;

    private boolean gameIsOver;
    /**
     * In one-player mode update sets this back to true as soon as the AI task is scheduled, so
     * later frames do not schedule it again. Player input stays blocked until the task sets the
     * Move flag, because onTouchOnePlayerMode tests both flags.
     */
    private boolean isPlayerMove = true;
    /**
     * Starts true, so board input is ignored until a start timer clears it; the pause button sets
     * it again.
     */
    private boolean isPause = true;
    private boolean isTwoPlayers = false;
    private boolean isTraining;
    /**
     * 1-based; field 1 selects background index 0.
     */
    private int fieldNumber;

    public TwoPlayerLayer twoPlayerLayer;

    public GameController(TripleTriadGame game, boolean isTwoPlayers, int fieldNumber,
                          boolean isTraining) {
        this.fieldNumber = fieldNumber;
        // Preferences are loaded before init because init reads the element flag, the card lists,
        // the tutorial flag and the opponent level.
        prefs = GamePreferences.instance;
        prefs.load();
        this.game = game;
        this.isTwoPlayers = isTwoPlayers;
        this.isTraining = isTraining;
        twoPlayerLayer = new TwoPlayerLayer();
        init();
        // With the tutorial showing in one-player mode, play does not start here; the last
        // tutorial tap in onTouchOnePlayerMode runs the same start sequence.
        if (!tutorial.isVisible() || this.isTwoPlayers) {
            // The start sound plays only while the arrow is still rotating.
            if (arrow.isRotate) {
                AudioManager.instance.play(ResourceManager.instance.assetSounds.soundStart);
            }
            float delay = 5;
            // After 5 seconds the arrow's result decides who moves first, and both turn flags are
            // set to match.
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    isPause = false;
                    if (arrow.isPlayerMove()) {
                        isPlayerMove = true;
                        Move.setIsPlayerMove(true);
                    } else {
                        isPlayerMove = false;
                        Move.setIsPlayerMove(false);
                    }
                    move.setIsDraw(true);
                    // With moveApply the handover layer covers the board until tapped, and the tap
                    // reveals the starting hand. Without it, the starting hand is shown at once in
                    // two-player mode; one-player mode needs neither.
                    if (prefs.moveApply) {
                        twoPlayerLayer.setVisible(true);
                        twoPlayerLayer.setIsPlayerOneMove(isPlayerMove);
                    } else {
                        if (isTwoPlayers) {
                            if (isPlayerMove)
                                showCards(playerCards);
                            else
                                showCards(opponentCards);
                        }
                    }
                    // Once isEnd is set, the pause button starts working in onTouchDown.
                    arrow.isEnd = true;
                }
            }, delay);
            if (isGameOver()) {
                count.setIsGameOver(true);
            }
        }
    }

    private void init() {
        pause = new Pause();
        aiPlayer = new AIPlayer();
        gameState = new GameState();
        // Every touch from now on reaches touchDown, which unprojects through camera, so the
        // camera must be set before input arrives.
        Gdx.input.setInputProcessor(this);
        initBackGround();
        // Runs before the card and cell setup because it creates count, arrow and tutorial, which
        // later steps and the constructor use.
        initGameField();
        initCells();
        initPlayerCards();
        initOpponentCards();
        // Runs last, once both hands and the cells exist, so the AI's GameState holds all three
        // arrays.
        updateGameState();
    }



    private void backToMenu() {
        game.setScreen(new MenuScreen(game));
    }

    private void initBackGround() {

        backGround = ResourceManager.instance.assetCommon.backGround.get(fieldNumber - 1);

    }

    private void initGameField() {
        // A single Field object, kept in an array for callers that iterate over objects.
        objects = new AbstractGameObject[1];
        objects[0] = new Field();
        opponentCardTable = new OpponentCardTable();
        move = new Move();
        playerCardTable = new PlayerCardTable();
        count = new Count(game, this, isTwoPlayers, isTraining);
        arrow = new Arrow();
        tutorial = new Tutorial(prefs.tutorial);
        // The tutorial only runs in one-player mode.
        if(isTwoPlayers)
            tutorial.setVisible(false);
    }

    private void initPlayerCards() {
        playerCards = new PlayerCard[5];
        // The saved list must hold at least five entries, or get(i) throws
        // IndexOutOfBoundsException.
        List<String> cards = prefs.getCardList();
        for (int i = 0; i < 5; i++) {
            playerCards[i] = new PlayerCard();
            playerCards[i].setId(i);
            fillPlayerCard(playerCards[i], CardLoader.getCardItem(cards.get(i)));

        }
        // In two-player mode player one's hand starts face down and is revealed by the start timer
        // or the handover layer.
        if (isTwoPlayers) {
            hideCards(playerCards);
        }
    }

    private void hideCards(Card[] cards) {
        for (int i = 0; i < 5; i++) {
            // Cards already on the board stay face up. The loop assumes exactly five cards.
            if (!cards[i].isOnBoard()) {
                cards[i].setHide(true);
            }
        }
    }

    private void showCards(Card[] cards) {
        for (int i = 0; i < 5; i++) {
            // Mirror of hideCards: only cards still in hand are turned face up.
            if (!cards[i].isOnBoard()) {
                cards[i].setHide(false);
            }
        }
    }

    private void fillPlayerCard(PlayerCard playerCard, CardItem cardItem) {
        // Gives the card its face texture, the player background (set both as current and old),
        // the shared effect texture and the back side.
        playerCard.setCardTexture(ResourceManager.instance.assetCardSet.getCardTexture(cardItem));
        playerCard.setBackGround(ResourceManager.instance.assetCard.playerCardBG);
        playerCard.setOldBg(ResourceManager.instance.assetCard.playerCardBG);
        playerCard.setEffect(ResourceManager.instance.assetCard.effect);
        // The element name is upper-cased and passed to Element.valueOf, which throws
        // IllegalArgumentException for a name with no matching constant. With elements off,
        // setElement is not called.
        if (prefs.element) {
            playerCard.setElement(Element.valueOf(cardItem.getElement().toUpperCase()));
        }
        // Each side gets its own CardModifier built from the card item's value for that side;
        // cardFight compares these values.
        playerCard.setTop(new CardModifier(cardItem.getTopModifier()));
        playerCard.setRight(new CardModifier(cardItem.getRightModifier()));
        playerCard.setLeft(new CardModifier(cardItem.getLeftModifier()));
        playerCard.setBottom(new CardModifier(cardItem.getBottomModifier()));
        playerCard.setBackSide(ResourceManager.instance.assetCard.backSide);
        playerCard.setCardItem(cardItem);
    }

    private void fillOpponentCard(OpponentCard opponentCard, CardItem cardItem) {
        opponentCard.setCardTexture(ResourceManager.instance.assetCardSet.getCardTexture(cardItem));
        opponentCard.setBackSide(ResourceManager.instance.assetCard.backSide);
        opponentCard.setBackGround(ResourceManager.instance.assetCard.opponentCardBG);
        opponentCard.setOldBg(ResourceManager.instance.assetCard.opponentCardBG);
        // In one-player mode the opponent's hand is kept face down. In two-player mode
        // initOpponentCards hides it too, until it is that side's turn.
        if (!isTwoPlayers) {
            opponentCard.setHide(true);
        }
        if (prefs.element) {
            opponentCard.setElement(Element.valueOf(cardItem.getElement().toUpperCase()));
        }
        opponentCard.setTop(new CardModifier(cardItem.getTopModifier()));
        opponentCard.setRight(new CardModifier(cardItem.getRightModifier()));
        opponentCard.setLeft(new CardModifier(cardItem.getLeftModifier()));
        opponentCard.setBottom(new CardModifier(cardItem.getBottomModifier()));
        opponentCard.setCardItem(cardItem);
        opponentCard.setEffect(ResourceManager.instance.assetCard.effect);
    }

    private CardItem[] getCardItemsByOpponentLevel(int level) {
        // Each of the five cards gets a group from Utils.randInt(level, level + 1) and a card
        // number from Utils.randInt(1, 11), both passed as strings to CardLoader.
        CardItem[] cardItems = new CardItem[5];
        for (int i = 0; i < 5; i++) {
            cardItems[i] = CardLoader.getCardItem(String.valueOf(Utils.randInt(level, level + 1)),
                    String.valueOf(Utils.randInt(1, 11)));
            // Only the last two slots can be swapped for a rare card.
            if (i == 4 || i == 3) {
                cardItems[i] = getRareCard(cardItems[i]);
            }
        }
        return cardItems;
    }

    /**
     * После каждой 4-й игры с текущим оппонентом даем шанс
     * заменить карту на редкую.
     *
     * @param cardItem to change
     */

    private CardItem getRareCard(CardItem cardItem) {
        // Only levels 1, 3, 5, 7 and 9 have a game counter. Any other level leaves countGames at
        // 0, so the swap cannot happen.
        int level = Integer.parseInt(prefs.opponentLevel);
        int countGames = 0;
        switch (level) {
            case 1:
                countGames = prefs.opponent1Games;
                break;
            case 3:
                countGames = prefs.opponent2Games;
                break;
            case 5:
                countGames = prefs.opponent3Games;
                break;
            case 7:
                countGames = prefs.opponent4Games;
                break;
            case 9:
                countGames = prefs.opponent5Games;
                break;
            default:
                break;
        }
        // A swap needs all three tests. Example: at level 3 with opponent2Games = 8, 8 % 4 == 0
        // and 8 > 0 hold, so the card is swapped when the roll is below 11. At 6 games it is never
        // swapped, and at 0 games the countGames > 0 test blocks it. The rare card is taken from
        // group "11" with a number drawn from level and level + 1.
        return (Utils.randInt(1, 30) < 11 && countGames % 4 == 0 && countGames > 0) ? CardLoader.getCardItem("11",
                String.valueOf(Utils.randInt(level, level + 1))) : cardItem;
    }

    private void initOpponentCards() {
        opponentCards = new OpponentCard[5];
        List<String> cards = null;
        CardItem[] cardItems = null;
        // Only one source is filled: the second saved list in two-player mode, generated items
        // otherwise. Each branch of the loop reads only its own source, so the other null is never
        // touched.
        if (isTwoPlayers) {
            cards = prefs.getSecondCardList();
        } else {
            cardItems = getCardItemsByOpponentLevel(Integer.parseInt(prefs.opponentLevel));
        }
        for (int i = 0; i < 5; i++) {
            opponentCards[i] = new OpponentCard();
            opponentCards[i].setId(i);
            if (isTwoPlayers)
                fillOpponentCard(opponentCards[i], CardLoader.getCardItem(cards.get(i)));
            else
                fillOpponentCard(opponentCards[i], cardItems[i]);
        }
        // Both modes start with this hand face down.
        hideCards(opponentCards);
    }

    private void initCells() {
        cells = new Cell[9];
        // Positions are row-major: 0 1 2 on top, 3 4 5 in the middle, 6 7 8 at the bottom. id
        // starts equal to number, and sortCells changes ids later.
        for (int i = 0; i < 9; i++) {
            cells[i] = new Cell();
            cells[i].setNumber(i);
            cells[i].setId(i);
            if (prefs.element) {
                addElementToCell(cells[i]);
            } else {
                // With elements off, every cell holds Element.NONE, which the placement methods
                // skip.
                cells[i].setElement(Element.NONE);
            }
        }

    }

    private void addElementToCell(Cell cell) {
        // The random id is turned into an element by Element.getById; how ids map to elements is
        // decided there.
        int elementNumber = Utils.randInt(0, 64);
        cell.setElement(Element.getById(elementNumber));
    }

    public void update(float deltaTime) {
        // While the tutorial is showing, nothing is animated or updated, and the AI cannot move.
        if (!tutorial.isVisible()) {
            for (Card card : playerCards) {
                card.update(deltaTime);
            }
            for (Card card : opponentCards) {
                card.update(deltaTime);
            }
            count.update(deltaTime);
            playerCardTable.update(deltaTime);
            opponentCardTable.update(deltaTime);
            move.update(deltaTime);
            pause.update(deltaTime);
            arrow.update(deltaTime);
            // The AI moves only in one-player mode, on the opponent's turn, and once the arrow has
            // stopped rotating.
            if (!isTwoPlayers && !isPlayerMove && !arrow.isRotate) {
                isPlayerMove = true;
                float delay = 2; // seconds

                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        // opponentMove returns null when the AI finds nothing to place. In that
                        // case the scores stay the same and only the Move flag is handed back.
                        Cell opponentCell = opponentMove();
                        if (opponentCell != null) {
                            int updateCount = cardFight(opponentCell);
                            // The signs are the reverse of the player's move: each flip made by
                            // the AI adds one to the opponent's score and takes one from the
                            // player's.
                            count.updatePlayerCount(-updateCount);
                            count.updateOpponentCount(updateCount);
                        }
                        // The Move flag is reset only after cardFight. The flip animations read
                        // it, so AI flips get the red animations.
                        Move.setIsPlayerMove(true);
                    }
                }, delay);

                updateGameState();
            }
            // The board is checked every frame, so a final AI move also ends the game.
            if (isGameOver()) {
                count.setIsGameOver(true);
            }
        }

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        onTouchDown(screenX, screenY, pointer, button);
        // InputAdapter's touchDown returns false, so the event is reported as unhandled even
        // though it was processed.
        return super.touchDown(screenX, screenY, pointer, button);
    }

    public void onTouchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        // Converts screen pixels to world units, because every isPicked test compares world
        // coordinates.
        camera.unproject(worldCoordinates);
        // The pause button works only after the start sequence has set arrow.isEnd. Setting
        // isPause here sends the rest of this same tap to the pause branch of the mode handler.
        if(pause.isPicked(worldCoordinates.x, worldCoordinates.y) && arrow.isEnd){
            isPause = true;
            pause.setPause(true);
        }

        if (isTwoPlayers) {
            onTouchTwoPlayersMode(screenX, screenY, pointer, button, worldCoordinates);
        } else {
            onTouchOnePlayerMode(screenX, screenY, pointer, button, worldCoordinates);
        }
    }

    private void onTouchOnePlayerMode(int screenX, int screenY, int pointer, int button,
                                      Vector3 worldCoordinates) {

        if (!isPause) {
            // Both flags must be true. During the two-second AI delay isPlayerMove is already true
            // but the Move flag is still false, so hand taps are ignored.
            if (isPlayerMove && Move.isPlayerMove()) {
                // The loop does not break, so if overlapping cards are hit by one tap, the last
                // one wins.
                for (Card card : playerCards) {
                    if (card.isPicked(worldCoordinates.x, worldCoordinates.y)) {
                        chooseCard(card);
                    }
                }
            }
            // Only the first cell under the tap is tried. An occupied cell makes playerMove return
            // false, and the selection is kept for another try.
            if (selectedCard != null) {
                for (Cell cell : cells) {
                    if (cell.isPicked(worldCoordinates.x, worldCoordinates.y)) {
                        if (playerMove(cell)) {
                            // Flips are resolved after placement, while the Move flag is still
                            // true, so they use the blue animations.
                            int updateCount = cardFight(cell);
                            count.updatePlayerCount(updateCount);
                            count.updateOpponentCount(-updateCount);
                            // Hands the turn to the AI; the next update call schedules its move.
                            isPlayerMove = false;
                            Move.setIsPlayerMove(false);
                            updateGameState();
                        }
                        break;
                    }
                }
            }
            if (isGameOver()) {
                count.setIsGameOver(true);
            }
        } else {
            // isPause is set but the pause menu is closed, which means the game is still before
            // its start: either the tutorial is showing or the start timer is pending.
            if (!pause.isPause()) {
                if (tutorial.isVisible()) {
                    // Each tap shows the next tutorial page until the counter reaches 5; the tap
                    // after that closes it.
                    if (tutorial.currentTutorial < 5) {
                        tutorial.currentTutorial++;
                    } else {
                        tutorial.setVisible(false);
                        // Saving false keeps the tutorial from showing in later games, since the
                        // constructor passes the saved flag to Tutorial.
                        prefs.saveSetting("tutorial", false);
                        if (arrow.isRotate) {
                            AudioManager.instance.play(ResourceManager.instance.assetSounds.soundStart);
                        }
                        float delay = 5;
                        // Same start sequence as the constructor, without the two-player hand
                        // handling, because the tutorial is only shown in one-player mode.
                        Timer.schedule(new Timer.Task() {

                            @Override
                            public void run() {
                                isPause = false;
                                if (arrow.isPlayerMove()) {
                                    isPlayerMove = true;
                                    Move.setIsPlayerMove(true);
                                } else {
                                    isPlayerMove = false;
                                    Move.setIsPlayerMove(false);
                                }
                                move.setIsDraw(true);
                                arrow.isEnd = true;
                            }
                        }, delay);
                        if (isGameOver()) {
                            count.setIsGameOver(true);
                        }
                    }
                }
            } else {
                // The pause menu is open, so taps go to its buttons.
                menuButtonsHandling(worldCoordinates);
            }
        }
    }

    private void menuButtonsHandling(Vector3 worldCoordinates) {
        // An else-if chain, so one tap acts on at most one button, tested in this order.
        if (pause.resumeBtn.isPicked(worldCoordinates.x, worldCoordinates.y)) {
            isPause = false;
            pause.setPause(false);
            pause.yesBtn.setIsVisible(false);
            pause.noBtn.setIsVisible(false);
            pause.exitMessage.setIsVisible(false);
        } else if (pause.exitBtn.isPicked(worldCoordinates.x, worldCoordinates.y)) {
            // Exit only asks for confirmation by showing the yes and no buttons with the message.
            pause.yesBtn.setIsVisible(true);
            pause.noBtn.setIsVisible(true);
            pause.exitMessage.setIsVisible(true);
        } else if (pause.noBtn.isPicked(worldCoordinates.x, worldCoordinates.y)) {
            pause.yesBtn.setIsVisible(false);
            pause.noBtn.setIsVisible(false);
            pause.exitMessage.setIsVisible(false);
        } else if (pause.yesBtn.isPicked(worldCoordinates.x, worldCoordinates.y)) {
            // Leaving a one-player match that is not a training game costs the player any cards
            // the opponent holds at that moment.
            if (!isTwoPlayers && !isTraining) {
                loseCardIfExit();
            }
            game.setScreen(new CardChoiceScreen(game, isTwoPlayers, isTraining));
        }
    }

    private void onTouchTwoPlayersMode(int screenX, int screenY, int pointer, int button,
                                       Vector3 worldCoordinates) {
        if (!isPause) {
            // While the handover layer is up, a tap only removes it and reveals the hand of the
            // side to move. The tap places nothing.
            if (prefs.moveApply && twoPlayerLayer.isVisible()) {
                twoPlayerLayer.setVisible(false);
                if (twoPlayerLayer.isPlayerOneMove()) {
                    showCards(playerCards);
                } else {
                    showCards(opponentCards);
                }
            } else {
                // Player one plays from playerCards and player two from opponentCards.
                if (isPlayerMove && Move.isPlayerMove()) {
                    for (Card card : playerCards) {
                        if (card.isPicked(worldCoordinates.x, worldCoordinates.y)) {
                            chooseCard(card);
                        }
                    }
                } else {
                    for (Card card : opponentCards) {
                        if (card.isPicked(worldCoordinates.x, worldCoordinates.y)) {
                            chooseCard(card);
                        }
                    }
                }

                if (selectedCard != null) {
                    for (Cell cell : cells) {
                        if (cell.isPicked(worldCoordinates.x, worldCoordinates.y)) {
                            // isPlayerMove decides which hand the selected card is placed from.
                            if (isPlayerMove) {
                                if (playerMove(cell)) {
                                    int updateCount = cardFight(cell);
                                    count.updatePlayerCount(updateCount);
                                    count.updateOpponentCount(-updateCount);
                                    isPlayerMove = false;
                                    Move.setIsPlayerMove(false);
                                    // The 1.5 s delay is longer than the 0.7 s flip delay, so
                                    // flips finish before the mover's hand is hidden. The handover
                                    // layer is skipped once the board is full.
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            if (prefs.moveApply && !isGameOver()) {
                                                twoPlayerLayer.setVisible(true);
                                                twoPlayerLayer.setIsPlayerOneMove(false);
                                            }
                                            hideCards(playerCards);
                                            // Without moveApply there is no handover tap, so the
                                            // next hand is shown at once.
                                            if (!prefs.moveApply) {
                                                showCards(opponentCards);
                                            }
                                            updateGameState();
                                        }
                                    }, 1.5f);
                                }
                                break;
                            } else {
                                if (secondPlayerMove(cell)) {
                                    int updateCount = cardFight(cell);
                                    // Player two's flips count for the opponent score, the same as
                                    // the AI's.
                                    count.updatePlayerCount(-updateCount);
                                    count.updateOpponentCount(updateCount);
                                    isPlayerMove = true;
                                    Move.setIsPlayerMove(true);
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            if (prefs.moveApply && !isGameOver()) {
                                                twoPlayerLayer.setVisible(true);
                                                twoPlayerLayer.setIsPlayerOneMove(true);
                                            }
                                            hideCards(opponentCards);
                                            if (!prefs.moveApply) {
                                                showCards(playerCards);
                                            }
                                            updateGameState();
                                        }
                                    }, 1.5f);

                                }
                                break;
                            }
                        }
                    }
                }
                if (isGameOver()) {
                    count.setIsGameOver(true);
                }
            }
        } else {
            // In two-player mode no tutorial runs, so every tap made while paused goes to the menu
            // buttons.
            menuButtonsHandling(worldCoordinates);
        }
    }

    private void loseCardIfExit() {
        for (int i = 0; i < 5; i++) {
            // Each card is matched to a saved slot by the id CardData derives from its card item.
            CardData cardToLoose = new CardData(playerCards[i].getCardItem());
            // A conquered player card is one the opponent holds when the player leaves.
            if (playerCards[i].isConquered()) {
                // Only the first matching slot is cleared. With two copies in card1 and card2 that
                // are both conquered, the first copy clears card1; card1 no longer matches, so the
                // second copy clears card2.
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
            }
        }
        // Saved once, after all five cards have been checked.
        prefs.save();
    }

    protected boolean isGameOver() {

        // The game ends when every cell is filled; scores play no part here.
        for (Cell cell : cells) {
            if (cell.isEmpty()) {
                return false;
            }
        }
        return true;

    }

    public void chooseCard(Card card) {
        // Picking the selected card again, or a card already on the board, does nothing.
        if (!card.equals(selectedCard) && !card.isOnBoard()) {
            if (selectedCard != null) {
                // The previous selection gets the shared effect texture back, and the new one
                // loses it.
                selectedCard.setEffect(ResourceManager.instance.assetCard.effect);
            }
            selectedCard = card;
            card.setEffect(null);
            AudioManager.instance.play(ResourceManager.instance.assetSounds.cardPicked);
        }
    }

    public boolean playerMove(Cell cell) {
        boolean result = false;
        // Any empty cell is claimed and the selection cleared, and the method returns true. An
        // occupied cell returns false and changes nothing.
        if (cell.isEmpty()) {
            cell.setIsEmpty(false);
            for (Card card : playerCards) {
                if (selectedCard.equals(card)) {
                    card.changePosition(cell.position);
                    cell.setCard(card);
                    removeCard(card, playerCards);
                    // The cell's element acts on the card only when elements are on and the cell
                    // has one.
                    if (prefs.element && !Element.NONE.equals(cell.getElement())) {
                        card.actWithElement(cell.getElement());
                    }
                    // Moves the filled cell to the end of cells and refreshes the game state.
                    sortCells(cell);
                    AudioManager.instance.play(ResourceManager.instance.assetSounds.cardOnField);
                    break;
                }
            }
            selectedCard = null;
            result = true;
        }
        return result;
    }

    public boolean secondPlayerMove(Cell cell) {
        boolean result = false;
        // Same steps as playerMove, but player two's card is taken from opponentCards.
        if (cell.isEmpty()) {
            cell.setIsEmpty(false);
            for (Card card : opponentCards) {
                if (selectedCard.equals(card)) {
                    card.changePosition(cell.position);
                    cell.setCard(card);
                    removeCard(card, opponentCards);
                    if (prefs.element && !Element.NONE.equals(cell.getElement())) {
                        card.actWithElement(cell.getElement());
                    }
                    sortCells(cell);
                    AudioManager.instance.play(ResourceManager.instance.assetSounds.cardOnField);
                    break;
                }
            }
            selectedCard = null;
            result = true;
        }
        return result;
    }

    public Cell opponentMove() {
        // minMax works on gameState, so the state must have been refreshed since the last change.
        // A null result means no move, and the method returns null.
        MoveVariant moveVariant = aiPlayer.minMax(gameState);
        if (moveVariant != null) {
            aiCard = moveVariant.getCard();
            // Empty cells are counted first; with none left, no card is placed.
            Cell[] emptyCells = new Cell[9];
            int numberEmptyCells = 0;
            for (Cell cell : cells) {
                if (cell.isEmpty()) {
                    emptyCells[numberEmptyCells] = cell;
                    numberEmptyCells++;
                }
            }
            if (numberEmptyCells > 0) {
                // The cell comes from the move variant, and it is updated and returned as the cell
                // to resolve in cardFight.
                Cell cell = moveVariant.getCell();
                cell.setIsEmpty(false);
                for (Card card : opponentCards) {

                    // The AI card is matched against the hand with equals before it is placed.
                    if (aiCard.equals(card)) {
                        card.changePosition(cell.position);
                        cell.setCard(aiCard);
                        removeCard(aiCard, opponentCards);
                        if (prefs.element && !Element.NONE.equals(cell.getElement())) {
                            card.actWithElement(cell.getElement());
                        }
                        sortCells(cell);
                        aiCard = null;
                        AudioManager.instance.play(ResourceManager.instance.assetSounds.cardOnField);
                        // update already set this flag before scheduling the task; it is set again
                        // here once the card is down.
                        isPlayerMove = true;
                        return cell;
                    }
                }
            }
            // Reached only when minMax returned a move but it was not placed.
            updateGameState();
        }
        return null;
    }

    protected void sortCells(Cell playerCell) {
        // Swaps the placed cell with the one at index 8 and swaps their ids, so each id still
        // equals its array index. Example: the cell at index 2 is filled while cell X sits at
        // index 8. X gets id 2 and moves to index 2, and the filled cell gets id 8 at index 8.
        Cell lastCell = cells[8];
        lastCell.setId(playerCell.getId());
        cells[playerCell.getId()] = lastCell;
        playerCell.setId(8);
        cells[8] = playerCell;
        updateGameState();
    }

    protected int cardFight(Cell playerCell) {
        // This local count hides the Count field inside this method. It holds the number of cards
        // flipped by this placement.
        int count = 0;
        Cell topCell, leftCell, rightCell, bottomCell;
        // Neighbours are found by board number and not by array index, because sortCells reorders
        // the array. A corner checks two neighbours, an edge three and the centre four. Example:
        // position 4 checks 3, 5, 7 and 1.
        switch (playerCell.getNumber()) {
            case 0:
                rightCell = getCellByNumber(1);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                bottomCell = getCellByNumber(3);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                break;

            case 1:
                rightCell = getCellByNumber(2);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                bottomCell = getCellByNumber(4);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                leftCell = getCellByNumber(0);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                break;

            case 2:
                leftCell = getCellByNumber(1);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                bottomCell = getCellByNumber(5);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                break;

            case 3:
                rightCell = getCellByNumber(4);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                bottomCell = getCellByNumber(6);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                topCell = getCellByNumber(0);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;

            case 4:
                leftCell = getCellByNumber(3);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                rightCell = getCellByNumber(5);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                bottomCell = getCellByNumber(7);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                topCell = getCellByNumber(1);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;

            case 5:
                leftCell = getCellByNumber(4);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                bottomCell = getCellByNumber(8);
                if (checkBottomCard(playerCell, bottomCell)) {
                    animateBottomCellConquer(bottomCell);
                    count++;
                }
                topCell = getCellByNumber(2);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;

            case 6:
                rightCell = getCellByNumber(7);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                topCell = getCellByNumber(3);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;

            case 7:
                leftCell = getCellByNumber(6);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                rightCell = getCellByNumber(8);
                if (checkRightCard(playerCell, rightCell)) {
                    animateRightCellConquer(rightCell);
                    count++;
                }
                topCell = getCellByNumber(4);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;

            case 8:
                leftCell = getCellByNumber(7);
                if (checkLeftCard(playerCell, leftCell)) {
                    animateLeftCellConquer(leftCell);
                    count++;
                }
                topCell = getCellByNumber(5);
                if (checkTopCard(playerCell, topCell)) {
                    animateTopCellConquer(topCell);
                    count++;
                }
                break;
            default:
                break;
        }
        return count;
    }


    protected void animateTopCellConquer(final Cell topCell) {
        // The colour follows the static Move flag at call time: blue on the player's turn and red
        // on the opponent's. The flag is still set from the mover's side while cardFight runs.
        if (Move.isPlayerMove()) {
            topCell.getCard()
                    .setConquerAnimation(ResourceManager.instance.assetCard.blueUpVerticalAnimation);
        } else
            topCell.getCard()
                    .setConquerAnimation(ResourceManager.instance.assetCard.redUpVerticalAnimation);
        // After 0.7 s the flip sound plays and the card switches to its new background.
        float delay = 0.7f; // seconds

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                AudioManager.instance.play(ResourceManager.instance.assetSounds.cardConquered);
                topCell.getCard().setIsConquering(true);
                topCell.getCard().changeBackGround();
            }
        }, delay);
    }

    protected void animateLeftCellConquer(final Cell leftCell) {
        // Used for the neighbour on the left of the placed card; the colour rule is the same as
        // for the top neighbour.
        if (Move.isPlayerMove())
            leftCell.getCard().setConquerAnimation(
                    ResourceManager.instance.assetCard.blueRightHorizontalAnimation);
        else
            leftCell.getCard().setConquerAnimation(
                    ResourceManager.instance.assetCard.redRightHorizontalAnimation);
        // Same 0.7 s delay before the sound and the background change.
        float delay = 0.7f; // seconds

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                AudioManager.instance.play(ResourceManager.instance.assetSounds.cardConquered);

                leftCell.getCard().setIsConquering(true);
                leftCell.getCard().changeBackGround();
            }
        }, delay);
    }

    protected void animateRightCellConquer(final Cell rightCell) {
        // Used for the neighbour on the right; a player flip gets blue and an opponent flip red.
        if (Move.isPlayerMove()) {
            rightCell.getCard()
                    .setConquerAnimation(
                            ResourceManager.instance.assetCard.blueLeftHorizontalAnimation);
        } else
            rightCell.getCard().setConquerAnimation(
                    ResourceManager.instance.assetCard.redLeftHorizontalAnimation);
        // The background switch waits 0.7 s, as in the other directions.
        float delay = 0.7f; // seconds

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                AudioManager.instance.play(ResourceManager.instance.assetSounds.cardConquered);

                rightCell.getCard().setIsConquering(true);
                rightCell.getCard().changeBackGround();
            }
        }, delay);
    }

    protected void animateBottomCellConquer(final Cell bottomCell) {
        // Used for the neighbour below the placed card.
        if (Move.isPlayerMove())
            bottomCell.getCard().setConquerAnimation(
                    ResourceManager.instance.assetCard.blueDownVerticalAnimation);
        else
            bottomCell.getCard().setConquerAnimation(
                    ResourceManager.instance.assetCard.redDownVerticalAnimation);
        // Shares the 0.7 s delay, so every flip from one placement lands at the same moment.
        float delay = 0.7f; // seconds
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                AudioManager.instance.play(ResourceManager.instance.assetSounds.cardConquered);
                bottomCell.getCard().setIsConquering(true);
                bottomCell.getCard().changeBackGround();
            }
        }, delay);
    }


    protected boolean conquerCard(Cell playerCell, Cell attackedCell) {
        // The direction depends on the placed card's getOwner and not on the current owner. A card
        // placed by the player captures for the player, and any other card captures for the
        // opponent.
        if (playerCell.getCard().getOwner() == Owner.PLAYER)
            return conquerOpponentCard(attackedCell);
        else
            return conquerPlayerCard(attackedCell);
    }

    /**
     * A player card taken by the opponent becomes conquered; one that is already conquered returns
     * false, so it is never counted twice. An opponent card that had been taken by the player goes
     * back to its own side and is no longer conquered. Both changes count as one flip.
     */
    protected boolean conquerPlayerCard(Cell attackedCell) {
        if (attackedCell.getCard().getOwner() == Owner.PLAYER) {
            // Matched by id, which equals the card's index in the hand from initPlayerCards.
            for (int i = 0; i < playerCards.length; i++) {
                if (attackedCell.getCard().getId() == playerCards[i].getId()) {
                    if (!playerCards[i].isConquered()) {
                        playerCards[i]
                                .setNewBg(ResourceManager.instance.assetCard.opponentCardBG);
                        playerCards[i].setIsConquered(true);
                        playerCards[i].setCurrentOwner(Owner.OPPONENT);
                        return true;
                    }
                }
            }
        } else {
            // An opponent card can only be here because the player had taken it, so it gets the
            // opponent background back.
            for (int i = 0; i < opponentCards.length; i++) {
                if (attackedCell.getCard().getId() == opponentCards[i].getId()) {
                    opponentCards[i].setNewBg(
                            ResourceManager.instance.assetCard.opponentCardBG);
                    opponentCards[i].setIsConquered(false);
                    opponentCards[i].setCurrentOwner(Owner.OPPONENT);
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean conquerOpponentCard(Cell attackedCell) {
        // Mirror of conquerPlayerCard: a player card the opponent held returns to the player. An
        // opponent card is taken only when it is not already conquered; otherwise the method
        // returns false and the card is not counted twice.
        if (attackedCell.getCard().getOwner() == Owner.PLAYER) {
            for (int i = 0; i < playerCards.length; i++) {
                if (attackedCell.getCard().getId() == playerCards[i].getId()) {
                    playerCards[i].setNewBg(ResourceManager.instance.assetCard.playerCardBG);
                    playerCards[i].setIsConquered(false);
                    playerCards[i].setCurrentOwner(Owner.PLAYER);
                    return true;
                }
            }
        } else {
            for (int i = 0; i < opponentCards.length; i++) {
                if (attackedCell.getCard().getId() == opponentCards[i].getId()) {
                    if (!opponentCards[i].isConquered()) {
                        opponentCards[i]
                                .setNewBg(ResourceManager.instance.assetCard.playerCardBG);
                        opponentCards[i].setIsConquered(true);
                        opponentCards[i].setCurrentOwner(Owner.PLAYER);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean checkRightCard(Cell playerCell, Cell neighbor) {
        // A neighbour can be flipped when it holds a card that belongs to the other side by
        // getOwner, or that is conquered. Example: the player places a card next to its own card
        // that the opponent took; conquerCard then hands it back.
        if (neighbor.getCard() != null
                && (!neighbor.getCard().getOwner()
                .equals(playerCell.getCard().getOwner())
                || neighbor.getCard().isConquered())) {
            // Strictly greater: a right value of 8 beats a left value of 7, while 7 against 7
            // flips nothing. The placed card's right side meets the neighbour's left side.
            if (playerCell.getCard().getRight().getValue() > neighbor
                    .getCard().getLeft().getValue()) {
                return conquerCard(playerCell, neighbor);
            }
        }
        return false;
    }

    protected boolean checkTopCard(Cell playerCell, Cell neighbor) {
        if (neighbor.getCard() != null
                && (!neighbor.getCard().getOwner()
                .equals(playerCell.getCard().getOwner())
                || neighbor.getCard().isConquered())) {
            // The placed card's top side meets the bottom side of the card above.
            if (playerCell.getCard().getTop().getValue() > neighbor
                    .getCard().getBottom().getValue()) {
                return conquerCard(playerCell, neighbor);
            }
        }
        return false;
    }

    protected boolean checkLeftCard(Cell playerCell, Cell neighbor) {
        if (neighbor.getCard() != null
                && (!neighbor.getCard().getOwner()
                .equals(playerCell.getCard().getOwner())
                || neighbor.getCard().isConquered())) {
            // The placed card's left side meets the right side of the card to its left.
            if (playerCell.getCard().getLeft().getValue() > neighbor
                    .getCard().getRight().getValue()) {
                return conquerCard(playerCell, neighbor);
            }
        }
        return false;
    }

    protected boolean checkBottomCard(Cell playerCell, Cell neighbor) {
        if (neighbor.getCard() != null
                && (!neighbor.getCard().getOwner()
                .equals(playerCell.getCard().getOwner())
                || neighbor.getCard().isConquered())) {
            // The placed card's bottom side meets the top side of the card below.
            if (playerCell.getCard().getBottom().getValue() > neighbor
                    .getCard().getTop().getValue()) {
                return conquerCard(playerCell, neighbor);
            }
        }
        return false;
    }

    protected Cell getCellByNumber(int number) {
        // A linear search by fixed board position, because array indexes move with sortCells.
        for (Cell cell : cells) {
            if (cell.getNumber() == number) {
                return cell;
            }
        }
        // When no cell has the number, a new Cell is returned, so callers never receive null.
        return new Cell();
    }

    protected void removeCard(Card playerCard, Card[] cards) {
        // Clears the first card in the hand that equals the placed card.
        for (Card card : cards) {
            if (card.equals(playerCard)) {
                card.clear();
                break;
            }
        }
    }

    public void updateGameState() {
        // Gives the AI's state the current hands and cells; it is called after each setup or
        // placement step.
        gameState.setOpponentCard(opponentCards);
        gameState.setPlayerCard(playerCards);
        gameState.setCells(cells);
    }

    public boolean isGameIsOver() {
        return gameIsOver;
    }

    public void setGameIsOver(boolean gameIsOver) {
        this.gameIsOver = gameIsOver;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        // Must be set before the first touch, because onTouchDown unprojects through this camera.
        this.camera = camera;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    public boolean isTwoPlayers() {
        return isTwoPlayers;
    }

    public void setIsTwoPlayers(boolean isTwoPlayers) {
        this.isTwoPlayers = isTwoPlayers;
    }
}
