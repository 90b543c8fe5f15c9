/*
 * Drives the game's Main activity through its lifecycle and checks how it reacts. It checks the
 * WebView set up at start, page console output, the back-key path that shows the ad and then asks
 * whether to quit, both buttons of that question, the menu key, and pause and resume. The helpers
 * idle, back and quitQuestion are static where ScoreTest reuses them. The ad load completes only
 * when the main looper runs, so tests call idle() where they need it.
 */
package com.gs.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.valrario.silkart.Main;
import com.valrario.silkart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WebGameTest {
	/**
	 * The controller is kept so tests can later pause and resume the same activity.
	 */
	ActivityController<Main> ctl = Robolectric.buildActivity(Main.class).setup();
	WebGame main = ctl.get();

	static void idle() {
		// Runs the tasks queued on the main looper, such as the ad's posted load and the dialog's
		// posted button clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean back() {
		// Returns whether the activity consumed the back key.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static AlertDialog quitQuestion() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as no question at all.
		return (d != null && d.isShowing()) ? d : null;
	}

	@Test
	public void startShowsPageAndLoadsAd() {
		WebView www = main.findViewById(R.id.web);
		assertSame(www, main.www);
		assertTrue(www.getSettings().getJavaScriptEnabled());
		assertFalse(www.getSettings().supportZoom());
		assertEquals("file:///android_asset/main.htm", shadowOf(www).getLastLoadedUrl());
		assertNotNull(main.scr);
		assertSame(main.scr, shadowOf(www).getJavascriptInterface("Score"));
		// setup() already ran the queued load, so the ad reads as loaded right away.
		assertTrue(main.fullScrAd.isLoaded());
	}

	@Test
	public void consoleGoesToLog() {
		shadowOf(main.www).getWebChromeClient().onConsoleMessage(
			new ConsoleMessage("boom", "main.htm", 12, ConsoleMessage.MessageLevel.LOG));
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("com.valrario.silkart").get(0);
		assertEquals(Log.DEBUG, item.type);
		// The log tag is the package name, and a LOG message is logged at debug level as "(line) :
		// text", without the source file.
		assertEquals("(12) : boom", item.msg);
	}

	@Test
	public void backShowsLoadedAdThenAsks() {
		assertTrue(back());
		// the ad was shown and closed: the next one is requested, and the question follows
		assertFalse(main.fullScrAd.isLoaded());
		assertNotNull(quitQuestion());
		idle();
		assertTrue(main.fullScrAd.isLoaded());
	}

	@Test
	public void backWithoutLoadedAdAsks() {
		main.fullScrAd = new com.google.android.gms.ads.InterstitialAd(main);
		assertTrue(back());
		assertNotNull(quitQuestion());
		// A null ad takes the same path as an ad never loaded, asking at once.
		main.fullScrAd = null;
		quitQuestion().dismiss();
		assertTrue(back());
		assertNotNull(quitQuestion());
	}

	@Test
	public void yesFinishes() {
		main.askQuit();
		quitQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog posts its button clicks as a message, so the handler runs only after idle().
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void noKeepsRunning() {
		main.askQuit();
		quitQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		assertNull(quitQuestion());
	}

	@Test
	public void menuKeyTogglesPageMenu() {
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// A full down and up press makes the WebView load this script URL.
		assertEquals("javascript:$.help.menuToggle();", shadowOf(main.www).getLastLoadedUrl());
	}

	@Test
	public void pauseStopsSoundsAndResumeMarksForeground() {
		MediaPlayer mp = ScoreTest.play(main.scr, "a.wav");
		ctl.pause();
		// Pausing ends every player the bridge holds.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertTrue(main.isBackground);
		ctl.resume();
		assertFalse(main.isBackground);
	}
}
