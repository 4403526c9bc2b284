/*
 * Opens the Album screen through MainActivity's drawer and drives song rows with Robolectric's
 * shadow MediaPlayer. Before any test, each song URL is registered with fake media, so preparation
 * completes on looper time. shown reads a row's visible state as one int: the spinner's view id
 * while loading, otherwise the resource id of the play button's drawable.
 */
package com.pelravo.disciple.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.disciple.MainActivity;
import com.pelravo.disciple.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    private ListView mSongs;

    @Before
    public void openAlbum() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        idle();
        mSongs = (ListView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        for (int i = 0; i < mSongs.getCount(); i++) {
            String url = ((Song) mSongs.getItemAtPosition(i)).getURL();
            // The fake media is 60000 ms of audio that takes 500 ms to prepare, so one second of
            // idling is enough to reach onPrepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 500));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        return mSongs.getChildAt(position).findViewById(id);
    }

    /** The row's state as it shows: the spinner, or the resource of the play button's icon. */
    private int shown(int position) {
        if (row(position, R.id.album_song_loading_spinner).getVisibility() == View.VISIBLE) {
            return R.id.album_song_loading_spinner;
        }
        // The spinner id and the drawable ids are all resource ids, so the assertions can compare
        // either one against a single return value.
        return shadowOf(((ImageButton) row(position, R.id.album_song_play_button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesAndSwitchesSongs() {
        row(0, R.id.album_song_play_button).performClick();
        idle();
        assertEquals(R.id.album_song_loading_spinner, shown(0));
        // Idling past the 500 ms preparation delay fires onPrepared, which starts playback and
        // marks row 0 as PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_pause_song, shown(0));
        assertEquals(R.drawable.ic_play_song, shown(1));

        // The second and third taps on the same row pause and then resume the same player.
        row(0, R.id.album_song_play_button).performClick();
        idle();
        assertEquals(R.drawable.ic_play_song, shown(0));
        row(0, R.id.album_song_play_button).performClick();
        idle();
        assertEquals(R.drawable.ic_pause_song, shown(0));

        // Switching rows releases the first player, so row 0 goes back to the play icon while row
        // 1 shows the loading spinner.
        row(1, R.id.album_song_play_button).performClick();
        idle();
        assertEquals(R.drawable.ic_play_song, shown(0));
        assertEquals(R.id.album_song_loading_spinner, shown(1));
    }

    @Test
    public void showsTheLyrics() {
        // Row 2's lyrics button opens the AlertDialog from presentLyrics, whose message is that
        // song's lyrics.
        row(2, R.id.album_song_lyrics_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Give us this day our daily bread,\nand by Your word may we be fed.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
