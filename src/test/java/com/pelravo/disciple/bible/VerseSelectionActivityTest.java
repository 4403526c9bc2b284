/*
 * Exercises VerseSelectionActivity on Psalms 23. It taps verse rows and checks the add button's
 * state and label, the returned result, and that the choice survives recreation. The expected
 * labels match the format of BibleReference.description, which joins consecutive verses into
 * ranges.
 */
package com.pelravo.disciple.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.pelravo.disciple.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VerseSelectionActivityTest {
    /**
     * setup() runs the activity through create, start and resume, so the rows exist before any
     * test taps them.
     */
    private ActivityController<VerseSelectionActivity> mController = Robolectric.buildActivity(VerseSelectionActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), VerseSelectionActivity.class)
                    .putExtra(VerseSelectionActivity.EXTRA_BOOK_KEY, BibleBook.PSALMS)
                    .putExtra(VerseSelectionActivity.EXTRA_CHAPTER_KEY, 23)).setup();

    private ListView list() {
        // Looked up on each call, because recreate replaces the activity that mController.get()
        // returns.
        return mController.get().findViewById(R.id.verses_list);
    }

    private void tap(int... positions) {
        for (int position : positions) {
            // Row position p holds verse p + 1, as the first row's text shows.
            list().performItemClick(list().getChildAt(position), position, position);
        }
    }

    private Button button() {
        return mController.get().findViewById(R.id.add_verses_button);
    }

    @Test
    public void choosesVersesOfTheChapter() {
        assertEquals(6, list().getCount());
        assertEquals("1 The LORD is my shepherd; I shall not want.",
                ((CheckedTextView) list().getChildAt(0)).getText().toString());
        assertFalse(button().isEnabled());
        assertEquals("Select verses", button().getText().toString());
        // Positions 4, 0, 2 and 1 choose verses 5, 1, 3 and 2. The choice is sorted, so 1, 2 and 3
        // form the run 1-3, and 5 stands alone.
        tap(4, 0, 2, 1);
        assertTrue(button().isEnabled());
        assertEquals("Add Psalms 23:1-3, 5", button().getText().toString());
        // Tapping position 1 again deselects verse 2, which splits the run into 1, 3, 5.
        tap(1);
        assertEquals("Add Psalms 23:1, 3, 5", button().getText().toString());
        assertFalse(((CheckedTextView) list().getChildAt(1)).isChecked());

        button().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(mController.get()).getResultCode());
        Intent result = shadowOf(mController.get()).getResultIntent();
        assertEquals(BibleBook.PSALMS, result.getSerializableExtra(VerseSelectionActivity.EXTRA_BOOK_KEY));
        assertEquals(23, result.getIntExtra(VerseSelectionActivity.EXTRA_CHAPTER_KEY, 0));
        // The chosen verses come back in ascending order, not in tap order.
        assertEquals(Arrays.asList(1, 3, 5), result.getIntegerArrayListExtra(VerseSelectionActivity.EXTRA_VERSES_KEY));
    }

    @Test
    public void keepsTheChoiceWhenRecreated() {
        // Verses 6 and 2 are chosen before recreation and are expected back afterwards, sorted as
        // 2, 6.
        tap(5, 1);
        mController.recreate();
        assertEquals("Add Psalms 23:2, 6", button().getText().toString());
        assertTrue(((CheckedTextView) list().getChildAt(5)).isChecked());
        // Tapping the same rows again clears the choice, which disables the button and restores
        // its prompt.
        tap(5, 1);
        assertFalse(button().isEnabled());
        assertEquals("Select verses", button().getText().toString());
    }
}
