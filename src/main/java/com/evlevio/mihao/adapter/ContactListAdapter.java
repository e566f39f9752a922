/*
 * Shows contact rows (name, number, a letter header, a checkbox and an optional call icon) built
 * from ContentValues with the keys "name", "number" and "sort_key", and filters them by name,
 * pinyin forms of the sort key or number digits. The constructor keeps the full list as
 * originalItems and builds parallel name, number, pinyin and initials lists in the same order, so
 * filter index i maps to originalItems.get(i). After filtering, items holds only the matches,
 * while checkedFlags stays in original order, so getView and selectPosition translate a shown row
 * through originalItems.indexOf. publishResults also rebuilds the section map and titles, which
 * are null until a filter has run.
 */
package com.evlevio.mihao.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.supercall.CallLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private List<ContentValues> items;
    private HashMap<String, Integer> sectionIndexMap = null;
    private String[] sectionTitles = null;
    /**
     * Filled with false for each row index by initCheckedMap; the rest of this class does not read
     * or change it.
     */
    public HashMap<Integer, Boolean> checkStates;

    /**
     * View id of the checkbox handled last, which getView sets to that row's shown position; -1
     * means none yet.
     */
    private int lastCheckedId = -1;
    /**
     * Index into checkedFlags of the flag last set true, or -1; it is cleared before another is
     * set, so at most one flag is true.
     */
    private int selectedPosition = -1;
    /**
     * Armed by selectPosition and consumed by the next onCheckedChanged, which acts only while it
     * is true.
     */
    private boolean selectionChanged = false;
    private List<String> names;
    private List<String> numbers;
    private List<String> fullPinyins;
    private List<String> initials;
    private ArrayList<ContentValues> originalItems;
    private ArrayList<ContentValues> dataSnapshot;
    /**
     * One flag per contact, indexed in originalItems order rather than by the shown row.
     */
    private ArrayList<Boolean> checkedFlags = null;
    /**
     * Shown position of the checked row, or -1; it is set only from the checkbox callbacks.
     */
    private int checkedPosition = -1;
    private boolean showCallButton = false;

    public ContactListAdapter(Context appContext, List<ContentValues> contacts, boolean showCallBtn) {
        context = appContext;
        inflater = LayoutInflater.from(context);
        items = contacts;
        showCallButton = showCallBtn;
        if (dataSnapshot != null) {
            dataSnapshot.clear();
        }
        // The cast requires an ArrayList; originalItems and items then refer to this same list
        // object.
        dataSnapshot = (ArrayList<ContentValues>) contacts;
        originalItems = dataSnapshot;
        // items still holds the full list here, so the parallel lists line up with originalItems.
        initLists();
        initCheckedMap();
        checkedFlags = new ArrayList<Boolean>();
        for (int i = 0; i < contacts.size(); i++) {
            checkedFlags.add(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_contact, null);
            holder = new ContactViewHolder();
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.numberText = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.callButton = (ImageView) convertView.findViewById(R.id.iv_call);
            // Visibility is set only when a row view is inflated; showCallButton is fixed at
            // construction, so recycled rows already match.
            if (showCallButton) {
                holder.callButton.setVisibility(View.VISIBLE);
            } else {
                holder.callButton.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        final ContentValues user = items.get(position);

        holder.nameText.setText(user.getAsString("name"));
        holder.numberText.setText(user.getAsString("number"));

        // A header shows only where the letter differs from the previous row's; sort keys "Ann",
        // "Amy", "Bob" give "A" on row 0, none on row 1 and "B" on row 2. Row 0 compares against "
        // ", which getSortLetter never returns, so it always shows one.
        String currentStr = getSortLetter(user.getAsString("sort_key"));
        String previewStr = (position - 1) >= 0 ? getSortLetter(items.get(position - 1).getAsString("sort_key")) : " ";
        if (!previewStr.equals(currentStr)) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText(currentStr);
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
        }
        convertView.setTag(R.id.alpha, currentStr);

        // The id equals the shown position so the click handlers can find the previously used
        // checkbox through the Activity; context must be an Activity for that cast.
        holder.checkBox.setId(position);
        // indexOf returns the first element equal to user, so equal contacts share one flag.
        final int flagIndex = originalItems.indexOf(user);
        holder.checkBox.setChecked(checkedFlags.get(flagIndex));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Unchecks the previously used checkbox when another row is clicked, keeping one
                // selection on screen; findViewById gives null when no view carries that id.
                if (view.getId() != lastCheckedId && lastCheckedId != -1) {
                    CheckBox theCheckBox = (CheckBox) ((Activity) context).findViewById(lastCheckedId);
                    if (theCheckBox != null) {
                        theCheckBox.setChecked(false);
                    }
                }
                lastCheckedId = view.getId();
                // Checking moves the single true flag to this contact; unchecking clears it but
                // leaves selectedPosition pointing here.
                if (((CheckBox) view).isChecked()) {
                    if (selectedPosition != -1) {
                        checkedFlags.set(selectedPosition, false);
                    }
                    checkedFlags.set(flagIndex, true);
                    selectedPosition = flagIndex;
                    checkedPosition = view.getId();
                } else {
                    checkedFlags.set(flagIndex, false);
                    checkedPosition = -1;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // On a recycled view, the setChecked call above runs the listener attached during the
        // previous bind; the body does nothing unless selectPosition armed selectionChanged, and
        // then it repeats the click path's bookkeeping and disarms the flag.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectionChanged) {
                    if (buttonView.getId() != lastCheckedId && lastCheckedId != -1) {
                        CheckBox theCheckBox = (CheckBox) ((Activity) context).findViewById(lastCheckedId);
                        if (theCheckBox != null) {
                            theCheckBox.setChecked(false);
                        }
                    }
                    lastCheckedId = buttonView.getId();
                    selectionChanged = false;
                    if (isChecked) {
                        checkedPosition = buttonView.getId();
                    } else {
                        checkedPosition = -1;
                    }
                }
            }
        });

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CallLogUtils.call(context, user.getAsString("number"), true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Builds the four lists in items order; index i of each describes the same contact, which
     * performFiltering relies on.
     */
    private void initLists() {
        names = new ArrayList<String>();
        numbers = new ArrayList<String>();
        fullPinyins = new ArrayList<String>();
        initials = new ArrayList<String>();
        for (ContentValues user : items) {
            names.add(user.getAsString("name"));
            numbers.add(user.getAsString("number"));
            // The sort key is converted with StringUtils.toPinyin, mode 1 stored in fullPinyins
            // and mode 0 in initials.
            fullPinyins.add(StringUtils.toPinyin(user.getAsString("sort_key"), 1));
            initials.add(StringUtils.toPinyin(user.getAsString("sort_key"), 0));
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering builds this list off the UI thread and publishResults swaps it
                // in on the UI thread; an empty result invalidates the data set instead of
                // reporting a change.
                items = (ArrayList<ContentValues>) filterResults.values;

                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                // Maps each letter to the first row index that has it and stores titles only at
                // those indices; letters A, A, B give {A:0, B:2} and ["A", null, "B"].
                sectionIndexMap = new HashMap<>();
                sectionTitles = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    String theLetter = getSortLetter(items.get(i).getAsString("sort_key"));
                    String preLetter = (i - 1) >= 0 ? getSortLetter(items.get(i - 1).getAsString("sort_key")) : " ";
                    if (!preLetter.equals(theLetter)) {
                        String alpha = getSortLetter(items.get(i).getAsString("sort_key"));
                        sectionIndexMap.put(alpha, i);
                        sectionTitles[i] = alpha;
                    }
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                ArrayList<ContentValues> filteredItems = new ArrayList<ContentValues>();
                // With no source data, the result is an empty list with count 0.
                if (originalItems == null || originalItems.size() == 0 || numbers == null) {
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                    return result;
                }

                // The tests run in order and the first hit adds the contact, so each contact
                // appears at most once; the name test is case-sensitive, and an empty constraint
                // matches every contact with a non-null name.
                for (int i = 0; i < numbers.size(); i++) {
                    if (names.get(i) != null && names.get(i).toString().contains(constraint)) {
                        filteredItems.add(originalItems.get(i));
                    } else if (containsIgnoreCase(initials.get(i).toString(), constraint.toString())) {
                        filteredItems.add(originalItems.get(i));
                    } else if (containsIgnoreCase(fullPinyins.get(i).toString(), constraint.toString())) {
                        filteredItems.add(originalItems.get(i));
                    } else if (matchesNumber(numbers.get(i).toString(), constraint.toString())) {
                        filteredItems.add(originalItems.get(i));
                    }
                }

                result.values = filteredItems;
                result.count = filteredItems.size();
                return result;
            }
        };

        return filter;
    }

    /**
     * Returns the first non-blank character upper-cased if it is an ASCII letter, else "#"; " bob"
     * gives "B", while null, blank or a key starting with a digit or Han character gives "#".
     */
    public String getSortLetter(String theStr) {
        String sortLetter = "#";
        if (theStr == null) {
            return sortLetter;
        }
        if (theStr.trim().length() == 0) {
            return sortLetter;
        }
        theStr = theStr.trim();
        char pinyinFirstChar = theStr.substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(pinyinFirstChar + "").matches()) {
            sortLetter = pinyinFirstChar + "";
        } else {
            sortLetter = "#";
        }
        return sortLetter.toUpperCase();
    }


    /**
     * Only the all-lowercase and all-uppercase forms of substring are searched, so "zhang" matches
     * "ZH" or "Zh", but "ZhAng" matches neither "zh" nor "ZH".
     */
    private boolean containsIgnoreCase(String str, String substring) {
        boolean found = false;
        if (str == null)
            return found;
        if (str.contains(substring.toLowerCase())) {
            found = true;
        } else if (str.contains(substring.toUpperCase())) {
            found = true;
        }
        return found;
    }

    /**
     * Dashes and spaces are stripped from the stored number only, not from the constraint;
     * "138-0013 8000" becomes "13800138000" and matches "0013".
     */
    public boolean matchesNumber(String number, String constraint) {
        if (number == null) {
            return false;
        }
        String matchString = number.replace("-", "");
        matchString = matchString.replace(" ", "");
        return matchString.contains(constraint);
    }

    public HashMap<String, Integer> getSectionIndexMap() {
        return this.sectionIndexMap;
    }

    public String[] getSectionTitles() {
        return this.sectionTitles;
    }

    private void initCheckedMap() {
        checkStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    private HashMap<Integer, Boolean> getCheckedMap() {
        return this.checkStates;
    }

    /**
     * The position is a row of the shown list; the flag set is its original row's. The previous
     * flag is cleared and selectionChanged is armed so the next onCheckedChanged updates
     * lastCheckedId and checkedPosition.
     */
    public void selectPosition(int position) {
        position = originalItems.indexOf(items.get(position));
        if (selectedPosition != -1) {
            checkedFlags.set(selectedPosition, false);
        }
        checkedFlags.set(position, true);
        selectedPosition = position;
        selectionChanged = true;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused through the view
     * tag.
     */
    public class ContactViewHolder {
        TextView sectionHeader;
        public TextView nameText;
        public TextView numberText;
        public CheckBox checkBox;
        ImageView callButton;
    }
}
