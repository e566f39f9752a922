package com.evlevio.mihao.xiaohao.message;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewConfigurationCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.message.util.DraftThreadMonitor;
import com.evlevio.mihao.xiaohao.model.Contact;
import com.evlevio.mihao.xiaohao.model.ConversationModel;
import com.evlevio.mihao.xiaohao.model.ExtraParams;
import com.evlevio.mihao.xiaohao.widget.XhSearchEdit;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversation list with an edit mode for multi-select delete. Non-empty search text swaps in
 * contact search results.
 */
public class ConversationListFragment extends BasePromotionFragment implements AdapterView.OnItemClickListener, DraftThreadMonitor.DraftListener {

    public static final String TAG = ConversationListFragment.class.getName();

    private SharedPreferences preferences;

    TitleFragment titleFragment;

    ConversationListAdapter conversationAdapter;
    SearchResultAdapter searchAdapter;
    private ListView listView;
    private XhSearchEdit searchEdit;
    private boolean started;
    ArrayList<SmsMessage2> smsMessages = new ArrayList<SmsMessage2>();
    private String keyword;
    private ConversationDeleteHandler deleteHandler;
    private View placeholderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The title button is wired only when the arguments carry ExtraParams. It toggles edit
        // mode, and newsmsContainer and surebtn are never visible together.
        ExtraParams extraParams = mExtraParams != null && mExtraParams.value instanceof ExtraParams ? (ExtraParams)mExtraParams.value : null;
        if (null != extraParams) {
            this.titleFragment  = (TitleFragment)getFragmentManager().findFragmentByTag(extraParams.tag);
            this.titleFragment.rightText.setText(getString(R.string.edit));
            this.titleFragment.rightText.setVisibility(View.VISIBLE);
            this.titleFragment.rightText.setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if(conversationAdapter.getEditMode()){
                                conversationAdapter.setEditMode(false);
                                titleFragment.rightText.setText(getString(R.string.edit));
                                getView().findViewById(R.id.newsmsContainer).setVisibility(View.VISIBLE);
                                getView().findViewById(R.id.surebtn).setVisibility(View.GONE);
                            }else{
                                conversationAdapter.setEditMode(true);
                                titleFragment.rightText.setText(getString(R.string.done));
                                getView().findViewById(R.id.newsmsContainer).setVisibility(View.GONE);
                                getView().findViewById(R.id.surebtn).setVisibility(View.VISIBLE);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
            );
        }

    }


    @Override
    public boolean onBackPressed() {
        // In edit mode, back leaves edit mode through the title button and returns false instead
        // of delegating. The keyboard is shown first in either case.
        if(isViewCreated) {
            searchEdit.showKeyboard();
            if(conversationAdapter.getEditMode()){
                titleFragment.rightText.performClick();
                return false;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_list_screen, container, false /* attachToRoot */);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private FragmentActivity host() {
        return getActivity();
    }

    private ListView listView() {
        return listView;
    }

    private ListAdapter currentAdapter() {
        return listView().getAdapter();
    }

    private void setAdapter(final ListAdapter adapter) {
        listView().setAdapter(adapter);
    }

    private void bindItemClickListener() {
        listView().setOnItemClickListener(this);
    }

    /**
     * Order matters: listView must be assigned before createAdapters, because setAdapter
     * dereferences it. Adapters and deleteHandler must exist before the first search text arrives.
     */
    private void initViews() {
        getView().findViewById(R.id.localxiaohao).setVisibility(View.GONE);
        searchEdit = (XhSearchEdit) findView(getView(), R.id.xhsearchEdit);
        searchEdit.setOnTextChangeListener( new XhSearchEdit.OnTextChangeListener(){
            @Override
            public void onTextChanged(CharSequence s) {
                onSearchTextChanged(s);
            }
        });

        getView().findViewById(R.id.newsmsContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onNewMessageClicked();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        getView().findViewById(R.id.surebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                deleteSelected(conversationAdapter.getEditMode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        deleteHandler = new ConversationDeleteHandler(host().getContentResolver());
        listView = (ListView)(getView().findViewById(R.id.conversation_listview));
        bindItemClickListener();

        ListView listView = listView();
        LayoutInflater inflater = LayoutInflater.from(host());
        listView.setOnKeyListener(keyListener);
        ViewConfiguration configuration = ViewConfiguration.get(host());
        final int paddingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        createAdapters();
        registerRefreshReceiver();
        handler = new Handler();
        preferences = PreferenceManager.getDefaultSharedPreferences(host());
        final boolean checkedLimits = this.preferences.getBoolean("checked_message_limits", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty text restores the conversation list. Otherwise it cancels pending token 1702 work on
     * deleteHandler and starts a new contact lookup for each change.
     */
    public void onSearchTextChanged(CharSequence s){
        if (TextUtils.isEmpty(s)) {
            setAdapter(conversationAdapter);
        } else {
            keyword = s.toString();
            searchAdapter.setKeyword(keyword);
            deleteHandler.cancelOperation(1702);
            startContactLookup(s+"");
        }
    }

    /**
     * messageIds is comma-separated; empty or non-digit pieces are skipped. For "12,,a3,40", rows
     * 12 and 40 are deleted. Deletes run synchronously, then the list reloads. With nothing
     * selected, only a toast is shown.
     */
    private void deleteSelected(boolean editMode) {
        if( editMode){
            ArrayList<String> threadIds = new ArrayList();
            for(SmsMessage2 smsMessage2 :smsMessages){
                if(smsMessage2.selected) {
                    String[] splits = smsMessage2.messageIds.split(",");
                    threadIds.addAll(Arrays.asList(splits));
                }
            }
            if(threadIds.size()>0){
                for(String messageId : threadIds){
                    if(!TextUtils.isEmpty(messageId)&&TextUtils.isDigitsOnly(messageId)) {
                        getActivity().getContentResolver().delete(ConversationModel.ConversationColumns.URI, ConversationModel.ConversationColumns.ConversationColumn.ID.getName()+"=?", new String[]{messageId});
                    }
                }
                reloadConversations();
            }else{
                ToastUtil.show(getActivity(), getString(R.string.tipForDeleteConv));

            }
        }
    }

    public static final String XIAOHAO_REFRESH_CONVERSATION_LIST_ACTION = "BROADCAST.UI.CONVERSATION_LIST_REFRESH";

    /**
     * Registered in initViews and unregistered in onDestroy. LocalBroadcastManager delivers only
     * in-process broadcasts.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XIAOHAO_REFRESH_CONVERSATION_LIST_ACTION);
        intentFilter.addAction("xiaohao.contacts.and.locale.contacts.loaded");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);
    }

    private void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action triggers a reload; any other registered action is ignored.
            if(intent!=null && XIAOHAO_REFRESH_CONVERSATION_LIST_ACTION.equals(intent.getAction())){
                reloadConversations();
            }
        }
    };

    @Override
    public void onDestroy() {

        unregisterRefreshReceiver();

        super.onDestroy();
    }

    private void createAdapters() {

        conversationAdapter = new ConversationListAdapter(host(), smsMessages);
        setAdapter(conversationAdapter);

        searchAdapter = new SearchResultAdapter( host(), null );
    }

    /**
     * A failing draft-listener registration is swallowed. Recipient.refresh is skipped while a
     * conversation sync runs.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            DraftThreadMonitor.getInstance().addListener(this);
        } catch (Exception ex) {
        }

        started = true;
        reloadConversations();
        if (!Conversation.isSyncing())
            Recipient.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();

        DraftThreadMonitor.getInstance().removeListener(ConversationListFragment.this);
    }

    private Handler handler;

    /**
     * May be called from another thread. deleteHandler is a Handler created on the main thread in
     * initViews, so posting to it moves notifyDataSetChanged there.
     */
    @Override
    public void onDraftChanged(final long threadId, final boolean draft) {
        deleteHandler.post(new Runnable() {
            @Override
            public void run() {
                conversationAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null when detached from the activity; rows are ordered newest first.
     */
    final Cursor queryConversations() {

        return host() != null ? host().getContentResolver().query(ConversationModel.ConversationColumns.URI, null, null, null,  ((ConversationModel.ConversationColumns.ConversationColumn.DATE.getName()) + " DESC")) : null;
    }

    /**
     * Builds a new task on every call. Only an SQLiteException thrown while starting it is
     * swallowed.
     */
    private void reloadConversations() {
        try {
            ConversationLoadTask task = new ConversationLoadTask(this);
            String[] params = new String[0];
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        } catch (SQLiteException e) {

        }
    }

    /**
     * In edit mode a tap toggles selection on that row; otherwise it clears the stored phone
     * numbers and logs an edit.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if(conversationAdapter.getEditMode()){
            conversationAdapter.getConversation(position).selected
                    = !conversationAdapter.getConversation(position).selected;
            conversationAdapter.notifyDataSetChanged();
        }else{
            MyApplication.userModel.phoneNumber.clear();
            SmsMessage2 smsMessage2 = (SmsMessage2)listView().getItemAtPosition(position);
            long threadId = smsMessage2.threadId;
            if (currentAdapter() instanceof ConversationListAdapter) {
                logEdit(threadId, smsMessage2.address);
            } else {
                logEdit(threadId, smsMessage2.address);
            }
        }
    }

    private void onNewMessageClicked() {
    }

    private void logEdit(long threadId, String addressA) {
        ContactUtils.log(host(), "edit");
    }

    public static Intent createInsertContactIntent(String s) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", s);
        intent.putExtra("phone_type", Phone.TYPE_MOBILE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    public static Intent createInsertPersonIntent(String s) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.putExtra("phone", s);
        intent.putExtra("phone_type", Phone.TYPE_MOBILE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * Acts only when the item cursor is positioned. Items 2, 3 and 11 use the first recipient. The
     * superclass result is returned in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        android.widget.AdapterView.AdapterContextMenuInfo menuInfo = (android.widget.AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        Cursor c = (Cursor)listView().getItemAtPosition(menuInfo.position);
        if(c != null && c.getPosition() >= 0) {
            Conversation conv = Conversation.fromCursor(host(), c);
            long threadId = conv.getThreadId();
            switch(item.getItemId()) {
                case 0:
                    queryConversation(threadId,deleteHandler);
                    break;
                case 1:
                    logEdit(threadId, null);
                    break;
                case 2:
                    Recipient recipient = conv.getRecipients().get(0);
                    Intent intent = new Intent("android.intent.action.VIEW", recipient.getUri());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                    break;
                case 3:
                    String address = conv.getRecipients().get(0).getAddress();
                    System.out.println((new StringBuilder()).append("addressA=").append(address).toString());
                    startActivity(createInsertContactIntent(address));
                    break;

                case 11:
                    String address2 = conv.getRecipients().get(0).getAddress();
                    startActivity(createInsertPersonIntent(address2));
                    break;
            }

        }

        return super.onContextItemSelected(item);
    }

    /**
     * Shares token 1802 with queryThread, so each start cancels the other's pending query.
     * onQueryComplete ignores the result.
     */
    public static void queryConversation(long threadId, AsyncQueryHandler deleteHandler) {
        Conversation.startQuery(deleteHandler, threadId, 1802);
    }

    public void queryThread(long threadId) {
        Conversation.startQuery(deleteHandler, threadId, 1802);
    }

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled; all other actions pass through.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Queries only ids above 0, but consumes the key even with no selection.
                    long selectedId = listView().getSelectedItemId();
                    if(selectedId > 0L)
                        queryConversation(selectedId, deleteHandler);
                    return true;
            }
            return false;

        }
    };

    private final class ConversationDeleteHandler extends AsyncQueryHandler {

        public ConversationDeleteHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        }

        /**
         * For 1804 the cookie is a mutable Set<Long>. Each completion removes one id and starts
         * the next delete, so deletes run one at a time. When the set is empty, it leaves edit
         * mode, refreshes drafts, resyncs, updates notifications and reloads. Unknown tokens are
         * ignored.
         */
        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            switch(token) {
                default:
                    return;

                case 1804:
                    Set<Long> threadCookies = (Set<Long>) cookie;
                    Iterator<Long> ids = threadCookies.iterator();
                    if (ids.hasNext()) {
                        long threadId = ids.next();
                        ids.remove();
                        Conversation.startDelete(deleteHandler, 1804, true, threadCookies,threadId);
                    } else {
                        setEditMode(false);
                        DraftThreadMonitor.getInstance().refresh();
                        Conversation.startSync(host());
                        MessagingNotification.updateNewMessageIndicator(host(), false, false);
                        MessagingNotification.updateSendFailedNotification(host());
                        reloadConversations();
                    }
                    break;

                case 1801:
                    Conversation.startSync(host());
                    MessagingNotification.updateNewMessageIndicator(host(), false, false);
                    MessagingNotification.updateSendFailedNotification(host());
                    reloadConversations();
                    break;
            }

        }
    }

    /**
     * The placeholder is shown exactly while edit mode is on.
     */
    private void setEditMode(boolean editMode) {
        conversationAdapter.setEditMode(editMode);
        setPlaceholderVisible(editMode);
    }
    private void setPlaceholderVisible(boolean visible) {
        if (visible) {
            placeholderView.setVisibility(View.VISIBLE);
        } else {
            placeholderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The keyword is fixed at construction and execute parameters are ignored. An empty keyword,
     * or a missing contactMap or phoneContactMap, yields an empty list.
     */
    private class ContactLookupTask extends AsyncTask<String, Void, ArrayList<SmsMessage2>> {
        private String keyword;
        public ContactLookupTask(ConversationListFragment smsMessage2ListFragment, String kw){
            keyword = kw;
        }
        @Override
        protected ArrayList<SmsMessage2> doInBackground(String... unused) {
            final ArrayList<SmsMessage2> contactDatas = new ArrayList<>();
            if(TextUtils.isEmpty(keyword))
                return contactDatas;


            Map<String, Contact> contactMap = MyApplication.localContacts.get("contactMap") instanceof Map?
                    (Map<String, Contact>)MyApplication.localContacts.get("contactMap") : null;

            Map<String, Uri> phoneContactMap = MyApplication.localContacts.get("phoneContactMap") instanceof Map?
                    (Map<String, Uri>)MyApplication.localContacts.get("phoneContactMap") : null;

            if(null != contactMap && null != phoneContactMap) {
                Set<String> idKeys = contactMap.keySet();
                for (String id : idKeys) {
                    Contact contact = contactMap.get(id);


                    // Builds " n1 n1b n2 n2b", so any number or second number containing the
                    // keyword as a substring matches.
                    String content = "";
                    for(int i = 0; contact != null && contact.phoneNumbers != null && i< contact.phoneNumbers.size();i++){
                        content += " "+contact.phoneNumbers.get(i).number+" "+contact.phoneNumbers.get(i).number2;
                    }

                    if (contact != null
                            && contact.name != null
                            && (contact.name.contains(keyword) ||
                                contact.phoneNumbers != null &&
                                    (contact.getPhoneNumber2List().contains(keyword) ||
                                    content.contains(keyword)))) {
                        SmsMessage2 smsMessage2 = new SmsMessage2();
                        smsMessage2.contactName = (contact.name);
                        smsMessage2.phoneNumber = contact.phoneNumbers;
                        smsMessage2.uri = phoneContactMap.get(id);
                        smsMessage2.body = (keyword);
                        contactDatas.add(smsMessage2);
                        List<ContactPH> number2List = contact.phoneNumbers;
                        for(int i = 0;i<number2List.size();i++) {
                            ContactPH contactPhoneNumber = number2List.get(i);
                            // The address ends up from the last number that loosely equals the
                            // keyword; it stays unset when none does.
                            if (PhoneNumberUtils.compareLoosely(keyword, contactPhoneNumber.number) ||
                                    PhoneNumberUtils.compareLoosely(keyword, contactPhoneNumber.number2)) {
                                smsMessage2.address = (PhoneNumberUtils.compareLoosely(keyword, contactPhoneNumber.number) ? contactPhoneNumber.number : contactPhoneNumber.number2);
                            }
                        }

                        // Sorts after every add by the pinyin of the name, so the list stays
                        // ordered as it grows.
                        Collections.sort(contactDatas, new Comparator<SmsMessage2>() {
                            @Override
                            public int compare(SmsMessage2 contactData, SmsMessage2 contactData2) {
                                return StringUtils.getCNPinYin(contactData.contactName).compareTo(StringUtils.getCNPinYin(contactData2.contactName));
                            }
                        });
                    }
                }
            }

            return contactDatas;
        }

        /**
         * Runs on the main thread, then shows the search adapter and redraws it.
         */
        @Override
        protected void onPostExecute(ArrayList<SmsMessage2> contactDatas) {
            super.onPostExecute(contactDatas);
            searchAdapter.setResults(contactDatas);
            setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void startContactLookup(String content) {
        ContactLookupTask task = new ContactLookupTask(this, content);
        String[] params = new String[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * Forwards to onListItemClick between the instrumentation enter and exit calls.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        onListItemClick(listView(), view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
