/*
 * Plays one course video: it reads the title, video id and token from the launching intent,
 * records the watch with Analytics, and asks DiscipleAPIClient for the stream URL on a background
 * task. When a URL comes back, the VideoView streams it, and the loading spinner hides once the
 * player is prepared. If the lookup throws, the error is logged, reported to Crashlytics and shown
 * in a dialog whose OK button closes the screen, while the spinner stays up.
 */
package com.pelravo.disciple.course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelravo.disciple.Analytics;
import com.pelravo.disciple.DiscipleAPIClient;
import com.pelravo.disciple.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Video Player: fetch the video URL, then stream and play the video.
 */

public class VideoPlayerActivity extends AppCompatActivity {

    private static final String LOG_TAG = VideoPlayerActivity.class.getCanonicalName();

    /**
     * Intent extra keys for the video id, the access token and the screen title.
     */
    public static final String EXTRA_VIDEO_ID_KEY = "video_id";
    public static final String EXTRA_TOKEN_KEY = "token";
    public static final String EXTRA_TITLE_KEY = "title";

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE_KEY);
        setTitle(title);

        mVideoView = findViewById(R.id.video_view);

        // Back pressed while the controller has key focus finishes the activity, and the event
        // still goes on to the default handling; getContext is the activity passed in here, so the
        // cast holds.
        MediaController mediaController = new MediaController(VideoPlayerActivity.this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) getContext()).finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        mediaController.setAnchorView(mVideoView);
        // The spinner stays visible until the stream is prepared, which covers both the URL lookup
        // and the first buffering.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoadingSpinner();
            }
        });
        mVideoView.setMediaController(mediaController);
        String videoId = intent.getStringExtra(EXTRA_VIDEO_ID_KEY);

        // Track the video watch
        Analytics analytics = new Analytics(this);
        // The watch is recorded before the URL is fetched, so it is recorded even when the lookup
        // later fails.
        analytics.trackVideoWatch(videoId);

        // The token and video id go to the task in the order doInBackground reads them, token
        // first.
        String token = intent.getStringExtra(EXTRA_TOKEN_KEY);

        // Load the video
        new LoadVideoTask().execute(token, videoId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void hideLoadingSpinner() {
        findViewById(R.id.video_progress_bar).setVisibility(View.INVISIBLE);
    }

    /**
     * Called from onPostExecute on the main thread; VideoView starts playback once the URI has
     * been prepared.
     */
    private void playVideoFromURL(String url) {
        Uri uri = Uri.parse(url);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    /**
     * This is posted with runOnUiThread because it is called from doInBackground on a worker
     * thread. Pressing OK closes the player. Once the player is closing, nothing is shown.
     */
    private void showErrorMessage(final String message) {
        // Captured here because inside the Runnable, this refers to the Runnable and not the
        // activity.
        final Context context = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.error_title))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK has been selected, exit
                                VideoPlayerActivity.this.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * Returns the URL on success, or null after the failure has been reported and shown, so
     * onPostExecute has no error case of its own to handle.
     */
    private class LoadVideoTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String token = params[0];
            String videoId = params[1];
            DiscipleAPIClient apiClient = new DiscipleAPIClient();
            try {
                return apiClient.getVideoURL(token, videoId);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error fetching video url for id: " + videoId);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showErrorMessage(e.getLocalizedMessage());
                return null;
            }
        }

        /**
         * A null URL means showErrorMessage has already been called, so nothing is played.
         */
        protected void onPostExecute(String url) {
            if (url != null) {
                playVideoFromURL(url);
            }
        }
    }
}
