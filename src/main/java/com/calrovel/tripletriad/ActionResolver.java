package com.calrovel.tripletriad;

/**
 * Platform hook held by TripleTriadGame; it is only stored here and never called.
 */
public interface ActionResolver {
    void showOrLoadInterstital();
}
