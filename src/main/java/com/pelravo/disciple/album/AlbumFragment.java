/*
 * Lists the album's songs from the bundled album JSON and drives one shared MediaPlayer for them.
 * A row's play button calls playSong, which either toggles the current song or releases the player
 * and prepares the chosen song asynchronously. The lyrics button calls presentLyrics, which shows
 * a dialog. Every state change goes through setPlayerState, which pushes the active position and
 * state into the adapter and redraws the rows.
 */
package com.pelravo.disciple.album;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelravo.disciple.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.Scanner;

/**
 * The Album screen: the album's songs, played one at a time, and their lyrics.
 */
public class AlbumFragment extends Fragment implements SongsAdapter.Callbacks {
    private static final String LOG_TAG = AlbumFragment.class.getCanonicalName();

    private SongsAdapter mAdapter;
    private MediaPlayer mPlayer;
    /**
     * -1 means no song has been chosen yet, so no row is treated as active.
     */
    private int mActiveSongPosition = -1;
    /**
     * Mirrors the player: WAITING while it prepares, PLAYING once started, and STOPPED when
     * paused, finished or failed.
     */
    private PlayerState mPlayerState = PlayerState.STOPPED;

    public void onAttach(Context context) {
        super.onAttach(context);
        requireActivity().setTitle(getString(R.string.drawer_item_album));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.album), "UTF-8");
        Song[] songs;
        try {
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            songs = new Song[array.length()];
            for (int i = 0; i < songs.length; i++) {
                songs[i] = new Song(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // The JSON error is rethrown unchecked because onCreateView cannot declare
            // JSONException.
            throw new IllegalStateException("The album data can't be read", e);
        }
        mAdapter = new SongsAdapter(getActivity(), R.layout.song_list_item, songs, this);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        return listView;
    }

    /**
     * The active song pauses and resumes; another song stops it and is prepared, then played.
     */
    @Override
    public void playSong(Song song, int position) {
        // When the same row is tapped while a player exists, PLAYING pauses and STOPPED resumes.
        // WAITING matches neither branch, so a tap during preparation does nothing.
        if (mPlayer != null && position == mActiveSongPosition) {
            if (mPlayerState == PlayerState.PLAYING) {
                mPlayer.pause();
                setPlayerState(PlayerState.STOPPED);
            } else if (mPlayerState == PlayerState.STOPPED) {
                mPlayer.start();
                setPlayerState(PlayerState.PLAYING);
            }
            return;
        }
        // Any other song, or no player yet, releases the old player first, so only one song plays
        // at a time.
        releasePlayer();
        mActiveSongPosition = position;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setPlayerState(PlayerState.PLAYING);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayerState(PlayerState.STOPPED);
            }
        });
        try {
            mPlayer.setDataSource(song.getURL());
            mPlayer.prepareAsync();
            // The row shows WAITING until onPrepared starts playback and switches the state to
            // PLAYING.
            setPlayerState(PlayerState.WAITING);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error playing " + song.getURL(), e);
            // The partly set up player is dropped, so the next tap on this row takes the
            // new-player path again.
            releasePlayer();
            setPlayerState(PlayerState.STOPPED);
        }
    }

    @Override
    public void presentLyrics(Song song) {
        new AlertDialog.Builder(requireContext())
                .setTitle(song.getTitle())
                .setMessage(song.getLyrics())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void setPlayerState(PlayerState state) {
        mPlayerState = state;
        // The adapter needs the position as well as the state, since after a switch both the old
        // row and the new row must redraw.
        mAdapter.setActiveSongPosition(mActiveSongPosition);
        mAdapter.setPlayerState(state);
        mAdapter.notifyDataSetChanged();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
