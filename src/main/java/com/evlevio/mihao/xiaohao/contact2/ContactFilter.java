/*
 * Searches a shared static contact list for a query and exposes the search as an Android Filter.
 * getFilter builds one Filter on first use and reuses it after that. Its performFiltering runs
 * search and packs the matches with their count. Its publishResults replaces items with those
 * matches, then reports the count to the listener and logs it through the activity when either is
 * set. search also writes matchText and matchType onto the matched contacts themselves, so the
 * shared list keeps the marks of the last query.
 */
package com.evlevio.mihao.xiaohao.contact2;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.evlevio.mihao.xiaohao.activity.IntCallback;
import com.evlevio.mihao.xiaohao.activity.LogWriter;
import com.evlevio.mihao.xiaohao.model.CallContact;
import com.evlevio.mihao.xiaohao.model.Contact2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactFilter
  implements Filterable
{
  /**
   * Shared by every instance and read by search, so it must be filled before filtering; an empty
   * list yields no matches.
   */
  public static List<Contact2> allContacts = new ArrayList();
  private LogWriter activity;
  private Filter filter;
  private IntCallback listener;
  private List<CallContact> items = new ArrayList();
  private String query;

  private void createFilter()
  {
    this.filter = new Filter()
    {
      protected void publishResults(CharSequence sequence, Filter.FilterResults results)
      {
        // Cleared first so that a result with no values leaves items empty instead of holding the
        // previous matches.
        ContactFilter.this.items.clear();
        ArrayList values = (ArrayList)results.values;
        if ((values != null) && (values.size() > 0))
          ContactFilter.this.items.addAll(values);
        if (ContactFilter.this.listener != null)
          ContactFilter.this.listener.onIntResult(results.count);
        if (ContactFilter.this.activity != null)
          ContactFilter.this.activity.log(ContactFilter.class.getName(), results.count);
      }

      protected Filter.FilterResults performFiltering(CharSequence sequence)
      {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList matches = ContactFilter.this.search(sequence);
        results.count = matches.size();
        results.values = matches;
        return results;
      }
    };
  }

  public Filter getFilter()
  {
    if (this.filter == null)
    {
      createFilter();
      return this.filter;
    }
    return this.filter;
  }

  public ArrayList<Contact2> search(CharSequence sequence)
  {
    this.query = sequence.toString();
    ArrayList matches = new ArrayList();
    Iterator iterator = allContacts.iterator();
    while (iterator.hasNext())
    {
      Contact2 contact = (Contact2)iterator.next();
      // An all-digit query such as "138" matches a contact whose phone contains it, or failing
      // that whose content does; the flag i keeps one contact from being added twice.
      if (this.query.matches("\\d+"))
      {
        int i = 0;
        if ((!TextUtils.isEmpty(contact.phone)) && (-1 < contact.phone.indexOf(this.query)))
        {
          contact.matchText = this.query;
          contact.matchType = 3;
          matches.add(contact);
          i = 1;
        }
        if ((i == 0) && (-1 < contact.content.indexOf(this.query)))
        {
          contact.matchText = this.query;
          contact.matchType = 3;
          matches.add(contact);
        }
      }
      else if ((this.query.matches("[\\u4e00-\\u9fa5]+")) && (-1 < contact.name.indexOf(this.query)))
      {
        // A query made only of CJK characters (U+4E00 to U+9FA5) matches by name substring; any
        // other query, including an empty one or one that mixes in letters, matches nothing.
        contact.matchType = 5;
        contact.matchText = this.query;
        matches.add(contact);
      }
    }
    return matches;
  }

}
