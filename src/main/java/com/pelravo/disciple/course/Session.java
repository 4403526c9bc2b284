/*
 * Holds one session's number, title, video id, paywall flag and nugget list, all read from its
 * course JSON entry. Every field is required, and a missing one makes the constructor throw
 * JSONException.
 */
package com.pelravo.disciple.course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One session of the course: its starter film, its paywall flag and its nuggets. Session 0 is the
 * introduction.
 */
public class Session {
    private int mNumber;
    private String mTitle;
    private String mVideoId;
    private boolean mPaywall;
    /**
     * Filled in file order, so NuggetsActivity lists the nuggets in the order the JSON gives them.
     */
    private List<String> mNuggets = new ArrayList<>();

    public Session(JSONObject json) throws JSONException {
        mNumber = json.getInt("number");
        mTitle = json.getString("title");
        mVideoId = json.getString("video");
        mPaywall = json.getBoolean("paywall");
        JSONArray nuggets = json.getJSONArray("nuggets");
        for (int i = 0; i < nuggets.length(); i++) {
            mNuggets.add(nuggets.getString(i));
        }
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

    public boolean getPaywall() {
        return mPaywall;
    }

    /**
     * Number 0 marks the introduction, whatever its title says.
     */
    public boolean isIntroduction() {
        return mNumber == 0;
    }

    public List<String> getNuggets() {
        return mNuggets;
    }
}
