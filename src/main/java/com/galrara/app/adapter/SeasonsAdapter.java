/*
 * Shows one selectable tab per season in a RecyclerView and reports the season the user picks.
 * Selection is tracked by two fields shared by all holders. selectedPosition is the index drawn as
 * selected on bind, and oldSelected is the view last marked, which a tap clears before marking its
 * own row. The last season starts out selected. setItemClickCallback must be called before any row
 * is tapped, since a tap calls the callback without a null check.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.SeasonItem;
import com.galrara.app.utilities.Helper;

import java.util.List;

public class SeasonsAdapter extends RecyclerView.Adapter<SeasonsAdapter.SeasonHolder> {
    private LayoutInflater inflater;
    private List<SeasonItem> seasonList;
    private ItemClickCallback itemClickCallback;
    private Context context;
    private Helper helper;

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public SeasonsAdapter(final List<SeasonItem> seasonList, Context c) {
        this.inflater = LayoutInflater.from(c);
        this.seasonList = seasonList;
        context = c;
        helper = Helper.GetInstance(c);
        // Starts at the last index. An empty list gives -1, which matches no row.
        selectedPosition = seasonList.size() - 1;
    }

    @Override
    public SeasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.season_item, parent,
                false);
        SeasonHolder holder = new SeasonHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final SeasonHolder holder, int position) {
        final SeasonItem seasonItem = seasonList.get(position);

        // Strips leading zeros but keeps at least one character: "03" shows as "3", "00" as "0",
        // and "10" stays "10".
        holder.season_item.setText(seasonItem.getName().replaceFirst("^0+(?!$)", ""));

        // The chosen season (the last one until another is tapped) is marked selected while
        // binding, with no callback; a recycled row of any other season is cleared.
        holder.season_item.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            // Remembered so that a later tap on another row can clear this view's selection.
            oldSelected = holder.season_item;
        }

    }

    @Override
    public int getItemCount() {
        return seasonList.size();
    }

    public class SeasonHolder extends RecyclerView.ViewHolder {
        private TextView season_item;
        private LinearLayout container;

        public SeasonHolder(final View itemView) {
            super(itemView);
            season_item = (TextView) itemView.findViewById(R.id.season_item);
            season_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the season that is already selected does nothing, so the callback
                    // fires only when the choice changes.
                    if (!v.isSelected()) {
                        if (oldSelected != null)
                            oldSelected.setSelected(false);
                        season_item.setSelected(true);
                        oldSelected = v;
                        // Updated so that rows rebound later, for example after scrolling, draw
                        // the new choice as selected.
                        selectedPosition = getAdapterPosition();
                        itemClickCallback.onItemClick(seasonList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private View oldSelected;
    private int selectedPosition;

    public interface ItemClickCallback {
        void onItemClick(SeasonItem item);
    }
}
