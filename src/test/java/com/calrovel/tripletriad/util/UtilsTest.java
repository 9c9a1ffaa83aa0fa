package com.calrovel.tripletriad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrovel.tripletriad.GameHarness;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.jupiter.api.Test;

class UtilsTest {

    /** The digit images of a number, "_" for a blank. */
    private static String shown(Table number) {
        StringBuilder shown = new StringBuilder();
        for (Actor digit : number.getChildren()) {
            for (int i = 0; i < 11; i++) {
                if (((Image) digit).getDrawable() == ResourceManager.instance.shopDigits[i].getDrawable()) {
                    shown.append(i == 10 ? "_" : String.valueOf(i));
                }
            }
        }
        return shown.toString();
    }

    @Test
    void shopNumbersArePaddedWithLeadingBlanksToTheirDigitCount() {
        GameHarness harness = GameHarness.launch();
        harness.run(() -> {
            Image[] digits = ResourceManager.instance.shopDigits;
            assertEquals("__45", shown(Utils.buildShopNumberFromString("45", digits, 4)));
            assertEquals("12345", shown(Utils.buildShopNumberFromString("12345", digits, 4)));
            assertEquals("_105", shown(Utils.buildShopNumberFromString("0105", digits, 0)));
        });
    }
}
