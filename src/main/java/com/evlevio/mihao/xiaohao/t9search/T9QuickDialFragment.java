/*
 * Lets the user bind the current contact to one of nine numeric quick-dial slots, or clear such a
 * binding. Each binding is kept in the "config" SharedPreferences under the keys "sobu1" to
 * "sobu9", with a value of userId, a comma, and the phone number with spaces removed. onCreateView
 * finds the slot views, reads userId, keyChar and phoneNumber from MyApplication through
 * loadState, opens the preferences, binds clicks, and redraws stored slots with restoreSlots;
 * onHiddenChanged re-reads the same state when the fragment is shown again. A tap on an empty slot
 * opens a confirm dialog whose positive button refuses a number already collected by
 * loadUsedNumbers and otherwise calls the matching saveSlot method. A tap on a delete icon opens
 * the same dialog layout with a listener that removes the entry and resets the slot's views. The
 * dialog and its text views are fields rebuilt by each show call, so a handler must show the
 * dialog before it sets texts or the positive listener.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for all nine slot icons, all nine delete icons and the back button;
 * onClick dispatches on the view id.
 */
public class T9QuickDialFragment extends BasePromotionFragment implements View.OnClickListener {
    /**
     * Set by casting getActivity() in onCreateView; used only by the back button to switch to
     * another fragment by name.
     */
    private MainActivity mainActivity;

    /**
     * Slot icons 1 to 9, matching the preference keys "sobu1" to "sobu9"; a tap opens the set
     * dialog only while the matching slotName label is empty.
     */
    private ImageView slotIcon1;
    private ImageView slotIcon2;
    private ImageView slotIcon3;
    private ImageView slotIcon4;
    private ImageView slotIcon5;
    private ImageView slotIcon6;
    private ImageView slotIcon7;
    private ImageView slotIcon8;
    private ImageView slotIcon9;

    /**
     * Delete icons, made VISIBLE when a slot is shown as assigned and set to GONE by the delete
     * handlers; a tap opens the delete dialog for that slot.
     */
    private ImageView deleteIcon1;
    private ImageView deleteIcon2;
    private ImageView deleteIcon3;
    private ImageView deleteIcon4;
    private ImageView deleteIcon5;
    private ImageView deleteIcon6;
    private ImageView deleteIcon7;
    private ImageView deleteIcon8;
    private ImageView deleteIcon9;

    /**
     * Slot labels; empty text is the test onClick uses for an unassigned slot, so whatever
     * saveSlotN or restoreSlots writes here decides whether the slot can be set again.
     */
    private TextView slotName1;
    private TextView slotName2;
    private TextView slotName3;
    private TextView slotName4;
    private TextView slotName5;
    private TextView slotName6;
    private TextView slotName7;
    private TextView slotName8;
    private TextView slotName9;

    /**
     * Marker icons, shown together with the delete icon whenever a slot is displayed as assigned,
     * and hidden again on delete.
     */
    private ImageView redIcon1;
    private ImageView redIcon2;
    private ImageView redIcon3;
    private ImageView redIcon4;
    private ImageView redIcon5;
    private ImageView redIcon6;
    private ImageView redIcon7;
    private ImageView redIcon8;
    private ImageView redIcon9;
    
    /**
     * The dialog most recently built by showSetDialog or showDeleteDialog; every positive and
     * negative listener cancels whatever this field holds at tap time.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;

    /**
     * Child fragment looked up in onViewCreated by R.id.titlebar; it gets the screen title and
     * shows its back button.
     */
    private TitleFragment titleFragment;
    public ImageView backButton;

    /**
     * Compared with == against MyApplication's getSourceType() to choose between the single phone
     * number and the first entry of the phone number list, and between the two back destinations.
     */
    private static String NO_VALUE = "0";

    /**
     * Character read from MyApplication; it is put into the set dialog's message and written as
     * the slot label by saveSlotN.
     */
    private char keyChar;
    private char keyGroup;
    /**
     * Phone number of the current contact with every space removed, e.g. "12 34 5" becomes
     * "12345"; stored after the comma in a slot value and compared with usedNumbers before a save.
     */
    private String phoneNumber;
    /**
     * Scratch value for loadUsedNumbers; because it is a field, it keeps the previous entry's part
     * when a split yields no parts.
     */
    private String lastNumber;
    /**
     * Mobile number from MyApplication; the part before the comma in every stored slot value, and
     * for slots 1 to 3 also part of the extra key removed on delete.
     */
    private String userId;
    /**
     * The "config" preferences opened in onCreateView; restoreSlots and loadUsedNumbers read every
     * entry in it, not only the slot keys.
     */
    private SharedPreferences prefs;
    /**
     * A fresh editor is taken for every write, and its changes are written synchronously with
     * commit().
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Rebuilt by loadUsedNumbers on each slot tap, so the duplicate check reflects the preferences
     * as they were when the slot was tapped.
     */
    private List<String> usedNumbers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is attached by the fragment
        // machinery.
        View rootView = inflater.inflate(R.layout.subo_fragment, container, false);
        // Cast without a check, so a host activity other than MainActivity throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();

        // Views are looked up by per-slot ids; slot N always pairs iv_N, iv_deleN, tv_setnameN and
        // iv_redN.
        slotIcon1 = (ImageView) rootView.findViewById(R.id.iv_1);
        slotIcon2 = (ImageView) rootView.findViewById(R.id.iv_2);
        slotIcon3 = (ImageView) rootView.findViewById(R.id.iv_3);
        slotIcon4 = (ImageView) rootView.findViewById(R.id.iv_4);
        slotIcon5 = (ImageView) rootView.findViewById(R.id.iv_5);
        slotIcon6 = (ImageView) rootView.findViewById(R.id.iv_6);
        slotIcon7 = (ImageView) rootView.findViewById(R.id.iv_7);
        slotIcon8 = (ImageView) rootView.findViewById(R.id.iv_8);
        slotIcon9 = (ImageView) rootView.findViewById(R.id.iv_9);

        deleteIcon1 = (ImageView) rootView.findViewById(R.id.iv_dele1);
        deleteIcon2 = (ImageView) rootView.findViewById(R.id.iv_dele2);
        deleteIcon3 = (ImageView) rootView.findViewById(R.id.iv_dele3);
        deleteIcon4 = (ImageView) rootView.findViewById(R.id.iv_dele4);
        deleteIcon5 = (ImageView) rootView.findViewById(R.id.iv_dele5);
        deleteIcon6 = (ImageView) rootView.findViewById(R.id.iv_dele6);
        deleteIcon7 = (ImageView) rootView.findViewById(R.id.iv_dele7);
        deleteIcon8 = (ImageView) rootView.findViewById(R.id.iv_dele8);
        deleteIcon9 = (ImageView) rootView.findViewById(R.id.iv_dele9);

        slotName1 = (TextView) rootView.findViewById(R.id.tv_setname1);
        slotName2 = (TextView) rootView.findViewById(R.id.tv_setname2);
        slotName3 = (TextView) rootView.findViewById(R.id.tv_setname3);
        slotName4 = (TextView) rootView.findViewById(R.id.tv_setname4);
        slotName5 = (TextView) rootView.findViewById(R.id.tv_setname5);
        slotName6 = (TextView) rootView.findViewById(R.id.tv_setname6);
        slotName7 = (TextView) rootView.findViewById(R.id.tv_setname7);
        slotName8 = (TextView) rootView.findViewById(R.id.tv_setname8);
        slotName9 = (TextView) rootView.findViewById(R.id.tv_setname9);

        redIcon1 = (ImageView) rootView.findViewById(R.id.iv_red1);
        redIcon2 = (ImageView) rootView.findViewById(R.id.iv_red2);
        redIcon3 = (ImageView) rootView.findViewById(R.id.iv_red3);
        redIcon4 = (ImageView) rootView.findViewById(R.id.iv_red4);
        redIcon5 = (ImageView) rootView.findViewById(R.id.iv_red5);
        redIcon6 = (ImageView) rootView.findViewById(R.id.iv_red6);
        redIcon7 = (ImageView) rootView.findViewById(R.id.iv_red7);
        redIcon8 = (ImageView) rootView.findViewById(R.id.iv_red8);
        redIcon9 = (ImageView) rootView.findViewById(R.id.iv_red9);

        // loadState reads only MyApplication, so it may run before prefs is assigned below.
        loadState();

        // Must be assigned before restoreSlots runs, since restoreSlots calls prefs.getAll() and
        // would throw NullPointerException on a null field.
        prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

        bindSlotClicks();
        // Marks every slot with a stored "sobuN" entry as assigned so the empty-label test in
        // onClick leaves it alone.
        restoreSlots();

        return rootView;
    }

    /**
     * Reads userId, keyChar, keyGroup and phoneNumber from the MyApplication singleton; any
     * exception, such as get(0) on an empty number list, is printed and leaves the fields that
     * were not reached with their previous values.
     */
    public void loadState() {
        try {
            userId = MyApplication.getInstance().getMobileNumber();
            keyChar = MyApplication.getInstance().getKeyChar();
            keyGroup = MyApplication.getInstance().getKeyGroup();
            // When getSourceType() returns the very object NO_VALUE, the single number is used; in
            // every other case the first entry of getPhoneNumbers() is used, with spaces removed
            // in both branches.
            if (MyApplication.getInstance().getSourceType() == NO_VALUE) {
                phoneNumber = MyApplication.getInstance().getPhoneNumber().replace(" ", "");
            } else {
                phoneNumber = MyApplication.getInstance().getPhoneNumbers().get(0).replace(" ", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a fragment transaction hides or shows this fragment; on showing, it repeats
     * loadState's reads inline so a contact chosen elsewhere takes effect, then rebinds clicks.
     * Slot views are not reloaded from the preferences here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            try {
                userId = MyApplication.getInstance().getMobileNumber();
                keyChar = MyApplication.getInstance().getKeyChar();
                keyGroup = MyApplication.getInstance().getKeyGroup();
                if (MyApplication.getInstance().getSourceType() == NO_VALUE) {
                    phoneNumber = MyApplication.getInstance().getPhoneNumber().replace(" ", "");
                } else {
                    phoneNumber = MyApplication.getInstance().getPhoneNumbers().get(0).replace(" ", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setOnClickListener makes each view clickable again, so assigned slots respond to
            // taps after this call; the empty-label test in onClick is what still keeps them from
            // being reassigned.
            bindSlotClicks();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Registers this fragment as the listener for the nine slot icons and the nine delete icons;
     * the back button is bound separately in onViewCreated.
     */
    public void bindSlotClicks() {
        slotIcon1.setOnClickListener(this);
        slotIcon2.setOnClickListener(this);
        slotIcon3.setOnClickListener(this);
        slotIcon4.setOnClickListener(this);
        slotIcon5.setOnClickListener(this);
        slotIcon6.setOnClickListener(this);
        slotIcon7.setOnClickListener(this);
        slotIcon8.setOnClickListener(this);
        slotIcon9.setOnClickListener(this);

        deleteIcon1.setOnClickListener(this);
        deleteIcon2.setOnClickListener(this);
        deleteIcon3.setOnClickListener(this);
        deleteIcon4.setOnClickListener(this);
        deleteIcon5.setOnClickListener(this);
        deleteIcon6.setOnClickListener(this);
        deleteIcon7.setOnClickListener(this);
        deleteIcon8.setOnClickListener(this);
        deleteIcon9.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found through the child fragment manager, so the title bar fragment must be part of this
        // fragment's layout by the time the view is created.
        titleFragment = (TitleFragment) getChildFragmentManager().findFragmentById(R.id.titlebar);
        titleFragment.setTitle("定义拨号盘一键速拨");
        titleFragment.showBackBtn();
        // Uses the static helper from BasePromotionFragment to find the back button in this
        // fragment's root view.
        backButton = (ImageView) BasePromotionFragment.findView(view, R.id.back_button);
        backButton.setOnClickListener(this);
    }

    /**
     * Routes each tap by view id: back returns to one of two fragments, a slot icon opens the set
     * dialog when its label is empty, and a delete icon opens the delete dialog. The positive
     * action is attached as an anonymous listener after the dialog is shown, because each show
     * call creates new text views.
     */
    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end of this method; every case ends in break so the
        // exit is always reached, and each anonymous listener brackets its own body the same way.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_button:{
                // Uses the same == test as loadState: "DetailsFragment" when the source type is
                // NO_VALUE, "ContactsDetailsFragment" otherwise.
                if (MyApplication.getInstance().getSourceType() == NO_VALUE) {
                    mainActivity.switchFragment("DetailsFragment");
                }else {
                    mainActivity.switchFragment("ContactsDetailsFragment");
                }
                break;
            }
            case R.id.iv_1: {
                // Runs on every tap on slot 1, even when the label is already filled and no dialog
                // opens.
                loadUsedNumbers();
                // only an empty slot can be assigned
                if (slotName1.getText().equals("")) {
                    // Must come before the setText calls, because it creates the titleView,
                    // messageView and positiveView being filled; in the other order the texts
                    // would land on the previous dialog's views, or throw on the first tap while
                    // the fields are still null.
                    showSetDialog();
                    titleView.setText("1号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到1号快捷键上");
                    // The listener reads phoneNumber and usedNumbers when the button is pressed,
                    // not when the dialog opens.
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // refuse a number that is already bound to a slot
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                // Example: usedNumbers ["123"] and phoneNumber "123" set isUsed,
                                // show the toast and cancel without writing; phoneNumber "456"
                                // reaches saveSlot1.
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot1();
                                }
                            }else {
                                // An empty list, when "config" has no entries at all, skips the
                                // scan and saves directly.
                                saveSlot1();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Delete for slot 1 removes "sobu1" and a key built from the current fields, e.g.
            // userId "A" and phoneNumber "123" give "A,123", then resets the slot's views to
            // unassigned.
            case R.id.iv_dele1: {
                showDeleteDialog();
                titleView.setText("1号数字快捷键定义");
                messageView.setText("删除1号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Both removals go through one editor and one commit, so they are written
                        // together.
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu1");
                        prefsEditor.remove(userId + "," + phoneNumber);
                        prefsEditor.commit();

                        // Clearing the label is what lets the next tap on this slot open the set
                        // dialog again.
                        slotName1.setText("");
                        deleteIcon1.setVisibility(View.GONE);
                        redIcon1.setVisibility(View.GONE);
                        // Re-enables taps that saveSlot1 or restoreSlots turned off.
                        slotIcon1.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            }
            // Same flow as slot 1, saving through saveSlot2 under "sobu2".
            case R.id.iv_2: {
                loadUsedNumbers();
                if (slotName2.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("2号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到2号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot2();
                                }
                            }else {
                                saveSlot2();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Same as slot 1's delete: removes "sobu2" and the key userId + "," + phoneNumber.
            case R.id.iv_dele2: {
                showDeleteDialog();
                titleView.setText("2号数字快捷键定义");
                messageView.setText("删除2号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu2");
                        prefsEditor.remove(userId + "," + phoneNumber);
                        prefsEditor.commit();

                        slotName2.setText("");
                        deleteIcon2.setVisibility(View.GONE);
                        redIcon2.setVisibility(View.GONE);
                        slotIcon2.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot3.
            case R.id.iv_3: {
                loadUsedNumbers();
                if (slotName3.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("3号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到3号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot3();
                                }
                            }else {
                                saveSlot3();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Same as slot 1's delete: removes "sobu3" and the key userId + "," + phoneNumber.
            case R.id.iv_dele3: {
                showDeleteDialog();
                titleView.setText("3号数字快捷键定义");
                messageView.setText("删除3号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu3");
                        prefsEditor.remove(userId + "," + phoneNumber);
                        prefsEditor.commit();

                        slotName3.setText("");
                        deleteIcon3.setVisibility(View.GONE);
                        redIcon3.setVisibility(View.GONE);
                        slotIcon3.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot4.
            case R.id.iv_4: {
                loadUsedNumbers();
                if (slotName4.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("4号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到4号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot4();
                                }
                            }else {
                                saveSlot4();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu4" and the key equal to phoneNumber alone, without the userId prefix;
            // deletes for slots 5 to 9 use the same form.
            case R.id.iv_dele4: {
                showDeleteDialog();
                titleView.setText("4号数字快捷键定义");
                messageView.setText("删除4号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu4");
                        // With phoneNumber "123", the removed keys are "sobu4" and "123".
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName4.setText("");
                        deleteIcon4.setVisibility(View.GONE);
                        redIcon4.setVisibility(View.GONE);
                        slotIcon4.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot5.
            case R.id.iv_5: {
                loadUsedNumbers();
                if (slotName5.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("5号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到5号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot5();
                                }
                            }else {
                                saveSlot5();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu5" and the phoneNumber key, then resets slot 5's views.
            case R.id.iv_dele5: {
                showDeleteDialog();
                titleView.setText("5号数字快捷键定义");
                messageView.setText("删除5号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu5");
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName5.setText("");
                        deleteIcon5.setVisibility(View.GONE);
                        redIcon5.setVisibility(View.GONE);
                        slotIcon5.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot6.
            case R.id.iv_6: {
                loadUsedNumbers();
                if (slotName6.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("6号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到6号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot6();
                                }
                            }else {
                                saveSlot6();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu6" and the phoneNumber key, then resets slot 6's views.
            case R.id.iv_dele6: {
                showDeleteDialog();
                titleView.setText("6号数字快捷键定义");
                messageView.setText("删除6号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu6");
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName6.setText("");
                        deleteIcon6.setVisibility(View.GONE);
                        redIcon6.setVisibility(View.GONE);
                        slotIcon6.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot7.
            case R.id.iv_7: {
                loadUsedNumbers();
                if (slotName7.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("7号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到7号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot7();
                                }
                            }else {
                                saveSlot7();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu7" and the phoneNumber key, then resets slot 7's views.
            case R.id.iv_dele7: {
                showDeleteDialog();
                titleView.setText("7号数字快捷键定义");
                messageView.setText("删除7号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu7");
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName7.setText("");
                        deleteIcon7.setVisibility(View.GONE);
                        redIcon7.setVisibility(View.GONE);
                        slotIcon7.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            }
            // Same flow as slot 1, saving through saveSlot8.
            case R.id.iv_8: {
                loadUsedNumbers();
                if (slotName8.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("8号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到8号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot8();
                                }
                            }else {
                                saveSlot8();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu8" and the phoneNumber key, then resets slot 8's views.
            case R.id.iv_dele8: {
                showDeleteDialog();
                titleView.setText("8号数字快捷键定义");
                messageView.setText("删除8号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu8");
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName8.setText("");
                        deleteIcon8.setVisibility(View.GONE);
                        redIcon8.setVisibility(View.GONE);
                        slotIcon8.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            // Same flow as slot 1, saving through saveSlot9.
            case R.id.iv_9: {
                loadUsedNumbers();
                if (slotName9.getText().equals("")) {
                    showSetDialog();
                    titleView.setText("9号数字快捷键定义");
                    messageView.setText("将" +keyChar +"定义到9号快捷键上");
                    positiveView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (usedNumbers!=null&&usedNumbers.size()>0) {
                                boolean isUsed = false;
                                for (String number : usedNumbers) {
                                    if (phoneNumber.equals(number)) {
                                        isUsed = true;
                                        break;
                                    }
                                }
                                if (isUsed) {
                                    Toast.makeText(getActivity(), "该号码已设置", Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }else {
                                    saveSlot9();
                                }
                            }else {
                                saveSlot9();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            }
            // Removes "sobu9" and the phoneNumber key, then resets slot 9's views.
            case R.id.iv_dele9: {
                showDeleteDialog();
                titleView.setText("9号数字快捷键定义");
                messageView.setText("删除9号数字键上设置的快捷联系人");
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        prefsEditor = prefs.edit();
                        prefsEditor.remove("sobu9");
                        prefsEditor.remove(phoneNumber);
                        prefsEditor.commit();

                        slotName9.setText("");
                        deleteIcon9.setVisibility(View.GONE);
                        redIcon9.setVisibility(View.GONE);
                        slotIcon9.setClickable(true);
                        dialog.cancel();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                break;
            }
            default:
                break;
        }
        // Closes the trace bracket opened at the top of onClick for every id, including ids that
        // match no case.
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Writes "sobu1" as userId + "," + phoneNumber, e.g. "A" and "123" give "A,123", commits it,
     * shows slot 1 as assigned and closes the dialog. It is reached only from the set dialog's
     * positive listener, so dialog is non-null.
     */
    public void saveSlot1() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu1", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon1.setVisibility(View.VISIBLE);
        // The label gets keyChar here, while restoreSlots later fills it from the first character
        // of the stored value; with "A,123" a restored label shows 'A'.
        slotName1.setText(keyChar + "");
        deleteIcon1.setVisibility(View.VISIBLE);
        // Disables taps on the slot until the delete handler re-enables them; bindSlotClicks in
        // onHiddenChanged also re-enables them.
        slotIcon1.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu2" and slot 2's views.
     */
    public void saveSlot2() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu2", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon2.setVisibility(View.VISIBLE);
        slotName2.setText(keyChar + "");
        deleteIcon2.setVisibility(View.VISIBLE);
        slotIcon2.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu3" and slot 3's views.
     */
    public void saveSlot3() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu3", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon3.setVisibility(View.VISIBLE);
        slotName3.setText(keyChar + "");
        deleteIcon3.setVisibility(View.VISIBLE);
        slotIcon3.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu4" and slot 4's views.
     */
    public void saveSlot4() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu4", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon4.setVisibility(View.VISIBLE);
        slotName4.setText(keyChar + "");
        deleteIcon4.setVisibility(View.VISIBLE);
        slotIcon4.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu5" and slot 5's views.
     */
    public void saveSlot5() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu5", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon5.setVisibility(View.VISIBLE);
        slotName5.setText(keyChar + "");
        deleteIcon5.setVisibility(View.VISIBLE);
        slotIcon5.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu6" and slot 6's views.
     */
    public void saveSlot6() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu6", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon6.setVisibility(View.VISIBLE);
        slotName6.setText(keyChar + "");
        deleteIcon6.setVisibility(View.VISIBLE);
        slotIcon6.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu7" and slot 7's views.
     */
    public void saveSlot7() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu7", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon7.setVisibility(View.VISIBLE);
        slotName7.setText(keyChar + "");
        deleteIcon7.setVisibility(View.VISIBLE);
        slotIcon7.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu8" and slot 8's views.
     */
    public void saveSlot8() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu8", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon8.setVisibility(View.VISIBLE);
        slotName8.setText(keyChar + "");
        deleteIcon8.setVisibility(View.VISIBLE);
        slotIcon8.setClickable(false);
        dialog.cancel();
    }

    /**
     * Same as saveSlot1 for key "sobu9" and slot 9's views.
     */
    public void saveSlot9() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("sobu9", userId + "," + phoneNumber);
        prefsEditor.commit();

        redIcon9.setVisibility(View.VISIBLE);
        slotName9.setText(keyChar + "");
        deleteIcon9.setVisibility(View.VISIBLE);
        slotIcon9.setClickable(false);
        dialog.cancel();
    }

    // Shows the slots stored under the "sobu1".."sobu9" keys as assigned.
    public void restoreSlots() {
        // getAll returns every entry in "config", including keys that are not slots; only keys
        // named "sobu1" to "sobu9" change any view.
        Map all = prefs.getAll();
        List<String> strings = new ArrayList<>();
        // Each entry's key is appended to strings, then every key collected so far is checked
        // again, so a slot key is applied once more on each later entry. With entries "sobu2",
        // "x", "sobu5", the passes handle sobu2; then sobu2; then sobu2 and sobu5. The end state
        // of the views is the same.
        for (Iterator iterator = all.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry record = (Map.Entry) iterator.next();
            // The split result is not read later in this method.
            String[] user = record.getValue().toString().split(",");
            strings.add(record.getKey().toString());
            for (String key : strings) {
                if (key.equals("sobu1")) {
                    // The inner loop repeats the same assignments once per comma part. If the
                    // first part is empty, as in "" or ",123", charAt(0) throws
                    // StringIndexOutOfBoundsException, which propagates out of onCreateView.
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon1.setVisibility(View.VISIBLE);
                        slotName1.setText(sobu1 + "");
                        deleteIcon1.setVisibility(View.VISIBLE);
                        slotIcon1.setClickable(false);
                    }
                } else if (key.equals("sobu2")) {
                    // Same handling for slot 2, labelled with the first character of the stored
                    // value.
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon2.setVisibility(View.VISIBLE);
                        slotName2.setText(sobu1 + "");
                        deleteIcon2.setVisibility(View.VISIBLE);
                        slotIcon2.setClickable(false);
                    }
                } else if (key.equals("sobu3")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon3.setVisibility(View.VISIBLE);
                        slotName3.setText(sobu1 + "");
                        deleteIcon3.setVisibility(View.VISIBLE);
                        slotIcon3.setClickable(false);
                    }
                } else if (key.equals("sobu4")) {
                    // Same handling for slot 4; slots 5 to 9 below follow the same pattern.
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon4.setVisibility(View.VISIBLE);
                        slotName4.setText(sobu1 + "");
                        deleteIcon4.setVisibility(View.VISIBLE);
                        slotIcon4.setClickable(false);
                    }
                } else if (key.equals("sobu5")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon5.setVisibility(View.VISIBLE);
                        slotName5.setText(sobu1 + "");
                        deleteIcon5.setVisibility(View.VISIBLE);
                        slotIcon5.setClickable(false);
                    }
                } else if (key.equals("sobu6")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon6.setVisibility(View.VISIBLE);
                        slotName6.setText(sobu1 + "");
                        deleteIcon6.setVisibility(View.VISIBLE);
                        slotIcon6.setClickable(false);
                    }
                } else if (key.equals("sobu7")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon7.setVisibility(View.VISIBLE);
                        slotName7.setText(sobu1 + "");
                        deleteIcon7.setVisibility(View.VISIBLE);
                        slotIcon7.setClickable(false);
                    }
                } else if (key.equals("sobu8")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon8.setVisibility(View.VISIBLE);
                        slotName8.setText(sobu1 + "");
                        deleteIcon8.setVisibility(View.VISIBLE);
                        slotIcon8.setClickable(false);
                    }
                } else if (key.equals("sobu9")) {
                    String[] values = all.get(key).toString().split(",");
                    for (int i = 0; i < values.length; i++) {
                        char sobu1 = values[0].charAt(0);
                        redIcon9.setVisibility(View.VISIBLE);
                        slotName9.setText(sobu1 + "");
                        deleteIcon9.setVisibility(View.VISIBLE);
                        slotIcon9.setClickable(false);
                    }
                }
            }
        }
    }

    // Collects the last comma-separated part of every stored value.
    public void loadUsedNumbers() {
        // Takes the last comma part of each stored value, e.g. "A,123" gives "123", so slot
        // entries contribute their phone numbers; any other "config" value contributes its last
        // part as well, and values that are not strings go through toString.
        Map all = prefs.getAll();
        // A new list on each call, so numbers from deleted slots drop out of the duplicate check.
        usedNumbers = new ArrayList<>();
        for (Iterator iterator = all.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry record = (Map.Entry) iterator.next();
            String[] user = record.getValue().toString().split(",");
            // Keeps only the final part. When a split yields no parts, as for ",", the loop body
            // never runs and the previous entry's part, or null for the first entry, is added
            // again.
            for (int i = 0; i < user.length; i++) {
                lastNumber = user[i];
            }
            usedNumbers.add(lastNumber);
        }
    }

    /**
     * Builds a new dialog from subofragment_dialog, repoints the four text view fields at its
     * views, wires the negative button to cancel, and shows it centred. The positive action is
     * left for the caller to set after this returns.
     */
    public void showSetDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.subofragment_dialog, null);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        messageView = (TextView) dialogView.findViewById(R.id.message);
        positiveView = (TextView) dialogView.findViewById(R.id.positiveButton);
        negativeView = (TextView) dialogView.findViewById(R.id.negativeButton);

        dialog = new Dialog(getActivity(), R.style.subofagment_dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        // The window's own attribute object is read, gravity is set through the window, and the
        // same object is written back and reported; no other attribute is changed.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Cancels whatever the dialog field holds at tap time, which is this dialog unless another
        // show call has replaced it.
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialogWindow.setAttributes(params);
        dialog.onWindowAttributesChanged(params);
        // Tapping outside the dialog cancels it without running the positive action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Built exactly like showSetDialog; only the caller's title, message and positive listener
     * differ.
     */
    public void showDeleteDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.subofragment_dialog, null);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        messageView = (TextView) dialogView.findViewById(R.id.message);
        positiveView = (TextView) dialogView.findViewById(R.id.positiveButton);
        negativeView = (TextView) dialogView.findViewById(R.id.negativeButton);

        dialog = new Dialog(getActivity(), R.style.subofagment_dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialogWindow.setAttributes(params);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Only delegates to the superclass; no state of this fragment is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
