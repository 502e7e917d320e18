/*
 * Binds movie items into RecyclerView cards that show the name, a date cut to ten characters and a
 * thumbnail. Tapping a card asks the Helper for the movie's play link. onBindViewHolder picks the
 * image typed thumbnail from the item's images and has Glide load it, center-cropped, with the
 * header logo shown until it arrives. The click listener is attached once in the holder's
 * constructor and reads the adapter position at tap time, so it stays correct after the holder is
 * rebound.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrara.app.R;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.List;

public class MainMovieItemAdapter extends RecyclerView.Adapter<MainMovieItemAdapter.MainMovieItemHolder> {
    private LayoutInflater inflater;
    private List<MovieItem> movieList;
    private Context context;
    private Helper helper;

    public MainMovieItemAdapter(List<MovieItem> inputList, Context c) {
        inflater = LayoutInflater.from(c);
        this.movieList = inputList;
        this.context = c;
        this.helper = Helper.GetInstance(c);
    }
    @Override
    public MainMovieItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_serie_item, parent, false);
        return new MainMovieItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainMovieItemHolder holder, int position) {
        // The item must have a non-null creation date, because its length is read below without a
        // check.
        MovieItem movie = movieList.get(position);
        holder.txt_main_serie_title.setText(movie.getName());
        // Only the first 10 characters of the date are shown. A date of 10 characters or fewer
        // is shown whole.
        if (movie.getCreateDate().length() > 10){
            holder.txt_main_serie_detail.setText(movie.getCreateDate().substring(0,10));
        } else {
            holder.txt_main_serie_detail.setText(movie.getCreateDate());
        }
        String imageUrl = "";
        if (movie.getImages() != null){
            // Each image whose type is thumbnail, ignoring case, overwrites the path, so the last
            // match wins. A null image list leaves the path empty.
            for (int i = 0; i < movie.getImages().size(); i++){
                if (movie.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")){
                    imageUrl = movie.getImages().get(i).getImageUrl();
                }
            }
        }
        // centerCrop fills the whole thumbnail and trims the overflow. The header logo drawable is
        // shown while the load is pending.
        Glide.with(context)
                .load(helper.IMAGE_BASE_URL + imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .placeholder(R.drawable.header_logo)
                .into(holder.imgv_main_serie_thumbnail);
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    public class MainMovieItemHolder extends RecyclerView.ViewHolder {

        private TextView txt_main_serie_title;
        private TextView txt_main_serie_detail;
        private ImageView imgv_main_serie_thumbnail;
        private LinearLayout container;
        public MainMovieItemHolder(View itemView) {
            super(itemView);

            txt_main_serie_title = (TextView) itemView.findViewById(R.id.txt_main_serie_title);
            txt_main_serie_detail = (TextView) itemView.findViewById(R.id.txt_main_serie_detail);
            imgv_main_serie_thumbnail = (ImageView) itemView.findViewById(R.id.imgv_main_serie_thumbnail);
            container = (LinearLayout) itemView.findViewById(R.id.main_serie_wrapper);
            // Set once per holder rather than on each bind; the item is looked up when the tap
            // happens.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current place in the data, so an item
                    // that moved after binding still resolves to the one on this card.
                    MovieItem movieItem = movieList.get(getAdapterPosition());
                    // Passes the movie, the Helper's TYPE_HLS constant and the label movie; the
                    // Helper takes the request from there.
                    helper.getPlayLink(movieItem, helper.TYPE_HLS, "movie");
                }
            });
        }
    }
}
