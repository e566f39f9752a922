/*
 * Backs a grouped, searchable city list with single-choice checkboxes. The constructor takes the
 * full list, builds parallel uppercase search-key lists indexed like that list, and shows every
 * entry. getFilter matches a query against name, short pinyin, number and full pinyin, then
 * publishes a new displayed list and rebuilds the group index that getSectionIndexMap and
 * getSectionTitles return. getView draws a group header on the first row of each group and wires
 * the row checkbox. Each checkbox's id is set to its row position, so a later click can find and
 * uncheck the previously checked box through the hosting Activity.
 */
package com.evlevio.mihao.phonenum;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter implements Filterable {
    /**
     * names, numbers, pinyinFull, pinyinShort and firstChars run parallel to sourceCities: index i
     * in each holds the keys of sourceCities.get(i), so the filter walks them together with one
     * index.
     */
    private List<String> names;
    private List<String> numbers;
    private List<String> pinyinFull;
    private List<String> pinyinShort;
    private List<String> firstChars;
    /**
     * Maps each group title to the first displayed position of that group; it stays null until a
     * filter result has been published.
     */
    private HashMap<String, Integer> sectionIndexMap = null;
    /**
     * Has one slot per displayed row, holding the group title at each row that starts a group and
     * null elsewhere; it is also null until the first publish.
     */
    private String[] sectionTitles = null;
    private Context context;
    private int lastPosition = -1;
    /**
     * Field initializers run in order, so this starts at -1, meaning no checkbox has been checked
     * yet.
     */
    private int lastCheckedId = lastPosition;
    private boolean userToggle = false;
    private ArrayList<Boolean> checkStates = null;
    public HashMap<Integer, Boolean> checkedStates;
    private ArrayList<AreaInfo> sourceCities;
    private List<AreaInfo> filteredCities;
    private List<AreaInfo> displayedCities;
    private LayoutInflater inflater;
    private ArrayList<AreaInfo> cities;
    /**
     * Holds the position in the displayed list of the checked row, or -1 for none; getView reads
     * it to restore the check state when it rebinds a recycled row.
     */
    private int selectedId = -1;

    /**
     * The list must be an ArrayList because it is cast to one. That same list object becomes the
     * source, filtered and displayed list, and its search keys are built once here.
     */
    public CityListAdapter(Context context, List<AreaInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayedCities = list;
        filteredCities = list;
        if (cities != null) {
            cities.clear();
        }
        cities = (ArrayList<AreaInfo>) list;
        sourceCities = cities;
        // Runs after sourceCities is assigned, because it reads that list; initCheckStates
        // likewise needs displayedCities set first.
        buildSearchKeys();
        initCheckStates();
        checkStates = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
            checkStates.add(false);
        }
    }

    @Override
    public int getCount() {
        return displayedCities.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_contact, null);
            holder = new ViewHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaInfo city = displayedCities.get(position);
        holder.nameView.setText(city.getName());
        holder.numberView.setText(city.getNumber());
        holder.numberView.setVisibility(View.GONE);
        // A row starts a new group when its title differs from the previous row's. Row 0 is
        // compared with a single space, which toSectionTitle never returns, so the first row
        // always shows its header; titles A, A, B show headers on rows 0 and 2.
        String currentStr = toSectionTitle(city.getSectionKey());
        String previewStr = (position - 1) >= 0 ? toSectionTitle(displayedCities.get(position - 1).getSectionKey()) : " ";

        if (!previewStr.equals(currentStr)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(currentStr);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        //----------- 设置点击事件
        holder.checkBox.setId(position);
        // With the id set to the position, later clicks can find this box by position. Checking it
        // only when it matches selectedId keeps a single selection when a recycled view is
        // rebound.
        holder.checkBox.setChecked(position == selectedId);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clicking a different box unchecks the one clicked before, which is looked up in
                // the Activity by its position id; when no view has that id the uncheck is skipped
                // and only selectedId carries the state.
                if (v.getId() != lastCheckedId && lastCheckedId != -1) {
                    CheckBox checkBox = (CheckBox) ((Activity) context).findViewById(lastCheckedId);
                    if (checkBox != null) {
                        checkBox.setChecked(false);
                    }
                }
                lastCheckedId = v.getId();
                // 获取选择的位置
                if (((CheckBox) v).isChecked()) {
                    selectedId = v.getId();
                } else {
                    // Clicking the already checked box unchecks it and clears the selection to -1.
                    selectedId = -1;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Does nothing unless userToggle is set; the flag is cleared after one handled
                // change, so each time it is set exactly one check change runs the same
                // single-choice logic as a click.
                if (userToggle) {
                    if (buttonView.getId() != lastCheckedId && lastCheckedId != -1) {
                        CheckBox checkBox = (CheckBox) ((Activity) context).findViewById(lastCheckedId);
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                    }
                    lastCheckedId = buttonView.getId();
                    userToggle = false;
                    // 获取选择的位置
                    if (isChecked) {
                        selectedId = buttonView.getId();
                    } else {
                        selectedId = -1;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 创建搜索关键字拼音
     */
    private void buildSearchKeys() {
        // Rebuilt from sourceCities in its iteration order. The pinyin keys are uppercased to
        // match the uppercased query, while names and numbers are kept as they are.
        names = new ArrayList<String>();
        numbers = new ArrayList<String>();
        pinyinFull = new ArrayList<String>();
        pinyinShort = new ArrayList<String>();
        firstChars = new ArrayList<String>();
        for (AreaInfo city : sourceCities) {
            names.add(city.getName());
            numbers.add(city.getNumber());
            pinyinFull.add(city.getPinyin().toUpperCase());
            pinyinShort.add(city.getPinyinShort().toUpperCase());
            firstChars.add(city.getFirstChar());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AreaInfo> filteredList = new ArrayList<AreaInfo>();

                String queryString = ((String) keyword).toUpperCase();
                if (sourceCities != null && sourceCities.size() != 0 && numbers != null) {
                    for (int i = 0; i < sourceCities.size(); i++) {
                        Logger.debug("lhx", "搜索：" + pinyinFull.get(i) + " " + pinyinShort.get(i) + " " + queryString + " " + sourceCities.size());
                        // An empty query keeps every city. One character matches the start of the
                        // short pinyin or any part of the name, so B keeps a city whose short
                        // pinyin is BJ. Longer queries try the name, the short pinyin, the number
                        // without dashes and spaces, and then the full pinyin; the tests are
                        // chained with else, so each city is added at most once.
                        if (queryString.length() < 1) {
                            filteredList.add(sourceCities.get(i));
                        } else if (queryString.length() == 1) {
                            if (pinyinShort.get(i).startsWith(queryString)) {
                                filteredList.add(sourceCities.get(i));
                            } else if (names.get(i).contains(queryString)) {
                                filteredList.add(sourceCities.get(i));
                            }
                        } else if (queryString.length() > 1) {
                            if (names.get(i).contains(queryString)) {
                                filteredList.add(sourceCities.get(i));
                            } else if (pinyinShort.get(i).contains(queryString)) {
                                filteredList.add(sourceCities.get(i));
                            } else if (containsIgnoreSeparators(numbers.get(i), queryString.toString())) {
                                filteredList.add(sourceCities.get(i));
                            } else if (pinyinFull.get(i).contains(queryString)) {
                                // A plain contains test is too loose for full pinyin, so
                                // matchesFullPinyin also requires the match to start on a position
                                // flagged in firstChars and to end on a flagged position or at the
                                // end of the pinyin.
                                if (matchesFullPinyin(i, queryString)) {
                                    filteredList.add(sourceCities.get(i));
                                }
                            }
                        }
                    }
                }

                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            protected void publishResults(CharSequence keyword, FilterResults filterResults) {
                // Both lists now point at the new result, and getItem and getView index into it,
                // so a stored position such as selectedId refers to the filtered order.
                displayedCities = (ArrayList<AreaInfo>) filterResults.values;
                filteredCities = (ArrayList<AreaInfo>) filterResults.values;
                // An empty result invalidates the list instead of only refreshing it.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

                // Uses the same previous-row comparison as getView, so the map keeps the first
                // position of each group: titles A, A, B on rows 0 to 2 give A to 0 and B to 2,
                // with sectionTitles A, null, B.
                sectionIndexMap = new HashMap<String, Integer>();
                sectionTitles = new String[displayedCities.size()];
                for (int i = 0; i < displayedCities.size(); i++) {
                    String currentStr = toSectionTitle(displayedCities.get(i).getSectionKey());
                    String previewStr = (i - 1) >= 0 ? toSectionTitle(displayedCities.get(i - 1).getSectionKey()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        String alpha = toSectionTitle(displayedCities.get(i).getSectionKey());
                        sectionIndexMap.put(alpha, i);
                        sectionTitles[i] = alpha;
                    }
                }

            }
        };
    }

    /**
     * 拼音全拼匹配
     */
    private boolean matchesFullPinyin(int pos, String query) {
        boolean matched = false;
        String chineseF = pinyinFull.get(pos);
        String firstF = firstChars.get(pos);
        Logger.debug("lhx", "全拼：" + chineseF + " " + firstF + " " + query);
        // startIndex is never -1 here because the caller already checked contains. Example:
        // BEIJING with mask 1001000. BEI ends where mask[3] is 1, so it matches, and BEIJ crosses
        // mask[3], so it matches. BE ends at mask[2], which is 0, and no other flagged B exists,
        // so it fails.
        int startIndex = chineseF.indexOf(query);
        for (int i = startIndex; i < chineseF.length(); i++) {
            if (firstF.charAt(i) == '1') {
                if (chineseF.charAt(i) == query.charAt(0)) {
                    int j = 0;
                    for (j = 0; j < query.length(); j++) {
                        if ((i + j) < chineseF.length()
                                && chineseF.charAt(i + j) == query.charAt(j)) {
                        } else {
                            break;
                        }
                    }
                    //查询拼音长度与所求拼音长度相等
                    if (j == query.length()) {
                        //全拼匹配时跳过第一个汉字，从下一个汉字开始匹配
                        for (j = 1; j < query.length(); j++) {
                            if (firstF.charAt(i + j) == '1') {
                                return true;
                            }
                        }
                        //此字是所求拼音的最后一个字
                        if ((i + j) <= firstF.length()) {
                            // When i + j equals the mask length, the query ends at the last
                            // character, which counts as a boundary; the check above keeps charAt
                            // from running past the end.
                            if ((i + j) == firstF.length()) {
                                return true;
                            } else if (firstF.charAt(i + j) == '1') {
                                return true;
                            }
                        }
                    }
                }
            }

        }
        // Every success returns early, so reaching this line means no flagged start qualified and
        // the result is false.
        return matched;
    }

    /**
     * Returns the list currently shown, which is the constructor's list until a filter publishes.
     */
    public List<AreaInfo> getFilteredCities() {
        return filteredCities;
    }

    public class ViewHolder {
        TextView letterView;
        TextView nameView;
        public TextView numberView;
        public CheckBox checkBox;
    }

    /**
     * 取分组标题：首字符为字母时返回其大写，否则返回#
     *
     * @param words 定位城市、热门城市原样返回
     */
    private String toSectionTitle(String words) {
        // Only the first non-blank character counts: shanghai gives S, while 1abc or a Chinese
        // character gives #. The two fixed labels pass through unchanged, so each forms its own
        // group.
        String first = "#";
        if (words == null || words.trim().length() == 0) {
            return first;
        }
        if (words.equals("定位城市") || words.equals("热门城市")) {
            return words;
        }
        String value = words.trim().substring(0, 1);
        char c = value.charAt(0);
        if (Pattern.compile("^[A-Za-z]+$").matcher("" + c).matches()) {
            first = ("" + c).toUpperCase();
        } else {
            first = "#";
        }

        return first;
    }

    /**
     * 忽略-和空格的匹配
     */
    public boolean containsIgnoreSeparators(String target, String query) {
        if (target == null) {
            return false;
        }
        target = target.replace("-", "");
        target = target.replace(" ", "");
        return target.contains(query);
    }

    public HashMap<String, Integer> getSectionIndexMap() {
        return sectionIndexMap;
    }

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    /**
     * Maps each position of the initial list to false.
     */
    private void initCheckStates() {
        checkedStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < displayedCities.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    private HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }
}
