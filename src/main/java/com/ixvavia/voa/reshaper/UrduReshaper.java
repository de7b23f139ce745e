package com.ixvavia.voa.reshaper;

import android.os.Build;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shapes Urdu text for platforms that draw Arabic script letter by letter. Each letter becomes
 * its contextual presentation form (isolated, final, initial, medial); the logical order and every
 * other character stay as they are, so callers can still hand the result to Html.fromHtml.
 */
public class UrduReshaper {

	/**
	 * Letter, its isolated presentation form, and how many forms follow from there in the order
	 * isolated, final, initial, medial. Letters with two forms never join the next letter.
	 */
	private static final int[][] FORMS = {
		{0x0621, 0xFE80, 1}, {0x0622, 0xFE81, 2}, {0x0623, 0xFE83, 2}, {0x0624, 0xFE85, 2},
		{0x0625, 0xFE87, 2}, {0x0626, 0xFE89, 4}, {0x0627, 0xFE8D, 2}, {0x0628, 0xFE8F, 4},
		{0x0629, 0xFE93, 2}, {0x062A, 0xFE95, 4}, {0x062B, 0xFE99, 4}, {0x062C, 0xFE9D, 4},
		{0x062D, 0xFEA1, 4}, {0x062E, 0xFEA5, 4}, {0x062F, 0xFEA9, 2}, {0x0630, 0xFEAB, 2},
		{0x0631, 0xFEAD, 2}, {0x0632, 0xFEAF, 2}, {0x0633, 0xFEB1, 4}, {0x0634, 0xFEB5, 4},
		{0x0635, 0xFEB9, 4}, {0x0636, 0xFEBD, 4}, {0x0637, 0xFEC1, 4}, {0x0638, 0xFEC5, 4},
		{0x0639, 0xFEC9, 4}, {0x063A, 0xFECD, 4}, {0x0641, 0xFED1, 4}, {0x0642, 0xFED5, 4},
		{0x0643, 0xFED9, 4}, {0x0644, 0xFEDD, 4}, {0x0645, 0xFEE1, 4}, {0x0646, 0xFEE5, 4},
		{0x0647, 0xFEE9, 4}, {0x0648, 0xFEED, 2}, {0x0649, 0xFEEF, 2}, {0x064A, 0xFEF1, 4},
		// Urdu letters
		{0x0679, 0xFB66, 4}, {0x067E, 0xFB56, 4}, {0x0686, 0xFB7A, 4}, {0x0688, 0xFB88, 2},
		{0x0691, 0xFB8C, 2}, {0x0698, 0xFB8A, 2}, {0x06A9, 0xFB8E, 4}, {0x06AF, 0xFB92, 4},
		{0x06BA, 0xFB9E, 2}, {0x06BE, 0xFBAA, 4}, {0x06C1, 0xFBA6, 4}, {0x06CC, 0xFBFC, 4},
		{0x06D2, 0xFBAE, 2}, {0x06D3, 0xFBB0, 2},
	};

	private static final Map<Character, int[]> LETTERS = new HashMap<Character, int[]>();

	static {
		for (int[] forms : FORMS) {
			LETTERS.put((char) forms[0], forms);
		}
	}

	/**
	 * Unchanged from API level 8 upward, where the platform shapes Arabic script itself.
	 */
	public static String reshapeIfRequired(String text) {
		if (Build.VERSION.SDK_INT >= 8) {
			return text;
		}
		char[] shaped = text.toCharArray();
		for (int i = 0; i < shaped.length; i++) {
			int[] forms = LETTERS.get(shaped[i]);
			if (forms != null) {
				int[] previous = LETTERS.get(neighbour(text, i, -1));
				int[] next = LETTERS.get(neighbour(text, i, 1));
				boolean joinsPrevious = forms[2] > 1 && previous != null && previous[2] == 4;
				boolean joinsNext = forms[2] == 4 && next != null && next[2] > 1;
				int form = joinsPrevious ? (joinsNext ? 3 : 1) : (joinsNext ? 2 : 0);
				shaped[i] = (char) (forms[1] + form);
			}
		}
		return new String(shaped);
	}

	/**
	 * The nearest character before (step -1) or after (step 1) index, passing over the vowel marks
	 * that sit on a letter without breaking its join; 0 at either end.
	 */
	private static char neighbour(String text, int index, int step) {
		for (int i = index + step; i >= 0 && i < text.length(); i += step) {
			char c = text.charAt(i);
			boolean mark = (c >= 0x064B && c <= 0x065F) || c == 0x0670 || (c >= 0x0610 && c <= 0x061A);
			if (!mark) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Urdu reads from the right.
	 */
	public static int getGravity() {
		return Gravity.RIGHT;
	}
}
