/*
 * Lets the user tick verses of one Bible chapter and hands the ticked verse numbers back to the
 * screen that started it. The book and chapter arrive as intent extras, BibleStore supplies that
 * chapter's verses, and each verse is wrapped in a BibleVerseSelection for the list. Taps flip
 * both the row's isSelected flag and a TreeSet of verse numbers. That set drives the add button's
 * label and enabled state, is saved across recreation, and becomes the result when the button is
 * pressed.
 */
package com.pelravo.disciple.bible;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravo.disciple.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class VerseSelectionActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * The same three keys name the incoming extras, the saved-state entry and the extras of the
     * returned result.
     */
    public static final String EXTRA_BOOK_KEY = "book";
    public static final String EXTRA_CHAPTER_KEY = "chapter";
    public static final String EXTRA_VERSES_KEY = "verses";

    private ArrayList<BibleVerseSelection> mSelections = new ArrayList<BibleVerseSelection>();
    /**
     * A TreeSet keeps verse numbers unique and ascending, so tapping 5, then 2, then 3 gives [2,
     * 3, 5] both in the button's reference and in the result.
     */
    private TreeSet<Integer> mSelectedVerses = new TreeSet<>();
    private BibleBook mBook;
    private Integer mChapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_selection);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        mBook = (BibleBook) data.get(EXTRA_BOOK_KEY);
        // A missing chapter extra gives 0.
        mChapter = intent.getIntExtra(EXTRA_CHAPTER_KEY, 0);
        setTitle(mBook.bookName() + " " + Integer.toString(mChapter));
        BibleStore bibleStore = new BibleStore(this);
        BibleVerse[] verses = bibleStore.getVerses(mBook, mChapter);
        // Selections are restored before the rows are built, so each restored verse number starts
        // with its flag set after recreation.
        if (savedInstanceState != null) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList(EXTRA_VERSES_KEY);
            if (list != null) {
                for (int i : list) mSelectedVerses.add(i);
            }
        }
        for (BibleVerse verse : verses) {
            BibleVerseSelection selection = new BibleVerseSelection();
            selection.verse = verse;
            selection.isSelected = mSelectedVerses.contains(verse.getVerse());
            mSelections.add(selection);
        }
        // toArray fills the array with the same BibleVerseSelection objects held in mSelections,
        // so flags changed in onItemClick also change in the array given to the adapter.
        BibleVerseSelection[] selections = new BibleVerseSelection[mSelections.size()];
        mSelections.toArray(selections);
        VersesAdapter adapter = new VersesAdapter(this,
                R.layout.verse_selection_list_item, selections);
        ListView listView = findViewById(R.id.verses_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Button addVersesButton = findViewById(R.id.add_verses_button);
        addVersesButton.setOnClickListener(this);
        // Sets the button for the restored selection; with nothing selected it starts disabled.
        toggleButton();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(EXTRA_VERSES_KEY, selectionsToIntegerArrayList());
    }

    /**
     * position indexes mSelections, which has the same order as the array given to the adapter.
     * The row's check mark is flipped here as well as in the model, so the tapped row updates
     * without the list being redrawn.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CheckedTextView checkedTextView = view.findViewById(R.id.checked_text_view);
        // The tapped row's own verse number, as the rows and the restore path use it.
        BibleVerseSelection selection = mSelections.get(position);
        int verseNum = selection.verse.getVerse();
        if (mSelectedVerses.contains(verseNum)) {
            selection.isSelected = false;
            mSelectedVerses.remove(verseNum);
            checkedTextView.setChecked(false);
        } else {
            selection.isSelected = true;
            mSelectedVerses.add(verseNum);
            checkedTextView.setChecked(true);
        }
        toggleButton();
    }

    /**
     * Rebuilds the label from the whole sorted set on every change; an empty set disables the
     * button, so the result can't be sent with no verses.
     */
    private void toggleButton() {
        Button button = findViewById(R.id.add_verses_button);
        if (mSelectedVerses.size() > 0) {
            button.setEnabled(true);
            BibleReference reference = new BibleReference(mBook, mChapter, mSelectedVerses);
            button.setText(getString(R.string.add_verses_button_prefix) + " " + reference.description());
        } else {
            button.setEnabled(false);
            button.setText(getString(R.string.add_verses_button_disabled_text));
        }
    }

    /**
     * Returns the book, chapter and sorted verse list with RESULT_OK; this runs only from the
     * button, which is enabled only while at least one verse is selected.
     */
    public void onClick(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_BOOK_KEY, mBook);
        returnIntent.putExtra(EXTRA_CHAPTER_KEY, mChapter);
        returnIntent.putExtra(EXTRA_VERSES_KEY, selectionsToIntegerArrayList());
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Copies the set in iteration order, which for a TreeSet is ascending.
     */
    private ArrayList<Integer> selectionsToIntegerArrayList() {
        ArrayList<Integer> selections = new ArrayList<>();
        for (Integer verse : mSelectedVerses) selections.add(verse);
        return selections;
    }
}
