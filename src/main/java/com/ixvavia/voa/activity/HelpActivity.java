/*
 * Shows the help screen. onCreate loads the help layout and sets the action bar subtitle. It then
 * gives the title, the message and the close button the bundled Urdu font and their Urdu text,
 * each passed through UrduReshaper.reshapeIfRequired. The layout wires the close button to
 * finishCloseActivity, which finishes the activity.
 */
package com.ixvavia.voa.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;

/**
 * What the app offers and how to use it, in the manner of the copyright screen.
 */
public class HelpActivity extends SherlockActivity {

	private static final String TITLE = "مدد";
	private static final String MESSAGE = "پاکستان، دنیا بھر سے اور آرٹ اور سائنس کی خبریں تین ٹیبز میں ہیں۔"
			+ "\n\nدائیں اور بائیں سوائپ سے آپ ایک ٹیب سے دوسرے ٹیب میں جا سکتے ہیں۔"
			+ "\n\nسلیکٹڈ ٹیب پر دوبارہ کلک کرنے سے آپ واپس لسٹ کے شروع میں جا سکتے ہیں۔"
			+ "\n\nخبروں کی تفصیل کے صفحے پر دائیں یا بائیں سوائپ کرنے سے آپ واپس ہوم پیج پر جا سکتے ہیں، اور دیر تک دبانے سے مینو کھلتا ہے۔"
			+ "\n\nریفریش سے تازہ خبریں آتی ہیں، اور سیٹنگز میں آپ فونٹ کا سائز اور تصاویر ڈاؤن لوڈ کرنا بدل سکتے ہیں۔";
	private static final String THANK_YOU = "ٹھیک ہے جی";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.help);
		getSupportActionBar().setSubtitle("Help");

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/nassim.ttf");
		// ids and texts are parallel arrays, so ids[i] receives texts[i]. Both must keep the same
		// length and order, or the loop indexes past the shorter one.
		int[] ids = { R.id.helpTitle, R.id.helpText, R.id.helpCloseButton };
		String[] texts = { TITLE, MESSAGE, THANK_YOU };
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) findViewById(ids[i]);
			tv.setTypeface(font);
			// Below API level 8 each Arabic-script letter is swapped for its contextual
			// presentation form. From level 8 upward the text is set unchanged.
			tv.setText(UrduReshaper.reshapeIfRequired(texts[i]));
		}
	}

	/**
	 * The close button's android:onClick handler.
	 */
	public void finishCloseActivity(View view) {
		this.finish();
	}
}
