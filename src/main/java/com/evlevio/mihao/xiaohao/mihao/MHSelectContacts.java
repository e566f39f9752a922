/*
 * Lets the user pick entries from the application-wide contact list, shown sorted by pinyin
 * initial with a letter side bar and a search box, and either returns the picked numbers or
 * forwards a message to them. onCreate flattens each contact into one CallRecord per distinct
 * number in callRecords, and setAllContacts, run later on the main thread through the handler,
 * builds the sorted byorder list and the adapter. Taps toggle the selected flag on those shared
 * records, and filtering swaps byorder while keeping the same objects. With no "istransmit" extra
 * the select button returns a number-to-name map; otherwise a confirm dialog sends the message
 * through SendSmsTask and both outcomes are written to MessageStore before the activity finishes.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhSendSmsResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SendSmsTask;
import com.evlevio.mihao.xiaohao.addresslist.CallRecord;
import com.evlevio.mihao.xiaohao.addresslist.CallRecordComparator;
import com.evlevio.mihao.xiaohao.addresslist.ClearEditText;
import com.evlevio.mihao.xiaohao.addresslist.SideBar;
import com.evlevio.mihao.xiaohao.choosecity.PinyinHelper;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.zhy.changeskin.SkinManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MHSelectContacts extends MyFragmentActivity implements View.OnClickListener {
    public static final int SUCCESS = 1;
    public static final int RESUMEN = 2;
    public static final int REFRESH = 3;
    /**
     * Runs on the thread that creates the activity, so setAllContacts touches views on the main
     * thread even though the trigger comes from a worker thread; only SUCCESS does anything.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:

                    setAllContacts();//联系人填充到控件里
                    break;
                default:
                    break;
            }
        }
    };
    private PinyinHelper characterParser;
    /**
     * One record per (name, number) pair; it is the unfiltered source that filtering and onResume
     * rebuild from.
     */
    private List<CallRecord> callRecords;
    private List<CallRecord> peoples;
    /**
     * The list the adapter actually displays and the select button reads; it is replaced wholesale
     * by filterData and onResume, and the adapter always reads the current field.
     */
    private List<CallRecord> byorder;
    /**
     * Holds the deduplicated number list of the contact being flattened; check empties and refills
     * the contact's own numberList.
     */
    private List<String> numbers;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView sidebardialog;
    private SortSelectAdapter adapter;
    private CallRecordComparator pinyinComparator;
    private ClearEditText mClearEditText;
    /**
     * Non-empty means forward mode (send transmitmessage to the picks); empty or absent means
     * plain selection that returns a map.
     */
    private String istransmit;
    private Dialog dialog;
    private ImageView back;
    private Button select_btn;
    /**
     * Key is the cleaned number and value the name, so two picked rows with the same cleaned
     * number leave just one entry, with the later row's name.
     */
    private HashMap<String, String> map;
    private MessageStore messageDao;
    /**
     * Result codes handed to setResult: the first for plain selection, the second after a forward
     * attempt.
     */
    private int SELECTNUMBER = 5810;
    private int TRANSMITNUMBER = 1438;
    private String transmitmessage;
    private String changeskin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addresslist_select);
        // 注册换肤框架
        SkinManager.getInstance().register(this);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sidebardialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        tv_text = (TextView) findViewById(R.id.tv_text);
        pipei_line = (TextView) findViewById(R.id.pipei_line);
        select_btn = (Button) findViewById(R.id.select_btn);
        select_btn.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.title_left);
        back.setOnClickListener(this);
        messageDao = new MessageStore(MHSelectContacts.this);
        Intent intent = getIntent();
        istransmit = intent.getStringExtra("istransmit");
        transmitmessage = intent.getStringExtra("transmitmessage");
        // The records built below reuse names from this shared list, but each CallRecord is new,
        // so selection flags start cleared.
        peoples = MyApplication.contactList;
        callRecords = new ArrayList<>();
        if (peoples != null && peoples.size() > 0) {
            // 这里把名字和号码对应关系的list转成只有名字和号码的list
            for (int i = 0; i < peoples.size(); i++) {
                String name = peoples.get(i).getName();
                // Duplicates inside one contact's numbers are dropped before records are made, so
                // a number listed twice gives one row.
                numbers = check(peoples.get(i).numberList);
                for (int j = 0; j < numbers.size(); j++) {
                    // Spaces are stripped here; dashes and commas stay until the select button
                    // cleans them.
                    String s = numbers.get(j).replace(" ", "");
                    CallRecord callRecord = new CallRecord(name, s);
                    callRecords.add(callRecord);
                }
            }
        }
        // 开启线程刷新所有联系人列表
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                if (callRecords != null && callRecords.size() > 0) {
                    msg.what = SUCCESS;
                    handler.sendMessage(msg);
                }
            }
        }.start();
        map = new HashMap<>();
        initData();
    }

    private void initData() {
        //字母导航隐藏第一次初始化没有数据
        sideBar.setVisibility(View.GONE);
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new CallRecordComparator();
        sideBar.setHintView(sidebardialog);
        // 设置右侧触摸监听
        sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Toggles the flag on the shared CallRecord, so the choice survives later filter
                // changes, which reuse the same objects.
                boolean sel = byorder.get(position).selected;
                byorder.get(position).selected = (!sel);
                adapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public void setAllContacts() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < callRecords.size(); i++) {
            list.add(callRecords.get(i).getName());
            list.add(callRecords.get(i).getNumber());
        }
        // filledData stamps each record with its sort letter and returns the same instances in a
        // new list, so sorting byorder leaves callRecords in its original order.
        byorder = filledData(callRecords);
        mClearEditText.setHint("搜索");
// 根据a-z进行排序源数据
        Collections.sort(byorder, pinyinComparator);
        adapter = new SortSelectAdapter();
        sideBar.setVisibility(View.VISIBLE);
        sortListView.setAdapter(adapter);
// 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box brings the side bar back; any text hides it, because the
                // filtered list is not grouped by letter.
                if (TextUtils.isEmpty(s.toString())) {
                    sideBar.setVisibility(View.VISIBLE);
                    mClearEditText.setHint("搜索");
                } else {
                    sideBar.setVisibility(View.GONE);
                }
// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private TextView tv_text;
    private TextView pipei_line;

    /**
     * Builds a new list of the same record objects after setting each one's sort letter, which the
     * comparator, the side bar jump and the headers rely on.
     */
    private List<CallRecord> filledData(List<CallRecord> list) {
        List<CallRecord> byorder = new ArrayList<>();
        for (CallRecord user : list) {
            String name = user.getName();
            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(name);
            // Only the first pinyin character counts, uppercased: a name whose pinyin starts with
            // "zh" gets "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                user.setSortLetters(sortString.toUpperCase());
            } else {
                // Anything that is not A-Z after uppercasing, such as a leading digit "1", falls
                // into the "#" bucket.
                user.setSortLetters("#");
            }
            byorder.add(user);
        }
        return byorder;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // The field is replaced, not mutated, and the adapter reads the field, so the next redraw
        // shows whichever list was assigned last.
        byorder = new ArrayList<CallRecord>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty input restores the full sorted list and reuses the existing adapter, then
            // hides the match header and its divider line.
            byorder = this.filledData(callRecords);
            Collections.sort(byorder, pinyinComparator);
            adapter.notifyDataSetChanged();
            sortListView.setAdapter(adapter);
            sideBar.setVisibility(View.VISIBLE);
            tv_text.setVisibility(View.GONE);
            pipei_line.setVisibility(View.GONE);
        } else {
            // 清空集合
            byorder.clear();
            for (CallRecord user : callRecords) {
                String name = user.getName();
                String number = user.getNumber();
// 判断名字or电话号码是否包含输入的字段
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.toPinyin(name).startsWith(filterStr.toString()) || number.contains(filterStr.toString())) {
                    byorder.add(user);
                }
            }
            // Matches keep the order of callRecords, not pinyin order, and a fresh adapter is set
            // so the list restarts at the top.
            adapter = new SortSelectAdapter();
            adapter.notifyDataSetChanged();
            sortListView.setAdapter(adapter);
            sideBar.setVisibility(View.GONE);
            tv_text.setVisibility(View.VISIBLE);
            pipei_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.select_btn:
                if (TextUtils.isEmpty(istransmit)) {
                    map.clear();
                    // Only rows in the current byorder are read, so while a filter is active just
                    // the matching rows that are ticked are returned.
                    if (byorder != null && !byorder.isEmpty()) {
                        for (int i = 0; i < byorder.size(); i++) {
                            if (byorder.get(i).selected) {
                                // Spaces, dashes and commas are removed from the number so the key
                                // is digits only; spaces are removed from the name.
                                map.put(byorder.get(i).getNumber().replace(" ", "").replace("-", "").replace(",", ""), byorder.get(i).getName().replace(" ", ""));
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("map", map);
                    // The map is returned even when nothing was ticked, as an empty map.
                    setResult(SELECTNUMBER, intent);
                    finish();
                } else {
                    // numberstr collects cleaned numbers and numberstr1 the cleaned names, each
                    // followed by a comma; for picks 111 and 222 they become "111,222," and
                    // "A,B,".
                    StringBuffer numberstr = new StringBuffer();
                    StringBuffer numberstr1 = new StringBuffer();
                    if (byorder != null && !byorder.isEmpty()) {
                        for (int i = 0; i < byorder.size(); i++) {
                            if (byorder.get(i).selected) {
                                numberstr.append(byorder.get(i).getNumber().replace(" ", "").replace("-", "").replace(",", "") + ",");
                                numberstr1.append(byorder.get(i).getName().replace(" ", "").replace("-", "").replace(",", "") + ",");
                            }
                        }
                        // With no ticks nothing is sent; this break leaves the switch, so the
                        // trace exit call below still runs.
                        if (numberstr1.toString().length() == 0) {
                            Toast.makeText(MHSelectContacts.this, "请选择联系人", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // Drops the trailing comma from the names only; the numbers keep theirs,
                        // and sortNumbers tolerates it because split drops trailing empty parts.
                        numberstr1.deleteCharAt(numberstr1.length() - 1);
                        // Turns "111,222," into "111 222  ", commas replaced by spaces plus one
                        // extra space; it is passed along as edittextNeed and stored with the
                        // message.
                        final String str = (numberstr.toString().replace(",", " ")) + " ";
                        showDialog(numberstr1.toString(), numberstr.toString(), transmitmessage, str);
                    } else {
                        // With an empty list there is nothing to choose, so the screen just closes
                        // without setting a result.
                        finish();
                    }
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束
        SkinManager.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        Logger.info("mhselector", ":onresume");
        super.onResume();
        // Rebuilds only when the application flag equals "3" and the adapter already exists, which
        // keeps a first resume before the data loads from touching views.
        if (MyApplication.getInstance().emptyString == "3" && adapter != null) {
            peoples = MyApplication.contactList;
            callRecords = new ArrayList<CallRecord>();
            if (peoples != null && peoples.size() > 0) {
                // 这里把名字和号码对应关系的list转成只有名字和号码的list
                for (int i = 0; i < peoples.size(); i++) {
                    final String name = peoples.get(i).getName();
                    // Unlike onCreate, this path does not pass the list through check, and the
                    // rebuilt records start unselected.
                    numbers = peoples.get(i).numberList;
                    for (int j = 0; j < numbers.size(); j++) {
                        String s = numbers.get(j).replace(" ", "");
                        CallRecord callRecord = new CallRecord(name, s);
                        callRecords.add(callRecord);
                    }
                }
            }
            byorder = this.filledData(callRecords);
            // 根据a-z进行排序源数据
            Collections.sort(byorder, pinyinComparator);
            // The existing adapter picks up the new byorder; the search text is left as is, though
            // the unfiltered list is shown.
            adapter.notifyDataSetChanged();
        }
    }

    class SortSelectAdapter extends BaseAdapter {
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return byorder.size();
        }

        @Override
        public Object getItem(int position) {
            return byorder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is a field shared across calls, reset and refilled for each row, so it
            // holds only the latest row's views.
            viewHolder = null;
            final CallRecord mContent = byorder.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(MHSelectContacts.this, R.layout.activity_mhselectcontacts, null);

                viewHolder.letter = (TextView) convertView
                        .findViewById(R.id.catalog);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
                viewHolder.select = (ImageView) convertView
                        .findViewById(R.id.iv_select);
                viewHolder.selectyes = (ImageView) convertView
                        .findViewById(R.id.iv_selectyes);
                viewHolder.iv_line_select = (ImageView) convertView
                        .findViewById(R.id.iv_line_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //这里是加上换肤功能以后替换控件控件显示图片的方法
            SkinManager.getInstance().injectSkin(convertView);
            // 将其显示到listView的item里
            viewHolder.name.setText(byorder.get(position).getName());
            viewHolder.phone.setText(byorder.get(position).getNumber());
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // A letter header shows only on the first row of its section; with sorted letters A,
            // A, B, rows 0 and 2 get headers and row 1 shows the divider line instead.
            if (position == getPositionForSection(section)) {
                viewHolder.letter.setVisibility(View.VISIBLE);
                viewHolder.letter.setText(mContent.getSortLetters());
                viewHolder.iv_line_select.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.letter.setVisibility(View.GONE);
                viewHolder.iv_line_select.setVisibility(View.VISIBLE);
            }
            boolean ss = byorder.get(position).selected;
            if (ss) {
                viewHolder.selectyes.setVisibility(View.VISIBLE);
                viewHolder.select.setVisibility(View.GONE);
            } else {
                viewHolder.selectyes.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's sort letter, e.g. 65 for "A", which matches the
            // char the side bar passes to getPositionForSection.
            return byorder.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan from the top, so the result is the first matching row, or -1 when none
            // match.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = byorder.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Caches the row views looked up once per inflated row and kept as the row's tag.
         */
        public class ViewHolder {
            public TextView letter;
            public TextView name;
            public TextView phone;
            public ImageView select;
            public ImageView selectyes;
            public ImageView iv_line_select;
        }
    }

    /**
     * numbers is the comma-joined list from the select button, input is the message text and
     * edittextNeed is the space-joined form; all three reach the success or failure writer.
     */
    public void sendXhMessage(final String numbers, final String input, final String edittextNeed) {
        Logger.debug("发送短信的---转发", "sendXhMessage() called with: numbers = [" + numbers + "], input = [" + input + "], edittextNeed = [" + edittextNeed + "]");
        SendSmsTask sendSmsTask = new SendSmsTask(this);
        sendSmsTask.setPhoneNumbers(numbers);
        // Sends from the user's sub-number held in the application model.
        sendSmsTask.setSubNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        sendSmsTask.setContent(input);
        sendSmsTask.setLoadingMessage("正在发送短信...");
        sendSmsTask.setShowLoading(true);
        sendSmsTask.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object msg) {
                // Only a successful XhSendSmsResponse is handled here; any other object, or a
                // response where isSuccess is false, gets no toast, no record, and leaves the
                // activity open.
                if (msg instanceof XhSendSmsResponse) {
                    XhSendSmsResponse response = (XhSendSmsResponse) msg;
                    if (response.isSuccess()) {
                        Logger.info("request短信", "进来了");
                        // Only result code "0000" counts as delivered; any other code shows the
                        // server's description and is recorded as a failure.
                        if (response.getResultCode().equals("0000")) {
                            ToastUtil.show(MHSelectContacts.this.getApplicationContext(), "发送成功");
                            sendmessageSuccess(numbers, input, edittextNeed);
                            MyApplication.userModel.account.messageSent = true;
                        } else {
                            ToastUtil.show(MHSelectContacts.this.getApplicationContext(),
                                    response.getResultDesc());
                            sendMessageFail(numbers, input, edittextNeed);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object msg) {
                // The toast depends on what failed: the server's description when a response came
                // back, otherwise a no-sub-number notice or a generic server-error message.
                if (msg instanceof XhSendSmsResponse) {
                    XhSendSmsResponse response = (XhSendSmsResponse) msg;
                    ToastUtil.show(MHSelectContacts.this.getApplicationContext(),
                            response.getResultDesc());
                } else {
                    if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
                        ToastUtil.show(MHSelectContacts.this.getApplicationContext(),
                                "您还没有小号");
                    } else {
                        ToastUtil.show(MHSelectContacts.this.getApplicationContext(),
                                "服务器异常,发送失败");
                    }
                }
                //执行到这里
                Logger.info("实验数据", "执行到1");
                // A failure is always recorded and the activity closes, whichever toast was shown.
                sendMessageFail(numbers, input, edittextNeed);
            }
        });
        sendSmsTask.execute();
    }

    //发送成功操作写库
    private void sendmessageSuccess(String numbers, String input, String edittextNeed) {
        String datetime = TimeUtils.getStringDate();
        long timemillions = System.currentTimeMillis();
        // Numbers are sorted numerically so the same set of recipients always gives the same key,
        // whatever order they were ticked in.
        String sortnumbers = sortNumbers(numbers);
        StringBuffer sb = getNames(sortnumbers);
        //更新总表数据库
        messageDao.upsertSummary(sb + "", MyApplication.communicationManager.phoneNumber, MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber, sortnumbers, "0", timemillions + "", datetime + "", input, "", "", edittextNeed);
        //短信转发成功把短信插入到对方的数据库
        String messagedb = getMessagedb1(sortnumbers);
        messageDao.insertDetail(sb + "", MyApplication.communicationManager.phoneNumber, MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber,
                sortnumbers, datetime, input, null, null, null, timemillions + "", edittextNeed, "2", "1", messagedb, "", "");
        Intent intent = new Intent();
        intent.putExtra("isback", true);
        setResult(TRANSMITNUMBER, intent);
        finish();
    }

    /**
     * Splits on commas, parses each part as a long, sorts ascending and rejoins: "222,111,"
     * becomes "111,222", and leading zeros are lost ("0101" becomes "101").
     */
    private String sortNumbers(String numbers) {
        StringBuffer sb = new StringBuffer();
        try {
            String[] parts = numbers.split(",");
            List<Long> listLong = new ArrayList<>();
            for (String s : parts) {
                listLong.add(Long.valueOf(s));
            }
            Collections.sort(listLong);
            for (Long l : listLong) {
                sb.append(l.toString() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {

        }
        return sb.toString();
    }

    @Nullable
    private StringBuffer getNames(String sortnumbers) {
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            String[] split = sortnumbers.split(",");
            for (String s : split) {
                String name = T9DialFragment.lookupContactName(MHSelectContacts.this, s);
                if (name.equals("未知")) {
                    sb.append(s + " ");
                } else {
                    sb.append(name + " ");
                }
            }
        } catch (Exception e) {
            Logger.info("删除数据结果", "出错");
        }
        return sb;
    }

    //发送失败操作写库
    private void sendMessageFail(String numbers, String input, String edittextNeed) {
        String datetime = TimeUtils.getStringDate();
        long timemillions = System.currentTimeMillis();
        String sortnumbers = sortNumbers(numbers);
        StringBuffer sb = getNames(sortnumbers);
        //更新总表数据库
        messageDao.upsertSummary(sb + "", MyApplication.communicationManager.phoneNumber, MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber, sortnumbers, "0", timemillions + "", datetime + "", input, "", "", edittextNeed);
        //短信转发失败也把短信插入到对方的数据库
        String messagedb = getMessagedb1(sortnumbers);
        messageDao.insertDetail(sb + "", MyApplication.communicationManager.phoneNumber, MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber,
                sortnumbers, datetime, input, null, null, null, timemillions + "", edittextNeed, "2", "2", messagedb, "", "");
        Intent intent = new Intent();
        setResult(TRANSMITNUMBER, intent);
        intent.putExtra("isback", true);
        finish();
    }
    /**
     * Keeps column 0 of the last row the cursor returns and closes the cursor; it is the empty
     * string when the cursor is null or has no rows.
     */
    public String getMessagedb1(String sortnumbers) {
        Cursor cursor = messageDao.queryConversationByNumber(sortnumbers);
        String messagedb = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messagedb = cursor.getString(0);
            }
            cursor.close();
        }
        return messagedb;
    }

    /**
     * names is shown for confirmation; the other three values are handed unchanged to
     * sendXhMessage when the user confirms.
     */
    public void showDialog(final String names, final String numberstr, final String transmitmessage, final String edittextNeed) {
        View dialogView = getLayoutInflater().inflate(R.layout.details_delete_dialog, null);
        SkinManager.getInstance().injectSkin(dialogView);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView name = (TextView) dialogView.findViewById(R.id.names);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.positiveButton);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.negativeButton);
        message.setText("确定发送给:");
        name.setVisibility(View.VISIBLE);
        name.setText(names);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The send starts before the dialog is closed; the task then shows its own loading
                // message.
                sendXhMessage(numberstr, transmitmessage, edittextNeed);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The dialog field is assigned after the button listeners are made, but they read it only
        // on click, by which time it holds this dialog.
        dialog = new Dialog(this, R.style.subofagment_dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置window的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        window.setAttributes(lp);
        dialog.onWindowAttributesChanged(lp);
        // Touching outside cancels just like the negative button, and nothing is sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Removes duplicates in place: the caller's list is cleared and refilled from a HashSet, so
     * its order after the call is not defined, and the same list object is returned.
     */
    public List<String> check(List<String> list) {
        HashSet<String> set = new HashSet<String>(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
