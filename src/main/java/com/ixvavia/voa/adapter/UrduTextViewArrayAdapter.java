/*
 * Maps a list of NewsFeedItem objects onto rows of the feed_item layout. The constructor reads the
 * image-download and font-size preferences once, so later changes apply only to adapters created
 * afterwards. It also prepares an ImageTagFactory that uses the placeholder drawable both while
 * loading and on error. getView recycles rows through a ViewHolder stored in the row's tag. It
 * then sets the title colour from FeedHolder.VISITED_LINKS, the title text, an alternating
 * background, the timestamp and the optional thumbnail. Each property is set on both sides of
 * every branch because a recycled row keeps whatever the previous item left on it.
 */
package com.ixvavia.voa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.voa.Application;
import com.ixvavia.voa.activity.FeedHolder;
import com.ixvavia.voa.parser.NewsFeedItem;
import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

public class UrduTextViewArrayAdapter extends ArrayAdapter<NewsFeedItem> {
    private static final String TAG = UrduTextViewArrayAdapter.class.getName();
    public static final int READ_ITEMS_COLOR = Color.rgb(105, 105, 105);
    /**
     * Static, so the asset is read once and shared with every instance.
     */
    private static Typeface font;

    private Context context;
    private List<NewsFeedItem> data;

    private ImageTagFactory imageTagFactory;
    private SharedPreferences sharedPrefs;
    private boolean showImages;
    private int fontSize;

    public UrduTextViewArrayAdapter(Context context, List<NewsFeedItem> data) {
        super(context, R.layout.feed_item, data);
        this.context = context;
        this.data = data;

        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/nassim.ttf");
        }

        imageTagFactory = new ImageTagFactory(context, R.drawable.ic_image_placeholder);
        imageTagFactory.setErrorImageId(R.drawable.ic_image_placeholder);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        showImages = sharedPrefs.getBoolean("prefDownloadImages", true);
        // The preference is stored as a string, so a value that isn't an integer makes parseInt
        // throw NumberFormatException here.
        fontSize = Integer.parseInt(sharedPrefs.getString("prefFontSize", "19"));
    }

    /*
    * (non-Javadoc)
    * 
    * @see android.widget.ArrayAdapter#getView(int, android.view.View,
    * android.view.ViewGroup)
    *
    * This method maps data to views.
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // reuse views
        ViewHolder viewHolder;

        // Inflation and child lookups run only for brand-new rows; gravity is set once here
        // because it does not depend on the item.
        if (rowView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.feed_item, null, true);

            // configure
            viewHolder = new ViewHolder();
            viewHolder.feedItemTextView = (TextView) rowView.findViewById(R.id.feedItemTextView);
            viewHolder.feedItemTextView.setGravity(UrduReshaper.getGravity());

            viewHolder.timestampTextView = (TextView) rowView.findViewById(R.id.feedItemTimestamp);
            viewHolder.flagIconImageView = (ImageView) rowView.findViewById(R.id.feedItemCountryFlag);
            viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.feedItemThumbnail);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder attached by setTag when it was first
            // built.
            viewHolder = (ViewHolder) rowView.getTag();
        }

        NewsFeedItem feedItem = data.get(position);

        // highlight visited items
        if (FeedHolder.VISITED_LINKS.contains(feedItem.getUrl())) {
            // dark grey
            viewHolder.feedItemTextView.setTextColor(READ_ITEMS_COLOR);
        } else {
            // black
            viewHolder.feedItemTextView.setTextColor(Color.BLACK);
        }

        // set title
        viewHolder.feedItemTextView.setTypeface(font, Typeface.BOLD);
        // setTextSize(float) takes scaled pixels, so the default "19" gives 19sp.
        viewHolder.feedItemTextView.setTextSize(fontSize);
        viewHolder.feedItemTextView.setText(UrduReshaper.reshapeIfRequired(feedItem.getTitle()));

        // alternate row colors
        if (position % 2 == 0) {
            // Even positions use one selector and odd positions the other, for example rows 0, 2
            // and 4 versus rows 1 and 3.
            rowView.setBackgroundResource(R.drawable.feed_item_background_selector);
        } else {
            rowView.setBackgroundResource(R.drawable.feed_item_background_selector_alternate);
        }

        // set timestamp (but only if it's present in the feed)
        String updatedOn = feedItem.getUpdatedOn();
        // Null and empty strings are both treated as no timestamp.
        if (updatedOn != null && updatedOn.length() > 0) {
            viewHolder.timestampTextView.setText(updatedOn);
        } else {
            // Clearing is needed so a recycled row does not keep the previous item's timestamp.
            viewHolder.timestampTextView.setText(null);
        }

        // download thumbnail
        if (showImages && feedItem.getThumbnail() != null && feedItem.getThumbnail().length() != 0) {

            // Shown only when the preference allows images and the thumbnail URL is non-empty; the
            // GONE branch below undoes this on recycled rows.
            viewHolder.thumbnail.setVisibility(View.VISIBLE);

            // set min height for the list item so they look consistent
            float sixtyDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            // 60dp is converted to pixels with the display density, for example 120 px at density
            // 2.0.
            rowView.setMinimumHeight((int) sixtyDp);

            // tag ImageView with an ImageTag and load image
            ImageTag tag = imageTagFactory.build(feedItem.getThumbnail());
            // The loader reads the URL from this tag, so it must be set before load is called.
            viewHolder.thumbnail.setTag(tag);
            // load the image through the application's ImageManager
            Application.getImageManager().getLoader().load(viewHolder.thumbnail);
        } else {
            // GONE frees the thumbnail's space, and the row shrinks to 40dp, for example 80 px at
            // density 2.0.
            viewHolder.thumbnail.setVisibility(View.GONE);

            // set smaller min height for the list item
            float fourtyDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            rowView.setMinimumHeight((int) fourtyDp);
        }

        return rowView;
    }
}
