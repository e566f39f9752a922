/*
 * Shows the contact list in a fragment, sorted by the first letter of each name's pinyin with a
 * letter side bar, and lets the user search by name substring or pinyin prefix. Contacts come from
 * MyApplication.contactList; a background thread posts a message to the handler, which builds and
 * sorts the list on the handler's thread. Tapping a contact either opens the call-select dialog
 * or, while MyApplication.isRechargeMode is set, picks one normalised number (through a bottom
 * dialog if there are several) and starts ReCharageMain. The list is rebuilt when the fragment
 * resumes or is shown again if MyApplication emptyString is "1", "2" or "3", such as after the
 * add-contact screen.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.choosecity.PinyinHelper;
import com.evlevio.mihao.xiaohao.dial.CallSelectDialog;
import com.evlevio.mihao.xiaohao.mihao.ReCharageMain;
import com.evlevio.mihao.xiaohao.model.CallContact;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.ultrapower.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AddressListFragment extends BasePromotionFragment implements View.OnClickListener{
    private ListView listView;
    private ContactListAdapter contactListAdapter;
    private PinyinHelper contactManager;
    private ClearEditText searchEdit;
    /**
     * The same list object as MyApplication.contactList, not a copy; it is re-read from there
     * whenever the list is rebuilt.
     */
    private List<CallRecord> records;
    private Context context;
    private SideBar sideBar;
    private TextView hintView;
    private CallSelectDialog callSelectDialog;
    private CallContact callContact;
    private CallRecordComparator comparator;

    private TextView searchTitleView;
    private TextView matchLineView;
    /**
     * The records currently shown, sorted or search results; item clicks index into it, so it must
     * stay in step with whichever adapter the list view holds.
     */
    private List<CallRecord>  filteredRecords;
    private ContactSearchAdapter contactSearchAdapter;

    private MainActivity mainActivity;
    /**
     * Cached hint colour that applyHintColor sets before it is applied to the search box.
     */
    private int textcolor;

    private ImageView backButton;

    /**
	 * 号码选择列表
	 */
	private Dialog phoneDialog;
	private View phoneDialogView;
	private ListView phoneListView;
	private Button cancelButton;
	private ButtonHolder holder;
	class ButtonHolder {
	    private Button button;
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_addresslist, container, false);

        context = getActivity();
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        hintView = (TextView) view.findViewById(R.id.dialog);
        listView = (ListView) view.findViewById(R.id.country_lvcountry);
        searchEdit = (ClearEditText) view.findViewById(R.id.filter_edit);
        searchTitleView =(TextView) view.findViewById(R.id.tv_text);
        matchLineView =(TextView) view.findViewById(R.id.pipei_line);
        mainActivity = (MainActivity) getActivity();
        detailsIcon =(ImageView) view.findViewById(R.id.iv_details);
        messageIcon =(ImageView) view.findViewById(R.id.iv_message);
        cancelText=(TextView) view.findViewById(R.id.tv_cancel);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        callContact = new CallContact();
        initListeners();
        // Read before the thread starts, so the thread only checks this snapshot for emptiness.
        records = MyApplication.contactList;

        // The thread does no loading itself: it only picks message 1 for a non-empty list or 2
        // otherwise, and the handler does the list work.
        new Thread(){
            @Override
            public void run() {
                Message msg = Message.obtain();
                if (null != records && records.size() > 0) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

            }
        }.start();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleFragment = (TitleFragment) getChildFragmentManager().findFragmentById(R.id.titlebar);
        titleFragment.setTitle("通讯录");
        titleFragment.showBackBtn();
        // The title bar's back button is reused as an add-contact button, handled by onClick.
        backButton.setImageResource(R.drawable.mihao_addcontact);
        backButton.setOnClickListener(this);
    }

    /**
     * Created at field initialisation with no looper given, so it is bound to the looper of the
     * thread creating the fragment and loadContacts runs there, not on the background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is only sent when records is non-null and non-empty, which
                    // loadContacts relies on when it reads records.size().
                    loadContacts();
                    break;
                case 2:
                    Toast.makeText(context, "无联系人或无权限", Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible; hiding it changes nothing here.
        if(!hidden){
            applyHintColor();
            if (MyApplication.communicationManager.needRefresh) {

                sideBar.invalidate();

                MyApplication.communicationManager.needRefresh=false;

            }
            // Same reload as in onResume, for the case where the fragment is shown again by hiding
            // and showing rather than resumed.
            if (MyApplication.getInstance().emptyString =="1"||MyApplication.getInstance().emptyString =="2"||MyApplication.getInstance().emptyString =="3") {
                // No adapter yet means loadContacts has not run, so there is no list to refresh
                // and the flag is left as it is.
                if (contactListAdapter == null) {
                    return;
                }
                records = MyApplication.contactList;

                filteredRecords = assignSortLetters(records);
                Collections.sort(filteredRecords, comparator);
                listView.setAdapter(contactListAdapter);
                contactListAdapter.setItems(filteredRecords);
                // Resetting the flag to "0" makes the reload happen once per request.
                MyApplication.getInstance().emptyString ="0";
            }
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * 调整字体颜色
     */
    private void applyHintColor(){
        String bfString = (String) PreferenceUtils.get(
                MyApplication.appContext, "changeskin", "");
        int colorPosition = (Integer) PreferenceUtils.get(MyApplication.appContext,"down_changeskin", 0);
        int textcolor = com.zhy.changeskin.SkinManager.getInstance().getColor("mhmain_white");
        // A zero colour from the skin manager falls back to white.
        if (textcolor != 0) {
            this.textcolor = textcolor;
        } else {
            this.textcolor = Color.parseColor("#ffffff");
        }
        searchEdit.setHintTextColor(this.textcolor);
    }

    private void initListeners() {
        // Kept hidden until loadContacts has an adapter, because the letter listener reads
        // contactListAdapter.
        sideBar.setVisibility(View.GONE);
        contactManager = PinyinHelper.getInstance();
        comparator = new CallRecordComparator();
        sideBar.setHintView(hintView);
        sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onLetterChanged(String letter) {
                // Maps the touched letter to the first row of that section; -1 means no contact
                // has that letter and the list does not move.
                int position = contactListAdapter.getPositionForSection(letter
                        .charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long id) {
                // distinct changes numberList in place, so the record's own list is deduplicated
                // and numbers below also sees the deduplicated list.
                selectedPhones = distinct(filteredRecords.get(position).numberList);
                if(MyApplication.isRechargeMode){
                    // With more than one distinct number the user chooses one in the bottom
                    // dialog, which does the recharge launch itself.
                    if(selectedPhones.size()>1){
                        numbers=filteredRecords.get(position).numberList;
                        showNumberDialog();
                    }else {
                        // Normalises the single number by removing "+86", hyphens and spaces, e.g.
                        // "+86 138-0000-0000" becomes "13800000000"; the flag is then flipped so
                        // the next tap dials again.
                        MyApplication.deviceId= filteredRecords.get(position).numberList.get(0).replace("+86","").replace("-","").replace(" ","");
                        MyApplication.isRechargeMode=!MyApplication.isRechargeMode;
                        Intent intent = new Intent(AddressListFragment.this.getActivity(),ReCharageMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("userchooseNumber", filteredRecords.get(position).numberList.get(0).replace("+86","").replace("-","").replace(" ",""));
                        startActivity(intent);
                    }
                }else if(!MyApplication.isRechargeMode){
                    callContact.name = filteredRecords.get(position).getName();
                    callContact.setNumbers(selectedPhones);
                    showCallSelect(callContact);
                }
             }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the hint is reset to the contact count, as long as records has
                // been read.
                if (!hasFocus && records != null) {
                    searchEdit.setHint("姓名搜索 | 共"+records.size()+"个联系人");
                }
            }
        });
    }

    /**
     * Deduplicates through a HashSet, then refills and returns the same list, so callers see the
     * change in the argument too; the order afterwards follows the set's iteration, not the
     * original order.
     */
    public List<String> distinct(List<String> selectedNumbers){
        HashSet<String> hashSet = new HashSet<String>(selectedNumbers);//set特性
        selectedNumbers.clear();
        selectedNumbers.addAll(hashSet);
        return selectedNumbers;
    }

    private void showCallSelect(CallContact callContact) {
        // The call-select dialog is created once and reused for later taps.
        if (null == callSelectDialog) {
            callSelectDialog = new CallSelectDialog(getActivity());
        }
         callSelectDialog.showContact(callContact);
    }

    public void loadContacts() {
        List<String> contactList = new ArrayList<String>();
        if (records != null && !records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                contactList.add(records.get(i).getName());
            }
        }

        // Records whose pinyin cannot give a first letter are left out of the shown list, though
        // records.size() in the hint still counts them.
        filteredRecords = assignSortLetters(records);
        /**
         * 搜索框 联系人个数
         */
        searchEdit.setHint("姓名搜索"+" | 共"+records.size()+"个联系人");
        applyHintColor();
        Collections.sort(filteredRecords, comparator);
        // Tapping a contact stores its numbers, name and first number (the number the details
        // fragment shows, as for a call-log row) on MyApplication before switching to the details fragment.
        contactListAdapter = new ContactListAdapter(context, filteredRecords,
                new ContactListAdapter.OnContactSelectedListener() {
                    public void onContactSelected(String name,
                                                  List<String> values) {
                        MyApplication.getInstance().setValueList(values);
                        MyApplication.getInstance().setMobileNumber(name);
                        MyApplication.getInstance().setMobileProvince(values.get(0));
                        MyApplication.communicationManager.bizCode = "calllog";
                        MyApplication.getInstance().channelId = "address";
                        mainActivity.switchFragment("ContactsDetailsFragment");
                    }
                });
        // The side bar becomes usable only now, after contactListAdapter exists.
        sideBar.setVisibility(View.VISIBLE);
        listView.setAdapter(contactListAdapter);

        // Registered once per loadContacts call; every edit refilters through filterContacts.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty box restores the side bar and count hint; any text hides the side bar
                // because search results are not grouped by letter.
                if(TextUtils.isEmpty(s.toString())){
                    sideBar.setVisibility(View.VISIBLE);
                    searchEdit.setHint("姓名搜索"+" | 共"+records.size()+"个联系人");
                    applyHintColor();
                }else{
                    sideBar.setVisibility(View.GONE);
                }
                filterContacts(s.toString());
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

    /**
     * Sets each record's sort letter in place and returns a new list with the same record objects.
     */
    private List<CallRecord> assignSortLetters(List<CallRecord> callRecords) {
        List<CallRecord> dists = new ArrayList<CallRecord>();
        String name;
        String pinyin;
        String firstLetter;
        for (CallRecord callRecord : callRecords) {
            name = callRecord.getName();
            pinyin = contactManager.toPinyin(name);
            try {
                // An empty or null pinyin makes this throw, and that record is skipped rather than
                // sorted.
                firstLetter = pinyin.substring(0, 1).toUpperCase();
            } catch (Exception e) {
                continue;
            }
            // Example: if toPinyin gives "zhangsan" the letter is "Z"; a result starting with "1"
            // or any other non A-Z character is grouped under "#".
            if (firstLetter.matches("[A-Z]")) {
                callRecord.setSortLetters(firstLetter.toUpperCase());
            } else {
                callRecord.setSortLetters("#");
            }
            dists.add(callRecord);
        }
        return dists;
    }

    private void filterContacts(String str){
        // The shared field is replaced, so the click handler then works on the list built here.
        filteredRecords = new ArrayList<CallRecord>();
        if (TextUtils.isEmpty(str)) {
            // Empty text restores the full sorted list on the letter adapter and hides the match
            // header.
            filteredRecords = assignSortLetters(records);
            Collections.sort(filteredRecords, comparator);
            contactListAdapter.setItems(filteredRecords);
            listView.setAdapter(contactListAdapter);
            sideBar.setVisibility(View.VISIBLE);
            searchTitleView.setVisibility(View.GONE);
            matchLineView.setVisibility(View.GONE);
        } else {
            filteredRecords.clear();
            for(CallRecord contactRecord : records){
                String  name = contactRecord.getName();
                try {
                    // A record matches if the typed text appears anywhere in the name, or its
                    // pinyin starts with the text; both checks are case-sensitive, e.g. "zh"
                    // matches pinyin "zhangsan" but "Zh" does not.
                    if (name.indexOf(str.toString()) != -1
                            || contactManager.toPinyin(name).startsWith(
                            str.toString())) {
                        filteredRecords.add(contactRecord);


                    }
                } catch (Exception e) {
                    // A failure while matching one record, such as a null name, only drops that
                    // record from the results.
                    e.printStackTrace();
                }
            }
            // A new search adapter is built on every non-empty edit.
            contactSearchAdapter = new ContactSearchAdapter(context, filteredRecords,
                    new ContactSearchAdapter.OnSearchContactSelectedListener() {
                        public void onContactSelected(String name,
                                                      List<String> values) {
                            MyApplication.getInstance().setValueList(values);
                            MyApplication.getInstance().setMobileNumber(name);
                            MyApplication.getInstance().setMobileProvince(values.get(0));
                            MyApplication.communicationManager.bizCode = "calllog";
                            // In recharge mode the chosen number goes to ReCharageMain instead of
                            // the details fragment, same as for a tap on the sorted list.
                            if(MyApplication.isRechargeMode){
                                if(values.size()>1){
                                    numbers=values;
                                    showNumberDialog();
                                }else {
                                    MyApplication.deviceId= values.get(0).replace("+86","").replace("-","").replace(" ","");
                                    MyApplication.isRechargeMode=!MyApplication.isRechargeMode;
                                    Intent intent = new Intent(AddressListFragment.this.getActivity(),ReCharageMain.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("userchooseNumber", values.get(0).replace("+86","").replace("-","").replace(" ",""));
                                    // Clearing the box fires onTextChanged with empty text, which
                                    // restores the full sorted list before the recharge screen
                                    // opens.
                                    searchEdit.setText("");
                                    startActivity(intent);
                                }
                            }else if(!MyApplication.isRechargeMode){
                                MyApplication.getInstance().channelId = "address";
                                mainActivity.switchFragment("ContactsDetailsFragment");
                            }
                        }
                    });

            contactSearchAdapter.setItems(filteredRecords);
            listView.setAdapter(contactSearchAdapter);
            sideBar.setVisibility(View.GONE);
            searchTitleView.setVisibility(View.VISIBLE);
            matchLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is a shared request to reload from MyApplication.contactList; onClick sets "3"
        // before opening the add-contact screen so returning here rebuilds the list.
        if (MyApplication.getInstance().emptyString =="1"||MyApplication.getInstance().emptyString =="2"||MyApplication.getInstance().emptyString =="3") {
            // Before loadContacts has run there is nothing to refresh, and the flag is kept for a
            // later call.
            if (contactListAdapter == null) {
                return;
            }
            records = MyApplication.contactList;
            filteredRecords = assignSortLetters(records);
            Collections.sort(filteredRecords, comparator);
            listView.setAdapter(contactListAdapter);
            contactListAdapter.setItems(filteredRecords);
            MyApplication.getInstance().emptyString ="0";
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button:
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/person");
                intent.setType("vnd.android.cursor.dir/contact");
                intent.setType("vnd.android.cursor.dir/raw_contact");
                // Set before leaving so that onResume reloads the contacts when the user returns
                // from the system insert screen.
                MyApplication.getInstance().emptyString ="3";
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * The numbers offered in the choice dialog; it must be set before showNumberDialog, because
     * PhoneButtonAdapter reads it when the dialog's list is drawn.
     */
    private List<String> numbers;
    private List<String> selectedPhones;
    private TextView cancelText;
    private ImageView detailsIcon;
    private ImageView messageIcon;
    private TitleFragment titleFragment;

    private void showNumberDialog(){
        // A fresh dialog and view are built on each call, and phoneDialog is replaced, so cancel
        // and the number buttons dismiss the newest one.
        phoneDialogView = getActivity().getLayoutInflater().inflate(R.layout.detailsfragment_phone_dialog, null);
        phoneListView = (ListView) phoneDialogView.findViewById(R.id.list_button);
        phoneListView.setAdapter(new PhoneButtonAdapter());
        cancelButton = (Button) phoneDialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });

        phoneDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        phoneDialog.setContentView(phoneDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = phoneDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The dialog sits against the bottom edge.
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        phoneDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        phoneDialog.setCanceledOnTouchOutside(true);
        phoneDialog.show();


    }

    /**
     * One button per entry in numbers; tapping one does the same normalise-and-launch step as a
     * single-number contact.
     */
    class PhoneButtonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // holder is a shared field, so it only holds the row being bound at this moment.
            holder = null;

            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new ButtonHolder();
                // 导入布局并赋值给convertview
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.button_list, null);
                holder.button = (Button) convertView.findViewById(R.id.bt_phone);
                // 为view设置标签
                convertView.setTag(holder);
            } else {
                // 取出holder
                holder = (ButtonHolder) convertView.getTag();
            }
            holder.button.setText(numbers.get(position));
            // The listener is set again each time so a recycled row launches with its current
            // position, not the one it was first made for.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same stripping as for single numbers: "+86", hyphens and spaces are removed
                    // before the number is stored and passed on.
                    MyApplication.deviceId= numbers.get(position).replace("+86","").replace("-","").replace(" ","");
                    MyApplication.isRechargeMode=!MyApplication.isRechargeMode;
                    Intent intent = new Intent(AddressListFragment.this.getActivity(),ReCharageMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("userchooseNumber", numbers.get(position).replace("+86","").replace("-","").replace(" ",""));
                    // Clears any search text so the full list is back when the user returns; the
                    // dialog is dismissed after the launch.
                    searchEdit.setText("");
                    startActivity(intent);
                    phoneDialog.dismiss();
                }
            });
            return convertView;
        }
    }

}
