/*
 * Filters a list of CallRecord contacts against typed text and shows the matches in two-line rows
 * with the matched part in black. ContactFilter runs on the Filter worker thread: for each contact
 * it first tries matchQuery, a backtracking search that uses up the query across the contact's
 * ContactTag readings and collects the matched name characters, then falls back to plain substring
 * tests on number and name. It writes recordNumber, recordNote and recordSource onto the shared
 * CallRecord objects, which getView reads to choose the highlighted line and text. Matches are
 * grouped by kind, joined in a fixed order and published into displayed.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.xiaohao.addresslist.CallRecord;
import com.evlevio.mihao.xiaohao.t9search.ContactTag;
import com.evlevio.mihao.xiaohao.t9search.PinyinUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索 adpter 多匹配查找
 */
public class ContactSearchAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Null until the first filter result is published; each publishResults replaces it, possibly
     * with null.
     */
    private List<CallRecord> displayed; //过滤后的数据
    /**
     * The list given to the constructor, held by reference; a null argument leaves this null.
     */
    private List<CallRecord> contacts; //全体数据
    private int layoutResId;

    public ContactSearchAdapter(Context context, int layoutResId, List<CallRecord> ref) {
        this.context = context;
        this.layoutResId = layoutResId;
        if (ref != null)
            contacts = ref;
    }

    @Override
    public int getCount() {
        int result = 0;
        try {
            // While displayed is null the exception is caught and the count is 0, so the list
            // shows nothing before filtering.
            result = displayed.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return displayed.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position in the current filtered list, so the same id points at another contact
        // after each filter run.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.myedittext_poplist_item_2, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // recordNumber "name" marks a name match: the title shows the name with recordSource, the
        // matched name characters, in black and the number plain. Otherwise the number line
        // highlights recordNote, the lowercased query.
        if (displayed.get(position).recordNumber.equals("name")) {
            setPlainText(holder.textView, displayed.get(position).getNumber());
            setHighlightedText(holder.titleView, displayed.get(position).getName(), displayed.get(position).recordSource);
        } else {
            setPlainText(holder.titleView, "" + displayed.get(position).getName());
            setHighlightedText(holder.textView, displayed.get(position).getNumber(), displayed.get(position).recordNote);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter on each call; all of them write into the same displayed field.
        return new ContactFilter();
    }

    private void setPlainText(TextView tv, String content) {
        tv.setText(content);
    }

    /**
     * Does nothing when any argument is null, leaving the previous text in place. Only the first
     * occurrence is wrapped, found ignoring case. Example: "Zhang San" with "San" becomes
     * "Zhang " + black "San". Markup characters in the text are shown as they are.
     */
    private void setHighlightedText(TextView tv, String text, String highlight) {
        if (tv != null && text != null && highlight != null) {
            int start = text.toLowerCase().indexOf(highlight.toLowerCase());
            int len = highlight.length();
            tv.setText(Html.fromHtml(TextUtils.htmlEncode(text.substring(0, start))
                    + "<font color=#000000 >" + TextUtils.htmlEncode(text.substring(start, start + len))
                    + "</font>" + TextUtils.htmlEncode(text.substring(start + len, text.length()))));
        }
    }

    /**
     * Tries each tag index as a starting point and returns true at the first that uses up the
     * whole query; on success buffer holds the matched characters of contactName in order. False
     * when tags, query or buffer is null or tags is empty; a null contactName makes every attempt
     * fail. Example: if two Chinese tags read zhang and san for the name 张三, query "zs" from tag 0
     * takes 'z' as zhang's first letter (buffer 张, key "s"), then 's' as san's first letter
     * (buffer 张三, key empty), so the result is true.
     */
    public static boolean matchQuery(List<ContactTag> tags, String contactName, String query, StringBuffer buffer) {
        boolean result = false;
        if (tags != null && query != null && buffer != null) {
            StringBuffer searchKey = new StringBuffer(); //查询关键字（剩余的）
            searchKey.delete(0, searchKey.length());
            buffer.delete(0, buffer.length());
            for (int i = 0, n = tags.size(); i < n; i++) {
                // Each attempt starts from the full query and an empty buffer, whatever a failed
                // attempt left behind.
                buffer.delete(0, buffer.length());
                searchKey.delete(0, searchKey.length());
                searchKey.append(query);
                if (matchRecursive(tags, i, 0, contactName, searchKey, buffer)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * @param tags        ContactTag集，全拼、首字母、位置等
     * @param tagIndex    每次递归ContactTag所在的索引。每次拼音匹配成功时加1
     * @param charIndex   每次递归中第几个拼音，如多音字重，该字有chong和zhong，字母拼写匹配后加1
     * @param contactName 联系人名
     * @param searchKey   查询的关键字
     * @param buffer      匹配成功的结果
     * @return 是否匹配成功
     */
    private static boolean matchRecursive(List<ContactTag> tags, int tagIndex,
                                          int charIndex, String contactName, StringBuffer searchKey,
                                          StringBuffer buffer) {
        if (tags == null || contactName == null || searchKey == null
                || buffer == null) {
            return false;
        }
        // A snapshot of the remaining key. The branches below compare against it, and each failed
        // branch puts searchKey and buffer back to this state before the next is tried.
        String s = searchKey.toString();
        // Checked before the tag bound, so a key used up by the last tag still counts as a match.
        if (s.length() <= 0) {
            //关键字已全部匹配完毕 退出递归
            Logger.log("哪里返回了", "1");
            return true;
        }
        // Key left over but no tags remain.
        if (tagIndex >= tags.size()) {
            Logger.log("哪里返回了", "2");
            return false;
        }
        ContactTag tag = tags.get(tagIndex);
        // Every reading of this tag has been tried; charIndex walks the readings of one tag, as
        // for a character with several pronunciations.
        if (charIndex >= tag.getPinyinList().size()) {
            Logger.log("哪里返回了", "3");
            return false;
        }
        Logger.log("哪里返回了", "4");
        PinyinUnit joinedPinyin = tag
                .getPinyinList().get(charIndex);
        // A Chinese tag stands for one character of the name at tag.getIndex(), so each match
        // appends exactly one character. Routes in order: first letter then recurse, key as the
        // start of the reading, whole reading then recurse, otherwise the next reading.
        if (tag.isChinese()) {
            //先尝试当前字的首字母
            if (s.startsWith(String.valueOf(joinedPinyin.getPinyin()
                    .charAt(0)))) {
                //匹配成功
                searchKey.delete(0, 1);
                buffer.append(contactName.charAt(tag.getIndex())); //向 buffer 填入对应的字
                if (matchRecursive(tags, tagIndex + 1, 0, contactName,
                        searchKey, buffer)) {
                    return true;
                } else {
                    //所剩 searchKey 与 contactName 不符，回退
                    searchKey.insert(0, joinedPinyin.getPinyin()
                            .charAt(0));
                    // Backtrack: the one used letter goes back to the front of the key and the
                    // character is removed.
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            }

            // Example: once the first-letter route has failed, a remaining key "zh" against
            // reading "zhang" ends inside this character, so it is added and the match is
            // complete.
            if (joinedPinyin.getPinyin().startsWith(s)) {
                //拼音以剩余关键字开头
                buffer.append(contactName.charAt(tag.getIndex()));
                searchKey.delete(0, searchKey.length()); //清空 searchKey
                return true;
            } else if (s.startsWith(joinedPinyin.getPinyin())) {
                searchKey.delete(0, joinedPinyin.getPinyin().length());
                buffer.append(contactName.charAt(tag.getIndex()));
                if (matchRecursive(tags, tagIndex + 1, 0, contactName,
                        searchKey, buffer)) {
                    return true;
                } else {
                    searchKey.insert(0, joinedPinyin.getPinyin());
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } else {
                // Neither letter nor spelling fits this reading, so the next reading of the same
                // tag is tried.
                if (matchRecursive(tags, tagIndex, charIndex + 1,
                        contactName, searchKey, buffer)) {
                    return true;
                }
            }
        } else {
            //joinedPinyin.getPinyin() 是全拼
            if (joinedPinyin.getPinyin().startsWith(s)) {
                //全拼开头 和 当前  searchKey 相符
                //取出 contactName 对应的 子串 加入到 buffer 中
                buffer.append(contactName.substring(tag.getIndex() + 0,
                        tag.getIndex() + 0 + s.length()));
                // For a non-Chinese tag, name characters are taken position for position from
                // tag.getIndex(), as many as were matched. Example: a tag read "lee" at index 4 of
                // "Tom Lee" with key "le" adds "Le".
                searchKey.delete(0, searchKey.length());
                return true;
            } else if (s.startsWith(joinedPinyin.getPinyin())) {
                //searchKey 开头 和 全拼相符
                //取出 contactName 对应的 子串 加入到 buffer 中
                searchKey.delete(0, joinedPinyin.getPinyin().length());
                // The whole spelling is used up; the same number of name characters is appended
                // and the rest of the key goes on to the next tag.
                buffer.append(contactName.substring(tag.getIndex() + 0, tag.getIndex() + 0
                        + joinedPinyin.getPinyin().length()));
                if (matchRecursive(tags, tagIndex + 1, 0, contactName,
                        searchKey, buffer)) {
                    return true;
                } else {
                    searchKey.insert(0, joinedPinyin.getPinyin());
                    buffer.delete(buffer.length()
                                    - joinedPinyin.getPinyin().length(), buffer.length());
                }
            } else {
                // Earlier tags already matched, so a match may not start inside this word; only
                // other readings of this tag are tried.
                if (buffer.length() > 0) {
                    //buffer 中已有匹配结果 charIndex + 1
                    //找 searchKey 与tags组合拼音匹配的方式
                    if (!matchRecursive(tags, tagIndex, charIndex + 1,
                            contactName, searchKey, buffer)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    //searchKey 查询的字母 ，joinedPinyin.getPinyin() 全拼
                    if (joinedPinyin.getPinyin().contains(s)) {
                        //所搜索的拼音 被全拼包含 截取相应部分
                        int start = joinedPinyin.getPinyin().indexOf(s);
                        // Only the first matched tag may start a match inside its word. Example:
                        // reading "lee" with key "ee" gives start 1, so the name characters at
                        // index+1 and index+2 are added.
                        buffer.append(contactName.substring(tag.getIndex() + start, tag
                                .getIndex() + start + s.length()));
                        searchKey.delete(0, searchKey.length());
                        return true;
                    } else {
                        //依次尝试全拼的各个后缀
                        int start = joinedPinyin.getPinyin().length();
                        // Each suffix of the reading, longest first, is tried as the start of a
                        // key that runs on into the next tags. Example: reading "tom" with key
                        // "omlee": i 1 gives "om", leaving "lee" for the next tag.
                        for (int i = 0; i < start; i++) {
                            String subPinyin = joinedPinyin.getPinyin().substring(i);
                            if (s.startsWith(subPinyin)) {
                                searchKey.delete(0, subPinyin.length());
                                buffer.append(contactName.substring(tag.getIndex() + i, tag
                                        .getIndex() + i + subPinyin.length()));
                                if (matchRecursive(tags, tagIndex + 1, 0,
                                        contactName, searchKey, buffer)) {
                                    return true;
                                } else {
                                    searchKey.insert(0,
                                            joinedPinyin.getPinyin().substring(i));
                                    buffer.delete(buffer.length()
                                            - subPinyin.length(), buffer.length());
                                }
                            }
                        }
                        // No suffix led to a full match, so the next reading of this tag is tried.
                        if (!matchRecursive(tags, tagIndex, charIndex + 1,
                                contactName, searchKey, buffer)) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * performFiltering runs on the Filter worker thread and changes fields of the CallRecord
     * objects that the UI also reads.
     */
    private final class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results;
            // A null or empty prefix returns results with null values. publishResults then sets
            // displayed to null and invalidates the data set.
            if (prefix == null) {
                results = new FilterResults();
            } else {
                results = new FilterResults();
                if (!TextUtils.isEmpty(prefix)) {
                    int count = contacts.size();
                    ArrayList<CallRecord> resultsX = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> resultsN = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> results1 = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> results2 = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> results3 = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> results4 = new ArrayList<CallRecord>(count);
                    ArrayList<CallRecord> results5 = new ArrayList<CallRecord>(count);
                    // A tag match takes precedence; number and plain name tests run only when it
                    // fails, so each contact lands in at most one group.
                    for (int i = 0; i < count; i++) {
                        CallRecord contact = contacts.get(i);
                        String text = contact.getName().toLowerCase();//名称
                        String tags = contact.recordId.toLowerCase();
                        String number = contact.getNumber().toLowerCase();//电话号码
                        String initials = contact.recordName.toLowerCase().replace(" ", ""); //缩写（字母）

                        // A contact with an empty name, recordId or number is skipped.
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(tags) || TextUtils.isEmpty(number)) {
                            continue;
                        }

                        String key = prefix.toString().toLowerCase();
                        List<ContactTag> pinyin = contact.getContactTags();
                        StringBuffer buffer = new StringBuffer();
                        String strContactName = contact.getName();
                        // Tag match: a buffer equal to the whole name goes to results3, a match at
                        // the start of the name to results1, one further in to results2; each sets
                        // recordSource to the matched characters.
                        if (matchQuery(pinyin, strContactName, key, buffer)) {
                            if (strContactName.equals(buffer.toString())) {
                                contact.recordNumber = "name";
                                contact.recordNote = key;
                                contact.recordSource = buffer.toString();
                                results3.add(contact);
                            } else {
                                if (strContactName.startsWith(buffer.toString())) {
                                    // 匹配到名称开头
                                    contact.recordNumber = "name";
                                    contact.recordNote = key;
                                    contact.recordSource = buffer.toString();
                                    results1.add(contact);
                                } else {
                                    // 匹配到名称中间
                                    contact.recordNumber = "name";
                                    contact.recordNote = key;
                                    contact.recordSource = buffer.toString();
                                    results2.add(contact);
                                }
                            }
                            buffer.delete(0, buffer.length());
                        } else {
                            // 号码：都是直接搜索号码的
                            if (contact.getNumber().contains(key)) {
                                if (contact.getNumber().startsWith(key)) {
                                    // startWith 开头相同
                                    contact.recordNumber = "number";
                                    contact.recordNote = key;
                                    contact.recordSource = buffer.toString();
                                    results4.add(contact);
                                } else {
                                    // 被包含
                                    contact.recordNumber = "number";
                                    contact.recordNote = key;
                                    contact.recordSource = buffer.toString();
                                    results5.add(contact);
                                }
                            } else if (text.contains(key)) {
                                // Plain test on the lowercased name, for typed characters rather
                                // than spelling; recordSource is the query itself.
                                if (text.startsWith(key)) {
                                    // 名称：都是直接搜索汉字的
                                    contact.recordNumber = "name";
                                    contact.recordNote = key;
                                    contact.recordSource = key;
                                    resultsN.add(contact);
                                } else {
                                    contact.recordNumber = "name";
                                    contact.recordNote = key;
                                    contact.recordSource = key;
                                    resultsX.add(contact);
                                }
                            }
                        }
                    }

                    // Final order: direct name start, direct name inside, whole-name tag match,
                    // tag match at start, tag match inside, number start, number inside. Within a
                    // group contacts keep list order.
                    results.values = new ArrayList<CallRecord>();

                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), resultsN);
                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), resultsX);

                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), results3);

                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), results1);
                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), results2);

                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), results4);
                    ((ArrayList<CallRecord>) results.values).addAll(((ArrayList<CallRecord>) results.values).size(), results5);
                    results.count = ((ArrayList<CallRecord>) results.values).size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence elv, FilterResults cure) {
            // Runs on the UI thread. An empty or null list invalidates the data set.
            displayed = (List<CallRecord>) cure.values;
            if (displayed != null && displayed.size() > 0) {
                notifyDataSetChanged();
            } else
                notifyDataSetInvalidated();
        }
    }

    /**
     * Holds a row's two TextViews and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView titleView; // 姓名
        TextView textView; //电话号码
    }
}
