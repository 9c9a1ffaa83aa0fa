/*
 * Possible outcomes of a finished match: win, lose or draw.
 */
package com.calrovel.tripletriad.enumeration;

public enum Result {
    WIN, LOSE, DRAW
}
