/*
 * Binds block-list entries into RecyclerView cards and opens a detail screen for the tapped entry.
 * Each entry supplies the card title directly, while the date and thumbnail come from the movie
 * item it wraps. A tap reads the holder's adapter position at click time and hands that entry to
 * getSerieDetail. getSerieDetail fetches the full item by the entry's item id through the Helper's
 * API client. Only when that asynchronous call returns a body is SerieDetailActivity started, with
 * the item as the movie extra.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.galrara.app.SerieDetailActivity;
import com.galrara.app.objects.BlockListItem;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.utilities.Helper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSerieAdapter extends RecyclerView.Adapter<MainSerieAdapter.MainSerieHolder> {
    private LayoutInflater inflater;
    /**
     * Each entry wraps a movie item, reached through getItem, that supplies the date and images
     * shown on the card.
     */
    private List<BlockListItem> movieList;
    private Context context;
    private Helper helper;

    public MainSerieAdapter(List<BlockListItem> inputList, Context c) {
        inflater = LayoutInflater.from(c);
        this.movieList = inputList;
        this.context = c;
        this.helper = Helper.GetInstance(c);
    }
    @Override
    public MainSerieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_serie_item, parent, false);
        return new MainSerieHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainSerieHolder holder, int position) {
        BlockListItem movie = movieList.get(position);
        // The title comes from the entry's first-row title, not from the wrapped item's name.
        holder.txt_main_serie_title.setText(movie.getTitleFirstRow());
        // Only the first 10 characters of the date are shown. A date of 10 characters or fewer
        // is shown whole.
        if (movie.getItem().getCreateDate().length() > 10){
            holder.txt_main_serie_detail.setText(movie.getItem().getCreateDate().substring(0,10));
        } else {
            holder.txt_main_serie_detail.setText(movie.getItem().getCreateDate());
        }
        String imageUrl = "";
        if (movie.getItem().getImages() != null){
            // Each image of the wrapped item whose type is thumbnail, ignoring case, replaces the
            // path, so the last match wins. With no images, the path stays empty.
            for (int i = 0; i < movie.getItem().getImages().size(); i++){
                if (movie.getItem().getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")){
                    imageUrl = movie.getItem().getImages().get(i).getImageUrl();
                }
            }
        }
        // The path is joined to the Helper's base URL. The image is center-cropped to fill the
        // card, with the header logo drawable shown until it loads.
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

    public class MainSerieHolder extends RecyclerView.ViewHolder {

        private TextView txt_main_serie_title;
        private TextView txt_main_serie_detail;
        private ImageView imgv_main_serie_thumbnail;
        private LinearLayout container;
        public MainSerieHolder(View itemView) {
            super(itemView);

            txt_main_serie_title = (TextView) itemView.findViewById(R.id.txt_main_serie_title);
            txt_main_serie_detail = (TextView) itemView.findViewById(R.id.txt_main_serie_detail);
            imgv_main_serie_thumbnail = (ImageView) itemView.findViewById(R.id.imgv_main_serie_thumbnail);
            container = (LinearLayout) itemView.findViewById(R.id.main_serie_wrapper);
            // Attached once per holder. The entry is chosen when the tap happens, not when the
            // card is bound.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at tap time means an entry that moved since binding
                    // still resolves to the one now shown on this card.
                    getSerieDetail(movieList.get(getAdapterPosition()));
                }
            });
        }
    }

    private void getSerieDetail(BlockListItem blockListItem){
        // Concatenating the item id with an empty string turns it into the string argument the
        // call takes. enqueue returns at once and delivers exactly one of the two callbacks below
        // later.
        helper.vodafoneAPI.GetItemById(blockListItem.getItemId()+"").enqueue(new Callback<MovieItem>() {
            @Override
            public void onResponse(Call<MovieItem> call, Response<MovieItem> response) {
                // A response without a body opens nothing; a failed request shows the error dialog.
                if (response.body() != null){
                    // The constructor's context starts the activity. Passing the fetched item as
                    // an extra requires MovieItem to be Serializable or Parcelable for this
                    // putExtra overload.
                    Intent intent = new Intent(context, SerieDetailActivity.class);
                    intent.putExtra("movie",response.body());
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<MovieItem> call, Throwable t) {
                // The dialog's title and text are looked up by key in the Helper's language table.
                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
            }
        });
    }
}
