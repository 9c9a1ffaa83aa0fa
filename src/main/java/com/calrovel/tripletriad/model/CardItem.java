/*
 * Plain holder of a card's catalogue data, all kept as strings: level, number, name, the four side
 * values, element and cost. From these it derives a sell price and an id.
 */
package com.calrovel.tripletriad.model;

public class CardItem {
	private String levelCard;
	private String numberCard;
	private String nameCard;
	private String topModifier;
	private String rightModifier;
	private String bottomModifier;
	private String leftModifier;
	private String element;
	private String cost;
	
	public String getLevelCard() {
		return levelCard;
	}
	public void setLevelCard(String levelCard) {
		this.levelCard = levelCard;
	}
	public String getNumberCard() {
		return numberCard;
	}
	public void setNumberCard(String numberCard) {
		this.numberCard = numberCard;
	}
	public String getNameCard() {
		return nameCard;
	}
	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}
	public String getTopModifier() {
		return topModifier;
	}
	public void setTopModifier(String topModifier) {
		this.topModifier = topModifier;
	}
	public String getRightModifier() {
		return rightModifier;
	}
	public void setRightModifier(String rightModifier) {
		this.rightModifier = rightModifier;
	}
	public String getBottomModifier() {
		return bottomModifier;
	}
	public void setBottomModifier(String bottomModifier) {
		this.bottomModifier = bottomModifier;
	}
	public String getLeftModifier() {
		return leftModifier;
	}
	public void setLeftModifier(String leftModifier) {
		this.leftModifier = leftModifier;
	}
	public String getElement() {
		return element;
	}
	public void setElement(String element) {
		this.element = element;
	}
	public String getCost() {
		return cost;
	}
	/**
	 * Half the cost with integer division, e.g. "75" gives "37"; a null or non-numeric cost throws
	 * NumberFormatException.
	 */
	public String getSellCost() {
		return String.valueOf((Integer.parseInt(cost)/2));
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * Joins level and number with a colon, e.g. level "3" and number "12" give "3:12".
	 */
	public String getCardId() {
		return getLevelCard() + ":" + getNumberCard();
	}
}
