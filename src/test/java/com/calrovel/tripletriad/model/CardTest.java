/*
 * Tests a card's side values: how a cell's element shifts every side, and the bounds a single side
 * keeps.
 */
package com.calrovel.tripletriad.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.enumeration.Element;

import org.junit.jupiter.api.Test;

class CardTest {

    @Test
    void aCellOfTheCardsElementRaisesEverySideAndAnotherLowersThem() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Card card = new PlayerCard();
            card.setElement(Element.FIRE);
            for (CardModifier side : new CardModifier[] {card.getTop(), card.getRight(), card.getBottom(), card.getLeft()}) {
                side.setValue(5);
            }
            // All sides start at 5. A FIRE cell under a FIRE card lifts them to 6, and a WATER
            // cell then lowers them by one, back to 5.
            card.actWithElement(Element.FIRE);
            assertEquals(6, card.getTop().getValue());
            assertEquals(6, card.getLeft().getValue());
            card.actWithElement(Element.WATER);
            assertEquals(5, card.getRight().getValue());
            assertEquals(5, card.getBottom().getValue());
        });
    }

    @Test
    void aSideStaysBetweenOneAndFifteen() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            // A side is built from a string. Incrementing 15 stays at 15 and decrementing 1 stays
            // at 1.
            CardModifier highest = new CardModifier("15");
            highest.incValue();
            assertEquals(15, highest.getValue());
            CardModifier lowest = new CardModifier("1");
            lowest.decValue();
            assertEquals(1, lowest.getValue());
        });
    }
}
