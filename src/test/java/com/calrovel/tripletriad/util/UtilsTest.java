/*
 * Checks Utils.buildShopNumberFromString, which builds a number as a row of shop digit images;
 * GameHarness.digits reads the row back with "_" for a blank place.
 */
package com.calrovel.tripletriad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void shopNumbersArePaddedWithLeadingBlanksToTheirDigitCount() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Image[] digits = ResourceManager.instance.shopDigits;
            // "45" with width 4 gets two leading blanks; "12345" is longer than 4 and is kept
            // whole; "0105" with width 0 shows its leading zero as a blank, so "_105".
            assertEquals("__45", GameHarness.digits(Utils.buildShopNumberFromString("45", digits, 4)));
            assertEquals("12345", GameHarness.digits(Utils.buildShopNumberFromString("12345", digits, 4)));
            assertEquals("_105", GameHarness.digits(Utils.buildShopNumberFromString("0105", digits, 0)));
        });
    }
}
