/*
 * Starts the game in a desktop window sized by the game's width and height constants.
 */
package com.calrovel.tripletriad.desktop;

import com.calrovel.tripletriad.TripleTriadGame;
import com.calrovel.tripletriad.util.Constants;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(Constants.WIDTH, Constants.HEIGHT);
        // One stub instance fills both platform-service arguments of the game's constructor.
        AdServiceStub adService = new AdServiceStub();
        new Lwjgl3Application(new TripleTriadGame(adService, adService), config);
    }
}
