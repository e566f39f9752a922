/*
 * Shows the device's phone contacts for one contact group as a sorted list, with a side letter bar
 * for jumping and a floating letter that follows the scroll position. onViewCreated finds the
 * views, builds adapters and listeners, then checks the contacts permission; loading also starts
 * from onRequestPermissionsResult when request code 0x37 is granted. loadGroups builds the group
 * list and loads the first group through onGroupSelected, which queries the phone provider on a
 * background task and then fills contacts, the letter index and the view visibility on the main
 * thread. The list, the scroll listener and the click listener all index the shared contacts list.
 * The letter bar and the scroll listener coordinate through currentLetter and alphaJumping, and a
 * local "sys_cont_change" broadcast repeats the whole load.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.Contact;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.widget.AlphabetView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalContactFragment extends BasePromotionFragment implements View.OnClickListener {

    /**
     * Registered in setupAdapters and unregistered in onDestroy.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver contactChangeReceiver;

    /**
     * Cleared and refilled in place by each finished load; list positions from the ListView index
     * straight into it.
     */
    private List<Contact> contacts;
    private List<Contact> filteredContacts;
    private AlphabetView alphabetView;
    private TextView toastView;
    private TextView floatAlphabet;
    private ListView contactList;
    /**
     * Set by a letter-bar jump just before the list moves; the next scroll callback with a new
     * first position clears it and shows currentLetter instead of recomputing.
     */
    private boolean alphaJumping;
    private RelativeLayout loadingLayout;
    private ListView searchList;
    private LinearLayout emptyLayout;
    private TextView nullDataView;
    private Button addGroupButton;
    private boolean alphaSelected;
    private ContactAdapter contactAdapter;
    protected Dialog dialog;
    /**
     * Written both by the letter bar and by updateFloatAlphabet.
     */
    private String currentLetter;
    private ContactListController listController;
    private ContactGroup selectedGroup;
    private int selectedGroupIndex;
    private List<ContactGroup> groups;
    private GroupAdapter groupAdapter;
    /**
     * Ten-thread pool that runs the load tasks; shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Holds only the most recently started load, which is the one onDestroyView cancels.
     */
    private AsyncTask<ArrayList<Contact>, Integer, ArrayList<Contact>> loadTask;
    private TitleFragment titleFragment;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the change check in onScroll never fires for position 0; onScroll handles
     * that position separately.
     */
    private int lastFirstVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_contact_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupAdapters uses the views initViews finds, and checkContactPermission can start a
        // load that needs the lists, adapters and executor, so this order is required.
        initTitle();
        initViews();
        setupAdapters();
        checkContactPermission();
    }

    private void initTitle() {
        // setTitle is called on the result directly, so the layout must hold a TitleFragment at
        // R.id.titlebar.
        titleFragment = (TitleFragment) getChildFragmentManager().findFragmentById(R.id.titlebar);
        titleFragment.setTitle("通讯录");
    }

    /**
     * The right title text and its tag hold two labels that swap on each call. Example: text is
     * the check_all label and tag is "取消" gives checkState 1, text "取消" and tag the check_all
     * label; the next call gives -1 and swaps them back.
     */
    private void toggleSelectAll() {
        CharSequence text = this.titleFragment.rightText.getText();
        this.contactAdapter.checkState = getString(R.string.check_all).equals(text) ? 1 : -1;
        this.titleFragment.rightText.setText(this.titleFragment.rightText.getTag() + "");
        this.titleFragment.rightText.setTag(text);
        this.contactAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        contactList = (ListView) getView().findViewById(R.id.lv_contacts);
        alphabetView = (AlphabetView) getView().findViewById(R.id.v_alphabets);
        toastView = (TextView) getView().findViewById(R.id.tv_toast);
        floatAlphabet = (TextView) getView().findViewById(R.id.tv_float_alphabet);
        loadingLayout = (RelativeLayout) getView().findViewById(R.id.rl_loading);
        searchList = (ListView) getView().findViewById(R.id.lv_contacts_search);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.ll_gp_contacts_null);
        nullDataView = (TextView) getView().findViewById(R.id.tv_nulldata);
        addGroupButton = (Button) getView().findViewById(R.id.btn_add_group_contact);
        // The lists, letter bar and empty state stay hidden until data is shown, while the loading
        // layout keeps its layout visibility.
        contactList.setVisibility(View.GONE);
        alphabetView.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void setupAdapters() {
        addGroupButton.setOnClickListener(this);
        this.listController = new ContactListController(getActivity(), searchList);
        this.alphabetView.setOnLetterChangeListener(new LocalContactFragment.AlphabetListener());
        this.contacts = new ArrayList();
        this.filteredContacts = new ArrayList();
        this.contactAdapter = new ContactAdapter(getActivity(), this.contacts);
        contactAdapter.showCheckBox = false;
        this.contactList.setAdapter(this.contactAdapter);
        // itemClickListener is only created inside initListeners, so this must run before the
        // listener is set on the list.
        this.initListeners();
        this.contactList.setOnItemClickListener(this.itemClickListener);
        this.groups = new ArrayList();
        this.groupAdapter = new GroupAdapter(getActivity(), this.groups);
        this.registerContactReceiver();
        this.executor = Executors.newFixedThreadPool(10);
    }

    /**
     * Uses the first character of the sort key at that position, keeping its case. Example: key
     * "li" shows "l" and key "#" shows "#". An empty contact list shows "A".
     */
    private void updateFloatAlphabet(int firstCount) {
        if (this.contacts.size() > 0) {
            this.currentLetter = this.contacts.get(firstCount).getSortKey().substring(0, 1);
        } else {
            this.currentLetter = "A";
        }
        if (this.isAlphabetLetter(this.currentLetter)) {
            this.floatAlphabet.setText(this.currentLetter);
        } else {
            this.floatAlphabet.setText("#");
        }
    }

    private void initListeners() {
        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalCount) {
                // Refreshes at the top even when the first position is unchanged, because
                // lastFirstVisible starts at 0.
                if (firstVisibleItem == 0) {
                    updateFloatAlphabet(0);
                }
                if (LocalContactFragment.this.lastFirstVisible != firstVisibleItem && LocalContactFragment.this.contacts != null
                        && LocalContactFragment.this.contacts.size() > 0) {
                    LocalContactFragment.this.lastFirstVisible = firstVisibleItem;
                    // After a letter-bar jump the tapped letter stays shown rather than the first
                    // visible row's letter.
                    if (LocalContactFragment.this.alphaJumping) {
                        LocalContactFragment.this.alphaJumping = false;
                        LocalContactFragment.this.floatAlphabet.setText(LocalContactFragment.this.currentLetter);
                    } else {
                        updateFloatAlphabet(firstVisibleItem);
                    }
                }
            }
        });
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // In check mode a tap toggles that contact's selection and resets checkState from
                // the 1 or -1 set by toggleSelectAll to 0.
                if (contactAdapter.showCheckBox == true) {
                    contactAdapter.checkState = 0;
                    contacts.get(i).selected = !contacts.get(i).selected;
                    contactAdapter.notifyDataSetChanged();
                    // flag stays true only when no contact is selected any more
                    boolean flag = true;
                    Iterator iterator = contacts.iterator();

                    while (iterator.hasNext()) {
                        Contact iter = (Contact) iterator.next();
                        if (iter.selected) {
                            flag = false;
                            break;
                        }
                    }

                    // When the last selection is cleared while the title shows the cancel label,
                    // toggleSelectAll sets checkState to -1 and swaps the labels back.
                    if (flag && getString(R.string.cancel).equals(titleFragment.rightText.getText())) {
                        toggleSelectAll();
                    }
                } else {
                    // Outside check mode the tapped contact is copied into a Contact2 and passed
                    // to the detail screen.
                    Contact2 contact = new Contact2();
                    contact.number = contacts.get(i).getPhoneNumber();
                    contact.name = contacts.get(i).getName();
                    contact.userId = contacts.get(i).getUserId();
                    contact.orderId = contacts.get(i).getOrderId();
                    contact.type = 2;
                    ContactUtils.startDetail(getActivity(), contact, 0);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request ended without an answer, so no permission can be
        // read.
        if (grantResults.length < 1) {
            CustomToast.makeText(getActivity(), "请检查权限后再试", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case 0x37: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadGroups();
                    } else {
                        CustomToast.makeText(getActivity(), "请在权限设置中手动开启相机权限后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private void checkContactPermission() {
        // A false result loads at once; otherwise loading waits for onRequestPermissionsResult.
        if (!PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0x37})) {
            loadGroups();
        }
    }

    private void loadGroups() {
        // Cleared first so a reload from the broadcast does not duplicate groups.
        this.groups.clear();
        ContactGroup ungroup = new ContactGroup();
        // Title and id share the label because onGroupSelected recognises this group by that exact
        // id.
        ungroup.setTitle("未分组");
        ungroup.setGroupId("未分组");
        ungroup.setMemberCount(ContactsRepository.getInstance().
                countContacts(ungroup.getGroupId()) + "");
        ContactGroup personal = new ContactGroup();
        personal.setTitle("个人通讯录");
        personal.setGroupId("个人通讯录");
        personal.setMemberCount(ContactsRepository.getInstance().
                countContacts(personal.getGroupId()) + "");
        List<ContactGroup> groups = ContactsRepository.getInstance().getGroups();
        // Order is the personal group first, then repository groups, then the ungrouped group
        // last; index 0 is checked, selected and loaded.
        this.groups.add(personal);
        this.groups.addAll(groups);
        this.groups.add(ungroup);
        this.groups.get(0).setChecked(true);
        this.selectedGroupIndex = 0;
        this.selectedGroup = this.groups.get(0);
        this.groupAdapter.notifyDataSetChanged();
        this.onGroupSelected(this.groups.get(0).getGroupId());
    }

    private void onGroupSelected(final String groupId) {
        // The resolver is taken on the calling thread so the background work does not reach back
        // into the fragment for it.
        final ContentResolver resolver = getActivity().getContentResolver();
        loadTask = new AsyncTask<ArrayList<Contact>, Integer, ArrayList<Contact>>() {
            @Override
            protected ArrayList<Contact> doInBackground(ArrayList<Contact>... params) {
                // The same three kinds of group as countContacts: all, no membership row, or members of the group.
                String membership = "raw_contact_id in (select raw_contact_id from view_data where mimetype='vnd.android.cursor.item/group_membership'";
                // Example: "个人通讯录" gives null, so every phone row; "未分组" gives "not raw_contact_id
                // in (select ...)"; any other id gives "raw_contact_id in (select ... and
                // data1=?)", where data1 of a group-membership row holds the group's row id.
                String selection = "个人通讯录".equals(groupId) ? null : "未分组".equals(groupId) ? "not " + membership + ")" : membership + " and data1=?)";
                ArrayList<Contact> list = new ArrayList<Contact>();
                Cursor cursor = resolver.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key"},
                        selection, selection != null && selection.endsWith("?)") ? new String[]{groupId} : null, "sort_key asc");
                // Phone rows are one per number, so a contact with two numbers yields two entries,
                // ordered by sort key ascending.
                while (cursor != null && cursor.moveToNext()) {
                    Contact contact = new Contact();
                    contact.id = cursor.getString(0);
                    contact.name = cursor.getString(1);
                    contact.mobile = contact.phoneNumber = contact.number = cursor.getString(2);
                    // TextUtils.isEmpty also covers a null key, so every stored key has at least
                    // one character for the substring calls.
                    contact.sortKey = TextUtils.isEmpty(cursor.getString(3)) ? "#" : cursor.getString(3);
                    // Marks a header when the first character differs, ignoring case, from the
                    // previous row's. Example: keys "an", "Bo", "bai" give true, true, false.
                    contact.sectionHeader = list.isEmpty() || !list.get(list.size() - 1).sortKey.substring(0, 1).equalsIgnoreCase(contact.sortKey.substring(0, 1));
                    list.add(contact);
                }
                if (cursor != null) cursor.close();
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<Contact> list) {
                contacts.clear();
                contacts.addAll(list);
                contactAdapter.notifyDataSetChanged();
                // The bar's letters are upper case; a key that starts with no letter goes under "#".
                Map<String, Integer> letterIndex = new HashMap<String, Integer>();
                // Walking backwards lets each later put overwrite with a smaller index, so each
                // letter maps to its first row. Example: A at 0 and 1, B at 2 gives {A:0, B:2}.
                for (int i = list.size() - 1; i >= 0; i--) {
                    String letter = list.get(i).sortKey.substring(0, 1).toUpperCase();
                    letterIndex.put(isAlphabetLetter(letter) ? letter : "#", i);
                }
                alphabetView.setLetterIndexMap(letterIndex);
                loadingLayout.setVisibility(View.GONE);
                // An empty result hides the list and the bar and shows the empty layout instead.
                contactList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                alphabetView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Checks only the first character against ASCII A to Z (65 to 90) and a to z (97 to 122);
     * Chinese characters and digits count as non-letters.
     */
    private boolean isAlphabetLetter(String letter) {
        return letter.charAt(0) >= 65 && letter.charAt(0) <= 90 ||
                letter.charAt(0) >= 97 && letter.charAt(0) <= 122;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The cancel button is the only id with an action, and it dismisses the dialog.
            case R.id.btn_cancel: {
                this.dialog.dismiss();
                break;
            }
            default: {
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void registerContactReceiver() {
        this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        this.contactChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter below admits only this action, and a match repeats the permission
                // check, which rebuilds the groups and reloads the first group.
                if (intent.getAction().equals("sys_cont_change")) {
                    checkContactPermission();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sys_cont_change");
        // Only senders in this process reach a LocalBroadcastManager receiver.
        this.broadcastManager.registerReceiver(this.contactChangeReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a load still running does not touch
            // views that are gone.
            this.loadTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.contactChangeReceiver != null) {
            this.broadcastManager.unregisterReceiver(this.contactChangeReceiver);
        }
        if (this.executor != null) {
            // shutdown lets queued and running tasks finish but accepts no new ones.
            this.executor.shutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * When up is true the list jumps to that row and the toast shows the letter; when it is false
     * the toast is hidden. index is used directly as a list position.
     */
    public class AlphabetListener implements AlphabetView.OnLetterChangeListener {
        public AlphabetListener() {
        }

        @Override
        public void onLetterChanged(int index, boolean up, String letter) {
            LocalContactFragment.this.currentLetter = letter;
            LocalContactFragment.this.alphaSelected = up;
            if (!LocalContactFragment.this.alphaSelected) {
                LocalContactFragment.this.toastView.setVisibility(View.INVISIBLE);
            } else {
                // Set before the jump so the scroll callback that the jump triggers keeps the
                // tapped letter instead of recomputing it.
                LocalContactFragment.this.alphaJumping = true;
                LocalContactFragment.this.contactList.setSelectionFromTop(index, 0);
                LocalContactFragment.this.toastView.setText(LocalContactFragment.this.currentLetter);
                LocalContactFragment.this.toastView.setVisibility(View.VISIBLE);
            }
        }
    }


}
