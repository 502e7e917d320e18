/*
 * Adapts a list of autocomplete results into rows that each show one result's name, and passes the
 * tapped row's name to a registered callback. getView reuses a recycled row when one is given,
 * otherwise inflates the layout id passed to the constructor, and caches the row's text view in a
 * ViewHolder kept as the view's tag. A callback must be set before any row is tapped, because each
 * row's click listener calls it directly.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.responseObjects.AutoCompleteResponseObject;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter {
    int resource;
    List<AutoCompleteResponseObject> items;
    /**
     * Holder for the row being bound; every getView call overwrites it, so it means something only
     * inside that call.
     */
    ViewHolder viewHolder;
    Helper helper;

    /**
     * Receives the tapped result's name. It is public, so it can be assigned directly as well as
     * through the setter.
     */
    public ItemClickCallback itemClickCallback;

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public AutoCompleteAdapter(Context context, int resource, List<AutoCompleteResponseObject> newItems) {
        super(context, resource, newItems);
        this.resource = resource;
        if (items != null) {
            items.clear();
            items = new ArrayList<>();
        }
        items = newItems;
    }
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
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
            // A recycled row still carries the holder stored as its tag when it was first bound,
            // so the view lookup is not repeated.
            viewHolder = (ViewHolder) view.getTag();
        }
        helper = Helper.GetInstance(getContext());
        if(items.size() >= position){
            final AutoCompleteResponseObject autoCompleteResponseObject = items.get(position);
            viewHolder.txt_single_autocomplete_item.setText(autoCompleteResponseObject.getName());
            // The listener captures this position's item, so a recycled row gets a new listener on
            // every rebind and never reports an earlier item's name.
            viewHolder.txt_single_autocomplete_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickCallback.onItemClick(autoCompleteResponseObject.getName());
                }
            });

            // Storing the holder as the tag is what lets the else branch above recover it when
            // this row comes back as convertView.
            view.setTag(viewHolder);
        }
        else{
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
        return position;
    }

    /**
     * Static container for each view that needs to be managed by the Adapter
     */
    private static class ViewHolder {

        TextView txt_single_autocomplete_item;


        public ViewHolder(View v) {
            super();
            txt_single_autocomplete_item = (TextView) v.findViewById(R.id.txt_single_autocomplete_item);

        }
    }
    public interface ItemClickCallback{
        void onItemClick(String name);
    }
}
