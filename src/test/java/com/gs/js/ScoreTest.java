package com.gs.js;

import static com.gs.js.WebGameTest.quitQuestion;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.valrario.silkart.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Calls the bridge that the WebView holds, as page script does. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	WebGame main = Robolectric.buildActivity(Main.class).setup().get();
	Score page = (Score) shadowOf(main.www).getJavascriptInterface("Score");

	@Test
	public void showAdFromPage() {
		page.doFullScrAd();
		// the stand-in's ad closes at once, so the quit question follows
		assertNotNull(quitQuestion());
		quitQuestion().dismiss();
		page.doFullScrAd();
		assertNull(quitQuestion());
	}

	@Test
	public void storedValues() {
		page.setProp("best", "42");
		assertEquals("42", page.getProp("best"));
		assertEquals("", page.getProp("none"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void sizesInPortrait() {
		assertEquals(320, page.WinWidth());
		assertEquals(568, page.WinHeight());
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
}
