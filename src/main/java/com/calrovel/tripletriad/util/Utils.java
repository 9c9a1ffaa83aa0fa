/*
 * Static helpers for random numbers, rounding, card strings and scene2d widgets. The widget
 * helpers turn a number string into a row of digit images and build a card button from a CardItem.
 * A card button is a stack of layers: background, card art, an optional element icon, and a cross
 * of four modifier images. The texture helpers read ResourceManager.instance, so its assets must
 * be loaded before they are called.
 */
package com.calrovel.tripletriad.util;

import com.calrovel.tripletriad.enumeration.Element;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.model.Card;
import com.calrovel.tripletriad.model.CardItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Random;

public class Utils {

    /**
     * Only the first entry that equals card is cleared, and the loop then stops. A null entry
     * reached before a match throws NullPointerException.
     */
    public static void removeCard(Card card, Card[] cards){
        //remove card from table
        for(Card itemCard: cards){
            if(itemCard.equals(card)){
                itemCard.clear();
                break;
            }
        }
    }

    /**
     * Both bounds are inclusive. For example, min 1 and max 6 give nextInt(6) in 0..5, plus 1, so
     * 1..6. If max < min, nextInt gets a non-positive bound and throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    public static float getOffset(){
        // The cast happens before the division, so a 1024x552 screen gives about 1.855 and not the
        // integer 1.
        return (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
    }

    public static float round(double d, int decimalPlace){
        if (decimalPlace < 0) throw new IllegalArgumentException();

        // For example, d = 3.14159 with 2 places gives factor 100, then round(314.159) = 314, then
        // 314 / 100 = 3.14f.
        long factor = (long) Math.pow(10, decimalPlace);
        return (float) Math.round(d * factor) / factor;
    }

    /**
     * Produces "level:number", for example "1:3", the format GamePreferences uses for hand cards.
     */
    public static String cardItemToString(CardItem cardItem){
        StringBuilder builder = new StringBuilder();
        builder.append(cardItem.getLevelCard()).append(":").append(cardItem.getNumberCard());
        return builder.toString();
    }

    /**
     * Expects one image for each digit 0 to 9, plus index 10 for leading zeros when isLeft is
     * true. For "0045" with isLeft true, the row is index 10, index 10, 4, 5. The first non-zero
     * digit ends this padding, so "0000" becomes four index-10 images. A character that is not a
     * digit throws NumberFormatException. The padRight(-5) makes neighbouring digits overlap.
     */
    public static Table buildImageNumberFromString(String number, Image[] shopDigits, boolean isLeft) {
        Table numberTable = new Table();
        numberTable.left().top().padLeft(15).padTop(3);
        Image oneImage;
        boolean first = isLeft;

        char[] array = number.toCharArray();

        //substitute the zeros with blanks space before the first string number
        for (int i = 0; i < array.length; i++) {
            if (array[i] == '0' && first) {
                oneImage = new Image(shopDigits[10].getDrawable());
                numberTable.add(oneImage).padRight(-5);
            } else {
                first = false;
                oneImage = new Image(shopDigits[Integer.parseInt(String.valueOf(array[i]))].getDrawable());
                numberTable.add(oneImage).padRight(-5);
            }
        }
        return numberTable;
    }

    public static Table buildShopNumberFromString(String number, Image[] shopDigits, int digitCount) {
        char[] array;

        // Left-pads with '0' up to digitCount. For example, "45" with 5 becomes "00045", shown as
        // three index-10 images, then 4 and 5. A string of digitCount characters or more is used
        // whole, without truncation. A digitCount of 0 skips the padding.
        if(digitCount != 0) {
            char[] initArray = number.toCharArray();
            array = new char[digitCount];

            for (int i = 0; i < digitCount; i++) {
                array[i] = '0';
            }
            //insert values to the end of array
            if(initArray.length < digitCount) {
                int j = digitCount - 1;
                for (int i = initArray.length - 1; i > -1; i--) {
                    array[j] = initArray[i];
                    j--;
                }
            } else {
                array = initArray;
            }
        } else {
            array = number.toCharArray();
        }

        return buildImageNumberFromString(String.copyValueOf(array), shopDigits, true);
    }

    /**
     * With isLeft false, every zero is drawn as the 0 digit, so "007" shows all three digits.
     */
    public static Table buildMenuNumberFromString(String number, Image[] shopDigits) {
        return buildImageNumberFromString(number, shopDigits, false);
    }

    /**
     * Returns null for any other element or a null argument, because each equals test is then
     * false.
     */
    public static TextureAtlas.AtlasRegion getElementTextureByElement(Element element) {
        TextureAtlas.AtlasRegion cardElement = null;

        if (Element.FIRE.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardFire;
        } else if (Element.POISON.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardPoison;
        } else if (Element.WATER.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardWater;
        } else if (Element.WIND.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardWind;
        } else if (Element.EARTH.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardEarth;
        } else if (Element.HOLINESS.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardHoliness;
        } else if (Element.THUNDER.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardThunder;
        } else if (Element.ICE.equals(element)) {
            cardElement = ResourceManager.instance.assetCard.cardIce;
        }
        return cardElement;
    }

    public static Button createButtonFromCardItem(CardItem cardItem, boolean seeElement){
        // Uses the player card background.
        return createButtonFromCardItem(cardItem, ResourceManager.instance.assetCard.playerCardBG, seeElement);
    }

    public static Table getSettingComponent(CheckBox checkBox, Image name) {
        Table component = new Table();
        Stack stack = new Stack();

        Table table = new Table();
        table.add(name);
        stack.add(table);

        Table tableBtn = new Table();
        // The stack overlays the label table and the checkbox table, and the 500-pixel left pad
        // moves the checkbox to the right of the label.
        tableBtn.add(checkBox).padLeft(500);
        stack.add(tableBtn);

        component.add(stack);

        return component;
    }

    public static Button createButtonFromCardItem(CardItem cardItem, TextureAtlas.AtlasRegion bg, boolean seeElement){
        Button.ButtonStyle btnStyleCard;

        Stack stackCard = new Stack();

        btnStyleCard = new Button.ButtonStyle();
        btnStyleCard.up = new Image(ResourceManager.instance.assetCardSet.getCardTexture(cardItem)).getDrawable();
        Button btnCard = new Button(btnStyleCard);

        // Stack children are drawn in the order added, so the background is at the bottom and the
        // modifiers are on top.
        stackCard.add(new Image(bg));
        stackCard.add(new Image(ResourceManager.instance.assetCardSet.getCardTexture(cardItem)));

        if(seeElement){
            // The element string must name an Element constant once upper-cased, or valueOf throws
            // IllegalArgumentException. This only happens when seeElement is true.
            TextureAtlas.AtlasRegion elementRegion = Utils.getElementTextureByElement(Element.valueOf(cardItem.getElement().toUpperCase()));
            if(elementRegion != null){
                stackCard.add(new Image(elementRegion));
            }
        }

        Table modifiersTable = Utils.createModifiersTable(cardItem);
        stackCard.add(modifiersTable);

        btnCard.add(stackCard);
        return btnCard;
    }

    public static Table createModifiersTable(CardItem cardItem) {
        Table table = new Table();

        // Each modifier string is parsed, and its value n selects entry n - 1. For example, "1"
        // picks the first image.
        Image topModifier = new Image(ResourceManager.instance.assetCard.cardModifierArray.get(Integer.parseInt(cardItem.getTopModifier()) - 1));
        Image rightModifier = new Image(ResourceManager.instance.assetCard.cardModifierArray.get(Integer.parseInt(cardItem.getRightModifier()) - 1));
        Image bottomModifier = new Image(ResourceManager.instance.assetCard.cardModifierArray.get(Integer.parseInt(cardItem.getBottomModifier()) - 1));
        Image leftModifier = new Image(ResourceManager.instance.assetCard.cardModifierArray.get(Integer.parseInt(cardItem.getLeftModifier()) - 1));

        table.left().top();
        table.padLeft(10).padTop(5);
        // Lays out a cross: top spanning both columns, then left and right side by side, then
        // bottom spanning both.
        table.add(topModifier).colspan(2);
        table.row();
        table.add(leftModifier).padRight(3);
        table.add(rightModifier).padLeft(3);
        table.row();
        table.add(bottomModifier).colspan(2);

        return table;
    }

    public static String increaseStringVariable(String variable, int value){
        // For example, "200" plus 50 gives "250", and a negative value subtracts. A string that is
        // not numeric throws NumberFormatException.
        int result = Integer.parseInt(variable);
        return String.valueOf(result + value);
    }
}
