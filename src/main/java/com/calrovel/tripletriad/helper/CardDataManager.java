/*
 * Edits and queries a card collection stored as a JSON array string of CardData entries, each
 * holding a level number, card number and amount as strings. Every method parses the given string
 * afresh, so no state carries over between calls. addCard and looseCard rebuild the static
 * cardDataList with one entry adjusted and then serialise it through removeClassAttrFromJson. The
 * remaining methods only read the parsed entries to answer lookups, totals and the completed-level
 * rank.
 */
package com.calrovel.tripletriad.helper;

import com.calrovel.tripletriad.model.CardData;
import com.calrovel.tripletriad.model.CardItem;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class CardDataManager {

    /**
     * Rebuilt by each mutating call; removeClassAttrFromJson serialises whatever it holds, so it
     * must be filled before that call.
     */
    public static ArrayList<CardData> cardDataList;
    private static boolean isExist;

    public static String addCard(String cardDataJson, CardData newCard) {
        isExist = false;
        cardDataList = new ArrayList<CardData>();

        Json json = new Json();

        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);
        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            // An entry matches only when both its level and card number strings are equal to the
            // new card's.
            if (!newCard.getLevelNumber().equals(cardData.getLevelNumber()) || !newCard.getCardNumber().equals(cardData.getCardNumber())) {
                cardDataList.add(cardData);
            } else {
                isExist = true;
                // A matching entry is replaced by newCard with the stored amount plus one, e.g.
                // stored "2" becomes "3".
                newCard.setAmount(String.valueOf(Integer.parseInt(cardData.getAmount()) + 1));
                cardDataList.add(newCard);
            }
        }
        // A card not yet in the collection is appended with amount "1".
        if (!isExist) {
            newCard.setAmount("1");
            cardDataList.add(newCard);
        }

        return removeClassAttrFromJson(json);
    }

    public static String addCard(String cardDataJson, String cardId) {
        // A card id has the form "level:number"; a null or empty id returns the JSON unchanged.
        return (cardId == null || cardId.isEmpty()) ? cardDataJson : addCard(cardDataJson, cardIdToCardData(cardId));
    }

    private static CardData cardIdToCardData(String cardId) {
        CardData cardData = new CardData();
        // An id with no ':' makes index 1 out of range and throws.
        cardData.setLevelNumber(cardId.split(":")[0]);
        cardData.setCardNumber(cardId.split(":")[1]);
        return cardData;
    }

    public static String looseCard(String cardDataJson, CardData newCard) {
        cardDataList = new ArrayList<CardData>();
        Json json = new Json();
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);

        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            if (!newCard.getLevelNumber().equals(cardData.getLevelNumber()) || !newCard.getCardNumber().equals(cardData.getCardNumber())) {
                cardDataList.add(cardData);
            } else {
                // An amount of "1" drops the entry entirely; any other amount is lowered by one,
                // e.g. "3" becomes "2". A card that is not present leaves the list as it was.
                if (!cardData.getAmount().equals("1")) {
                    newCard.setAmount(String.valueOf(Integer.parseInt(cardData.getAmount()) - 1));
                    cardDataList.add(newCard);
                }
            }
        }
        return removeClassAttrFromJson(json);
    }

    public static String looseCard(String cardDataJson, String cardId) {
        return (cardId == null || cardId.isEmpty()) ? cardDataJson : looseCard(cardDataJson, cardIdToCardData(cardId));
    }

    private static String removeClassAttrFromJson(Json json) {
        StringBuilder jsonWithoutClass = new StringBuilder();
        jsonWithoutClass.append("[");
        for (CardData card : cardDataList) {
            // Each entry is serialised on its own and the results are joined with commas inside
            // brackets.
            jsonWithoutClass.append(json.toJson(card)).append(",");
        }
        // drop the trailing comma, if any entry was written
        if (jsonWithoutClass.charAt(jsonWithoutClass.length() - 1) == ',') {
            jsonWithoutClass.deleteCharAt(jsonWithoutClass.length() - 1);
        }
        jsonWithoutClass.append("]");
        return jsonWithoutClass.toString();
    }

    public static boolean getCardByLevelAndNumber(int levelNumber, int cardNumber, String cardDataJson) {
        cardDataList = new ArrayList<CardData>();
        Json json = new Json();
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);
        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            // Numbers are compared as integers here, unlike getCardAmountByLevelAndNumber, which
            // compares the raw strings.
            if (Integer.parseInt(cardData.getLevelNumber()) == levelNumber && Integer.parseInt(cardData.getCardNumber()) == cardNumber) {
                return true;
            }
        }
        return false;
    }

    public static String getCardCount(String cardDataJson) {
        int count = 0;
        Json json = new Json();
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);
        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            // Sums amounts over all levels except "0", e.g. amounts 2 and 1 at level 3 plus 5 at
            // level 0 give "3".
            if (!cardData.getLevelNumber().equals("0")) {
                count += Integer.parseInt(cardData.getAmount());
            }
        }
        return String.valueOf(count);
    }

    public static String getCardAmountByCardItem(CardItem cardItem, String cardDataJson) {
        return getCardAmountByLevelAndNumber(cardItem.getLevelCard(), cardItem.getNumberCard(), cardDataJson);
    }

    public static String getCardAmountByLevelAndNumber(String levelNumber, String cardNumber, String cardDataJson) {
        cardDataList = new ArrayList<CardData>();
        Json json = new Json();
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);
        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            // Exact string match, so "05" does not match "5"; the first match's amount is
            // returned.
            if (cardData.getLevelNumber().equals(levelNumber) && cardData.getCardNumber().equals(cardNumber)) {
                return cardData.getAmount();
            }
        }
        // Returns "0" when no entry matches.
        return "0";
    }

    /**
     * The number of levels, 1 to 11, whose cards are all in the collection.
     */
    public static int calculateRank(String cardDataJson) {
        int rank = 0;
        for (int level = 1; level <= 11; level++) {
            // Each call reparses the JSON, so computing the rank parses it eleven times.
            rank += fullOfCardLevel(cardDataJson, level);
        }
        return rank;
    }

    public static int fullOfCardLevel(String cardDataJson, int levelNumber) {
        int count = 0;
        Json json = new Json();
        ArrayList<JsonValue> cardDataListJV = json.fromJson(ArrayList.class, cardDataJson);
        for (JsonValue cardDataJV : cardDataListJV) {
            CardData cardData = json.readValue(CardData.class, cardDataJV);
            // Counts entries rather than amounts, so several copies of one card count once.
            if (cardData.getLevelNumber().equals(String.valueOf(levelNumber))) {
                count++;
            }
        }
        // Exactly eleven entries at the level score 1; any other count, including twelve, scores
        // 0.
        return (count == 11) ? 1 : 0;
    }


}
