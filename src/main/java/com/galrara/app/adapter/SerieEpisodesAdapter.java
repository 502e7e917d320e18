/*
 * Lists a series' episodes in an animated expandable list. Each episode is a group row with its
 * name, a play button and a watched-progress bar, and it has exactly one child row with a
 * thumbnail and an HTML description. getGroup and getChild both return the episode at the group
 * index, so the child reads the same MovieItem as its group. Progress comes from
 * getWatchedPercent, which looks up the episode's id in Helper.unfinishedItems. setData must be
 * called before the list asks for counts or views.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.idunnololz.widgets.AnimatedExpandableListView;
import com.galrara.app.R;
import com.galrara.app.objects.MovieItem;
import com.galrara.app.objects.userServiceObjects.Unfinished;
import com.galrara.app.utilities.Helper;

import java.util.List;

public class SerieEpisodesAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private LayoutInflater inflater;
    private List<MovieItem> items;
    Helper helper;
    Context context;


    public SerieEpisodesAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        context = c;
        helper = Helper.GetInstance(c);
    }

    /**
     * Keeps the caller's list. Nothing here triggers a redraw when the list is replaced.
     */
    public void setData(List<MovieItem> items) {
        this.items = items;
    }

    @Override
    public MovieItem getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, because the one child of each group is the group's own
        // episode.
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        final MovieItem item = getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_serie_episode_item_detail, parent, false);

        }
        ImageView img_serie_item_detail_thumbnail = (ImageView) convertView.findViewById(R.id.img_serie_item_detail_thumbnail);
        TextView txt_serie_item_detail = (TextView) convertView.findViewById(R.id.txt_serie_item_detail);
        String imageUrl = "";
        // If several images are typed "thumbnail", the last one wins. With none, only
        // IMAGE_BASE_URL is loaded.
        if (item.getImages() != null) {
            for (int i = 0; i < item.getImages().size(); i++) {

                if (item.getImages().get(i).getImageType().equalsIgnoreCase("thumbnail")) {
                    imageUrl = item.getImages().get(i).getImageUrl();
                }
            }
        }

        // centerCrop fills the thumbnail view and crops whatever overflows it.
        Glide.with(context)
                .load(helper.IMAGE_BASE_URL + imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(img_serie_item_detail_thumbnail);


        // The description is parsed as HTML, so any tags in it render as formatting rather than as
        // text.
        txt_serie_item_detail.setText(Html.fromHtml(item.getDescription()));

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Every episode has exactly one detail row.
        return 1;
    }

    @Override
    public MovieItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final MovieItem item = getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_serie_episode_item, parent, false);
        }

        RelativeLayout serie_item_wrapper = (RelativeLayout) convertView.findViewById(R.id.serie_item_wrapper);

        ImageView imgv_serie_item_play = (ImageView) convertView.findViewById(R.id.imgv_serie_item_play);

        int maxWidth = serie_item_wrapper.getWidth();
        View view_watched_time = (View) convertView.findViewById(R.id.view_watched_time);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_watched_time.getLayoutParams();
        // The id is turned into a string so it can be compared with the content ids of Unfinished
        // entries.
        double percent = getWatchedPercent("" + item.getId());
        // Set at 0% too, so a recycled view keeps no bar of the previous episode.
        params.width = (int) ((helper.screenWidth / 100) * percent);
        // The width is that percent of screenWidth. With 1000 pixels and 50 percent the bar is 500
        // pixels wide, and the 110 returned for an entry without a position gives 1100.
        view_watched_time.setLayoutParams(params);
        imgv_serie_item_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the episode to Helper with the HLS type to fetch its play link.
                helper.getPlayLink(item, helper.TYPE_HLS, null);

            }
        });

        final TextView txt_serie_item_name = (TextView) convertView.findViewById(R.id.txt_serie_item_name);
        txt_serie_item_name.setText(item.getName());



        return convertView;
    }

    /**
     * getGroupId returns the group position, and stable ids are declared on that basis.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the percent watched for the first unfinished entry whose content id equals id, and 0
     * when none matches. An entry with no position gives 110. Position 1800 with duration 3600
     * gives 50.0. With no duration, the position is divided by itself, which gives 100 for any
     * non-zero position.
     */
    public double getWatchedPercent(String id) {

        for (Unfinished object : helper.unfinishedItems) {
            if (object.getContentId().equals(id)) {
                if (object.getPosition() == null)
                    return 110;
                else if (object.getContentDuration() != null)
                    return object.getPosition() * 100.0 / object.getContentDuration();
                else
                    return object.getPosition() * 100.0 / object.getPosition();
            }
        }
        return 0;
    }

}
