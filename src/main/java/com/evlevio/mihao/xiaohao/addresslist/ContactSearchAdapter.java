/*
 * Backs the search results list, where each row shows a contact name and tapping the row passes
 * the name and the contact's raw numberList to the OnSearchContactSelectedListener. Unlike
 * ContactListAdapter, the numbers are passed as stored, with no deduplication. Section lookup
 * works the same way as in ContactListAdapter, based on the first character of each contact's sort
 * letters.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 联系人搜索命结果的适配器
 */
public class ContactSearchAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    private List<CallRecord> contacts;
    private OnSearchContactSelectedListener listener = null;

	public ContactSearchAdapter(Context context, List<CallRecord> contacts, OnSearchContactSelectedListener listener) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws, so the results shown are whatever list the caller
     * last passed in.
     */
    public void setItems(List<CallRecord> CallRecords) {
    	this.contacts = CallRecords;
        notifyDataSetChanged();
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is local here and is cached in the row's tag, so recycled rows skip findViewById
     * and only rebind the name and the click listener.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final CallRecord callRecord = contacts.get(position);
    	SearchViewHolder  holder = null;
        
    	if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_phone_contactssearch_item, null);  
            holder.nameView = (TextView) convertView.findViewById(R.id.contacttitle);
            holder.contactLayout = (RelativeLayout) convertView.findViewById(R.id.ll_constact);
            convertView.setTag(holder);
        } else {
        	holder = (SearchViewHolder) convertView.getTag();
        }
    	 com.zhy.changeskin.SkinManager.getInstance().injectSkin(convertView);
        holder.nameView.setText(contacts.get(position).getName());
        // The listener is set on the whole row layout, so any tap on the row selects the contact.
        holder.contactLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String name = contacts.get(position).getName().toString();
				// The contact's own list object is passed, so the listener can change the
				// CallRecord's numbers.
				List<String> numbers = contacts.get(position).numberList;
				listener.onContactSelected(name, numbers);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        return convertView;
    }

	static final class SearchViewHolder {
        TextView nameView;
        RelativeLayout contactLayout;
    }


		@Override
		public int getSectionForPosition(int position) {
			// Returns the first sort character's code as is, for example "a" gives 97, while
			// getPositionForSection compares against upper-cased letters.
			return contacts.get(position).getSortLetters().charAt(0);
		}
		@Override
		public int getPositionForSection(int section) {
			// Returns the first row whose upper-cased first sort letter equals the section code,
			// or -1 when there is none.
			for(int i = 0; i < getCount() ; i++){
				
				String sortStr = contacts.get(i).getSortLetters().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if(firstChar == section){
					return i;
				}
			}
			return -1;
		}
		@Override
		public Object[] getSections() {
			// Returns no section labels.
			return null;
		}

	 /**
	  * Called with the tapped contact's name and its number list as stored.
	  */
	 public interface OnSearchContactSelectedListener {
	        void onContactSelected(String name,List<String> phoneNumbers);
     }

}
