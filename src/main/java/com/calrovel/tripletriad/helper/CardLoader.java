/*
 * Loads the card catalogue from the internal asset data/card_data.json into a static list of
 * CardItem, reading it on the first lookup if init() has not yet run. Lookups scan the list in
 * order and return the first item whose level and card number strings both match, or null when
 * none does. A single "level:number" id can be used in place of the two separate values.
 */
package com.calrovel.tripletriad.helper;

import com.calrovel.tripletriad.model.CardItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class CardLoader {

    public static ArrayList<CardItem> cardData;

    public static void init(){
        cardData = new ArrayList<CardItem>();

        Json json = new Json();


        // Each array element is read into a CardItem; the list keeps the order the file gives.
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, Gdx.files.internal("data/card_data.json"));
        for (JsonValue cardDataJV : cardDataListJV) {
            cardData.add(json.readValue(CardItem.class, cardDataJV));
        }

    }

    public static CardItem getCardItem(String levelNumber, String numberCard) {
        if(cardData == null){
            // Loads the catalogue lazily, so lookups work even without an earlier init() call.
            init();
        }
        if(cardData != null) {
            for (CardItem cardItem : cardData) {
                if (cardItem.getNumberCard().equals(numberCard) && cardItem.getLevelCard().equals(levelNumber)) {
                    return cardItem;
                }
            }
        }
        return null;
    }

    public static CardItem getCardItem(String cardID) {
        // An id without ':' makes index 1 out of range and throws.
        String levelNumber = cardID.split(":")[0];
        String numberCard = cardID.split(":")[1];
        return getCardItem(levelNumber, numberCard);
    }


}
