/*
 * Tests the JavaScript bridge registered on the game's WebView under the name "Score" by calling
 * its methods straight from Java, as page script would. Each test gets a freshly set-up Main
 * activity and the bridge object taken from that activity's WebView. The tests cover the
 * full-screen ad, stored properties, reported sizes, quitting, the clock, and sound playback,
 * whose players the bridge keeps in mMap keyed by URL.
 */
package com.gs.js;

import static com.gs.js.WebGameTest.quitQuestion;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.valrario.silkart.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Calls the bridge that the WebView holds, as page script does. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	WebGame main = Robolectric.buildActivity(Main.class).setup().get();
	Score page = (Score) shadowOf(main.www).getJavascriptInterface("Score");

	static MediaPlayer play(Score page, String sURL) {
		// Answers every data source with default media info, so the shadow player can open any URL
		// it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		page.sndPlay(sURL);
		// Returns whatever the bridge kept under that URL, so null means no player was stored.
		return page.mMap.get(sURL);
	}

	@Test
	public void showAdFromPage() {
		page.doFullScrAd();
		// the stand-in's ad closes at once, so the quit question follows
		assertNotNull(quitQuestion());
		quitQuestion().dismiss();
		// The first show left the ad unloaded and its reload waits on the main looper, so nothing
		// shows and no question appears.
		page.doFullScrAd();
		assertNull(quitQuestion());
	}

	@Test
	public void storedValues() {
		page.setProp("best", "42");
		assertEquals("42", page.getProp("best"));
		// A key never set reads as an empty string, not null.
		assertEquals("", page.getProp("none"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void sizesInPortrait() {
		assertEquals(320, page.WinWidth());
		assertEquals(568, page.WinHeight());
		// Client height is 44 below window height here, but 38 below it in landscape.
		assertEquals(524, page.ClientHeight());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
	public void sizesInLandscape() {
		assertEquals(483, page.WinWidth());
		assertEquals(271, page.WinHeight());
		assertEquals(233, page.ClientHeight());
	}

	@Test
	public void sizesFallBackBeforeDisplayHasSize() {
		main.getResources().getDisplayMetrics().heightPixels = 0;
		assertEquals(320, page.WinWidth());
		assertEquals(483, page.WinHeight());
		assertEquals(433, page.ClientHeight());
	}

	@Test
	public void noResize() {
		assertEquals(0, page.NoResize());
	}

	@Test
	public void quitFinishes() {
		page.Quit();
		assertTrue(main.isFinishing());
	}

	@Test
	public void packageNameAndClock() {
		assertEquals("com.valrario.silkart", page.PkgName());
		long before = System.nanoTime();
		long t = page.ticks();
		assertTrue(before <= t && t <= System.nanoTime());
	}

	@Test
	public void soundPlaysAndStopsByUrl() {
		MediaPlayer first = play(page, "a.wav");
		MediaPlayer again = play(page, "a.wav");
		// Playing a URL again ends the player already held for it and keeps only the new one.
		assertEquals(State.END, shadowOf(first).getState());
		assertTrue(again.isPlaying());
		page.sndStop("a.wav");
		assertEquals(State.END, shadowOf(again).getState());
		// Stopping both ends the player and removes its entry.
		assertTrue(page.mMap.isEmpty());
	}

	@Test
	public void soundsClearedAtOnce() {
		MediaPlayer a = play(page, "a.wav");
		MediaPlayer b = play(page, "b.wav");
		page.sndClear();
		assertEquals(State.END, shadowOf(a).getState());
		assertEquals(State.END, shadowOf(b).getState());
		assertTrue(page.mMap.isEmpty());
	}

	@Test
	public void missingSoundPlaysNothing() {
		// The map holds no player under this URL.
		assertNull(play(page, "none.wav"));
	}
}
