/*
 * Binds each BibleVerseSelection to a checkable row. The superclass inflates or reuses the row,
 * then getView overwrites its text with the verse number and text and sets the check mark from
 * isSelected.
 */
package com.pelravo.disciple.bible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.pelravo.disciple.R;

/**
 * The rows of the verse selection: each verse's number and text, checked when chosen.
 */
public class VersesAdapter extends ArrayAdapter<BibleVerseSelection> {

    public VersesAdapter(Context context, int resource, BibleVerseSelection[] objects) {
        super(context, resource, R.id.checked_text_view, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both the text and the check mark are set on every bind, so a reused row never keeps
        // another verse's state.
        BibleVerseSelection selection = getItem(position);
        CheckedTextView checkedTextView = view.findViewById(R.id.checked_text_view);
        checkedTextView.setText(selection.verse.getVerse() + " " + selection.verse.getText());
        checkedTextView.setChecked(selection.isSelected);
        return view;
    }
}
