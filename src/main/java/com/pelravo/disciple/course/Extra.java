/*
 * Holds an extra film's number, title and video id from its course JSON entry; any missing field
 * makes the constructor throw JSONException.
 */
package com.pelravo.disciple.course;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An extra film of the course.
 */
public class Extra {
    private int mNumber;
    private String mTitle;
    private String mVideoId;

    public Extra(JSONObject json) throws JSONException {
        mNumber = json.getInt("number");
        mTitle = json.getString("title");
        mVideoId = json.getString("video");
    }

    public int getNumber() {
        return mNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
