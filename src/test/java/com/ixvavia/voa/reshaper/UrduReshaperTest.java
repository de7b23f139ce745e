package com.ixvavia.voa.reshaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UrduReshaperTest {

	private static final String PAKISTAN = "\u067e\u0627\u06a9\u0633\u062a\u0627\u0646";

	private final int platform = Build.VERSION.SDK_INT;

	@After
	public void restoreThePlatform() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", platform);
	}

	@Test
	public void thisPlatformShapesItselfSoTextStaysAsItIs() {
		assertSame(PAKISTAN, UrduReshaper.reshapeIfRequired(PAKISTAN));
	}

	@Test
	public void anOldPlatformGetsJoinedFormsBrokenAfterNonJoiningLetters() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 7);
		// peh initial, alef final; keheh starts again after the alef: initial, seen and teh medial,
		// alef final, noon isolated.
		assertEquals("\ufb58\ufe8e\ufb90\ufeb4\ufe98\ufe8e\ufee5", UrduReshaper.reshapeIfRequired(PAKISTAN));
		// A vowel mark does not break the join; the isolated letter and the markup stay.
		assertEquals("<br/>\ufe91\u064e\ufe90 \ufeed 19", UrduReshaper.reshapeIfRequired("<br/>\u0628\u064e\u0628 \u0648 19"));
		// Urdu letters: heh doachashmee joins both ways, yeh barree ends the word.
		assertEquals("\ufb58\ufbad\ufbaf", UrduReshaper.reshapeIfRequired("\u067e\u06be\u06d2"));
	}
}
