/*
 * Shows contacts in a list adapter that switches between the full list and a filtered subset, and
 * highlights the matched text while searching. The filter from getFilter runs ContactSearcher over
 * the full list, can add contacts found by a database lookup for digit queries, and publishes the
 * result into filteredContacts together with the query kept in keyword; getView reads both.
 * Callers set searching to choose which list getCount, getContact and getView read. Row buttons
 * either open a contact detail screen or warn that the contact has no mobile number.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.contact2.AccountHolder;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.Contact;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * Full list, held by reference; the filter always searches this list, and it is displayed
     * whenever searching is false.
     */
    private List<Contact> contacts;

    private LayoutInflater inflater;

    /**
     * When true, rows come from filteredContacts, section letters are hidden and matches are
     * highlighted.
     */
    public boolean searching = false;

    /**
     * Cleared and refilled only in publishResults, on every filter pass.
     */
    public List<Contact> filteredContacts = new ArrayList<Contact>();

    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter filter;

    /**
     * Like showCheckBox, read only when a row view is first inflated, so a later change affects
     * only rows created afterwards.
     */
    public boolean showPhone = false;

    public boolean showCheckBox = false;

    /**
     * When true, all-digit queries also look up user ids in the database and add the matching
     * contacts to the results.
     */
    public boolean searchByPhone = false;

    /**
     * Bulk check mode used by getView: -1 unchecks and 1 checks each drawn contact, writing into
     * Contact.checked, 0 shows each contact's own flag, and any other value hides the check box.
     */
    public int checkState = 0;

    /**
     * Numbers that are shown as checked.
     */
    public ArrayList<String> checkedNumbers = new ArrayList<String>();
    
    /**
     * Set once in the constructor, true only above API level 10 (GINGERBREAD_MR1); search matches
     * are highlighted only when it is true.
     */
    private boolean useHtmlHighlight;

    /**
     * Null-safe membership test; getView calls it after applying checkState, so a listed number
     * shows as checked even when checkState is -1.
     */
    public boolean isChecked(String number) {
        if (checkedNumbers == null) {
            return false;
        }
        return checkedNumbers.contains(number);
    }

    /**
     * Does not refresh the list; within this adapter, notifyDataSetChanged is called only from
     * publishResults.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public ContactAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(this.context);
        useHtmlHighlight = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    @Override
    public int getCount() {
        // Uses the same flag as getContact, so a position always indexes the list that is being
        // counted.
        return searching ? filteredContacts.size() : contacts.size();
    }

    public Contact getContact(int index) {
        return searching ? filteredContacts.get(index) : contacts.get(index);
    }
    
    @Override
    public Object getItem(int index) {
        return getContact(index);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so ids change when the filtered list changes.
        return id;
    }

    /**
     * Reuses row views through a ContactViewHolder stored as the view's tag; visibility and
     * gravity set from showCheckBox and showPhone apply only at inflation, while text, highlight
     * and check state are rebound on every call.
     */
    @Override
    public View getView(int index, View contactView, ViewGroup parent) {
        ContactViewHolder holder;
        if (contactView == null) {
            holder = new ContactViewHolder();
            contactView = inflater.inflate(R.layout.contact_list_item, parent, false);
            holder.photo = (ImageView) contactView.findViewById(R.id.iv_photo);
            
            holder.checkBox = (CheckBox) BasePromotionFragment.findView(contactView, R.id.check_attention);
            
            holder.photoText = (TextView) contactView.findViewById(R.id.iv_photo_text);
            holder.name = (TextView) contactView.findViewById(R.id.tv_chinName);
            holder.phone = (TextView) contactView.findViewById(R.id.tv_phoneNo);
            holder.sortKey = (TextView) contactView.findViewById(R.id.tv_sort_key);
            holder.chooseItem = (LinearLayout) contactView.findViewById(R.id.ll_choose_item);
            holder.callButton = (ImageView) contactView.findViewById(R.id.iv_call);
            holder.oneButton = (ImageView) contactView.findViewById(R.id.iv_one);
            holder.twoButton = (ImageView) contactView.findViewById(R.id.iv_two);
            holder.threeButton = (ImageView) contactView.findViewById(R.id.iv_three);
            holder.fourButton = (ImageView) contactView.findViewById(R.id.iv_four);
            holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            holder.phone.setVisibility(showPhone ? View.VISIBLE : View.GONE);
            // The phone's parent is cast to LinearLayout, so the row layout must keep that view
            // inside a LinearLayout; with the phone shown the parent aligns left, otherwise it
            // centres the name.
            if (showPhone) {
                holder.phone.setVisibility(View.VISIBLE);
                ((LinearLayout) holder.phone.getParent()).setGravity(Gravity.LEFT);
            } else {
                holder.phone.setVisibility(View.GONE);
                ((LinearLayout) holder.phone.getParent()).setGravity(Gravity.CENTER);
            }
            // These two stay hidden on every row, although bindListeners still sets a click
            // listener on the call button.
            holder.threeButton.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.GONE);
            contactView.setTag(holder);
        } else {
            holder = (ContactViewHolder) contactView.getTag();
        }
        // The photo is looked up by row position in the application's user model, not taken from
        // the Contact object.
        holder.photo.setImageBitmap(MyApplication.userModel.getPhoto(index));
        final Contact contact = getContact(index);

        // Listeners are bound again on every call because a recycled row must act on the contact
        // it now shows.
        this.bindListeners(holder, contact);

        if (contact.hasChooseItem()) {
            holder.chooseItem.setVisibility(View.VISIBLE);
        } else {
            holder.chooseItem.setVisibility(View.GONE);
        }

        // Plain text is set first so a recycled row loses an earlier highlight; the search branch
        // below may replace it with marked-up text.
        holder.phone.setText(contact.getMobile());
        // 名称
        holder.name.setText(contact.getName());

        // 排序首字母
        if (contact.isSectionHeader() && !searching) {
            // The section letter is the first character of the trimmed sort key, e.g. " zhang san"
            // gives "z", so section headers need a non-blank sort key.
            String sortKey = contact.getSortKey().trim().substring(0, 1);
            holder.sortKey.setText(sortKey);
            holder.sortKey.setVisibility(View.VISIBLE);
        } else
            holder.sortKey.setVisibility(View.GONE);

        // 高亮显示搜索结果
        if (searching && useHtmlHighlight) {

            // All-digit keyword: the first occurrence in the mobile number is wrapped in a font
            // tag with the account colour, or in phoneNumber when the mobile is empty. Example:
            // keyword "38" in mobile "13800" gives prefix "1", the coloured "38" and suffix "00".
            if (keyword.matches("\\d+")) {
                if(!TextUtils.isEmpty(contact.getMobile())){
                    int firstIndex = contact.getMobile().indexOf(keyword);
                    if (firstIndex > -1) {
                        String replaceText = String.format("%s<font color='" + AccountHolder.INSTANCE.getColor() + "'>%s</font>%s",
                                firstIndex == 0 ? "" : contact.getMobile().substring(0, firstIndex),
                                keyword,
                                contact.getMobile().substring(firstIndex + keyword.length()));
                        
                        holder.phone.setText(Html.fromHtml(replaceText));
                    } else {
                        holder.phone.setText(contact.getMobile());
                    }                    
                }else{
                    int firstIndex = contact.phoneNumber.indexOf(keyword);
                    
                    if (firstIndex > -1) {
                        String replaceText = String.format("%s<font color='" + AccountHolder.INSTANCE.getColor() + "'>%s</font>%s",
                                firstIndex == 0 ? "" : contact.phoneNumber.substring(0, firstIndex),
                                keyword,
                                contact.phoneNumber.substring(firstIndex + keyword.length()));
                        
                        holder.phone.setText(Html.fromHtml(replaceText));
                    } 
                }
            } else if (keyword.matches("[\\u4e00-\\u9fa5]+")) {
                // Chinese keyword: the first occurrence in the name is coloured, relying on the
                // searcher returning only names that contain such a keyword. Queries of other
                // characters, matched by sort key, get no highlight.
                int firstIndex = contact.getName().indexOf(keyword);
                String replaceText = String.format("%s<font color='" + AccountHolder.INSTANCE.getColor() + "'>%s</font>%s",
                        firstIndex == 0 ? "" : contact.getName().substring(0, firstIndex),
                        keyword,
                        contact.getName().substring(firstIndex + keyword.length()));
                holder.name.setText(Html.fromHtml(replaceText));
            }
        }
        
        // Modes -1 and 1 overwrite a contact's checked flag only when its row is drawn, so
        // contacts that have never been displayed keep their old flag.
        switch (checkState) {
            case -1:
                contact.checked = false;
                holder.checkBox.setChecked(false);
                break;
            case 1:
                contact.checked = true;
                holder.checkBox.setChecked(true);
                break;
            case 0:
                holder.checkBox.setChecked(contact.checked);
                break;
            default:
                holder.checkBox.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch so listed numbers stay checked in every mode; it only ever checks,
        // never unchecks.
        if (isChecked(contact.getNumber())) {
            holder.checkBox.setChecked(true);
        }

        holder.photoText.setText(contact.photoText);

        return contactView;
    }

    /**
     * The call and fourth buttons open the detail screen; the first and second only show a toast
     * when the contact has no mobile number and otherwise do nothing. Every click is wrapped in
     * enter and exit tracing calls.
     */
    private void bindListeners(ContactViewHolder holder, final Contact contact) {
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openContactDetail(contact);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.oneButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                warnNoPhone(contact);
                NBSEventTraceEngine.onClickEventExit();
            }

            
        });
        holder.fourButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openContactDetail(contact);
                NBSEventTraceEngine.onClickEventExit();
            }

            
        });
        holder.twoButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                warnNoPhone(contact);
                NBSEventTraceEngine.onClickEventExit();
            }

            
        });
        
    }

    /**
     * Copies the list data into a Contact2 of type 2, so the detail screen opens without another
     * lookup.
     */
    private void openContactDetail(Contact contact) {
        Contact2 contact2 = new Contact2();
        contact2.number = contact.getNumber();
        contact2.name = contact.getName();
        contact2.phone = contact.getMobile();
        contact2.type = 2;
        ContactUtils.startDetail(context, contact2, 0);
    }

    private void warnNoPhone(Contact contact) {
        // A null and an empty mobile both count as missing.
        if(contact.getMobile() == null || "".equals(contact.getMobile())){
            ToastUtil.show(context, "抱歉，该联系人暂无手机号码");
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ContactViewHolder {
        TextView name;

        TextView photoText;

        TextView phone;

        TextView sortKey;

        LinearLayout chooseItem;

        ImageView photo;

        CheckBox checkBox;

        ImageView callButton;

        ImageView oneButton;

        ImageView twoButton;

        ImageView threeButton;

        ImageView fourButton;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, which
     * is why only publishResults writes filteredContacts and keyword.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults result) {
                    // Kept for highlighting in getView; through string concatenation a null
                    // constraint becomes "null".
                    keyword = constraint + "";
                    List<Contact> results = (List<Contact>) result.values;
                    filteredContacts.clear();
                    // Null results leave the filtered list empty.
                    if (results != null) {
                        filteredContacts.addAll(results);
                    }
                    ContactAdapter.this.notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence fragment) {
                    // Text matches come first; for a digit query with searchByPhone set, contacts
                    // whose userId matches a database row are appended after them.
                    List<Contact> list = ContactSearcher.getInstance().search(fragment + "", contacts);
                    if (searchByPhone && (fragment + "").matches("\\d+")) {
                        Cursor cursor = XiaoHaoDbHelper.getInstance(context).searchUserIdsByData(fragment + "");
                        // The finally block closes the cursor even if reading a row throws.
                        if (cursor != null) try {
                          if (cursor.getCount() > 0) {
                            List<String> userIds = new ArrayList<String>();
                            // The count check above guarantees a first row, so the do-while reads
                            // at least one id.
                            cursor.moveToFirst();
                            do {
                                userIds.add(cursor.getString(0));
                            } while (cursor.moveToNext());
                            // For each id row, at most one contact is added: the first one with
                            // that userId that is not already in the results.
                            for (String userId : userIds) {
                                for (Contact contact : contacts) {
                                    if (userId.equals(contact.userId) && !list.contains(contact)) {
                                        list.add(contact);
                                        break;
                                    }
                                }
                            }
                          }
                        } finally {
                            cursor.close();
                        }
                    }
                    FilterResults result = new FilterResults();
                    result.count = list.size();
                    result.values = list;
                    return result;
                }

            };
        }
        return filter;
    }

    /**
     * Last published query, null until the first filter pass; getView reads it only while
     * searching is true.
     */
    private String keyword;

}
