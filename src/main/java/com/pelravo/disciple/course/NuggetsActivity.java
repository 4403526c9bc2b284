/*
 * Uses a bare ListView as its content and fills it with the nugget strings of the session named by
 * the "session_number" extra, read through a new ContentStore. The session's title becomes the
 * screen title.
 */
package com.pelravo.disciple.course;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;

/**
 * Shows the nuggets of the session whose number comes as "session_number", under its title.
 */
public class NuggetsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        try {
            // A missing extra reads as 0, which is the introduction session.
            Session session = new ContentStore(this).getSession(getIntent().getIntExtra("session_number", 0));
            setTitle(session.getTitle());
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, session.getNuggets()));
        } catch (JSONException e) {
            throw new IllegalStateException("The course data can't be read", e);
        }
    }
}
