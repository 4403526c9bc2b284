/*
 * Holds one song's title, lyrics and path from its album JSON entry. getURL joins the path onto
 * the API base URL each time it is called, so a changed "disciple.api" property applies to later
 * calls.
 */
package com.pelravo.disciple.album;

import com.pelravo.disciple.DiscipleAPIClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A song of the album. Its audio is streamed from the API.
 */
public class Song {
    private String mTitle;
    private String mPath;
    private String mLyrics;

    public Song(JSONObject json) throws JSONException {
        mTitle = json.getString("title");
        mPath = json.getString("path");
        mLyrics = json.getString("lyrics");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getURL() {
        return DiscipleAPIClient.getBaseURL() + mPath;
    }

    public String getLyrics() {
        return mLyrics;
    }
}
