/*
 * Shows one fixed message row in a list, using the same row layout as the news feed. A static list
 * holding a single NewsFeedItem is built once when the class loads and is shared by every
 * instance. getView draws that item's title in a bold typeface loaded from assets and passed
 * through UrduReshaper. The typeface is also static and is loaded by the first constructor call.
 */
package com.ixvavia.voa.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvavia.voa.parser.NewsFeedItem;
import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;

import java.util.ArrayList;
import java.util.List;

public class NoDataArrayAdapter extends ArrayAdapter<NewsFeedItem> {
    private static final String TAG = NoDataArrayAdapter.class.getName();
    public static final int READ_ITEMS_COLOR = Color.rgb(105, 105, 105);
    private static Typeface font;
    /**
     * Passed to super, so the adapter's count comes from this shared list, which holds just the
     * one message item built below.
     */
    private static List<NewsFeedItem> data = new ArrayList<NewsFeedItem>();


    static {
        // The message text becomes the title of the lone item, and the second argument is the
        // literal "NoData".
        String NO_DATA_MESSAGE = "\u06c1\u0645 \u0645\u0639\u0630\u0631\u062a \u062e\u0648\u0627\u06c1 \u06c1\u06cc\u06ba \u06a9\u06c1 \u0627\u0633 \u0648\u0642\u062a \u06c1\u0645 \u0646\u06cc\u0648\u0632 \u0641\u06cc\u0688 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u0646\u06c1\u06cc\u06ba \u06a9\u0631 \u0633\u06a9\u06d2- \u0639\u0627\u0645 \u0637\u0648\u0631 \u067e\u0631 \u0627\u0633 \u06a9\u06cc \u0648\u062c\u06c1 \u0646\u06cc\u0679 \u0648\u0631\u06a9 \u06a9\u06cc \u062e\u0631\u0627\u0628\u06cc \u06c1\u0648\u062a\u06cc \u06c1\u06d2- \u0627\u0632\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0622\u067e \u0627\u067e\u0646\u06cc \u0646\u06cc\u0679 \u0648\u0631\u06a9 \u0633\u06cc\u0679\u0646\u06af\u0632 \u0686\u06cc\u06a9 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0628\u0639\u062f \u0622\u067e \u0627\u0633 \u0645\u06cc\u0633\u062c \u067e\u0631 \u06a9\u0644\u06a9 \u06a9\u0631\u06cc\u06ba- \u0634\u06a9\u0631\u06cc\u06c1  ";
        data.add(new NewsFeedItem(NO_DATA_MESSAGE, "NoData"));
    }

    private Context context;

    public NoDataArrayAdapter(Context context) {
        super(context, R.layout.feed_item, data);
        this.context = context;

        // Loaded only once per process, then reused by every later instance.
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/nassim.ttf");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        if (convertView != null) {

            rowView = convertView;
        } else {

            // The cast requires the adapter's context to be an Activity, or it throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.feed_item, null, true);
        }

        // With the single-item list, position is 0 here.
        NewsFeedItem feedItem = data.get(position);

        TextView feedItemTextView = (TextView) rowView.findViewById(R.id.feedItemTextView);
        feedItemTextView.setTypeface(font, Typeface.BOLD);
        feedItemTextView.setText(UrduReshaper.reshapeIfRequired(feedItem.getTitle()));

        return rowView;
    }
}
