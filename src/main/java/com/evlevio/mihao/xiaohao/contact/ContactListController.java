/*
 * Shows contacts in a ListView through a ContactAdapter that shares the controller's own items
 * list, so changes to items appear once the adapter is notified. The constructor puts the adapter
 * in search mode, creates the click handlers and then attaches them to the list. A click on a row
 * either toggles that contact's selected flag (search mode with check boxes shown) or copies the
 * contact into a type 13 Contact2 and opens its detail screen.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.Contact;
import com.evlevio.mihao.xiaohao.model.Contact2;

import java.util.ArrayList;
import java.util.List;

public class ContactListController
{
    private Context context;
    private ListView listView;

    /**
     * Owned by the controller and handed to the adapter by reference, so onItemClick can index it
     * with the clicked position.
     */
    private List<Contact> items;

    private AdapterView.OnItemClickListener clickListener;

    private AdapterView.OnItemLongClickListener longClickListener;

    private ContactAdapter adapter;

    public ContactListController(Context context, ListView listView)
    {
        this.context = context;
        this.listView = listView;
        items = new ArrayList<Contact>();
        adapter = new ContactAdapter(this.context, items);
        adapter.setSearching(true);
        this.listView.setAdapter(adapter);
        // Must run before the two setter calls below, since clickListener is only assigned inside
        // setupItemListeners.
        setupItemListeners();
        // listener callback
        this.listView.setOnItemClickListener(clickListener);
        this.listView.setOnItemLongClickListener(longClickListener);
    }

    private void setupItemListeners()
    {
        this.clickListener = new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only in search mode with check boxes does a click change state; in search mode
                // without them the click does nothing.
                if (adapter.searching)
                {
                    if (adapter.showCheckBox)
                    {
                        items.get(position).selected = !items.get(position).selected;
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Contact2 contact2 = new Contact2();
                    contact2.id = items.get(position).id;
                    contact2.name = items.get(position).getName();
                    contact2.setData(items.get(position).getData());
                    contact2.type = 13;
                    ContactUtils.startDetail(context, contact2, 0);
                }
            }
        };
    }
}
