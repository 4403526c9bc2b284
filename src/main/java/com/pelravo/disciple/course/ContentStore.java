/*
 * Parses the bundled course JSON once per instance and turns its "sessions" and "extras" arrays
 * into Session and Extra objects. getSession searches the parsed sessions by number. Each
 * getSessions call builds new objects from the cached JSON, so every caller gets a fresh list.
 */
package com.pelravo.disciple.course;

import android.content.Context;

import com.pelravo.disciple.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The course material, read from the bundled res/raw/course.json.
 */
public class ContentStore {
    private Context mContext;
    /**
     * Null until the first load; after that, every getter reuses this parsed whole-course object.
     */
    private JSONObject mCourse;

    public ContentStore(Context context) {
        mContext = context;
    }

    /**
     * The data file is read and parsed once, on first use.
     */
    private JSONArray load(String name) throws JSONException {
        if (mCourse == null) {
            Scanner scanner = new Scanner(mContext.getResources().openRawResource(R.raw.course), "UTF-8");
            mCourse = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        // getJSONArray throws JSONException if the name is missing or is not an array.
        return mCourse.getJSONArray(name);
    }

    public List<Session> getSessions() throws JSONException {
        JSONArray array = load("sessions");
        List<Session> sessions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            sessions.add(new Session(array.getJSONObject(i)));
        }
        return sessions;
    }

    public List<Extra> getExtras() throws JSONException {
        JSONArray array = load("extras");
        List<Extra> extras = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            extras.add(new Extra(array.getJSONObject(i)));
        }
        return extras;
    }

    /**
     * The session with this number, or null if the course has none.
     */
    public Session getSession(int number) throws JSONException {
        // A linear scan over newly built sessions; if two sessions share a number, the first in
        // file order wins.
        for (Session session : getSessions()) {
            if (session.getNumber() == number) {
                return session;
            }
        }
        return null;
    }
}
