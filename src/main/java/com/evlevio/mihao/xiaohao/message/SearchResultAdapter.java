/*
 * Feeds the search result list: each row shows a message body with every keyword occurrence
 * enlarged and tinted, plus the contact name or address. search runs
 * SmsMessageHelper.searchMessage with the current keyword off the UI thread, then swaps the
 * results in and notifies on the UI thread. The keyword from setKeyword drives both the query and
 * the highlighting, so it must be set before search and before rows are drawn.
 */
package com.evlevio.mihao.xiaohao.message;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.promotion.BasePromotionFragment;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    ArrayList<SmsMessage2> results;
    private String keyword;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Resolved once here so getView does not look up the color for each row.
     */
    private int highlightColor;

    public SearchResultAdapter(Context context, ArrayList<SmsMessage2> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        highlightColor = this.context.getResources().getColor(R.color.golden_yellow);
        // A null list becomes an empty one so getResult and getView can index it safely from the
        // start.
        if (items == null) {
            results = new ArrayList<>();
        } else results = items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // results can still become null later through setResults or a search that returns null.
        return results == null ? 0 : results.size();
    }

    @Override

    public Object getItem(int position) {
        return getResult(position);
    }

    public SmsMessage2 getResult(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setResults(ArrayList<SmsMessage2> results) {
        this.results = results;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag, so recycled rows skip the findView lookups.
        ViewHolder holder;
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.bodyView = (TextView) BasePromotionFragment.findView(v, R.id.body);
            holder.numberView = (TextView) BasePromotionFragment.findView(v, R.id.number);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        String body = getResult(position).body;
        SpannableStringBuilder s = new SpannableStringBuilder(body);
        // indexOf treats a negative start as zero, so the first search covers the whole body.
        int fromIndex = -1;
        // an empty keyword would match at the same index forever
        while (!TextUtils.isEmpty(keyword) && body.indexOf(keyword, fromIndex) != -1) {
            // body must be non-null here, since indexOf is called on it.
            int index = body.indexOf(keyword, fromIndex);
            // 15.5dp is converted to pixels for this device, so highlighted text has the same
            // physical size on any screen density.
            s.setSpan(new AbsoluteSizeSpan(DataFlowFormatter.dpToPx(context, 15.5f)), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(highlightColor), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the whole match skips overlaps: in "aaaa" with keyword "aa", spans
            // cover 0–2 and 2–4, never 1–3.
            fromIndex = index + keyword.length();
        }
        holder.bodyView.setText(s);
        // Same name-or-address fallback as the conversation list.
        holder.numberView.setText(TextUtils.isEmpty(getResult(position).contactName) ? getResult(position).address : getResult(position).contactName);
        return v;
    }

    public void search() {
        new AsyncTask<String, Integer, ArrayList<SmsMessage2>>() {
            @Override
            protected ArrayList<SmsMessage2> doInBackground(String... params) {
                return SmsMessageHelper.searchMessage(context, keyword);
            }

            @Override
            protected void onPostExecute(final ArrayList<SmsMessage2> newItems) {
                // Runs on the UI thread, so the swap and the notify reach the ListView together.
                results = newItems;
                SearchResultAdapter.this.notifyDataSetChanged();
            }
        }.execute();
    }

    class ViewHolder {
        TextView bodyView;
        TextView numberView;
    }
}
