package com.pelravo.disciple;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records what the user watches: each watch is logged and counted per video.
 */
public class Analytics {
    private SharedPreferences mPreferences;

    public Analytics(Context context) {
        mPreferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    public void trackVideoWatch(String videoId) {
        String key = "video_watches_" + videoId;
        int count = mPreferences.getInt(key, 0) + 1;
        mPreferences.edit().putInt(key, count).apply();
        Log.i("Analytics", "Video watched: " + videoId + " (" + count + ")");
    }
}
