package com.calrovel.tripletriad.model;

/**
 * One entry of the saved card collection: a card and the number of copies owned, all as strings.
 */
public class CardData {
    private String levelNumber;
    private String cardNumber;
    private String amount;

    public CardData() {
    }

    public CardData(CardItem cardItem) {
        levelNumber = cardItem.getLevelCard();
        cardNumber = cardItem.getNumberCard();
    }

    public String getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(String levelNumber) {
        this.levelNumber = levelNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardId() {
        // "level:number", the format of the hand slots.
        return getLevelNumber() + ":" + getCardNumber();
    }
}
