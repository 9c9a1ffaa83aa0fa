package com.calrovel.tripletriad.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CardDataManagerTest {

    private static final String COLLECTION = "[{levelNumber:\"1\",cardNumber:\"1\",amount:\"2\"},"
            + "{levelNumber:\"2\",cardNumber:\"3\",amount:\"1\"},{levelNumber:\"0\",cardNumber:\"0\",amount:\"3\"}]";

    @Test
    void addingACopyRaisesAnOwnedCardAndAppendsANewOne() {
        String data = CardDataManager.addCard(COLLECTION, "1:1");
        assertEquals("3", CardDataManager.getCardAmountByLevelAndNumber("1", "1", data));

        data = CardDataManager.addCard(data, "5:7");
        assertEquals("1", CardDataManager.getCardAmountByLevelAndNumber("5", "7", data));
        assertEquals("5", CardDataManager.getCardCount(data));
    }

    @Test
    void losingACopyLowersTheAmountAndALastCopyDropsTheEntry() {
        String data = CardDataManager.looseCard(COLLECTION, "1:1");
        assertEquals("1", CardDataManager.getCardAmountByLevelAndNumber("1", "1", data));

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
        assertEquals("0", CardDataManager.getCardAmountByLevelAndNumber("9", "9", COLLECTION));
    }

    @Test
    void anEmptyIdLeavesTheCollectionUnchanged() {
        assertEquals(COLLECTION, CardDataManager.addCard(COLLECTION, ""));
        assertEquals(COLLECTION, CardDataManager.looseCard(COLLECTION, ""));
    }

    /** Cards 1..count of the level, one copy each. */
    private static String level(int level, int count) {
        StringBuilder json = new StringBuilder();
        for (int card = 1; card <= count; card++) {
            json.append(",{levelNumber:\"").append(level).append("\",cardNumber:\"").append(card).append("\",amount:\"1\"}");
        }
        return json.toString();
    }

    @Test
    void aLevelIsFullWithExactlyElevenEntries() {
        assertEquals(1, CardDataManager.fullOfCardLevel("[" + level(4, 11).substring(1) + "]", 4));
        assertEquals(0, CardDataManager.fullOfCardLevel("[" + level(4, 10).substring(1) + "]", 4));
        assertEquals(0, CardDataManager.fullOfCardLevel("[" + level(4, 12).substring(1) + "]", 4));
    }

    @Test
    void theRankCountsEveryFullLevelAndNoIncompleteOne() {
        assertEquals(2, CardDataManager.calculateRank("[" + level(1, 11).substring(1) + level(2, 9) + level(3, 11) + "]"));
    }
}
