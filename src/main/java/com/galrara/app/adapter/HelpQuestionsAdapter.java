/*
 * Feeds an animated expandable list of help questions. Each question is a group whose header shows
 * the question text and whose single child shows its answer. Both getGroup and getChild return the
 * same Question for a group position, and each view method inflates its layout only when no
 * recycled view is passed in. setData only replaces the backing list and notifies no observer.
 * getWatchedPercent reads the Helper's shared list of unfinished items and does not touch the
 * questions.
 */
package com.galrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.galrara.app.R;
import com.galrara.app.objects.Question;
import com.galrara.app.objects.userServiceObjects.Unfinished;
import com.galrara.app.utilities.Helper;

import java.util.List;

public class HelpQuestionsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private List<Question> items;
    private LayoutInflater inflater;
    Context context;
    Helper helper;

    public HelpQuestionsAdapter(List<Question> items, Context c) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        helper = Helper.GetInstance(c);
        this.items = items;
    }

    /**
     * Replaces the list by reference only. Any redraw must be triggered by whoever calls this.
     */
    public void setData(List<Question> data) {
        items = data;
    }

    @Override
    public Question getChild(int groupPosition, int childPosition) {
        // The child is the group's own Question, because the answer is stored on it; childPosition
        // is ignored.
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        Question item = getGroup(groupPosition);
        if (convertView == null) {
            // Inflating with the parent but without attaching keeps the layout's own sizing, and
            // leaves adding the view to the list.
            convertView = inflater.inflate(R.layout.layout_help_single_item_detail, parent, false);
        }

        TextView txt_question_answer = (TextView) convertView.findViewById(R.id.txt_question_answer);
        txt_question_answer.setText(item.getAnswer());

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Every group has exactly one child: its answer.
        return 1;
    }

    @Override
    public Question getGroup(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Question item = getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_help_single_item, parent, false);
        }
        TextView txt_question_title = (TextView) convertView.findViewById(R.id.txt_question_title);
        txt_question_title.setText(item.getQuestion());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Scans the Helper's unfinished items for the first one whose content id equals id, and
     * returns from that match only. When the match has both a position and a duration, the result
     * is position times 100 over duration. For example, position 30 with duration 120 gives 25.
     */
    public double getWatchedPercent(String id){

        for (Unfinished object : helper.unfinishedItems) {
            if (object.getContentId().equals(id)) {
                if(object.getPosition() == null){
                    return 110;
                }
                else{
                    if(object.getContentDuration() != null){
                        return (object.getPosition() * 100) /object.getContentDuration();
                    }else{
                        return (object.getPosition() * 100) /object.getPosition();
                    }

                }

            }
        }
        // No entry with this id gives 0.
        return 0;
    }
}
