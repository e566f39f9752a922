/*
 * Adapts a list of ContactGroup objects to rows showing each group's title, its member count in
 * parentheses and a chosen marker when the group is checked. Rows are reused through a holder
 * stored as the view's tag, and every field is set again on each getView call, so rows show the
 * groups' current state once the adapter is notified.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the list or to a group's checked flag appear after
     * notifyDataSetChanged.
     */
    private List<ContactGroup> groups;

    private LayoutInflater inflater;

    private Context context;

    public GroupAdapter(Context context, List<ContactGroup> groups) {
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View groupView, ViewGroup parent) {
        GroupViewHolder hold;
        if (groupView == null) {
            hold = new GroupViewHolder();
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the list.
            groupView = inflater.inflate(R.layout.pick_group_list_item, null);
            hold.groupName = (TextView) groupView.findViewById(R.id.tv_group_name);
            hold.chosenIcon = (ImageView) groupView.findViewById(R.id.iv_choose_group);
            hold.count = (TextView) groupView.findViewById(R.id.tv_counts);
            groupView.setTag(hold);
        } else {
            hold = (GroupViewHolder) groupView.getTag();
        }
        hold.groupName.setText(groups.get(position).getTitle());
        // Example: a group with 5 members shows "(5)".
        hold.count.setText("(" + groups.get(position).getMemberCount() + ")");
        if (groups.get(position).isChecked()) {
            hold.chosenIcon.setBackgroundResource(R.drawable.contacts_chosen_pre);
        } else {
            // The unchecked case sets a background too, because a recycled row may still carry the
            // chosen drawable.
            hold.chosenIcon.setBackgroundResource(R.color.transparent);
        }

        return groupView;
    }

    private class GroupViewHolder {

        TextView groupName;

        TextView count;

        ImageView chosenIcon;

    }
}
