/*
 * Fills cells of a plain ArrayAdapter with movie posters, titles and release years. getView
 * inflates the given layout once for each new cell and keeps its views in a ViewHolder stored as
 * the cell's tag. It then sizes the poster from Helper.screenWidth, loads the poster image with
 * Glide and fills in the text. Item ids are the positions themselves, and the adapter reports them
 * as stable.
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

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends ArrayAdapter {
    int resource;
    List<MovieItem> items;
    ViewHolder viewHolder;
    Helper helper;

    /**
     * items keeps the caller's list, and getView reads rows from it.
     */
    public MovieListAdapter(Context context, int _resource, List<MovieItem> _items) {
        super(context, _resource, _items);
        this.resource = _resource;

        if (this.items != null) {
            this.items.clear();
            items = new ArrayList<>();
        }
        items = _items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater _inflater = LayoutInflater.from(getContext());


        // A new cell is inflated with no parent and gets a fresh holder. A recycled cell brings
        // back the holder that was set as its tag when it was last bound.
        if (convertView == null) {
            convertView = _inflater.inflate(resource, null);

            viewHolder = new ViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        helper = Helper.GetInstance(getContext());

        RelativeLayout.LayoutParams movieitemcreatedate = new RelativeLayout.LayoutParams((int) (helper.screenWidth / 3.3), (int) ((helper.screenWidth / 3.3) /5 ));
        movieitemcreatedate.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The poster is screenWidth/3.3 wide and screenWidth/2.3 tall, truncated to int. A
        // 1080-pixel screen gives 327 by 469 pixels, with 6 pixels above and below.
        RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams((int) (helper.screenWidth / 3.3), (int) ((helper.screenWidth / 2.3)));
        int margin = 6;
        lp_iv.setMargins(0, margin, 0, margin);
        viewHolder.movie_item_logo.setLayoutParams(lp_iv);

        viewHolder.movie_item_logo.setScaleType(ImageView.ScaleType.FIT_XY);

        // Raises the poster, the title and the date, in that order. Where they share a parent, the
        // one raised last is drawn on top.
        viewHolder.movie_item_logo.bringToFront();
        viewHolder.movie_item_title.bringToFront();
        viewHolder.movie_item_create_date.bringToFront();


        if (items.size() >= position) {
            MovieItem item = items.get(position);

            viewHolder.movie_item_title.setText(item.getName());

            String videoPosterUrl = "";
            // If several images are typed "poster", the last one wins. With none, the URL is
            // IMAGE_BASE_URL alone.
            if (item.getImages() != null) {
                for (int i = 0; i < item.getImages().size(); i++) {

                    if (item.getImages().get(i).getImageType().equalsIgnoreCase("poster")) {
                        videoPosterUrl = item.getImages().get(i).getImageUrl();
                    }
                }
            }
            // SOURCE keeps the downloaded original in Glide's disk cache, so cells scrolled back
            // into view can reload from disk.
            Glide.with(getContext())
                    .load(helper.IMAGE_BASE_URL + videoPosterUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(viewHolder.movie_item_logo);

            // getMetadata must be non-null. A row without "Release Year" shows no date.
            viewHolder.movie_item_create_date.setText("");
            for (int i = 0; i < item.getMetadata().size(); i++) {

                // If several entries match, the value of the last one is shown.
                if (item.getMetadata().get(i).getField().equalsIgnoreCase("Release Year")) {

                    viewHolder.movie_item_create_date.setText(item.getMetadata().get(i).getValue());
                }
            }

            // The tag is set after binding, on new and recycled cells alike, so the next reuse of
            // this cell finds its holder.
            convertView.setTag(viewHolder);

        } else {
            convertView = null;
        }


        return convertView;
    }

    private static class ViewHolder {


        TextView movie_item_title;
        TextView movie_item_create_date;
        ImageView movie_item_logo;


        public ViewHolder(View root) {

            movie_item_title = (TextView) root.findViewById(R.id.movie_item_title);
            movie_item_create_date = (TextView) root.findViewById(R.id.movie_item_create_date);
            movie_item_logo = (ImageView) root.findViewById(R.id.movie_item_logo);
        }
    }

    /**
     * getItemId returns the position itself, and stable ids are declared on that basis.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
