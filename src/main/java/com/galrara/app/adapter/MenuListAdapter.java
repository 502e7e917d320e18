/*
 * Builds the rows of the side-menu drawer from a list of AppMenu items and turns taps into
 * navigation. Each row shows the item's name. Items whose expandable flag is the string "true"
 * also get an arrow and a hidden column of sub-rows, one generated TextView per sub-element, which
 * a tap on the row shows or hides. A tap on any other row starts an activity chosen by the item's
 * encoded name or logs the user out, then closes the drawer held by the shared Helper. A tap on a
 * sub-row stores its index in Helper.activeTabPosition and opens a series or movie screen, passing
 * the parent's sub-elements as tabs.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.app.ContactUsActivity;
import com.galrara.app.ContinueWatchingActivity;
import com.galrara.app.HelpActivity;
import com.galrara.app.MainActivity;
import com.galrara.app.MovieListActivity;
import com.galrara.app.MovieSelectActivity;
import com.galrara.app.MyListActivity;
import com.galrara.app.R;
import com.galrara.app.objects.AppMenu;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends
        RecyclerView.Adapter<MenuListAdapter.MenuHolder> {
    private LayoutInflater inflater;
    private List<AppMenu> listData;
    private Context context;
    private Helper helper;
    /**
     * Starts empty. goToMovieSelect replaces it with the sub-element list of the parent last
     * navigated to, and getTabMenus returns that list.
     */
    ArrayList<AppMenu> tabMenus=new ArrayList<>();

    public MenuListAdapter(List<AppMenu> listData, Context c) {
        this.inflater = LayoutInflater.from(c);
        this.listData = listData;
        context = c;
        helper = Helper.GetInstance(c);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sidemenuexplstgroupitem, parent,
                false);
        MenuHolder holder = new MenuHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        final AppMenu item = listData.get(position);

        holder.name.setText(item.getName());

        // A recycled holder starts collapsed, with no sub-rows and no arrow of the item it showed before.
        holder.layout_subelements.removeAllViews();
        holder.layout_subelements.setVisibility(View.GONE);
        holder.category_arrow.setImageResource(R.drawable.ic_icn_arw_down);
        holder.category_arrow.setVisibility(View.GONE);
        holder.isSubElementsShowing = false;
        // Only the exact string "true" counts, and SubElements must be non-null here. Sub-rows are
        // rebuilt on every bind so they belong to the item now bound.
        if (item.getExpandable().equals("true")) {
            holder.category_arrow.setVisibility( View.VISIBLE);
            for (int i = 0; i < item.SubElements.size(); i++) {
                TextView tv = CreateSubElement(item.SubElements.get(i), item);
                holder.layout_subelements.addView(tv);
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, so "my_list" and "continue_watching" open their
                // screens before the expandable flag is looked at. A name with no branch that
                // isn't expandable does nothing but close the drawer.
                if (item.getEncodedName().equals("my_list")) {
                    context.startActivity(new Intent(context,
                            MyListActivity.class));
                }else if (item.getEncodedName().equals("continue_watching")){
                    context.startActivity(new Intent(context,
                            ContinueWatchingActivity.class));
                }else if (item.getExpandable().equals("true")) {
                    // expand or collapse
                    if (!holder.isSubElementsShowing) {
                        holder.category_arrow.setImageResource(R.drawable.ic_arrow_up);

                        holder.layout_subelements.setVisibility(View.VISIBLE);
                        holder.isSubElementsShowing = true;
                    } else {
                        holder.category_arrow.setImageResource(R.drawable.ic_icn_arw_down);

                        holder.layout_subelements.setVisibility(View.GONE);
                        holder.isSubElementsShowing = false;
                    }
                } else if (item.getEncodedName().equals("log_out")) {
                    helper.LogoutUser();
                } else if (item.getEncodedName().equals("home")) {
                    context.startActivity(new Intent(context,
                            MainActivity.class));
                } else if (item.getEncodedName().equals("contact_us")) {
                     context.startActivity(new Intent(context,
                            ContactUsActivity.class));
                } else if (item.getEncodedName().equals("help")) {
                    context.startActivity(new Intent(context,
                            HelpActivity.class));
                }
                // Expandable rows keep the drawer open so their sub-rows can be seen. Every other
                // tap, including log out and names with no branch, closes it.
                if (!item.getExpandable().equals("true")) {
                    helper.drawer.closeDrawers();
                }
            }
        });
    }

    /**
     * Builds one sub-row for menuElement, a child of item. The parent is passed along so the click
     * handler knows its type and its sibling list.
     */
    private TextView CreateSubElement(final AppMenu menuElement,
                                      final AppMenu item) {
        TextView txt_subElement = new TextView(context);
        txt_subElement.setText(menuElement.getName());
        txt_subElement.setTextColor(Color.WHITE);
        // setPadding takes pixels, so this padding doesn't scale with screen density.
        txt_subElement.setPadding(25, 30, 25, 30);
        txt_subElement.setBackgroundResource(R.drawable.sidemenutextblack);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        txt_subElement.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txt_subElement.setLayoutParams(lp);

        txt_subElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sub-item's screen (goToMovieSelect sets helper.activeTabPosition first),
                // then closes the drawer.
                goToMovieSelect(menuElement , item);
                helper.drawer.closeDrawers();
            }
        });
        return txt_subElement;
    }

    /**
     * Holds a row's views and its expanded state. Because isSubElementsShowing lives on the
     * holder, onBindViewHolder resets it whenever the holder is reused for another item.
     */
    class MenuHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView category_arrow;
        private LinearLayout layout_subelements;
        private View container;
        private boolean isSubElementsShowing = false;

        public MenuHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvGroup);
            category_arrow = (ImageView) itemView.findViewById(R.id.category_arrow_icon);
            layout_subelements = (LinearLayout) itemView.findViewById(R.id.layout_subelements);
            container = itemView.findViewById(R.id.menu_item_container);

        }

    }
    /**
     * Returns the sub-element list last sent to a movie or series screen, or the empty starting
     * list if no sub-row has been tapped yet.
     */
    public List<AppMenu> getTabMenus(){
        return tabMenus;
    }
    /**
     * Finds the first sub-element of item whose name matches menuElement's, ignoring case, and
     * returns 0 when none matches or the list is null. With sub-elements "Drama" and "Comedy", a
     * tap on "comedy" gives 1. If two sub-elements are both named "Drama", a tap on the second
     * still gives 0.
     */
    private int getTabPosition(AppMenu menuElement, AppMenu item){
        List<AppMenu> tabMenuElements=item.SubElements;
        int tabPosition=0;
        if (tabMenuElements!=null) {
            for (int i = 0; i < tabMenuElements.size(); i++) {
                if (tabMenuElements.get(i).getName().equalsIgnoreCase(menuElement.getName())) {
                    tabPosition=i;
                    break;
                }
            }
        }
        return tabPosition;
    }

    private void goToMovieSelect(AppMenu menuElement , AppMenu item){
        int position = getTabPosition(menuElement , item);

        // This is set before any activity starts, so the target screen can read from the shared
        // Helper which tab to open.
        helper.activeTabPosition = position ;
        // Types other than "serie" and "movie" start nothing, but the position is still stored and
        // the caller still closes the drawer.
        if (item.getType().equals("serie")) {
            Intent intent = new Intent(context, MovieSelectActivity.class);
            tabMenus = item.SubElements;
            // The list is sent as parcelables. AppMenu must therefore be Parcelable, and
            // SubElements must be an ArrayList, as the assignment to tabMenus requires.
            intent.putParcelableArrayListExtra("tabMenus", tabMenus);
            context.startActivity(intent);
        } else if (item.getType().equals("movie")) {
            Intent intent = new Intent(context, MovieListActivity.class);
            tabMenus = item.SubElements;
            intent.putParcelableArrayListExtra("tabMenus", tabMenus);
            // Only the movie screen also receives the parent menu item itself.
            intent.putExtra("menuItem", item);
            context.startActivity(intent);
        }
    }

}
