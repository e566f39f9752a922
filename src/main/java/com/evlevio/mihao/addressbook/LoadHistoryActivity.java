/*
 * Read-only list of past contact sync operations. loadHistoryItems reads every record from
 * LoadHistoryDbHelper and turns each into a map with a time and a description. A SimpleAdapter
 * binds these maps to each row's two text views, and the list is made non-focusable and
 * non-clickable.
 */
package com.evlevio.mihao.addressbook;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadHistoryActivity extends MyFragmentActivity {
    private ListView historyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addressbookhistory);
        initList();
    }

    private void initList() {
        historyListView = (ListView) findViewById(R.id.lv_history);
        // The keys time and desc map in order onto tv_time and tv_desc.
        SimpleAdapter simpleAdapter = new SimpleAdapter(activity, loadHistoryItems(), R.layout.item_listview_addressbookhistory,
                new String[]{"time", "desc"}, new int[]{R.id.tv_time, R.id.tv_desc});
        historyListView.setAdapter(simpleAdapter);
        historyListView.setFocusable(false);
        historyListView.setClickable(false);
        historyListView.setItemsCanFocus(false);
    }

    private List<Map<String, Object>> loadHistoryItems() {
        List<Map<String, Object>> list = new ArrayList<>();
        LoadHistoryDbHelper hlp = new LoadHistoryDbHelper(activity);
        for(AddressBookItem record: hlp.getHistoryList()) {
            Map<String, Object> item = new HashMap<>();
            String time = record.label;
            try {
                  time = record.label;
            } catch (Exception e){
                e.printStackTrace();
            }
            item.put("time", time);
            // startIndex is the operation type: 1 is an upload and 2 a download, with endIndex as
            // the contact count. 3 is a rollback, described by the label of the record before it.
            // A rollback with no earlier record, or any other type, keeps only its time.
            switch (record.startIndex) {
                case 1:
                    item.put("desc", time + "  上传" + record.endIndex + "个联系人到云端");
                    break;
                case 2:
                    item.put("desc", time + "  下载" + record.endIndex + "个联系人到手机");
                    break;
                case 3:
                    AddressBookItem prev = hlp.getPreviousRecord(record);
                    if (prev != null) {
                        item.put("desc", time + "  回滚成功：通讯录成功恢复至" + prev.label + "版本");
                    }
                    break;
            }
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
