/*
 * Binds movie items into RecyclerView cards showing the name, the creation date and a thumbnail.
 * onCreateViewHolder inflates the card layout, and the holder finds its views once.
 * onBindViewHolder then fills them for each position. The thumbnail address is built from the
 * position number, not from the movie's own images, and Glide loads it into the card.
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

public class MainMovieAdapter extends RecyclerView.Adapter<MainMovieAdapter.MainMovieHolder> {
    private LayoutInflater inflater;
    private List<MovieItem> movieList;
    private Context context;
    private Helper helper;

    public MainMovieAdapter(List<MovieItem> inputList, Context c) {
        inflater = LayoutInflater.from(c);
        // The list is held by reference, so the count and bindings follow changes to it once the
        // RecyclerView is notified.
        this.movieList = inputList;
        this.context = c;
        this.helper = Helper.GetInstance(c);
    }
    @Override
    public MainMovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attaching is left to the RecyclerView, while the parent still supplies layout params for
        // the card's root.
        View view = inflater.inflate(R.layout.main_serie_item, parent, false);
        return new MainMovieHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainMovieHolder holder, int position) {
        // The creation date is shown in full here, with no trimming.
        MovieItem movie = movieList.get(position);
        holder.txt_main_serie_title.setText(movie.getName());
        holder.txt_main_serie_detail.setText(movie.getCreateDate());
        // The position is written into the address, so each card requests a different image, which
        // Glide fits inside the thumbnail view and caches on disk in its original form.
        Glide.with(context)
                .load("https://dummyimage.com/160x90/0"+position+"0/f"+position+"f.png&text=Image "+position)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(holder.imgv_main_serie_thumbnail);
    }

    @Override
    public int getItemCount() {
        // The count follows the held list's current size.
        return movieList.size();
    }

    public class MainMovieHolder extends RecyclerView.ViewHolder {
        private TextView txt_main_serie_title;
        private TextView txt_main_serie_detail;
        private ImageView imgv_main_serie_thumbnail;
        private LinearLayout container;
        public MainMovieHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, and every later bind of this holder reuses them.
            txt_main_serie_title = (TextView) itemView.findViewById(R.id.txt_main_serie_title);
            txt_main_serie_detail = (TextView) itemView.findViewById(R.id.txt_main_serie_detail);
            imgv_main_serie_thumbnail = (ImageView) itemView.findViewById(R.id.imgv_main_serie_thumbnail);
            container = (LinearLayout) itemView.findViewById(R.id.main_serie_wrapper);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
