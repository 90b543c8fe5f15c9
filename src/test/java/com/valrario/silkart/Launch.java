package com.valrario.silkart;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would, with Robolectric as its host, and prints the page it loaded.
 * Not named like a test, so the plain test run skips it: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		System.out.println("Main loaded " + shadowOf(main.www).getLastLoadedUrl());
	}
}
