/*
 * Shows search results as cells with a thumbnail, a title and a release year, inside a plain
 * ArrayAdapter. getView reuses a cell's views through the ViewHolder kept in its tag and sizes the
 * image and the title from Helper.screenWidth. The year comes from the result's filters, and the
 * image comes from its thumbnail entry, loaded with Glide. Positions serve as item ids, declared
 * stable.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrara.app.R;
import com.galrara.app.fragments.MoviesFragment;
import com.galrara.app.objects.responseObjects.SearchItem;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends ArrayAdapter {
    MoviesFragment frag           = new MoviesFragment();
    int resource;
    ViewHolder viewHolder;
    Helper helper;
    List<SearchItem> items;

    /**
     * items keeps the caller's list, and getView reads rows from it.
     */
    public SearchListAdapter(Context context, int _resource, List<SearchItem> _items) {
        super(context, _resource, _items);
        resource = _resource;

        if (items != null) {
            items.clear();
            items = new ArrayList<>();
        }
        items = _items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater _inflater = LayoutInflater.from(getContext());


        // A new cell is inflated with no parent and gets a fresh holder. A recycled cell brings
        // back the holder set as its tag further down.
        if (convertView == null) {
            convertView = _inflater.inflate(resource, null);

            viewHolder = new ViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        helper = Helper.GetInstance(getContext());


        // The title box is screenWidth/2.1 wide and a fifth of that tall. On a 1080-pixel screen
        // that is 514 by 102 pixels.
        LinearLayout.LayoutParams moviename = new LinearLayout.LayoutParams((int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 5));

        // The image has the same width and is that width divided by 1.7 tall. On a 1080-pixel
        // screen that is 514 by 302 pixels, with 6-pixel margins above and below.
        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams((int) (helper.screenWidth / 2.1), (int) ((helper.screenWidth / 2.1) / 1.7 ));
        int margin = 6;
        lp_iv.setMargins(0, margin, 0, margin);
        viewHolder.ivMoviePoster.setLayoutParams(lp_iv);
        viewHolder.tvMovieTitle.setLayoutParams(moviename);
        viewHolder.ivMoviePoster.setScaleType(ImageView.ScaleType.FIT_XY);

        // Raises the image, the title and the date, in that order. Where they share a parent, the
        // one raised last is drawn on top.
        viewHolder.ivMoviePoster.bringToFront();
        viewHolder.tvMovieTitle.bringToFront();
        viewHolder.movieitem_create_date.bringToFront();

        if (items.size() >= position) {
            final SearchItem item = items.get(position);

            viewHolder.tvMovieTitle.setText(item.getName());

            // getFilters must be non-null; with no "Release Year" the date stays empty.
            viewHolder.movieitem_create_date.setText("");
            for (int i = 0; i < item.getFilters().size(); i++) {

                // If several filters match, the value of the last one is shown.
                if (item.getFilters().get(i).getField().equalsIgnoreCase("Release Year")) {

                    viewHolder.movieitem_create_date.setText(item.getFilters().get(i).getValue());
                }
            }

            String videoPosterUrl = "";
            // Uses the image typed "thumbnail", not "poster". When several match, the last one
            // wins, and with none only IMAGE_BASE_URL is loaded.
            if (item.getImages() != null) {
                for (int i = 0; i < item.getImages().size(); i++) {

                    if (item.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")) {
                        videoPosterUrl = item.getImages().get(i).getImageUrl();
                    }
                }
            }


            Glide.with(getContext())
                    .load(helper.IMAGE_BASE_URL + videoPosterUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(viewHolder.ivMoviePoster);


            // The tag is set after binding, on new and recycled cells alike, so the next reuse of
            // this cell finds its holder.
            convertView.setTag(viewHolder);

        } else {
            convertView = null;
        }


        return convertView;
    }

    private static class ViewHolder {


        TextView tvMovieTitle;
        TextView movieitem_create_date;
        ImageView ivMoviePoster;


        public ViewHolder(View root) {

            tvMovieTitle = (TextView) root.findViewById(R.id.movieitemtitle);
            movieitem_create_date = (TextView) root.findViewById(R.id.movieitem_create_date);
            ivMoviePoster = (ImageView) root.findViewById(R.id.moviemenuitem);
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
