/*
 * Binds movie items into grid rows that show a title over a poster, sized from the screen width
 * held by the shared Helper. getView reuses a recycled row and its ViewHolder when given one,
 * otherwise inflates the layout passed to the constructor. It then sizes the poster, picks an
 * image path from the item's image list and has Glide load the Helper's base URL plus that path
 * into the poster view. The holder is saved as the row's tag, so the next reuse skips the view
 * lookups.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrara.app.R;
import com.galrara.app.fragments.MoviesFragment;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter {

    int resource;
    List<MovieItem> items;
    ViewHolder viewHolder;
    Helper helper;
    MoviesFragment frag = new MoviesFragment();

    public CustomListAdapter(Context context, int resource, List<MovieItem> newItems) {
        super(context, resource, newItems);
        this.resource = resource;
        if (items != null) {
            items.clear();
            items = new ArrayList<>();
        }
        items = newItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = convertView;
        /**
         * The ViewHolder allows us to avoid re-looking up view references
         * Since views are recycled, these references will never change
         */
        if (view == null) {
            view = inflater.inflate(resource, null);
            viewHolder = new ViewHolder(view);
        } else {
            // The holder was attached as the tag when this row was first bound further down, so
            // recycled rows need no findViewById calls.
            viewHolder = (ViewHolder) view.getTag();
        }
        helper = Helper.GetInstance(getContext());
        RelativeLayout.LayoutParams liveparams = new RelativeLayout.LayoutParams(
                (int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 5));
        liveparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The poster is the screen width divided by 2.1 wide, and that width divided by 1.7 high.
        // On a 1080-pixel-wide screen this is 514.28 by 302.52, truncated to 514 by 302 pixels.
        RelativeLayout.LayoutParams poster = new RelativeLayout.LayoutParams(
                (int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 1.7));
        int margin = 6;
        // Six pixels above and below keep stacked posters apart; the left and right margins are
        // zero.
        poster.setMargins(0,margin,0,margin);
        viewHolder.ivMoviePoster.setLayoutParams(poster);
        viewHolder.ivMoviePoster.setScaleType(ImageView.ScaleType.FIT_XY);
        // The poster is raised first and the two text views after it, so both texts end up drawn
        // above the image.
        viewHolder.ivMoviePoster.bringToFront();
        viewHolder.tvMovieTitle.bringToFront();
        viewHolder.movieitem_create_date.bringToFront();
        if (items.size() >= position) {
            MovieItem movieItem = items.get(position);
            viewHolder.tvMovieTitle.setText(movieItem.getName());
            String videoPosterUrl = "";
            if(movieItem.getImages() != null){
                // The first image is the fallback. The loop then overwrites it with each image
                // whose type is thumbnail, ignoring case, so when several match, the last one
                // wins.
                videoPosterUrl = movieItem.getImages().get(0).getImageUrl();
                for (int i = 0; i < movieItem.getImages().size(); i++){
                    if(movieItem.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")){
                        videoPosterUrl = movieItem.getImages().get(i).getImageUrl();
                    }
                }
            }
            // Glide fits the decoded bitmap inside the poster view and keeps the original download
            // in its disk cache, so later binds of the same path can skip the network.
            Glide.with(getContext())
                    .load(helper.IMAGE_BASE_URL + videoPosterUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(viewHolder.ivMoviePoster);

            // Saving the holder here is what the else branch near the top relies on when this row
            // is recycled.
            view.setTag(viewHolder);
        }else {
            view = null;
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list, not a particular movie.
        return position;
    }

    /**
     * Static container for each view that needs to be managed by the Adapter
     */
    private static class ViewHolder {

        TextView tvMovieTitle;
        TextView movieitem_create_date;
        ImageView ivMoviePoster;

        public ViewHolder(View v) {
            super();
            tvMovieTitle = (TextView) v.findViewById(R.id.movieitemtitle);
            movieitem_create_date = (TextView) v.findViewById(R.id.movieitem_create_date);
            ivMoviePoster = (ImageView) v.findViewById(R.id.moviemenuitem);

        }
    }
}
