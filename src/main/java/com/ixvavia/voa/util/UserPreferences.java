/*
 * Stores one-time hint flags and the rate-us counter in the calling activity's private preferences
 * through getPreferences. Every setter commits synchronously. shouldShowRateUsDialog combines the
 * two rating flags with the counter.
 */
package com.ixvavia.voa.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class UserPreferences {

    /**
     * Compared with >=, so a count of exactly 30 is enough.
     */
    public static final int NEWS_DETAIL_VIEW_THRESHOLD_FOR_RATE_US_DIALOG = 30;
    private static final String NEWS_DETAIL_VIEW_COUNT_KEY = "newsDetailViewCount.1";
    private static final String RATING_IS_DONE = "ratingIsDone.1";
    private static final String NEVER_RATE = "neverRate.1";
    private static final String SWIPE_MESSAGE_SHOWN = "swipeMessageShown";
    private static final String TAB_SWIPE_MESSAGE_SHOWN = "tabSwipeMessageShown";
    private static final String TAB_RESELECTION_SCROLLS_TO_TOP_MESSAGE_SHOWN = "tabReselectionScrollsToTopMessageShown";
    
    public static int getNewsDetailViewCount(Activity activity){
        // An absent key reads as 1, so on first use the counter starts at 1 and the first
        // increment stores 2.
        return activity.getPreferences(Activity.MODE_PRIVATE).getInt(NEWS_DETAIL_VIEW_COUNT_KEY, 1);
    }

    public static void resetNewsDetailViewCount(Activity activity){
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        sharedPreferences.edit().putInt(NEWS_DETAIL_VIEW_COUNT_KEY, 0).commit();
    }
    
    public static void incrementNewsDetailViewCount(Activity activity){
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        int count = sharedPreferences.getInt(NEWS_DETAIL_VIEW_COUNT_KEY, 1);
        // Read, add one and write back; commit writes the new value before the method returns.
        count++;
        sharedPreferences.edit().putInt(NEWS_DETAIL_VIEW_COUNT_KEY, count).commit();
    }
    
    public static boolean isRatingDoneByUser(Activity activity) {
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(RATING_IS_DONE, false);
    }
    
    public static void setRatingIsDoneByUser(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        
        sharedPreferences.edit().putBoolean(RATING_IS_DONE, true).commit();
    }
    
    public static boolean isUserNotWillingToRateUsEver(Activity activity){
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(NEVER_RATE, false);
    }
    
    public static void setNeverRate(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(NEVER_RATE, true).commit();
    }

    public static boolean shouldShowRateUsDialog(Activity activity){
        // Example: count 30 with neither flag set gives true; count 29 gives false; once either
        // flag is true the result is false at any count.
        return !isRatingDoneByUser(activity) && !isUserNotWillingToRateUsEver(activity) && getNewsDetailViewCount(activity) >= NEWS_DETAIL_VIEW_THRESHOLD_FOR_RATE_US_DIALOG;
    }

    public static boolean isSwipeMessageShown(Activity activity) {

        // The hint flags default to false, so a hint counts as unseen until set; the setters only
        // ever write true and nothing here clears them.
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(SWIPE_MESSAGE_SHOWN, false);
    }
    
    public static void setSwipeMessageShown(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(SWIPE_MESSAGE_SHOWN, true).commit();
    }
    
    public static boolean isTabSwipeMessageShown(Activity activity) {
        
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(TAB_SWIPE_MESSAGE_SHOWN, false);
    }
    
    public static void setTabSwipeMessageShown(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(TAB_SWIPE_MESSAGE_SHOWN, true).commit();
    }
    
    public static boolean isTabReselectionMessageShown(Activity activity) {
        
        return activity.getPreferences(Activity.MODE_PRIVATE).getBoolean(TAB_RESELECTION_SCROLLS_TO_TOP_MESSAGE_SHOWN, false);
    }
    
    public static void setTabReselectionMessageShown(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(TAB_RESELECTION_SCROLLS_TO_TOP_MESSAGE_SHOWN, true).commit();
    }
}
