package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.ReadedTask;
import com.evlevio.mihao.xiaohao.addresslist.CallRecord;
import com.evlevio.mihao.xiaohao.addresslist.ClearEditText;
import com.evlevio.mihao.xiaohao.choosecity.PinyinHelper;
import com.evlevio.mihao.xiaohao.addresslist.MessageSearchModel;
import com.evlevio.mihao.xiaohao.addresslist.MessageSortComparator;
import com.evlevio.mihao.xiaohao.message.MessageStore;
import com.evlevio.mihao.xiaohao.mihao.SwipeMenu2;
import com.evlevio.mihao.xiaohao.mihao.SwipeMenuCreator2;
import com.evlevio.mihao.xiaohao.mihao.SwipeMenuItem2;
import com.evlevio.mihao.xiaohao.mihao.SwipeMenuListView2;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MHMessageListView2 extends BaseFragment implements View.OnClickListener {

    private SwipeMenuListView2 messageList;
    private SwipeMenuListView resultList;
    private TextView editButton;
    private TextView finishButton;
    private ClearEditText searchEdit;
    private String headerText;

    private MessageAdapter messageAdapter;
    private SearchResultAdapter searchAdapter;

    private MessageStore smsDbHelper;
    private PinyinHelper contactManager;
    private MessageSortComparator contactSearcher;

    private boolean editMode = false;
    private ArrayList<String> searchHistory = new ArrayList<>();
    private LinkedList<MessageSearchModel> messageRecords;
    private ArrayList<MessageSearchModel> searchResults;
    private ImageView newButton;
    private RelativeLayout titleLayout;
    private TextView cancelText;
    private LinearLayout transparentLayout;
    private ImageView newMessageButton;
    private ImageView noMessageImage;
    private ImageView noBuyImage;
    private TextView noMessageText;
    private Handler mainHandler = new Handler();
    private Boolean isBlackTheme=false;
    private String loginState;
    private IntentFilter filter;
    private MHMessageListView2.MymessageCastResver receiver;
    private ContentObserver contactObserver;
    public static MHMessageListView2 instance;

    private MessageSearchModel tempRecord;
    private MessageSearchModel searchRecord;

    private Context context;
    private String usingMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messagelistview2, container, false);
        smsDbHelper = new MessageStore(getActivity());
        SkinManager.getInstance().injectSkin(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews creates the views and lists, initListeners sets up the contact
        // helpers, and refreshLists needs both.
        initViews(view);
        initListeners();
        refreshLists();
    }

    private void initViews(View view) {
        // The static instance points to the most recently created view of this fragment.
        instance = this;
        filter = new IntentFilter();
        context = getActivity();
        filter.addAction("com.mihao.mybroadcast");//只有持有相同的action的接受者才能接收此广播
        receiver = new MHMessageListView2.MymessageCastResver();
        // onReceive runs on the main thread, so it cannot run before this method has finished
        // looking up the views it uses.
        getActivity().registerReceiver(receiver, filter);
        registerContactObserver();
        MainActivity.instance.updateUnreadBadge();
        editButton = (TextView) view.findViewById(R.id.message_edit);
        finishButton = (TextView) view.findViewById(R.id.message_finish);
        noBuyImage = (ImageView) view.findViewById(R.id.message_loading_nobuy);
        noMessageImage = (ImageView) view.findViewById(R.id.message_loading_nomessage);
        noMessageText = (TextView) view.findViewById(R.id.tv_nomessage);
        newButton = (ImageView) view.findViewById(R.id.message_new);
        searchEdit = (ClearEditText) view.findViewById(R.id.search_message);
        messageList = (SwipeMenuListView2) view.findViewById(R.id.message_list);
        resultList = (SwipeMenuListView) view.findViewById(R.id.result_list);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title);
        cancelText = (TextView) view.findViewById(R.id.text_cancel);
        transparentLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);
        newMessageButton = (ImageView) view.findViewById(R.id.newMesBtn);

        //获取皮肤
        usingMode = (String) PreferenceUtils.getValue(context.getApplicationContext(), "isUsing", "");
        // If the stored mode is missing and the default "" comes back, isBlackTheme keeps its
        // previous value, which starts as false.
        if (usingMode != null && usingMode != "") {//获取到usingmode的值
            if ("ANDROID_BLACK".equals(usingMode)) {//黑皮肤
                isBlackTheme = true;
            } else {
                isBlackTheme = false;
            }
        }

        if (isBlackTheme) {  //黑皮肤
            noMessageImage.setVisibility(View.GONE);
            newMessageButton.setVisibility(View.VISIBLE);
        } else {  //不是黑主题
            noMessageImage.setVisibility(View.VISIBLE);
            newMessageButton.setVisibility(View.GONE);
        }


        // The search field starts without focus and non-focusable; see showSearchKeyboard.
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);


        editButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        noMessageImage.setOnClickListener(this);
        newMessageButton.setOnClickListener(this);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), MHMessage.class);
                // Commas in the name are turned into spaces before the name is passed as the
                // "names" extra.
                intent.putExtra("names", searchResults.get(position).name.replace(",", " "));
                intent.putExtra("number", searchResults.get(position).number);
                startActivity(intent);

                // The unread total is reduced by this row's count before the count is cleared; in
                // the other order nothing would be subtracted. For example, a count of 3 takes 3
                // off unreadTotal and then becomes 0.
                MyApplication.communicationManager.unreadTotal-=Integer.valueOf(searchResults.get(position).count);
                if (searchResults.get(position).count > 0) searchResults.get(position).count = 0;
                smsDbHelper.updateSummary(searchResults.get(position).number, searchResults.get(position).time, searchResults.get(position).message, "0");
                deleteRemoteMessage(searchResults.get(position).sentTimestamp, searchResults.get(position).number);
                MainActivity.instance.updateUnreadBadge();
                messageAdapter.notifyDataSetChanged();
                Logger.log("点击事件的详细信息" + searchResults.get(position).toString());
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MyApplication.appContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x3B, 0x30)));
                deleteItem.setWidth(190);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        resultList.setMenuCreator(menuCreator);
        resultList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The local conversation is deleted, the remote call is made and the badge is
                // updated while the row is still in searchResults. Removal comes last because it
                // shifts every later position.
                smsDbHelper.deleteConversation(searchResults.get(position).number);
                deleteRemoteMessage(searchResults.get(position).sentTimestamp, searchResults.get(position).number);

                MyApplication.communicationManager.unreadTotal-=Integer.valueOf(searchResults.get(position).count);
                MainActivity.instance.updateUnreadBadge();
                searchResults.remove(position);
                searchAdapter.notifyDataSetChanged();

                // With this swipe-menu library, returning false closes the menu after the click.
                return false;
            }
        });

        SwipeMenuCreator2 menuCreator2 = new SwipeMenuCreator2() {
            @Override
            public void create(SwipeMenu2 menu) {
                SwipeMenuItem2 deleteItem = new SwipeMenuItem2(
                        MyApplication.appContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x3B, 0x30)));
                deleteItem.setWidth(190);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        messageList.setMenuCreator(menuCreator2);
        messageList.setOnMenuItemClickListener(new SwipeMenuListView2.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                // Every read of messageRecords.get(position) must come before the remove below;
                // removing first would act on the next conversation.
                smsDbHelper.deleteConversation(messageRecords.get(position).number);
                deleteRemoteMessage(messageRecords.get(position).sentTimestamp, messageRecords.get(position).number);

                MyApplication.communicationManager.unreadTotal-= Integer.valueOf(messageRecords.get(position).count);
                MainActivity.instance.updateUnreadBadge();

                messageRecords.remove(position);
                messageAdapter.notifyDataSetChanged();

                return false;
            }
        });


        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//焦点
                    // The worker only posts what = 1 when contacts is non-null and non-empty.
                    // contacts is filled by loadMessages, so the search watcher is attached only
                    // after messages have loaded and the contact list has entries.
                    new Thread(){
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            if(contacts!=null&&contacts.size()>0){
                                msg.what = 1;
                                refreshHandler.sendMessage(msg);
                            }
                        }
                    }.start();

                    titleLayout.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);
                    if (isBlackTheme) {  //黑皮肤
                        newMessageButton.setVisibility(View.INVISIBLE);
                        noMessageImage.setVisibility(View.GONE);
                    } else {  //不是黑主题
                        noMessageImage.setVisibility(View.INVISIBLE);
                        newMessageButton.setVisibility(View.GONE);
                    }

                    noMessageText.setVisibility(View.INVISIBLE);

                } else {//没焦点
                    titleLayout.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Both lists must exist before onViewCreated calls refreshLists; the listeners above only
        // read them later.
        messageRecords = new LinkedList<>();
        searchResults = new ArrayList<>();
    }

    /**
     * Runs addSearchWatcher on the handler's thread for what = 1; any other message is ignored.
     */
    private Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addSearchWatcher();
                    break;
            }
        }
    };



    private void initListeners() {
        // Returns true so a touch on the dimmed overlay only closes the search and never reaches
        // the list underneath.
        transparentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSearch();
                return true;
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                searchEdit.setText("");
                hideSearch();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showSearchKeyboard();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        messageList.serOnRefreshListener(new SwipeMenuListView2.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                // The sleep runs on this worker thread. loadMessages changes the adapter's list and
                // notifyDataSetChanged and completeRefresh touch views, so they are posted to the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMessages();
                                messageAdapter.notifyDataSetChanged();
                                messageList.completeRefresh();
                            }
                        });
                    }
                }.start();


            }
        });

        setupHeaderText(messageList);
        contactManager = PinyinHelper.getInstance();
        contactSearcher = new MessageSortComparator();
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), MHMessage.class);
                // Item click positions here are one higher than indices into messageRecords, so
                // every lookup in this handler uses position - 1.
                intent.putExtra("names", messageRecords.get(position-1).name.replace(",", " "));
                intent.putExtra("number", messageRecords.get(position - 1).number);
                intent.putExtra("edittextneed", messageRecords.get(position - 1).editTextNeed);
                startActivity(intent);

                // The unread total is reduced by the record's count before that count is cleared;
                // swapping the two steps would subtract 0.
                MyApplication.communicationManager.unreadTotal-=Integer.valueOf(messageRecords.get(position - 1).count);
                if (messageRecords.get(position - 1).count > 0)
                    messageRecords.get(position - 1).count = 0;
                smsDbHelper.updateSummary(messageRecords.get(position - 1).number, messageRecords.get(position - 1).time, messageRecords.get(position - 1).message, "0");
                deleteRemoteMessage(messageRecords.get(position - 1).sentTimestamp, messageRecords.get(position - 1).number);
                MainActivity.instance.updateUnreadBadge();
                messageAdapter.notifyDataSetChanged();
                Logger.log("点击事件的详细信息" + messageRecords.get(position - 1).toString());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void showSearchKeyboard() {
        // Only opens the search when the title bar is showing, which is the state in which the
        // search is not already active.
        if (titleLayout.getVisibility() == View.VISIBLE) {
            // The field is kept non-focusable elsewhere so the first tap fires this click
            // listener. Focus is only re-enabled here, just before requestFocus and showing the
            // keyboard.
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            searchEdit.findFocus();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);

        }
    }

    private void hideSearch() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setHint("搜索");
        transparentLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        messageList.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        // The empty-state views return only when there are no conversations; otherwise the list
        // stays as it is.
        if (messageRecords.size() == 0) {
            if(isBlackTheme){
                newMessageButton.setVisibility(View.VISIBLE);
                noMessageImage.setVisibility(View.GONE);
            }else{
                noMessageImage.setVisibility(View.VISIBLE);
                newMessageButton.setVisibility(View.GONE);
            }
            noMessageText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        unregisterContactObserver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String number;
    private String time;
    private String lastSendTime;
    private Integer count;


    //从数据库中获取数据转化成对象,最后把所有对象加入到数组
    private void loadMessages() {
        // Cleared first so each load replaces the list rather than appending to it. The adapter
        // holds this same list object, so it sees the new contents after notifyDataSetChanged.
        messageRecords.clear();
        contacts = MyApplication.contactList;
        // Columns read from this cursor: 4 number, 5 unread count, 6 sent timestamp, 7 last send
        // time, 8 message, 11 edit-text flag.
        Cursor conversationsCursor = smsDbHelper.queryConversations();
        while (conversationsCursor.moveToNext()) {
            conversationsCursor.getString(1);
            String sendnumber = conversationsCursor.getString(4);
            String last_send_time = conversationsCursor.getString(7);
            String message = conversationsCursor.getString(8);
            String edittextNeed = conversationsCursor.getString(11);
            String sentTimestamp = conversationsCursor.getString(6);
            Integer count = conversationsCursor.getInt(5);
            // Multi-party conversations store numbers joined by commas. Each number is shown as
            // its contact name, or as itself when the lookup returns "未知", and each is followed by
            // a space. For example, "111,222" where only 111 is a contact named A gives "A 222 ".
            StringBuffer nameByNumber = null;
            try {
                // The buffer is created before anything in the try can throw, so after a failure
                // the name is whatever was appended so far, possibly "", and never the string
                // "null".
                nameByNumber = new StringBuffer();
                String[] array = sendnumber.split(",");
                for (String num : array) {
                    String mName = T9DialFragment.lookupContactName(MyApplication.appContext, num);
                    String hinSearchName = mName.equals("未知") ? num + " " : mName + " ";
                    nameByNumber.append(hinSearchName);
                }
            } catch (Exception e) {
                Logger.log("删除数据结果", "出错");
            }

            tempRecord = new MessageSearchModel();
            tempRecord.number = sendnumber;
            tempRecord.editTextNeed = edittextNeed;
            tempRecord.name = "" + nameByNumber;
            tempRecord.time = last_send_time;
            tempRecord.message = message;
            tempRecord.count = count;
            tempRecord.sentTimestamp = sentTimestamp;

            Logger.log("从数据库中取的一条数据", "sendnumber = " + sendnumber + " edittextNeed = " + edittextNeed + " nameByNumber = " + nameByNumber + " last_send_time = " + last_send_time);
            messageRecords.add(tempRecord);
        }
        conversationsCursor.close();
    }

    public void refreshLists() {
        loadMessages();
        messageAdapter = new MessageAdapter(messageRecords);
        // The adapter is attached only when there are records. The broadcast receiver attaches it
        // later if records appear.
        if (messageRecords.size() > 0) messageList.setAdapter(messageAdapter);
        searchAdapter = new SearchResultAdapter(searchResults);
        resultList.setAdapter(searchAdapter);
        // The empty state is shown when there is no account number and no search results, or (in
        // the else branch) when there are no conversations. The search field is set non-clickable
        // in every branch.
        if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber) && searchAdapter.getCount() == 0) {
            if (isBlackTheme) {
                newMessageButton.setVisibility(View.VISIBLE);
                noMessageImage.setVisibility(View.GONE);
            } else {
                noMessageImage.setVisibility(View.VISIBLE);
                newMessageButton.setVisibility(View.GONE);
            }
            noMessageText.setVisibility(View.VISIBLE);
            searchEdit.setClickable(false);
        } else {
            if (messageRecords.size() == 0) {
                if (isBlackTheme) {
                    newMessageButton.setVisibility(View.VISIBLE);
                    noMessageImage.setVisibility(View.GONE);
                } else {
                    noMessageImage.setVisibility(View.VISIBLE);
                    newMessageButton.setVisibility(View.GONE);
                }
                noMessageText.setVisibility(View.VISIBLE);
                searchEdit.setClickable(false);

            } else {
                if (isBlackTheme) {
                    newMessageButton.setVisibility(View.INVISIBLE);
                    noMessageImage.setVisibility(View.GONE);
                } else {
                    noMessageImage.setVisibility(View.INVISIBLE);
                    newMessageButton.setVisibility(View.GONE);
                }
                noMessageText.setVisibility(View.INVISIBLE);
                searchEdit.setClickable(false);

            }
        }
    }

    public List<CallRecord> contacts;
    private String displayName;
    private String messageBody;
    private String timeStamp;

    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("search", "------------------搜索框监听了");
                // Empty text brings back the overlay and the conversation list. Any text hides
                // both, shows the result list and runs a new search.
                if (TextUtils.isEmpty(s)) {
                    Logger.log("search", "-----------为空");
                    searchEdit.setHint("搜索");
                    transparentLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    messageList.setVisibility(View.VISIBLE);
                } else {
                    transparentLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                    searchMessages(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wraps the live messageRecords list rather than a copy, so changes show up after
     * notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {
        private LinkedList<MessageSearchModel> records;

        public MessageAdapter(LinkedList<MessageSearchModel> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MHMessageListView2.ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.messagelistview_item2, null);
                holder = new MHMessageListView2.ViewHolder();
                holder.numberOrName = (TextView) convertView.findViewById(R.id.message_numberorname);
                holder.count = (TextView) convertView.findViewById(R.id.message_count);
                holder.time = (TextView) convertView.findViewById(R.id.message_time);
                holder.body = (TextView) convertView.findViewById(R.id.message_body);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.message_del);
                holder.redPoint = (ImageView) convertView.findViewById(R.id.message_red_point);
                convertView.setTag(holder);
            } else {
                holder = (MHMessageListView2.ViewHolder) convertView.getTag();
            }
            SkinManager.getInstance().injectSkin(convertView);

            // records is the same list object as messageRecords, because refreshLists builds the
            // adapter from it.
            if (messageRecords.size() > 0) {
                if (records.get(position).name.equals("未知")) {
                    holder.numberOrName.setText(records.get(position).number);
                } else {
                    holder.numberOrName.setText(records.get(position).name);
                }
                holder.count.setText("(" + records.get(position).count + ")");
                holder.body.setText(records.get(position).message);
                holder.time.setText(records.get(position).time);
            }
            if (editMode) holder.deleteIcon.setVisibility(View.VISIBLE);
            else holder.deleteIcon.setVisibility(View.GONE);
            if (Integer.valueOf(records.get(position).count) > 0) {
                holder.redPoint.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.INVISIBLE);
                holder.count.setVisibility(View.INVISIBLE);
            }
            // Rows are recycled, so the delete listener is rebound on every call to capture this
            // row's position.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    deleteRecord(position);
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    /**
     * Wraps the live searchResults list; searchMessages refills it in place.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private ArrayList<MessageSearchModel> results;

        public SearchResultAdapter(ArrayList<MessageSearchModel> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MHMessageListView2.ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.messagelistview_item2, null);
                holder = new MHMessageListView2.ViewHolder();
                holder.numberOrName = (TextView) convertView.findViewById(R.id.message_numberorname);
                holder.count = (TextView) convertView.findViewById(R.id.message_count);
                holder.time = (TextView) convertView.findViewById(R.id.message_time);
                holder.body = (TextView) convertView.findViewById(R.id.message_body);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.message_del);
                holder.redPoint = (ImageView) convertView.findViewById(R.id.message_red_point);
                convertView.setTag(holder);
            } else {
                holder = (MHMessageListView2.ViewHolder) convertView.getTag();
            }
            SkinManager.getInstance().injectSkin(convertView);

            if (results.get(position).name.equals("未知")) {
                holder.numberOrName.setText(results.get(position).number);
            } else {
                holder.numberOrName.setText(results.get(position).name);
            }
            holder.count.setText("(" + results.get(position).count + ")");
            holder.body.setText(results.get(position).message);
            holder.time.setText(results.get(position).time);
            holder.deleteIcon.setVisibility(View.GONE);
            if (Integer.valueOf(results.get(position).count) > 0) {
                holder.redPoint.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.redPoint.setVisibility(View.INVISIBLE);
                holder.count.setVisibility(View.INVISIBLE);
            }
            // Rebound on each call for the same reason as the conversation rows. The delete icon
            // is always hidden in search results.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    deleteSearchRecord(position);

                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    private void searchMessages(String searchKey) {
        // Columns read from this cursor: 1 name, 2 number, 3 count, 4 display time, 5 body, 6
        // timestamp, 7 last send time, 8 time.
        Cursor searchResultCursor = smsDbHelper.searchMessages(searchKey);
        // The whole result list is rebuilt on every text change.
        searchResults.clear();
        contacts = MyApplication.contactList;

        while (searchResultCursor.moveToNext()) {

            String name = searchResultCursor.getString(1);
            number = searchResultCursor.getString(2);
            count = searchResultCursor.getInt(3);
            time = searchResultCursor.getString(8);
            lastSendTime = searchResultCursor.getString(7);
            Logger.log("asasas", number + count + time);
            displayName = searchResultCursor.getString(4);
            messageBody = searchResultCursor.getString(5);
            timeStamp = searchResultCursor.getString(6);

            // no field matches the key: show the last sent time and message instead
            if (!name.contains(searchKey) && !number.contains(searchKey) && !messageBody.contains(searchKey)) {
                displayName = lastSendTime;
                messageBody = time;
            }



            if (count == null) count = 0;
            StringBuffer nameByNumber = null;
            try {
                nameByNumber = new StringBuffer();
                String[] array = number.split(",");
                for (String num : array) {
                    String mName = T9DialFragment.lookupContactName(MyApplication.appContext, num);
                    String hinSearchName = mName.equals("未知") ? num + " " : mName + " ";
                    nameByNumber.append(hinSearchName);
                }
            } catch (Exception e) {
                Logger.log("删除数据结果", "出错");
            }

            searchRecord = new MessageSearchModel();
            searchRecord.number = number;
            searchRecord.name = "" + nameByNumber;
            searchRecord.time = displayName;
            searchRecord.message = messageBody;
            searchRecord.count = count;
            searchRecord.sentTimestamp = timeStamp;

            searchResults.add(searchRecord);
            Logger.log("搜索结果的短信添加", searchRecord.toString());

        }
        // The adapter reads the model objects, not the cursor, so closing the cursor after
        // notifying is fine.
        searchAdapter.notifyDataSetChanged();
        searchResultCursor.close();
    }

    public class ViewHolder {
        public TextView numberOrName;
        public TextView count;
        public TextView time;
        public TextView body;
        public ImageView deleteIcon;
        public ImageView redPoint;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.message_edit:
                // Edit mode is entered only when at least one conversation exists. Pull-to-refresh
                // is turned off so a reload cannot rewrite messageRecords while the delete icons
                // hold row positions.
                if (messageRecords.size() == 0) {
                    showToast("快先发送一条短信吧");
                } else {
                    editMode = true;
                    messageList.setIsRefreshable(false);
                    finishButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    messageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.message_finish:
                editMode = false;
                messageList.setIsRefreshable(true);
                editButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
                break;
            // Needs a login value of "yes" and an account number. Unlike the empty-state buttons
            // below, it only shows a toast when not logged in.
            case R.id.message_new:
                loginState = (String) PreferenceUtils.getValue(MyApplication.appContext, "IsLogin", "no");
                if (loginState.equals("yes")) {
                    if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {//没有小号
                        showToast("请购买小号后使用");

                    } else {
                        startActivity(new Intent(getActivity(), MHMessage.class));
                    }
                } else {
                    showToast("请登录后使用");
                }
                break;
            // Same checks as message_new, but when not logged in it also switches to the
            // "MihaoSignin" fragment.
            case R.id.message_loading_nomessage:
            case R.id.newMesBtn:
                loginState = (String) PreferenceUtils.getValue(MyApplication.appContext, "IsLogin", "no");
                if (loginState.equals("yes")) {
                    if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {//没有小号
                        showToast("请购买小号后使用");
                    } else {
                        startActivity(new Intent(getActivity(), MHMessage.class));
                    }
                } else {
                    showToast("请先登录");
                    MainActivity.instance.switchFragment("MihaoSignin");
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    public void onResume() {
        // Reloads unread messages before the base onResume runs.
        MainActivity.instance.loadUnreadMessages();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again, the skin is re-read, search and edit state
        // are reset, and both lists are rebuilt.
        if (hidden == false) {

            //获取皮肤
            usingMode = (String) PreferenceUtils.getValue(context.getApplicationContext(), "isUsing", "");
            // Same rule as on first creation: with no stored mode, the last theme flag is kept.
            if (usingMode != null && usingMode != "") {//获取到usingmode的值
                if ("ANDROID_BLACK".equals(usingMode)) {//黑皮肤
                    isBlackTheme = true;
                } else {
                    isBlackTheme = false;
                }
            }


            if (isBlackTheme) {  //黑皮肤
                noMessageImage.setVisibility(View.GONE);
                newMessageButton.setVisibility(View.VISIBLE);

            } else {  //不是黑主题
                noMessageImage.setVisibility(View.VISIBLE);
                newMessageButton.setVisibility(View.GONE);
            }

            searchEdit.clearFocus();
            searchEdit.setFocusable(false);

            editMode = false;
            messageList.setIsRefreshable(true);
            editButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            // This notifies the current adapter before refreshLists replaces both adapters with
            // new ones.
            messageAdapter.notifyDataSetChanged();
            refreshLists();
        }
    }

    public void deleteRecord(int position) {

        // All fields of the record are read before messageRecords.remove(position), because
        // removal shifts the later rows down by one.
        smsDbHelper.deleteConversation(messageRecords.get(position).number);
        deleteRemoteMessage(messageRecords.get(position).sentTimestamp, messageRecords.get(position).number);

        MyApplication.communicationManager.unreadTotal-= Integer.valueOf(messageRecords.get(position).count);
        MainActivity.instance.updateUnreadBadge();
        messageRecords.remove(position);
        messageAdapter.notifyDataSetChanged();
    }

    public void deleteSearchRecord(int position) {

        // The record's number and timestamp are used for both deletions before the row is removed
        // from searchResults.
        smsDbHelper.deleteConversation(searchResults.get(position).number);
        Logger.log("delete11", "时间戳" + searchResults.get(position).sentTimestamp);
        Logger.log("delete11", "电话号" + searchResults.get(position).number);

        deleteRemoteMessage(searchResults.get(position).sentTimestamp, searchResults.get(position).number);
        MyApplication.communicationManager.unreadTotal-= Integer.valueOf(searchResults.get(position).count);
        MainActivity.instance.updateUnreadBadge();
        searchResults.remove(position);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 注册通讯录监控
     */
    private void registerContactObserver() {
        if (contactObserver == null) {
            // The observer is created only once and reused. mainHandler delivers onChange on the
            // main thread, so refreshLists may touch views there.
            contactObserver = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    Logger.log("联系人改变了", "重新刷新一次数据");

                    refreshLists();
                    super.onChange(selfChange);
                }
            };
        }

        if (context != null) {
            // notifyForDescendants is true, so changes under any phone-data URI below CONTENT_URI
            // also trigger a refresh.
            context.getContentResolver().registerContentObserver(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactObserver);
        }
    }

    /**
     * 注销通讯录监控
     */
    private void unregisterContactObserver() {
        // Unregisters only when both the observer and the context exist.
        if (contactObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(contactObserver);
        }
    }


    public class MymessageCastResver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. A "sqlname" of "1" reloads the conversation list; any
            // other value is only logged.
            if (intent.getAction().equals("com.mihao.mybroadcast")) {
                String name = intent.getStringExtra("sqlname");
                if ("1".equals(name)) {
                    Logger.log("数据库监听", "表一修改了");

                    loadMessages();
                    if (messageRecords.size() > 0) {
                        // The adapter is attached here because refreshLists skips setAdapter when
                        // the list was empty at that time.
                        messageList.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();
                        if (MHMessageListView2.this.isBlackTheme) {
                            newMessageButton.setVisibility(View.INVISIBLE);
                            noMessageImage.setVisibility(View.GONE);
                        } else {
                            noMessageImage.setVisibility(View.INVISIBLE);
                            newMessageButton.setVisibility(View.GONE);
                        }
                        noMessageText.setVisibility(View.INVISIBLE);
                    } else {
                        if (MHMessageListView2.this.isBlackTheme) {
                            newMessageButton.setVisibility(View.VISIBLE);
                            noMessageImage.setVisibility(View.GONE);
                        } else {
                            noMessageImage.setVisibility(View.VISIBLE);
                            newMessageButton.setVisibility(View.GONE);
                        }
                        noMessageText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.log("数据库监听", "表二修改了");
                }
            }
        }
    }

    /**
     * Marks the conversation read on the server (readed) when it is opened or deleted. Fire-and-forget
     * server call. The result is only logged, so a failure leaves the local change in place with no retry.
     */
    private void deleteRemoteMessage(String lastTime, String recieveNo) {
        ReadedTask readedTask = new ReadedTask(getActivity());
        readedTask.phoneNo = MyApplication.communicationManager.userId;
        readedTask.xiaoHao = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        readedTask.lastTime = lastTime;
        readedTask.receiveNo = recieveNo;
        // smsId is sent as an empty string; the conversation is identified by lastTime and
        // receiveNo.
        readedTask.smsId = "";

        readedTask.setShowProgress(false);
        Logger.log("delete11", "进来了");
        readedTask.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                Logger.log("delete11", "成功");
            }

            @Override
            public void onFail(Object result) {
                Logger.log("delete11", "失败");
            }
        });
        readedTask.execute();
    }

    private void setupHeaderText(final SwipeMenuListView2 listView) {
        listView.setOnChangeHeaderTextListener(new SwipeMenuListView2.OnChangeHeaderTextListener() {
            @Override
            public void onChangeText() {
                Random random = new Random();
                List<String> mList = new ArrayList<>();
                mList.add("天翼小号，为隐私而生。");
                mList.add("快递都有你的手机号，你踏实么？");
                mList.add("阿姨司机都知道你手机号，有身份么？");
                mList.add("天翼小号，想关机可以关机。");
                mList.add("天翼小号，想换号可以换号。");

                mList.add("网站注册，现在甘肃的号码可以接收到短信。");
                mList.add("感谢您的使用，才有我们持续的用心。");
                mList.add("小号很小，专注做好这个小事。");
                // nextInt(8) yields 0 to 7, one index per entry above, so a ninth entry is never
                // shown unless this bound grows with the list.
                headerText = mList.get(random.nextInt(8));
                // The new header text is posted with runOnUiThread so the view update happens on
                // the UI thread, whichever thread calls onChangeText.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setHeaderText(headerText);
                    }
                });
            }
        });
    }
}
