/*
 * Shows a fixed notice screen made of a title, a two-paragraph body and a close button. All three
 * views get the bundled font and text passed through UrduReshaper, with slightly wider line
 * spacing. The close button's handler only finishes the activity.
 */
package com.ixvavia.voa.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;

public class CopyrightActivity extends SherlockActivity {
	  
	/**
	 * The two message lines are shown as one text, joined by a blank line in onCreate.
	 */
	private static final String MESSAGE_LINE1 = "\u0627\u0633 \u0627\u06cc\u067e \u06a9\u0627 \u0633\u0627\u0631\u0627 \u0688\u06cc\u0679\u0627 \u0648\u0627\u0626\u0633 \u0622\u0641 \u0627\u0645\u0631\u06cc\u06a9\u06c1 \u06a9\u06cc \u0627\u0631\u062f\u0648 \u06a9\u06cc  \u0622\u0631 \u0627\u06cc\u0633 \u0627\u06cc\u0633 \u0641\u06cc\u0688\u0632 \u0633\u06d2 \u062d\u0627\u0635\u0644 \u06a9\u06cc\u0627 \u062c\u0627\u062a\u0627 \u06c1\u06d2\u060c \u0627\u0648\u0631\u0627\u0633 \u06a9\u06d2 \u062a\u0645\u0627\u0645 \u06a9\u0627\u067e\u06cc \u0631\u0627\u06cc\u0679\u0633 \u0648\u0627\u0626\u0633 \u0622\u0641 \u0627\u0645\u0631\u06cc\u06a9\u06c1 \u06a9\u06d2 \u067e\u0627\u0633 \u0645\u062d\u0641\u0648\u0638 \u06c1\u06cc\u06ba\u06d4 ";
	private static final String MESSAGE_LINE2 = "\u06cc\u06c1 \u0627\u06cc\u067e  \u0622\u0631 \u0627\u06cc\u0633 \u0627\u06cc\u0633 \u06a9\u06d2 \u0688\u06cc\u0679\u0627 \u06a9\u0648 \u06a9\u0633\u06cc \u0637\u0648\u0631 \u067e\u0631 \u0686\u06cc\u0646\u062c \u0646\u06c1\u06cc\u06ba \u06a9\u0631\u062a\u06cc \u0627\u0648\u0631 \u06cc\u06c1 \u062a\u0645\u0627\u0645 \u0645\u0648\u0627\u062f \u0648\u0627\u0626\u0633 \u0622\u0641 \u0627\u0645\u0631\u06cc\u06a9\u06c1 \u06a9\u06cc \u0648\u06cc\u0628 \u0633\u0627\u0626\u0679 \u067e\u0631 \u0628\u06be\u06cc \u062f\u0633\u062a\u06cc\u0627\u0628 \u06c1\u06d2\u06d4";
	private static final String TITLE = "\u06a9\u0627\u067e\u06cc \u0631\u0627\u0626\u0679\u0633";
	private static final String THANK_YOU = "\u0679\u06be\u06cc\u06a9 \u06c1\u06d2 \u062c\u06cc";
	/**
	 * Loaded once in onCreate and applied to every view that setUrduText fills.
	 */
	private Typeface font;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Loaded from the assets folder; the file name matches
		// Application.DEFAULT_FONT_ASSET_NAME, but the path is written out here.
		font = Typeface.createFromAsset(getAssets(), "fonts/nassim.ttf");
		this.setContentView(R.layout.copyright);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setSubtitle("Copyright Notice");
		
		TextView tv = (TextView) findViewById(R.id.copyrightTitle);
		setUrduText(tv, TITLE);
		
		
		tv = (TextView) findViewById(R.id.copyrightText);
		setUrduText(tv, MESSAGE_LINE1 + "\n\n" + MESSAGE_LINE2);
		
		Button button = (Button) findViewById(R.id.copyrightCloseButton);
		setUrduText(button, THANK_YOU);

	}
	
	/**
	 * Relies on font being loaded, so it may only run after the Typeface line in onCreate; the
	 * spacing multiplier 1.1 adds 10% to each line's height.
	 */
	private void setUrduText(TextView tv, String text) {
		tv.setTypeface(font);
		tv.setText(UrduReshaper.reshapeIfRequired(text));
		tv.setLineSpacing(0, 1.1f);
	}
	
	/**
	 * Takes a View so that it matches the signature of a layout onClick handler.
	 */
	public void finishCloseActivity(View view) {
		this.finish();
	}
}
