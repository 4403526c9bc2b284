/*
 * Drives the Course screen inside MainActivity and checks which activity each button starts:
 * either a video player carrying the video id, token and title extras, or the paywall. It also
 * covers the nuggets screen, the short cards shown when "disciple.course" is OTHER, and the
 * paywall's purchase flow. The system property and the Billing test flag are both process-wide, so
 * tearDown resets them after every test.
 */
package com.pelravo.disciple.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravo.disciple.Billing;
import com.pelravo.disciple.MainActivity;
import com.pelravo.disciple.PaywallActivity;
import com.pelravo.disciple.R;
import com.pelravo.disciple.UserStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets every session and extra row lay out, so getChildAt indexes rows by
 * position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseFragmentTest {
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @After
    public void tearDown() {
        System.clearProperty("disciple.course");
        Billing.setPaidForTest(false);
    }

    private void start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    private View row(int list, int position) {
        return ((ViewGroup) mActivity.findViewById(list)).getChildAt(position);
    }

    private Intent click(int list, int position, int button) {
        row(list, position).findViewById(button).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /**
     * Reduces an intent to "paywall" or to the video id it carries, so each assertion fits on one
     * line.
     */
    private String opened(Intent intent) {
        return intent.getComponent().getClassName().equals(PaywallActivity.class.getName())
                ? "paywall" : intent.getStringExtra(VideoPlayerActivity.EXTRA_VIDEO_ID_KEY);
    }

    @Test
    public void starterFilmFollowsTheAccessRule() {
        start();
        // Session 1 is expected to be free, and its video intent carries the install's token and
        // the "Starter Film" title.
        Intent free = click(R.id.course_list, 1, R.id.starter_film_button);
        assertEquals("session-1", opened(free));
        assertEquals(new UserStore(mActivity).getToken(), free.getStringExtra(VideoPlayerActivity.EXTRA_TOKEN_KEY));
        assertEquals("Starter Film", free.getStringExtra(VideoPlayerActivity.EXTRA_TITLE_KEY));
        // Session 2 is paywalled, so without full access or a payment the paywall opens.
        assertEquals("paywall", opened(click(R.id.course_list, 2, R.id.starter_film_button)));

        // UserStore only reads full_access, so the test writes that key into the same "user" file.
        // commit writes synchronously, so the next click sees the new value.
        mActivity.getSharedPreferences("user", 0).edit().putBoolean("full_access", true).commit();
        assertEquals("session-2", opened(click(R.id.course_list, 2, R.id.starter_film_button)));
        mActivity.getSharedPreferences("user", 0).edit().putBoolean("full_access", false).commit();
        // With full access cleared again, a stored payment alone is expected to open paywalled
        // session 3.
        new UserStore(mActivity).setPayment(true);
        assertEquals("session-3", opened(click(R.id.course_list, 3, R.id.starter_film_button)));
    }

    @Test
    public void nuggetsOpenForTheSession() {
        start();
        // The nuggets button is expected to follow the same paywall rule as the starter film.
        assertEquals("paywall", opened(click(R.id.course_list, 2, R.id.nuggets_button)));
        Intent intent = click(R.id.course_list, 1, R.id.nuggets_button);
        assertEquals(1, intent.getIntExtra("session_number", -1));
        // The recorded intent is fed to a real NuggetsActivity to check which session it resolves.
        NuggetsActivity nuggets = Robolectric.buildActivity(NuggetsActivity.class, intent).setup().get();
        assertEquals("Following Jesus", nuggets.getTitle().toString());
        // NuggetsActivity sets a bare ListView as its content, so that ListView is the content
        // root's first child.
        ListView list = (ListView) ((ViewGroup) nuggets.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Counting the cost", list.getAdapter().getItem(1));
    }

    @Test
    public void extraOpensItsFilm() {
        start();
        Intent intent = click(R.id.course_extras_list, 1, R.id.extra_list_item_watch_film_button);
        assertEquals("extra-2", opened(intent));
        assertEquals("Questions and answers", intent.getStringExtra(VideoPlayerActivity.EXTRA_TITLE_KEY));
    }

    @Test
    public void otherCourseShowsShortCardsWithoutFilmButtons() {
        // Set before start, so the property is already in place when the Course screen is created.
        System.setProperty("disciple.course", "OTHER");
        start();
        int reduced = mActivity.getResources().getDimensionPixelSize(R.dimen.session_card_height_without_buttons);
        View session = row(R.id.course_list, 1);
        assertEquals(View.GONE, session.findViewById(R.id.starter_film_button).getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.nuggets_button).getVisibility());
        assertEquals(reduced, session.getHeight());
        View extra = row(R.id.course_extras_list, 0);
        assertEquals(View.GONE, extra.findViewById(R.id.extra_list_item_watch_film_button).getVisibility());
        assertEquals(reduced, extra.getHeight());
    }

    @Test
    public void paywallStoresOnlyAPayment() {
        start();
        View buyButton = mActivity.findViewById(R.id.course_buy_button);
        buyButton.performClick();
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
        // Billing's test flag is still false here, so the purchase fails: the message shows, no
        // payment is stored and the paywall stays open.
        paywall.findViewById(R.id.paywall_buy_button).performClick();
        assertEquals("The purchase did not go through.", ((TextView) paywall.findViewById(R.id.paywall_message)).getText().toString());
        assertFalse(new UserStore(paywall).getPayment());
        assertFalse(paywall.isFinishing());
        assertEquals(View.VISIBLE, buyButton.getVisibility());

        // Once the flag is true, the purchase succeeds and the paywall finishes.
        Billing.setPaidForTest(true);
        paywall.findViewById(R.id.paywall_buy_button).performClick();
        assertTrue(paywall.isFinishing());
        // With a payment stored, the test expects the course buy button to be hidden after
        // MainActivity pauses and resumes.
        mController.pause().resume();
        assertEquals(View.GONE, buyButton.getVisibility());
    }
}
