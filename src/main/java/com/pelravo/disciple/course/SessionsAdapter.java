/*
 * Binds course sessions to RecyclerView cards showing a number label, a title, a thumbnail, a
 * starter film button and a nuggets button. The holder picks its buttons once, from
 * Course.getCurrent(). DISCIPLE keeps both visible buttons; any other course hides them, routes
 * nugget taps through an invisible button and shortens the card. Each listener reads the session
 * bound last, and the Events listener decides what a tap does.
 */
package com.pelravo.disciple.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.disciple.Course;
import com.pelravo.disciple.R;

import java.util.List;

/**
 * Set up the sessions shown in the Course screen.
 */

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.SessionViewHolder> {

    /**
     * Created by onCreateViewHolder and reused; setSession rebinds it to another session.
     */
    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        private Events mEvents;
        private Session mSession;
        private Context mContext;
        private TextView mNumberLabel;
        private TextView mTitleLabel;
        private ImageView mThumbnailImageView;
        private Button mStarterFilmButton;
        private Button mNuggetsButton;

        public SessionViewHolder(View itemView, Context context, Events events) {
            super(itemView);
            mContext = context;
            mEvents = events;
            mNumberLabel = itemView.findViewById(R.id.number_label);
            mTitleLabel = itemView.findViewById(R.id.title_label);
            mThumbnailImageView = itemView.findViewById(R.id.thumbnail_image);

            // Starter Film button
            mStarterFilmButton = itemView.findViewById(R.id.starter_film_button);

            // Only the DISCIPLE layout gets a starter film listener; for other courses that button
            // is hidden and has no listener, so those cards never raise onStarterFilmButtonClick.
            if (Course.getCurrent() == Course.DISCIPLE) {
                mNuggetsButton = itemView.findViewById(R.id.nuggets_button);
                mStarterFilmButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mEvents.onStarterFilmButtonClick(mSession);
                    }
                });
            } else {
                // Here the nuggets field points at the invisible button, so the shared listener
                // below is attached to it and not to the hidden visible one.
                mNuggetsButton = itemView.findViewById(R.id.invisible_nuggets_button);

                mStarterFilmButton.setVisibility(View.GONE);

                itemView.findViewById(R.id.nuggets_button).setVisibility(View.GONE);

//                set the card height to reduced height
                View cardView = itemView.findViewById(R.id.card_view);
                // Edits the card's existing LayoutParams in place; the int cast drops any
                // fractional pixel from the dimension.
                ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
                int reducedHeight = (int) context.getResources().getDimension(R.dimen.session_card_height_without_buttons);
                cardViewParams.height = reducedHeight;
            }

            // Nuggets button
            mNuggetsButton.setOnClickListener(new View.OnClickListener() {
                // Attached to whichever nuggets button was picked above, and reads mSession at tap
                // time so a reused card reports its current session.
                public void onClick(View v) {
                    mEvents.onNuggetsButtonClick(mSession);
                }
            });
        }

        public void setSession(Session session) {
            mSession = session;
            String numberText;
            // Introduction sessions show a fixed text; others put their number into the
            // session_number_format string resource.
            if (session.isIntroduction()) {
                numberText = mContext.getString(R.string.session_introduction_text);
            } else {
                numberText = String.format(mContext.getString(R.string.session_number_format), session.getNumber());
            }
            mNumberLabel.setText(numberText);
            mTitleLabel.setText(session.getTitle());

            // The thumbnail name is built from the number for every session, introductions
            // included, for example number 2 gives "session_2_thumbnail", so a drawable with that
            // name has to exist.
            Resources resources = mContext.getResources();
            Drawable image = resources.getDrawable(
                    resources.getIdentifier("session_" + Integer.toString(session.getNumber()) + "_thumbnail",
                            "drawable", mContext.getPackageName()));
            mThumbnailImageView.setImageDrawable(image);
        }
    }

    public interface Events {
        void onStarterFilmButtonClick(Session session);
        void onNuggetsButtonClick(Session session);
    }

    private Context mContext;
    private Events mEvents;
    private int mResource;
    private LayoutInflater mInflater;
    private List<Session> mSessions;

    /**
     * Keeps the given list itself, not a copy.
     */
    public SessionsAdapter(Context context, Events events, int resource, List<Session> sessions) {
        mContext = context;
        mEvents = events;
        mResource = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSessions = sessions;
    }

    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mResource, parent, false);
        return new SessionViewHolder(itemView, mContext, mEvents);
    }

    /**
     * Positions map straight onto the list, so the list's order is the display order.
     */
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Session session = mSessions.get(position);
        holder.setSession(session);
    }

    @Override
    public int getItemCount() {
        return mSessions.size();
    }
}
