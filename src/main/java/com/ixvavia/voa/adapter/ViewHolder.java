/*
 * Caches a row's child views so getView can skip repeated findViewById lookups.
 */
package com.ixvavia.voa.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    TextView feedItemTextView;
    TextView timestampTextView;
    ImageView flagIconImageView;
    ImageView thumbnail;
}
