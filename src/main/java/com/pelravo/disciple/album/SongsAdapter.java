/*
 * Fills each row of the album's song list with a title, a lyrics button and a play control that
 * shows a play icon, a spinner or a pause icon. The list owner tells the adapter which position is
 * active and what the player is doing. getView gives that state only to the active row and gives
 * STOPPED to every other row, and ViewHolder.setData turns the state into visibility and icon
 * changes. Taps on a row go back to the owner through Callbacks with the song last bound to that
 * row.
 */
package com.pelravo.disciple.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelravo.disciple.R;

/**
 * Set up the song content in the Album screen.
 */

public class SongsAdapter extends ArrayAdapter<Song> {
    /**
     * Implemented by the list owner; playSong also receives the row position, the same index that
     * getView compares with the value given to setActiveSongPosition.
     */
    public interface Callbacks {
        void playSong(Song song, int position);
        void presentLyrics(Song song);
    }

    private int mResource;
    private LayoutInflater mLayoutInflater;
    private Callbacks mCallbacks;
    /**
     * Starts at 0 until set, so row 0 counts as the active row before any call.
     */
    private int mActiveSongPosition;
    /**
     * Stays null until setPlayerState runs; a null state matches none of the branches in setData,
     * so that row's button and spinner keep whatever visibility they already had.
     */
    private PlayerState mPlayerState;

    public SongsAdapter(Context context, int resource, Song[] objects, Callbacks callbacks) {
        super(context, resource, objects);
        mResource = resource;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCallbacks = callbacks;
    }

    /**
     * Only stores the index; rows change on their next getView, so the caller has to have the list
     * redrawn for the change to show.
     */
    public void setActiveSongPosition(int position) {
        this.mActiveSongPosition = position;
    }

    public void setPlayerState(PlayerState playerState) {
        this.mPlayerState = playerState;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when the list passes one back, so each row view
     * is inflated and wired only once. Example: with active position 2 and state PLAYING, row 2
     * shows the pause icon and rows 0, 1 and 3 show the play icon.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mResource, parent, false);
            viewHolder = new ViewHolder(convertView, mCallbacks);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PlayerState state = PlayerState.STOPPED;
        if(position == mActiveSongPosition) {
            state = mPlayerState;
        }
        viewHolder.setData(getItem(position), position, state);
        return convertView;
    }

    /**
     * Click listeners are set once in the constructor and read mSong and mPosition at tap time, so
     * a reused row reports the song it was last bound to, not the one it was created for.
     */
    private class ViewHolder {
        private Song mSong;
        private TextView mTitleLabel;
        private ImageButton mPlayButton;
        private ProgressBar mLoadingSpinner;
        private int mPosition;

        public ViewHolder(View view, final Callbacks callbacks) {
            mTitleLabel = view.findViewById(R.id.album_song_title_label);
            Button lyricsButton = view.findViewById(R.id.album_song_lyrics_button);
            lyricsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.presentLyrics(mSong);
                }
            });
            mPlayButton = view.findViewById(R.id.album_song_play_button);
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.playSong(mSong, mPosition);
                }
            });
            mLoadingSpinner = view.findViewById(R.id.album_song_loading_spinner);
        }

        /**
         * Each handled state sets both the spinner and the button, because a reused row may still
         * show what its previous song needed; WAITING leaves the icon as it was but hides the
         * button behind the spinner.
         */
        public void setData(Song song, int position, PlayerState state) {
            mSong = song;
            mPosition = position;
            mTitleLabel.setText(song.getTitle());
            if(state == PlayerState.STOPPED) {
                mLoadingSpinner.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.VISIBLE);
                mPlayButton.setImageResource(R.drawable.ic_play_song);
            }
            if(state == PlayerState.WAITING) {
                mPlayButton.setVisibility(View.GONE);
                mLoadingSpinner.setVisibility(View.VISIBLE);
            }
            if(state == PlayerState.PLAYING) {
                mLoadingSpinner.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.VISIBLE);
                mPlayButton.setImageResource(R.drawable.ic_pause_song);
            }

        }
    }
}
