/*
 * Drives the course screen: a list of sessions, a list of extras and a buy button, with the
 * fragment itself handling the button events from both list adapters. onCreate reads the sessions
 * and extras from ContentStore once, and onCreateView hands those same lists to SessionsAdapter
 * and ExtrasAdapter. The UserStore payment flag decides whether the buy button shows, and together
 * with userCanAccess whether session films and nuggets open or the paywall appears instead. Videos
 * open in VideoPlayerActivity along with the user's token.
 */
package com.pelravo.disciple.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.disciple.PaywallActivity;
import com.pelravo.disciple.R;
import com.pelravo.disciple.UserStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Set up the material in the Course screen and handle button clicks.
 */

public class CourseFragment extends Fragment implements SessionsAdapter.Events, ExtrasAdapter.Events  {
    private static final String LOG_TAG = CourseFragment.class.getCanonicalName();


    private UserStore mUserStore;
    private ContentStore mContentStore;

    /**
     * Both lists start empty, so if loading fails in onCreate the adapters still get a list and
     * simply show no rows.
     */
    private List<Session> mSessions = new ArrayList<>();
    private List<Extra> mExtras = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Button mBuyButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        mUserStore = new UserStore(activity);
        mContentStore = new ContentStore(activity);
        Log.d("CourseFragment", "onCreate: " + mUserStore.getPayment());
        // Any exception from either read is logged and reported to Crashlytics; if getSessions
        // succeeded but getExtras threw, the sessions stay loaded and the extras stay empty.
        try {
            mSessions = mContentStore.getSessions();
            mExtras = mContentStore.getExtras();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error loading sessions");
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        mBuyButton = view.findViewById(R.id.course_buy_button);
        mBuyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {
                Log.d("CourseFragment", "onClick: " + mUserStore.getPayment());
                // The flag is read again at tap time, so the paywall opens only while the user is
                // still unpaid.
                if(!mUserStore.getPayment()) {
                    presentPaywall();
                }
            }
        });
        Log.d("CourseFragment", "onCreateView: " + mUserStore.getPayment());
        // Visibility is set here for the first draw and set again in onResume.
        if(mUserStore.getPayment()) {
            mBuyButton.setVisibility(View.GONE);
        } else {
            mBuyButton.setVisibility(View.VISIBLE);
        }
        // The fragment is passed as the Events listener, so taps inside both adapters come back to
        // the overrides below.
        SessionsAdapter adapter = new SessionsAdapter(getActivity(), this, R.layout.session_list_item, mSessions);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView = view.findViewById(R.id.course_list);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        RecyclerView extrasView = view.findViewById(R.id.course_extras_list);
        extrasView.setLayoutManager(new LinearLayoutManager(getContext()));
        extrasView.setAdapter(new ExtrasAdapter(getActivity(), this, R.layout.extra_list_item, mExtras));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CourseFragment", "onResume: " + mUserStore.getPayment());
        // Rechecked on every resume, so the button hides once the payment flag has changed while
        // another screen, such as the paywall, was on top.
        if(mUserStore.getPayment()) {
            mBuyButton.setVisibility(View.GONE);
        } else {
            mBuyButton.setVisibility(View.VISIBLE);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the host activity's title to the course drawer item's label as soon as the fragment
        // attaches.
        requireActivity().setTitle(getString(R.string.drawer_item_course));
    }

    private void presentPaywall() {
        Intent intent = new Intent(getActivity(), PaywallActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStarterFilmButtonClick(Session session) {
        // A session opens only if the user has paid or userCanAccess allows it; otherwise the
        // paywall opens and nothing plays. Starter films always use the fixed teaser title, not
        // the session's own title.
        if(!mUserStore.getPayment() && ! userCanAccess(session)) {
            presentPaywall();
            return;
        }
        playVideo(session.getVideoId(), getString(R.string.title_teaser_video));
    }

    @Override
    public void onWatchFilmButtonClick(Extra extra) {
        // Extras have no payment check and play under their own title.
        playVideo(extra.getVideoId(), extra.getTitle());
    }

    /**
     * The UserStore token goes with the video id, and VideoPlayerActivity passes both to its URL
     * lookup.
     */
    private void playVideo(String videoId, String title) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_ID_KEY, videoId);
        intent.putExtra(VideoPlayerActivity.EXTRA_TOKEN_KEY, mUserStore.getToken());
        intent.putExtra(VideoPlayerActivity.EXTRA_TITLE_KEY, title);
        startActivity(intent);
    }

    @Override
    public void onNuggetsButtonClick(Session session) {
        // Same gate as for starter films; the session number is passed under the literal key
        // "session_number".
        if(!mUserStore.getPayment() && ! userCanAccess(session)) {
            presentPaywall();
            return;
        }
        Intent intent = new Intent(getActivity(), NuggetsActivity.class);
        intent.putExtra("session_number", session.getNumber());
        startActivity(intent);
    }

    /**
     * Example: an unpaid user without full access can open a session whose paywall flag is false,
     * but gets the paywall for one whose flag is true.
     */
    private boolean userCanAccess(Session session) {
        return mUserStore.getUserHasFullAccess() || ! session.getPaywall();
    }
}
