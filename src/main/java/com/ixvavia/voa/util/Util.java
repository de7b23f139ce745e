/*
 * Two static helpers: one sends a Back key press to an activity, the other builds a VIEW intent
 * for the app's store page.
 */
package com.ixvavia.voa.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

public class Util {
    
    public static void tryPressingBackButton(Activity activity){
        if(activity != null){
            try{
                // A down event then an up event, like a real key press; a null activity or an
                // exception makes the call do nothing.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            catch(Exception e){}
            
        }
    }
    public static Intent getRateUsIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name is written into the code, so the intent always opens this lite listing.
        final String appPackageName = "com.ixvavia.voa.urdu.lite";
        // Try to open market place for rating
        return intent
                .setData(Uri
                        .parse(String.format("market://details?id=%s",
                                appPackageName)));
        
    }
    
}
