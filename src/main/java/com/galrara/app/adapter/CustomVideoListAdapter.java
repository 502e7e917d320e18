/*
 * Renders movie items as poster rows with a title, sizing each poster from the screen width held
 * by the shared Helper. getView reuses a recycled row's ViewHolder from its tag or inflates a new
 * row, sizes and layers the poster and texts, and has Glide load the item's thumbnail into the
 * poster. Positions whose list entry is null produce no row view. Item ids come from
 * ArrayAdapter's default.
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
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.List;

public class CustomVideoListAdapter extends ArrayAdapter {

    int resource;
    List<MovieItem> items;
    ViewHolder viewHolder;
    Helper helper;

    public CustomVideoListAdapter(Context context, int resource, List<MovieItem> items) {
        super(context, resource, items);
        this.resource = resource;
        // The caller's list is kept by reference, and getView reads it directly for size and
        // items.
        this.items = items;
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
            // A recycled row still carries the holder that was set as its tag when it was first
            // bound below.
            viewHolder = (ViewHolder) view.getTag();
        }
        helper = Helper.GetInstance(getContext());
        RelativeLayout.LayoutParams liveparams = new RelativeLayout.LayoutParams(
                (int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 5));
        liveparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams poster = new RelativeLayout.LayoutParams(
                (int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 1.7));
        int margin = 6;
        poster.setMargins(0,margin,0,margin);
        viewHolder.ivMoviePoster.setLayoutParams(poster);
        viewHolder.ivMoviePoster.setScaleType(ImageView.ScaleType.FIT_XY);
        // Raising the poster first and then the two texts leaves both texts above the image.
        viewHolder.ivMoviePoster.bringToFront();
        viewHolder.tvMovieTitle.bringToFront();
        viewHolder.movieitem_create_date.bringToFront();
        // A null entry at this position takes the else branch, so nothing is bound for it.
        if (items.size() >= position && items.get(position) != null) {
            MovieItem movieItem = items.get(position);
            viewHolder.tvMovieTitle.setText(movieItem.getName());
            String videoPosterUrl = "";
            if(movieItem.getImages() != null){
                // Only images typed thumbnail, compared without case, are used, and the last match
                // wins. Unlike a first-image fallback, the path stays empty when no image matches.
                for (int i = 0; i < movieItem.getImages().size(); i++){
                    if(movieItem.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")){
                        videoPosterUrl = movieItem.getImages().get(i).getImageUrl();
                    }
                }
            }
            // The path is appended to the Helper's base URL. Glide fits the bitmap inside the
            // poster view and caches the original download on disk.
            Glide.with(getContext())
                    .load(helper.IMAGE_BASE_URL + videoPosterUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(viewHolder.ivMoviePoster);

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
        // ArrayAdapter's default returns the position itself as the id.
        return super.getItemId(position);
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
