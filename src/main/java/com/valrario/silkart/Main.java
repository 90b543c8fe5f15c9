/*
 * Subclasses WebGame without changes, so it runs the same WebView game.
 */
package com.valrario.silkart;

import com.gs.js.WebGame;

public class Main extends WebGame {
}
