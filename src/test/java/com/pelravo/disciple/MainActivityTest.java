/*
 * Starts MainActivity and checks that the Course screen shows first, with its session and extra
 * rows. It then switches to the Album screen through the drawer and checks the title and a song
 * row.
 */
package com.pelravo.disciple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier lets every row lay out, so a child's index matches its list position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    private static String text(ViewGroup list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheCourseAndOpensTheAlbum() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sessions = activity.findViewById(R.id.course_list);
        assertEquals(4, sessions.getChildCount());
        assertEquals("Introduction", text(sessions, 0, R.id.number_label));
        assertEquals("Session 1", text(sessions, 1, R.id.number_label));
        assertEquals("Learning to pray", text(sessions, 2, R.id.title_label));
        assertEquals("Questions and answers", text(activity.findViewById(R.id.course_extras_list), 1, R.id.extra_list_item_title));

        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // The fragment replace is committed asynchronously, so the main looper must run before the
        // Album view exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Album", activity.getTitle().toString());
        // The content frame's first child is the ListView that AlbumFragment returns from
        // onCreateView.
        View songs = ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals("Shepherd Song", text((ViewGroup) songs, 1, R.id.album_song_title_label));
    }
}
