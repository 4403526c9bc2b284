/*
 * Tests VideoPlayerActivity under Robolectric against a local HTTP server whose address is passed
 * through the disciple.api system property. Each test starts the activity with a video id, a token
 * and a title through play, then waits for the background result by polling with await. The tests
 * cover three cases: a known video's stream URL and watch count, the 404 error dialog and its
 * button, and no dialog once the player has finished.
 */
package com.pelravo.disciple.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.pelravo.disciple.ApiServer;
import com.pelravo.disciple.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        mServer = ApiServer.start(0);
        System.setProperty("disciple.api", "http://localhost:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        // Clearing the property stops one test's server address from reaching later tests in the
        // same JVM.
        System.clearProperty("disciple.api");
    }

    private VideoPlayerActivity play(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_ID_KEY, videoId);
        intent.putExtra(VideoPlayerActivity.EXTRA_TOKEN_KEY, "token-1");
        intent.putExtra(VideoPlayerActivity.EXTRA_TITLE_KEY, "Starter Film");
        // setup() drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds). Each pass drains the main looper so
     * that work posted from background threads runs, and the test fails if the condition still
     * doesn't hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void playsTheStreamOfAKnownVideo() throws Exception {
        VideoPlayerActivity activity = play("session-1");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        await(() -> video.getVideoURIString() != null);
        // The server builds the URL from the request's Host header, so the expected string carries
        // the same port.
        assertEquals("http://localhost:" + mServer.getAddress().getPort() + "/streams/session-1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_progress_bar).getVisibility());
        // Robolectric never prepares media, so the test fires the prepared callback itself; after
        // it, the bar is hidden and the watch count is 1.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.video_progress_bar).getVisibility());
        assertEquals(1, activity.getSharedPreferences("analytics", Context.MODE_PRIVATE).getInt("video_watches_session-1", 0));
    }

    @Test
    public void showsTheFailureOfAnUnknownVideo() throws Exception {
        VideoPlayerActivity activity = play("no-such-video");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("The video could not be loaded (HTTP 404).",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler's posted work run before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsNoFailureAfterThePlayerIsClosed() throws Exception {
        VideoPlayerActivity activity = play("no-such-video");
        activity.finish();
        // Waits while the looper stays idle, that is, until the failed request posts its result,
        // so the check below isn't vacuous.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        // Running that posted work must not show a dialog for an activity that has already
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
