/*
 * Drives full games on GameScreen through a launched GameHarness: start saves a five-card hand, an
 * opponent level and the tutorial setting, then opens the screen and keeps its GameController. The
 * helpers read board cells and hands from that controller and tap the centres of game objects, so
 * each test plays by tapping as a user would. playToTheEnd alternates waitForMyTurn and place
 * until all nine cells hold a card, then returns the GameOverScreen. The tests check flips and AI
 * replies, the tutorial, the pause menu, wins and losses, two-player turns and training, mostly by
 * reading the saved Preferences afterwards.
 */
package com.calrovel.tripletriad.screen;

import static com.calrovel.tripletriad.GameHarness.field;
import static com.calrovel.tripletriad.screen.CardChoiceScreenTest.addToDeck;
import static com.calrovel.tripletriad.screen.CardChoiceScreenTest.pick;
import static com.calrovel.tripletriad.screen.CardChoiceScreenTest.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.enumeration.Owner;
import com.calrovel.tripletriad.enumeration.Result;
import com.calrovel.tripletriad.gameworld.GameController;
import com.calrovel.tripletriad.helper.CardDataManager;
import com.calrovel.tripletriad.model.AbstractGameObject;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.Cell;
import com.calrovel.tripletriad.model.Move;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.jupiter.api.Test;

class GameScreenTest {

    /** All sides 10: no opponent card of levels 1 and 2 takes them. */
    private static final String[] STRONG = {"11:1", "11:2", "11:3", "11:4", "11:5"};
    /** Sides 1 to 3: every card of levels 9 and 10 takes them. */
    private static final String[] WEAK = {"1:1", "1:2", "1:3", "1:4", "1:5"};

    /**
     * Replaced by each test through start or GameHarness.launch; every helper below reads through
     * it.
     */
    private GameHarness harness;
    /**
     * Set after the GameScreen exists; cells, hands and count are read from it.
     */
    private GameController controller;

    /**
     * Every preference is written before the GameScreen is built, because the screen is
     * constructed with this hand and opponent level already saved; element is switched off for
     * every game started here.
     */
    private void start(String[] hand, String opponentLevel, boolean tutorial, boolean isTraining) {
        harness = GameHarness.launch();
        harness.run(() -> {
            GamePreferences prefs = GamePreferences.instance;
            prefs.card1 = hand[0];
            prefs.card2 = hand[1];
            prefs.card3 = hand[2];
            prefs.card4 = hand[3];
            prefs.card5 = hand[4];
            prefs.opponentLevel = opponentLevel;
            prefs.save();
            prefs.saveSetting("tutorial", tutorial);
            prefs.saveSetting("element", false);
            harness.game.setScreen(new GameScreen(harness.game, false, 1, isTraining));
        });
        // Reads the screen's private gameController field by name, since the screen offers no
        // getter for it.
        controller = field(harness.call(harness.game::getScreen), "gameController");
    }

    private void tapOn(AbstractGameObject object) {
        // Taps the middle of the object's bounds, so a card or cell is hit whatever its size.
        harness.tapWorld(object.bounds.x + object.bounds.width / 2, object.bounds.y + object.bounds.height / 2);
    }

    private Cell cell(int number) {
        for (Cell cell : controller.cells) {
            if (cell.getNumber() == number) return cell;
        }
        // Numbers 0 to 8 are expected to exist; a missing one fails the test at once.
        throw new AssertionError();
    }

    private boolean boardFull() {
        for (Cell cell : controller.cells) {
            if (cell.isEmpty()) return false;
        }
        return true;
    }

    private int onBoard(Owner owner) {
        int count = 0;
        for (Cell cell : controller.cells) {
            if (cell.getCard() != null && cell.getCard().getOwner() == owner) count++;
        }
        return count;
    }

    private boolean myTurn() {
        // All three flags must agree: the controller not paused, the controller expecting the
        // player, and Move saying it is the player's move; any one alone can be true during the
        // AI's animation or a pause.
        return !GameHarness.<Boolean>field(controller, "isPause") && GameHarness.<Boolean>field(controller, "isPlayerMove")
                && Move.isPlayerMove();
    }

    private void waitForMyTurn() {
        // Also returns on a full board, so a loop waiting for its turn still ends when the
        // opponent plays the ninth card.
        harness.waitUntil(() -> myTurn() || boardFull(), 12000);
    }

    private Card inHand(Card[] cards) {
        for (Card card : cards) {
            // The first card not on the board is used, so hands are played in array order.
            if (!card.isOnBoard()) return card;
        }
        throw new AssertionError("no card in hand");
    }

    /** An empty cell next to a card that the opponent holds, else the first empty cell. */
    private Cell target() {
        Cell empty = null;
        for (int number = 0; number < 9; number++) {
            Cell cell = cell(number);
            if (!cell.isEmpty()) continue;
            if (empty == null) empty = cell;
            // Neighbours in the 3×3 grid: above and below are 3 apart, left and right only within
            // the row, and -1 marks a side that does not exist. For cell 3 (left column, 3 % 3 ==
            // 0) the candidates are 0, 6, -1 and 4; -1 is dropped by the range check.
            for (int next : new int[] {number - 3, number + 3, number % 3 > 0 ? number - 1 : -1, number % 3 < 2 ? number + 1 : -1}) {
                if (next >= 0 && next < 9 && cell(next).getCard() != null
                        && cell(next).getCard().getCurrentOwner() == Owner.OPPONENT) return cell;
            }
        }
        return empty;
    }

    private void place(Card card, Cell cell) {
        // A card is selected by the first tap and dropped by the second; if the cell is taken, the
        // card stays in hand.
        tapOn(card);
        tapOn(cell);
    }

    private GameOverScreen playToTheEnd() {
        while (true) {
            waitForMyTurn();
            // Checked after the wait because waitForMyTurn also returns when the opponent fills
            // the last cell.
            if (harness.call(this::boardFull)) break;
            place(harness.call(() -> inHand(controller.playerCards)), harness.call(this::target));
        }
        return resultScreen();
    }

    /** The result screen, once the count has faded in after the last card. */
    private GameOverScreen resultScreen() {
        harness.waitUntil(() -> harness.game.getScreen() instanceof GameOverScreen, 8000);
        // The 100 ms lets the new screen build and draw once before its fields are read.
        harness.pass(100);
        return (GameOverScreen) harness.call(harness.game::getScreen);
    }

    @Test
    void onePlayerMoveFlipsWeakerNeighboursTheAiAnswersAndNineCardsEndTheGame() {
        start(STRONG, "1", false, false);
        waitForMyTurn();
        // No opponent card on the board means the player opens; the player plays the centre and
        // waits for the reply, so an opponent card exists to flip.
        if (harness.call(() -> onBoard(Owner.OPPONENT)) == 0) {
            place(controller.playerCards[0], harness.call(() -> cell(4)));
            harness.waitUntil(() -> onBoard(Owner.OPPONENT) == 1, 5000);
            waitForMyTurn();
        }
        Card mine = harness.call(() -> inHand(controller.playerCards));
        // Any occupied cell serves for the refusal check below.
        Cell taken = harness.call(() -> {
            for (Cell cell : controller.cells) {
                if (!cell.isEmpty()) return cell;
            }
            return null;
        });
        place(mine, taken);
        assertFalse(mine.isOnBoard(), "an occupied cell is refused");

        // Counted before the move so the AI's reply can be seen as exactly one more card.
        int placed = harness.call(() -> onBoard(Owner.OPPONENT));
        place(mine, harness.call(this::target));
        assertTrue(mine.isOnBoard());
        // Each side counts five to begin with; the target is next to the single opponent card,
        // which a side-10 card always beats, so one flip gives 6 to 4.
        assertEquals(6, harness.call(controller.count::getPlayerCount));
        assertEquals(4, harness.call(controller.count::getOpponentCount));
        harness.waitUntil(() -> onBoard(Owner.OPPONENT) == placed + 1, 5000);

        assertNotNull(playToTheEnd());
    }

    @Test
    void tutorialCoversTheScreenShowsFivePagesThenStartsAGameThatCanBePausedAndIsSavedAsSeen() {
        start(STRONG, "1", true, false);
        assertTrue(controller.tutorial.isVisible());
        SpriteBatch batch = mock(SpriteBatch.class);
        harness.run(() -> controller.tutorial.render(batch));
        Camera camera = controller.getCamera();
        // The tutorial texture must start at the viewport's bottom-left corner (-width/2,
        // -height/2) and span the whole viewport, which is what covering the screen means here.
        verify(batch).draw(any(Texture.class), eq(-camera.viewportWidth / 2), eq(-camera.viewportHeight / 2), anyFloat(), anyFloat(),
                eq(camera.viewportWidth), eq(camera.viewportHeight), anyFloat(), anyFloat(), anyFloat(),
                anyInt(), anyInt(), anyInt(), anyInt(), anyBoolean(), anyBoolean());
        // Four taps move from page 1 to page 5; the fifth tap below closes the tutorial.
        for (int page = 1; page < 5; page++) {
            harness.tapWorld(0, 0);
        }
        assertEquals(5, controller.tutorial.currentTutorial);
        assertTrue(controller.tutorial.isVisible());
        harness.tapWorld(0, 0);
        assertFalse(controller.tutorial.isVisible());
        // Read back with a default of true, so a missing key would fail as well as a true value.
        assertFalse(GameHarness.saved().getBoolean("tutorial", true));
        // The game stays paused after the tutorial for a while, and the pause button only toggles
        // once that has ended.
        harness.waitUntil(() -> !GameHarness.<Boolean>field(controller, "isPause"), 7000);
        tapOn(controller.pause);
        assertTrue(controller.pause.isPause());
    }

    @Test
    void pauseMenuResumesAndItsConfirmedExitEmptiesTheSlotsOfConqueredCards() {
        // Weak cards against a level-9 opponent, so the AI is sure to conquer at least one player
        // card.
        start(WEAK, "9", false, false);
        waitForMyTurn();
        // The centre is preferred when free; otherwise target puts the card beside an opponent
        // card.
        place(harness.call(() -> inHand(controller.playerCards)), harness.call(() -> cell(4).isEmpty() ? cell(4) : target()));
        harness.waitUntil(() -> {
            for (Card card : controller.playerCards) {
                if (card.isConquered()) return true;
            }
            return false;
        }, 6000);
        // Pausing waits for the player's turn so that resuming can be checked to give it back.
        waitForMyTurn();

        tapOn(controller.pause);
        assertTrue(controller.pause.isPause());
        tapOn(controller.pause.resumeBtn);
        assertFalse(controller.pause.isPause());
        assertTrue(myTurn());

        tapOn(controller.pause);
        tapOn(controller.pause.exitBtn);
        // No must only close the confirmation and keep the game running.
        tapOn(controller.pause.noBtn);
        assertFalse(controller.pause.yesBtn.isVisible());
        assertInstanceOf(GameScreen.class, harness.call(harness.game::getScreen));
        tapOn(controller.pause.exitBtn);
        tapOn(controller.pause.yesBtn);
        assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        Preferences saved = GameHarness.saved();
        for (int slot = 0; slot < 5; slot++) {
            boolean conquered = controller.playerCards[slot].isConquered();
            // A conquered card's slot is saved as "0:0", and every other slot keeps its original
            // id.
            assertEquals(conquered ? "0:0" : WEAK[slot], saved.getString("card" + (slot + 1)), "slot " + (slot + 1));
        }
    }

    @Test
    void aWonGameAddsTheChosenOpponentCardAndTheMoneyOfTheLevel() {
        start(STRONG, "1", false, false);
        GameOverScreen over = playToTheEnd();
        assertEquals(Result.WIN, controller.count.getResult());
        Table window = field(over, "centerWindow");
        // The centre window's first cell holds a Stack whose second child is the row of opponent
        // cards; tapping the third picks opponentCards[2].
        Table cards = (Table) ((Stack) window.getCells().first().getActor()).getChildren().get(1);
        tap(harness, cards.getChildren().get(2));
        String won = GameHarness.<CardData>field(over, "cardToWin").getCardId();
        // The chosen prize must be the card at the tapped position.
        assertEquals(controller.opponentCards[2].getCardItem().getCardId(), won);
        // Card ids are "level:number", as the split shows.
        String level = won.split(":")[0];
        String number = won.split(":")[1];
        // Read from the preferences in memory before the result is confirmed, so the saved count
        // below can be compared with it.
        int owned = Integer.parseInt(CardDataManager.getCardAmountByLevelAndNumber(level, number, GamePreferences.instance.cardData));

        // The first actor of the bottom bar confirms the result and leaves for the card choice.
        tap(harness, GameHarness.<Table>field(over, "bottomBar").getCells().first().getActor());
        assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        Preferences saved = GameHarness.saved();
        assertEquals(String.valueOf(owned + 1), CardDataManager.getCardAmountByLevelAndNumber(level, number, saved.getString("cardData")));
        // 205 is the starting 200 plus 5 for beating level 1.
        assertEquals("205", saved.getString("money"));
        assertEquals(1, saved.getInteger("game"));
        assertEquals(1, saved.getInteger("win"));
        assertEquals(1, saved.getInteger("opponent1Games"));
    }

    @Test
    void aLostGameEmptiesTheSlotOfTheMarkedCard() {
        start(WEAK, "9", false, false);
        GameOverScreen over = playToTheEnd();
        assertEquals(Result.LOSE, controller.count.getResult());
        String lost = GameHarness.<CardData>field(over, "cardToLoose").getCardId();

        tap(harness, GameHarness.<Table>field(over, "bottomBar").getCells().first().getActor());
        assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        Preferences saved = GameHarness.saved();
        for (int slot = 0; slot < 5; slot++) {
            // The WEAK ids are all different, so only the slot that held the lost card becomes
            // "0:0".
            assertEquals(WEAK[slot].equals(lost) ? "0:0" : WEAK[slot], saved.getString("card" + (slot + 1)));
        }
        assertEquals(1, saved.getInteger("game"));
        assertEquals(1, saved.getInteger("loose"));
        // The default of "200" also passes if no money was written, which is what a loss should
        // leave.
        assertEquals("200", saved.getString("money", "200"));
    }

    private void fillDeckAndStart(CardChoiceScreen choice, int level, int card) {
        // One card is chosen and added five times, so all five slots hold the same id, as card5
        // shows in the two-player test.
        pick(harness, choice, level, card);
        for (int slot = 0; slot < 5; slot++) {
            addToDeck(harness, choice);
        }
        tap(harness, field(choice, "startBtn"));
    }

    private boolean handShown(Card[] cards) {
        // inHand throws when the hand is empty, so callers must not ask once the last card is
        // played.
        return !inHand(cards).isHide();
    }

    @Test
    void twoPlayersChooseDecksInTurnAndTheirHandsHideBehindTheCoverBetweenMoves() {
        harness = GameHarness.launch();
        CardChoiceScreen choice = CardChoiceScreenTest.open(harness, true, null);
        Table prompt = field(choice, "twoPlayersLayers");
        // The first cell of the two-player prompt dismisses it before each player picks a deck.
        tap(harness, prompt.getCells().first().getActor());
        fillDeckAndStart(choice, 1, 1);
        // After the first deck is taken, the first slot button is disabled for the second player.
        assertTrue(GameHarness.<Button>field(choice, "card1").isDisabled());
        tap(harness, prompt.getCells().first().getActor());
        fillDeckAndStart(choice, 2, 1);
        harness.waitUntil(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        assertEquals("1:1", GameHarness.saved().getString("card5"));
        // The second player's deck is saved under the same keys with a "Second" suffix.
        assertEquals("2:1", GameHarness.saved().getString("card5Second"));

        controller = field(harness.call(harness.game::getScreen), "gameController");
        // Play starts only when the cover layer is up; until then neither hand is shown.
        harness.waitUntil(() -> controller.twoPlayerLayer.isVisible(), 8000);
        assertFalse(harness.call(() -> handShown(controller.playerCards) || handShown(controller.opponentCards)));
        while (!harness.call(this::boardFull)) {
            boolean playerOne = harness.call(controller.twoPlayerLayer::isPlayerOneMove);
            Card[] mover = playerOne ? controller.playerCards : controller.opponentCards;
            Card[] other = playerOne ? controller.opponentCards : controller.playerCards;
            // A tap in the middle lifts the cover for the player whose move it is.
            harness.tapWorld(0, 0);
            assertTrue(harness.call(() -> handShown(mover) && !handShown(other)));
            Card card = harness.call(() -> inHand(mover));
            place(card, harness.call(this::target));
            assertTrue(card.isOnBoard());
            // boardFull is checked first and || stops there, so handShown is never called on the
            // first mover's hand emptied by the ninth card.
            harness.waitUntil(() -> boardFull() || controller.twoPlayerLayer.isVisible() && !handShown(mover), 5000);
        }
        Stage stage = field(resultScreen(), "stage");
        // The result stage's first actor is a Stack whose first child holds the button that
        // returns to the card choice.
        Table result = (Table) ((Stack) stage.getActors().first()).getChildren().first();
        tap(harness, result.getCells().first().getActor());
        CardChoiceScreen next = assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        // The next card choice keeps the two-player mode.
        assertTrue(GameHarness.<Boolean>field(next, "twoPlayersGame"));
    }

    @Test
    void trainingPlaysTheChosenLevelAndItsResultChangesNoMoneyCardOrStatistic() {
        harness = GameHarness.launch();
        CardChoiceScreen choice = CardChoiceScreenTest.open(harness, false, true,
                "[{levelNumber:\"1\",cardNumber:\"2\",amount:\"6\"}]");
        harness.run(() -> {
            // The training level is saved before start, so the GameScreen deals opponent cards of
            // levels 5 and 6.
            GamePreferences.instance.opponentLevel = "5";
            GamePreferences.instance.save();
        });
        fillDeckAndStart(choice, 1, 2);
        harness.waitUntil(() -> harness.game.getScreen() instanceof GameScreen, 5000);
        // Snapshot taken once the game is running, so any change made by the result would show
        // below.
        String collection = GameHarness.saved().getString("cardData");
        controller = field(harness.call(harness.game::getScreen), "gameController");
        for (Card card : controller.opponentCards) {
            assertTrue(card.getCardItem().getLevelCard().matches("[56]"), card.getCardItem().getCardId());
        }

        GameOverScreen over = playToTheEnd();
        tap(harness, GameHarness.<Table>field(over, "bottomBar").getCells().first().getActor());
        CardChoiceScreen next = assertInstanceOf(CardChoiceScreen.class, harness.call(harness.game::getScreen));
        assertTrue(GameHarness.<Boolean>field(next, "isTraining"));
        Preferences saved = GameHarness.saved();
        assertEquals(collection, saved.getString("cardData"));
        assertEquals("200", saved.getString("money", "200"));
        assertEquals(0, saved.getInteger("game"));
        // Training must leave the game and opponent counters at 0 as well as money and cards.
        assertEquals(0, saved.getInteger("opponent3Games"));
    }
}
