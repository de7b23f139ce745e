/*
 * Builds and shows Urdu-language hint and rating dialogs. showDialog creates one AlertDialog and
 * passes it to a builder method chosen by a type constant. That method inflates a layout, fills in
 * the title through createTitleView and the message through setMessage, and wires buttons that
 * record the user's choice in UserPreferences and dismiss that same dialog. All text goes through
 * UrduReshaper and Html.fromHtml and is drawn in a font loaded from assets once per instance. The
 * rate-us buttons write the flags and counter that UserPreferences.shouldShowRateUsDialog later
 * reads.
 */
package com.ixvavia.voa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;

public class CustomDialog {

	/**
	 * Held as an Activity because UserPreferences and startActivity both need one; the constructor
	 * casts, so passing any other Context throws ClassCastException.
	 */
	private Activity context;
	/**
	 * Values 1 to 5 are what showDialog switches on to pick a builder method.
	 */
	public static final int DIALOG_SWIPE = 1;
	public static final int DIALOG_PAID_VERSION_INFO = 2;
	public static final int DIALOG_RATE_US = 3;
	public static final int DIALOG_TAB_SWIPE = 4;
	public static final int DIALOG_TAB_RESELECTION_SCROLLS_TO_TOP = 5;

	/**
	 * Loaded once in the constructor and then applied to every title, message and button this
	 * class sets up.
	 */
	private Typeface font;

	public CustomDialog(Context context) {
		this.context = (Activity) context;
		font = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/nassim.ttf");
	}

	/**
	 * iconId is a drawable resource id; the layout must contain R.id.Title and R.id.icon.
	 */
	private View createTitleView(String title, int iconId) {
		View customTitle = View.inflate(context, R.layout.custom_dialog_title,
				null);

		TextView titleView = (TextView) customTitle.findViewById(R.id.Title);
		ImageView img = (ImageView) customTitle.findViewById(R.id.icon);
		img.setImageResource(iconId);
		titleView.setGravity(Gravity.RIGHT);
		titleView.setTypeface(font);
		// The reshaped text is parsed as HTML, which is how the <br/> tags in the message strings
		// are rendered.
		titleView.setText(Html.fromHtml(UrduReshaper.reshapeIfRequired(title)));
		return customTitle;
	}

	 /**
	  * The view passed in must contain R.id.message; the text view is limited to seven lines in
	  * height.
	  */
	 private void setMessage(String message, View view){
		TextView tv = (TextView) view.findViewById(R.id.message);
		 tv.setMaxLines(7);
	tv.setGravity(Gravity.RIGHT);
	tv.setTypeface(font);
	tv.setText(Html.fromHtml(UrduReshaper.reshapeIfRequired(message)));
	}

	 /**
	  * layoutId is a layout resource id. It is inflated with no parent.
	  */
	 private View getCustomDialogViewInstance(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null);
	}

	 /**
	  * Unknown types, including DIALOG_PAID_VERSION_INFO, return without showing anything. A null
	  * view from a show method, as when the swipe hint was already seen, also shows nothing.
	  */
	 public void showDialog(int dialogType) {
		 if(context != null){
			 AlertDialog.Builder builder = new AlertDialog.Builder(
						context);

				// The dialog is created before any show method builds its view, so that their button
				// listeners can dismiss this same instance.
				final AlertDialog customDialog = builder.create();
				View view;
				switch (dialogType) {
				case DIALOG_SWIPE:
					view = showSwipeRightMessage(customDialog);
					break;
				case DIALOG_RATE_US:
					view = showRateUsDialog(customDialog);
					break;
				case DIALOG_TAB_SWIPE: 
					view = showSwipeLeftOrRightMessage(customDialog);
					break;
				case DIALOG_TAB_RESELECTION_SCROLLS_TO_TOP:
					view = showTabReselectionWouldScrollListToTop(customDialog);
					break;
				default:
					return;
				}
				if(context!= null){
					if (view != null) {
						 // Any exception thrown while attaching or showing the view is dropped, so
						 // a failure leaves nothing on screen instead of crashing.
						 try{
					customDialog.setView(view);
					// This overrides the setCancelable(true) that each builder method calls, so
					// Back cannot close the dialog and only its buttons dismiss it.
					customDialog.setCancelable(false);
					customDialog.show();
						 }
						 catch(Exception e){}
					}
				}
		 }
	}

	 /**
	  * Returns a view only while the swipe flag is unset. The flag is stored as soon as the view
	  * is built, before any tap, so a second call returns null and showDialog shows nothing.
	  */
	 private View showSwipeRightMessage(final AlertDialog customDialog) {
		 
		 boolean swipeNoticeShown = UserPreferences.isSwipeMessageShown(context);
		 if(!swipeNoticeShown){
			 final View view = getCustomDialogViewInstance(R.layout.swiperight_dialog);
			 
			 UserPreferences.setSwipeMessageShown(context);
			String title = "سوائپ شارٹ کٹ";
			customDialog.setCustomTitle(createTitleView(title, R.drawable.swipe_left_or_right));
			customDialog.setCancelable(true);
			
			String message = "خبروں کی تفصیل کے صفحے پر دائیں یا بائیں سوائپ کرنے سے آپ واپس ہوم پیج پر جا سکتے ہیں";
			setMessage(message, view);
			String titleHaan = "ٹھیک ہے جی";

			Button btnOK = (Button) view.findViewById(R.id.ok);
			btnOK.setTypeface(font);
			btnOK.setText(UrduReshaper.reshapeIfRequired(titleHaan));
			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					UserPreferences.setSwipeMessageShown(context);
					customDialog.dismiss();
				}
			});
			
			return view;
		}
		return null;
	}
	 /**
	  * Does not check any flag, so the tab-swipe hint is built on every call; only its OK button
	  * records the tab-swipe flag.
	  */
	 private View showSwipeLeftOrRightMessage(final AlertDialog customDialog) {
		 
		 final View view = getCustomDialogViewInstance(R.layout.swiperight_dialog);
		 
		 UserPreferences.setSwipeMessageShown(context);
		String title = "سوائپ شارٹ کٹ";
		customDialog.setCustomTitle(createTitleView(title, R.drawable.swipe_left_or_right));
		customDialog.setCancelable(true);
		
		// The two leading <br/> tags push the message down by two blank lines.
		String message = "<br/><br/>دائیں اور بائیں سوائپ سے آپ ایک ٹیب سے دوسرے ٹیب میں جا سکتے ہیں-";
		setMessage(message, view);
		String titleHaan = "ٹھیک ہے جی";

		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleHaan));
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserPreferences.setTabSwipeMessageShown(context);
				customDialog.dismiss();
			}
		});
		
		return view;
	}
	 
	 /**
	  * Works like the tab-swipe hint but uses the tap icon, and its OK button records the
	  * tab-reselection flag; no flag is checked before building.
	  */
	 private View showTabReselectionWouldScrollListToTop(final AlertDialog customDialog) {
		 
		 final View view = getCustomDialogViewInstance(R.layout.swiperight_dialog);
		 
		 UserPreferences.setSwipeMessageShown(context);
		String title = "شارٹ کٹ";
		customDialog.setCustomTitle(createTitleView(title, R.drawable.tap_gesture));
		customDialog.setCancelable(true);
		
		String message = "<br/><br/>سلیکٹڈ ٹیب پر دوبارہ کلک کرنے سے آپ واپس لسٹ کے شروع میں جا سکتے ہیں";
		setMessage(message, view);
		String titleHaan = "ٹھیک ہے جی";

		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleHaan));
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserPreferences.setTabReselectionMessageShown(context);
				customDialog.dismiss();
			}
		});
		
		return view;
	}

	 /**
	  * Offers three exits: "never" stops the prompt for good, "no" restarts the view count, and
	  * "yes" marks rating done and opens the store listing.
	  */
	 private View showRateUsDialog(final AlertDialog customDialog) {

		 final View view = getCustomDialogViewInstance(R.layout.rateus_dialog);

		String message = "آپ ہمیں اپنی راۓ سے آگاہ کرنا پسند کریں گے؟ ";
		message += "<br/><br/> ";
		message += " آپ کی راۓ بہت سے دوسرے لوگوں کے لیے سود مند ثابت ہو سکتی ہے ۔  ";
		message += "<br/><br/> ہم آپ کی توجہ کے لیے مشکور ہیں۔ ";
		String title = "آپ کی راۓ";
		customDialog.setCustomTitle(createTitleView(title, R.drawable.ic_dialog_alert));
		customDialog.setCancelable(true);
		
		setMessage(message, view);
		String titleHaan = "جی ہاں";
		String titleKabhiNahi = "کبھی نہيں";
		String titleNahi = "جی نہیں";

		Button btnNoNever = (Button) view.findViewById(R.id.NoNever);
		btnNoNever.setTypeface(font);
		btnNoNever
				.setText(UrduReshaper.reshapeIfRequired(titleKabhiNahi));
		btnNoNever.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserPreferences.setNeverRate(context);
				customDialog.dismiss();
			}
		});
		Button btnNo = (Button) view.findViewById(R.id.no);
		btnNo.setTypeface(font);
		btnNo.setText(UrduReshaper.reshapeIfRequired(titleNahi));
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter goes to 0, not to its default of 1, so 30 more increments are needed
				// before the count is again at or above the threshold of 30.
				UserPreferences.resetNewsDetailViewCount(context);
				customDialog.dismiss();
			}
		});
		Button btnOK = (Button) view.findViewById(R.id.ok);
		btnOK.setTypeface(font);
		btnOK.setText(UrduReshaper.reshapeIfRequired(titleHaan));
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rating flag is stored before the store intent is started, so it stays set
				// whatever the launch does.
				UserPreferences.setRatingIsDoneByUser(context);
				customDialog.dismiss();
				// Try to open market place for rating
				context.startActivity(Util.getRateUsIntent());
			}
		});
		return view;
	}

}
