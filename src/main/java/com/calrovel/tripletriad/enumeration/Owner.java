/*
 * The two sides of a match: the player and the opponent.
 */
package com.calrovel.tripletriad.enumeration;

public enum Owner {
    PLAYER, OPPONENT
}
