/*
 * Binds the course's extra videos to RecyclerView cards, each with a title, a thumbnail and a
 * watch button. Which watch button gets the click listener depends on Course.getCurrent():
 * DISCIPLE uses the visible button, while any other course hides it, wires a separate invisible
 * button instead and shortens the card. Taps go to the Events listener with the extra last bound
 * to that card.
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
 * Set up the extras shown in the Course screen.
 */

public class ExtrasAdapter extends RecyclerView.Adapter<ExtrasAdapter.ExtraViewHolder> {

    /**
     * Created once per card by onCreateViewHolder and rebound through setExtra each time the card
     * is reused.
     */
    public static class ExtraViewHolder extends RecyclerView.ViewHolder {
        private Events mEvents;
        private Extra mExtra;
        private Context mContext;
        private TextView mTitleLabel;
        private ImageView mThumbnailImageView;

        public ExtraViewHolder(View itemView, Context context, Events events) {
            super(itemView);

            mContext = context;
            mEvents = events;
            mTitleLabel = itemView.findViewById(R.id.extra_list_item_title);
            mThumbnailImageView = itemView.findViewById(R.id.thumbnail_image);

            Button watchFilmButton;
            // Chosen once at creation, so a card keeps the layout for the course that was current
            // then, even when it is rebound.
            if (Course.getCurrent() == Course.DISCIPLE) {
                watchFilmButton = itemView.findViewById(R.id.extra_list_item_watch_film_button);
            } else {
                watchFilmButton = itemView.findViewById(R.id.invisible_watch_film_button);

                itemView.findViewById(R.id.extra_list_item_watch_film_button).setVisibility(View.GONE);

//                set the card height to reduced height
                View cardView = itemView.findViewById(R.id.card_view);
                // Changes the card's existing LayoutParams object in place; the int cast drops any
                // fractional pixel from the dimension.
                ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
                int reducedHeight = (int) context.getResources().getDimension(R.dimen.session_card_height_without_buttons);
                cardViewParams.height = reducedHeight;
            }
            // Reads mExtra at tap time, so the event carries the extra from the latest setExtra
            // call.
            watchFilmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mEvents.onWatchFilmButtonClick(mExtra);
                }
            });
        }

        /**
         * The thumbnail is looked up by name, for example extra number 4 gives the drawable
         * "extra_4_thumbnail", so a drawable with that name has to exist for every extra.
         */
        public void setExtra(Extra extra) {
            mExtra = extra;
            mTitleLabel.setText(extra.getTitle());

            Resources resources = mContext.getResources();
            Drawable image = resources.getDrawable(
                    resources.getIdentifier("extra_" + Integer.toString(extra.getNumber()) + "_thumbnail",
                            "drawable", mContext.getPackageName()));
            mThumbnailImageView.setImageDrawable(image);
        }
    }

    public interface Events {
        void onWatchFilmButtonClick(Extra extra);
    }

    private Context mContext;
    private Events mEvents;
    private int mResource;
    private LayoutInflater mInflater;
    private List<Extra> mExtras;

    /**
     * Keeps the given list itself rather than a copy, so the item count and binding follow that
     * list.
     */
    public ExtrasAdapter(Context context, Events events, int resource, List<Extra> extras) {
        mContext = context;
        mEvents = events;
        mResource = resource;
        mExtras = extras;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mResource, parent, false);
        return new ExtraViewHolder(itemView, mContext, mEvents);
    }

    /**
     * Only stores the extra and fills the views; the listeners were already set when the holder
     * was created.
     */
    public void onBindViewHolder(ExtraViewHolder holder, int position) {
        Extra extra = mExtras.get(position);
        holder.setExtra(extra);
    }

    @Override
    public int getItemCount() {
        return mExtras.size();
    }
}
