/*
 * Shows the news items of one feed group as a list, taken from FeedHolder under the tag given
 * through setTag. A tap on a row opens the detail screen and recolors the row as read, while a tap
 * on the no-data row asks the activity to download again. Touches go to a gesture detector so a
 * horizontal fling switches tabs. The first time the user scrolls to the end of a list, a one-time
 * dialog explains tab reselection.
 */
package com.ixvavia.voa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.ixvavia.voa.adapter.NoDataArrayAdapter;
import com.ixvavia.voa.adapter.UrduTextViewArrayAdapter;
import com.ixvavia.voa.parser.NewsFeedItem;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.CustomDialog;
import com.ixvavia.voa.util.UserPreferences;

import java.util.List;

public class BaseListFragment extends SherlockListFragment {

	private static final String TAG = BaseListFragment.class.getName();
	
	/**
	 * Key into FeedHolder's feed map; it has to be set before onViewCreated so the first lookup
	 * finds this fragment's group.
	 */
	private String tag;
	
	private GestureDetector gestureDetector;
	
	private View.OnTouchListener gestureListener;
	
	private AbsListView.OnScrollListener scrollListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = null;
		// With no container the fragment returns a null view and builds no list.
		if(container != null) {
			v = inflater.inflate(R.layout.base_list_fragment, null);
			ListView lv = (ListView) v.findViewById(android.R.id.list);
			// The footer is added before reloadData sets an adapter, because older ListView
			// versions accept footers only before an adapter is set.
			addFooter(lv);
		}
        return v;
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Lemme get the feed map
		List<NewsFeedItem> list = FeedHolder.getInstance().getFeedMap().get(tag);
		
		// If the feed is not stored yet, the empty view stays until reloadData is called again.
		if(list != null) {
			reloadData();
		}

		// Initialize the gesture and scroll listeners.
		initializeListeners();
		
		// Every touch on the list is passed to the gesture detector.
		this.getListView().setOnTouchListener(gestureListener);
		
		// Display gesture message (for user education) if needed and set up the scroll listener.
		if(!UserPreferences.isTabReselectionMessageShown(getActivity())) {
			// The scroll listener is attached only while the tab reselection message is still
			// unseen.
			this.getListView().setOnScrollListener(scrollListener);
		}
	}
	
	/*
	 * Add an empty, transparent footer to the list.
	 */
	private void addFooter(ListView lv) {
		// A transparent button 100 pixels tall leaves empty space below the last row.
		ViewGroup footer = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
		Button b = new Button(getActivity());
		b.setLayoutParams(lp);
		b.setBackgroundColor(Color.TRANSPARENT);
		footer.addView(b);
		lv.addFooterView(footer);
	}
	
	/*
	 * Reload the listview with data.
	 */
	public void reloadData() {
		// Lemme get the feed map
		List<NewsFeedItem> list = FeedHolder.getInstance().getFeedMap().get(tag);
		// A missing list leaves the current adapter and views unchanged.
		if(list != null) {
			this.setListAdapter(new UrduTextViewArrayAdapter(getActivity(), list));
			
			// getView is null before the view exists or after it is destroyed; the adapter is
			// still set in that case.
			View v = this.getView();
			if(v != null) {
				ListView lv = (ListView) v.findViewById(android.R.id.list);
				View emptyTextView = v.findViewById(android.R.id.empty);
				// Hides the empty placeholder and shows the list once data is present.
				emptyTextView.setVisibility(View.INVISIBLE);
				lv.setVisibility(View.VISIBLE);
			}
		}
	}
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// The no-data row stands for a failed download: a tap on it downloads the feed again.
    	if(this.getListAdapter() instanceof NoDataArrayAdapter) {
    		NewsFeedActivity.self.refresh();
    		return;
    	}
    	// The cast assumes that any adapter other than the no-data one holds NewsFeedItem rows.
    	NewsFeedItem nfi = (NewsFeedItem) this.getListAdapter().getItem(position);
    	
		Intent intent = new Intent(getActivity(), NewsItemDetailActivity.class);
		intent.putExtra("NewsItemDetailActivity", nfi);
		intent.putExtra("headerDate", FeedHolder.dateString);
		this.startActivity(intent);
		
		// Rather than get all children and replace the link, we'll just get the
		// entire row view and change the color.
		TextView tv = (TextView) v.findViewById(R.id.feedItemTextView);
		if(tv != null) {
			// Marks the row as read at once, without building a new adapter.
			tv.setTextColor(UrduTextViewArrayAdapter.READ_ITEMS_COLOR);
		}
    }

    public void setTag(String tag) {
    	this.tag = tag;
    }
    
	/*
	 * Initialize the gesturelistener and the scrollListener.
	 */
	private void initializeListeners() {
		if (gestureDetector == null) {
			// Created once and reused when the view is rebuilt after a detach and reattach.
			gestureDetector = new GestureDetector(this.getActivity(), new FlingToSwitchTabGestureDetector(this.getSherlockActivity().getSupportActionBar()));
		}

		if (gestureListener == null) {
			gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		}

		if (scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Fires when the last row is visible: for example, first 10, visible 5, total
					// 15 gives 10 + 5 >= 15.
					if(totalItemCount > 0 &&
							(firstVisibleItem + visibleItemCount >= totalItemCount) && 
									UserPreferences.isTabReselectionMessageShown(getActivity()) == false) {
						// The flag is stored before the dialog opens, so later onScroll calls fail
						// the check above and show nothing.
						UserPreferences.setTabReselectionMessageShown(getActivity());
						new CustomDialog(getActivity()).showDialog(CustomDialog.DIALOG_TAB_RESELECTION_SCROLLS_TO_TOP);
					}
				}
			};
		}
	}
}
