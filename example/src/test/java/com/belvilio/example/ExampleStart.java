package com.belvilio.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example's start: Robolectric creates ExampleApplication from the manifest, then this takes
 * ExampleActivity through its lifecycle. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

	@Test
	public void start() {
		Robolectric.buildActivity(ExampleActivity.class).setup().pause().stop().destroy();
	}
}
