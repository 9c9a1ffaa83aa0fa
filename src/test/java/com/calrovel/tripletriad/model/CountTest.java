/*
 * Tests that Count chooses WIN, DRAW or LOSE from the two card counts and shows the matching
 * result image.
 */
package com.calrovel.tripletriad.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.enumeration.Result;

import org.junit.jupiter.api.Test;

class CountTest {

    @Test
    void moreCardsWinEqualCardsDrawFewerLose() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Count count = new Count(harness.game, null, false, false);
            int[][] scores = {{6, 4}, {5, 5}, {4, 6}};
            Result[] results = {Result.WIN, Result.DRAW, Result.LOSE};
            // The pixel widths of the three result images show which one was chosen: 6 to 4 wins,
            // 5 to 5 draws, 4 to 6 loses.
            int[] widths = {169, 108, 196};
            for (int i = 0; i < 3; i++) {
                count.setPlayerCount(scores[i][0]);
                count.setOpponentCount(scores[i][1]);
                assertEquals(widths[i], count.getResultTexture().getRegionWidth());
                assertEquals(results[i], count.getResult());
            }
        });
    }
}
