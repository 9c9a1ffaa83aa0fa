package com.calrovel.tripletriad;

/**
 * Platform hook held by TripleTriadGame; GameOverScreen calls it when OK confirms a one-player
 * result.
 */
public interface ActionResolver {
    void showOrLoadInterstital();
}
