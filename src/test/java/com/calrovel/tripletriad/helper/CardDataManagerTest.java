/*
 * Tests the static operations of CardDataManager on a collection stored as a JSON array of entries
 * holding level, number and amount strings. No game is launched here. The shared collection owns
 * two copies of 1:1, one of 2:3, and a 0:0 entry.
 */
package com.calrovel.tripletriad.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.calrovel.tripletriad.GameHarness;

import org.junit.jupiter.api.Test;

class CardDataManagerTest {

    /**
     * 0:0 is the empty slot. Its amount of 3 must stay out of the card count, which is 2 + 1 = 3.
     */
    private static final String COLLECTION = "[{levelNumber:\"1\",cardNumber:\"1\",amount:\"2\"},"
            + "{levelNumber:\"2\",cardNumber:\"3\",amount:\"1\"},{levelNumber:\"0\",cardNumber:\"0\",amount:\"3\"}]";

    @Test
    void addingACopyRaisesAnOwnedCardAndAppendsANewOne() {
        // Ids are written "level:number". Adding 1:1 raises its amount from 2 to 3.
        String data = CardDataManager.addCard(COLLECTION, "1:1");
        assertEquals("3", CardDataManager.getCardAmountByLevelAndNumber("1", "1", data));

        // 5:7 is not owned, so a new entry with amount 1 is appended, and the count becomes 3 + 1
        // + 1 = 5.
        data = CardDataManager.addCard(data, "5:7");
        assertEquals("1", CardDataManager.getCardAmountByLevelAndNumber("5", "7", data));
        assertEquals("5", CardDataManager.getCardCount(data));
    }

    @Test
    void losingACopyLowersTheAmountAndALastCopyDropsTheEntry() {
        String data = CardDataManager.looseCard(COLLECTION, "1:1");
        assertEquals("1", CardDataManager.getCardAmountByLevelAndNumber("1", "1", data));

        // 2:3 had a single copy, so losing it removes the entry. Its amount then reads "0" and the
        // card is no longer found.
        data = CardDataManager.looseCard(data, "2:3");
        assertEquals("0", CardDataManager.getCardAmountByLevelAndNumber("2", "3", data));
        assertFalse(CardDataManager.getCardByLevelAndNumber(2, 3, data));
    }

    @Test
    void cardCountSumsAmountsButSkipsTheEmptySlot() {
        assertEquals("3", CardDataManager.getCardCount(COLLECTION));
    }

    @Test
    void anUnownedCardHasAmountZero() {
        // A card with no entry reads as the string "0", not null.
        assertEquals("0", CardDataManager.getCardAmountByLevelAndNumber("9", "9", COLLECTION));
    }

    @Test
    void anEmptyIdLeavesTheCollectionUnchanged() {
        assertEquals(COLLECTION, CardDataManager.addCard(COLLECTION, ""));
        assertEquals(COLLECTION, CardDataManager.looseCard(COLLECTION, ""));
    }

    @Test
    void aLevelIsFullWithExactlyElevenEntries() {
        // collection(0, 0, 0, 11) gives level 4 the cards 1 to 11. A level is full only with
        // exactly 11 entries, so 10 and 12 both give 0.
        assertEquals(1, CardDataManager.fullOfCardLevel(GameHarness.collection(0, 0, 0, 11), 4));
        assertEquals(0, CardDataManager.fullOfCardLevel(GameHarness.collection(0, 0, 0, 10), 4));
        assertEquals(0, CardDataManager.fullOfCardLevel(GameHarness.collection(0, 0, 0, 12), 4));
    }

    @Test
    void theRankCountsEveryFullLevelAndNoIncompleteOne() {
        // Levels 1 and 3 hold 11 cards each and level 2 holds only 9, so the rank is 2.
        assertEquals(2, CardDataManager.calculateRank(GameHarness.collection(11, 9, 11)));
    }
}
