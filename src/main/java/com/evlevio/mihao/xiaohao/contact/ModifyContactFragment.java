/*
 * Screen for adding a new contact, or editing one passed in through the launch bundle, with a top
 * phone row plus up to four added rows. onViewCreated picks the mode, then calls bindViews,
 * setListeners and either loadContact or fillContact, in that order, because the later steps use
 * the bound views. A save gathers changes into pendingContacts and removedPhones, then a
 * background task removes phones and applies changes through ContactUtils. progressDialog acts as
 * a busy flag until onSaveFinished. phoneRows and the container share one index scheme:
 * phoneRows[0] is the top row and phoneRows[i + 1] backs container child i.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.ContactData;
import com.evlevio.mihao.xiaohao.model.ContactField;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;
import com.evlevio.mihao.xiaohao.widget.LoadingDialog;

import java.util.ArrayList;

public class ModifyContactFragment extends BasePromotionFragment implements View.OnClickListener
{
    private final int sceneType = 110;
    EditText nameEdit;
    private EditText numberEdit;
    private ImageView addButton;
    private LinearLayout phoneContainer;
    private Button saveButton;
    private TextView doneText;
    /**
     * 标记进入该界面是新增还是修改
     */
    boolean editing = false;
    /**
     * Position in rowTemplates to try on the next add click; set back to 0 after a row is deleted
     * or the row limit is hit.
     */
    private int nextTemplateIndex = 0;
    private AsyncTask<String, Integer, Boolean> asyncTask;
    private LoadingDialog progressDialog;
    /**
     * Cleared and refilled by collectNewContact or collectModifiedContact, so it holds at most one
     * contact, which the save task then writes.
     */
    ArrayList<Contact2> pendingContacts = new ArrayList<Contact2>();
    /**
     * Fields to delete on save: the original field of each row deleted while editing, plus new
     * fields that collectModifiedContact finds already present on the contact.
     */
    ArrayList<ContactField> removedPhones = new ArrayList<ContactField>();

    /**
     * 行模板，主要是辅助在页面上添加新行
     */
    private ArrayList<PhoneRow> rowTemplates = new ArrayList<ModifyContactFragment.PhoneRow>();
    /**
     * Must stay aligned with the container: entry 0 is the top row and entry i + 1 matches
     * container child i. The collect methods read numbers by that position.
     */
    private ArrayList<PhoneRow> phoneRows = new ArrayList<PhoneRow>();
    /**
     * Either a blank default built in onViewCreated or the contact taken from the launch bundle.
     */
    Contact2 contact;

    /**
     * cancel(true) keeps onPostExecute, and so onSaveFinished, from running for the stored task
     * once the view is gone.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (asyncTask != null)
            asyncTask.cancel(true);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_modify_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Three templates, in the order mobile, work mobile, home; the first is also seeded into
        // phoneRows as the top row, so that entry i + 1 matches container child i.
        PhoneRow row = new PhoneRow();
        row.type = Phone.TYPE_MOBILE;
        rowTemplates.add(row);
        row = new PhoneRow();
        row.type = Phone.TYPE_WORK_MOBILE;
        rowTemplates.add(row);
        row = new PhoneRow();
        row.type = Phone.TYPE_HOME;
        rowTemplates.add(row);
        phoneRows.add(rowTemplates.get(0));

        
        // Two more templates make five in all; nextTemplateIndex picks from this list. Added rows
        // share these template objects, so a template already bound to a container row is skipped.
        row = new PhoneRow();
        row.type = 110;
        rowTemplates.add(row);
        row = new PhoneRow();
        row.type = 110;
        rowTemplates.add(row);
        // The blank contact has one empty mobile field, so later code that reads fields.get(0)
        // works in new-contact mode too.
        contact = new Contact2();
        ContactData data = new ContactData();
        data.mimeType = "vnd.android.cursor.item/phone_v2";
        ArrayList<ContactField> list = new ArrayList<ContactField>();
        ContactField phoneField = new ContactField(Phone.TYPE_MOBILE, "", "", "vnd.android.cursor.item/phone_v2");
        list.add(phoneField);
        data.fields = list;
        contact.setData(data);
        contact.number = "";
        contact.name = "";
        Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(getActivity());
        // The instanceof test also rejects a missing entry, leaving the blank default in place.
        if (bundle != null && bundle.getSerializable("MY.CONTACT.NEED.MODIFYING") instanceof Contact2)
        {
            contact = (Contact2) bundle.getSerializable("MY.CONTACT.NEED.MODIFYING");
            // Edit mode needs both a display name and an id. Otherwise the bundle contact still
            // replaces the default, but the screen behaves as for a new contact.
            if (!TextUtils.isEmpty(contact.getDisplayName()) && !TextUtils.isEmpty(contact.id))
                editing = true;
        }
        bindViews();
        setListeners();


        if (!editing)
            loadContact();
        else
            fillContact();
    }

    private void loadContact()
    {

        asyncTask = new AsyncTask<String, Integer, Boolean>()
        {
            private String number;

            @Override
            protected void onPostExecute(Boolean result)
            {
            }

            // Calls phoneExists until it returns false, so whenever the loop ends the returned
            // result is false.
            @Override
            protected Boolean doInBackground(String... params)
            {
                boolean exists = false;
                do
                {
                    exists = phoneExists(number);
                } while (exists);
                return exists;
            }
        };
        asyncTask.execute();
    }

    /**
     * True only for a non-empty number that some system contact's number contains.
     */
    private boolean phoneExists(String number)
    {
        boolean exists = false;
        if (!TextUtils.isEmpty(number))
        {
            if (XiaoHaoDbHelper.getInstance(getActivity()).queryContactIdByPhone(number) != -1)
            {
                exists = true;
            }
        }
        return exists;
    }

    private void bindViews()
    {
        // The Done text comes from the activity rather than the fragment's view.
        doneText = (TextView) findView(getActivity(), R.id.rightText);
        doneText.setText(getString(R.string.done));
        addButton = (ImageView) findView(getView(), R.id.op);
        nameEdit = (EditText) findView(getView(), R.id.name);
        numberEdit = (EditText) findView(getView(), R.id.content);
        phoneContainer = (LinearLayout) findView(getView(), R.id.container);
        saveButton = (Button) findView(getView(), R.id.save);
        // For type 13 the Done text is shown and the save button is restyled as delete. onClick
        // sends the save button to deleteContact only when editing a type 13 contact.
        if (editing)
        {
            switch (contact.type)
            {
                case 13:
                    doneText.setVisibility(View.VISIBLE);
                    saveButton.setBackgroundResource(R.drawable.logout);
                    saveButton.setText(this.getString(R.string.deleteContact));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * just setup listeners
     */
    private void setListeners()
    {
        addButton.setOnClickListener(ModifyContactFragment.this);
        saveButton.setOnClickListener(ModifyContactFragment.this);
        doneText.setOnClickListener(ModifyContactFragment.this);
        initTextField(numberEdit);
    }

    /**
     * Rebuilds phoneRows from the contact's field list. Field 0 goes to the top row, whose label
     * is set here, and each later field i gets a container row with index i. addPhoneRow then
     * fills that row from field i and tags it with field i. The top EditText shows contact.number,
     * not field 0's value.
     */
    final void fillContact()
    {
        if (contact != null)
        {
            nameEdit.setText(contact.name);
            numberEdit.setText(contact.number);
        }
        ContactData data = contact.getData();
        int size = data.fields.size();
        phoneRows.clear();
        PhoneRow row = new PhoneRow();
        row.number = data.fields.get(0).dataId;
        row.index = 0;
        row.type = data.fields.get(0).type;
        phoneRows.add(row);
        ((TextView) findView(getView(), R.id.label)).setText(ContactUtils.getPhoneTypeLabel(row.type));
        for (int i = 1; i < size; i++)
        {
            row = new PhoneRow();
            row.index = i;
            row.number = data.fields.get(i).dataId;
            row.type = data.fields.get(i).type;
            phoneRows.add(row);
            addPhoneRow(row, -1);
        }
    }

    private void initTextField(EditText numberEdit2)
    {
    }

    /**
     * Inflates one phone row and links it both ways. The EditText carries its PhoneRow under tag
     * R.id.op and, for rows built from the contact, the original ContactField under tag
     * R.id.content. pr.numberView points back at the EditText so the collect methods can read the
     * number. An index of -1 appends the row; any other value inserts it at that position.
     */
    private void addPhoneRow(PhoneRow pr, int index)
    {
        final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.xh_item_modify_contact, null);
        ImageView op = (ImageView) findView(rowView, R.id.op);
        TextView typeText = (TextView) findView(rowView, R.id.label);
        EditText phoneEdit = (EditText) findView(rowView, R.id.content);
        phoneEdit.setTag(R.id.op, pr);
        if (pr != null)
        {
            typeText.setText(ContactUtils.getPhoneTypeLabel(pr.type));
            pr.numberView = phoneEdit;
            // Rows added with the plus button have index -1 and start empty, with no ContactField
            // tag.
            if (pr.index != -1)
            {
                phoneEdit.setText(contact.getData().fields.get(pr.index).value);
                phoneEdit.setTag(R.id.content, contact.getData().fields.get(pr.index));
            }
        }
        initTextField(phoneEdit);

        op.setImageResource(R.drawable.xh_op_del);
        op.setOnClickListener(new View.OnClickListener()
        {

            // Only while editing is the row's original field queued for deletion; a row without a
            // ContactField tag is simply dropped. Removing the PhoneRow along with the view keeps
            // phoneRows[i + 1] aligned with container child i.
            @Override
            public void onClick(View v)
            {
                final EditText phoneEdit = (EditText) findView(rowView, R.id.content);
                if (editing)
                {
                    if (phoneEdit.getTag(R.id.content) instanceof ContactField)
                    {
                        ContactField cf = (ContactField) phoneEdit.getTag(R.id.content);
                        removedPhones.add(cf);
                    }
                }
                if (phoneEdit.getTag(R.id.op) instanceof PhoneRow)
                {
                    phoneRows.remove(phoneEdit.getTag(R.id.op));
                }
                phoneContainer.removeView(rowView);
                nextTemplateIndex = 0;
            }
        });
        if (index != -1)
        {
            phoneContainer.addView(rowView, index);
        }
        else
        {
            phoneContainer.addView(rowView);
        }
    }

    /**
     * Like collectModifiedContact, this clears pendingContacts first. A contact is queued only when
     * it has at least one number.
     */
    private void collectNewContact()
    {
        pendingContacts.clear();
        ContactData data = new ContactData();
        data.mimeType = "vnd.android.cursor.item/phone_v2";

        if (!TextUtils.isEmpty(numberEdit.getText()))
        {
            // The top number takes the type of phoneRows[0], which is mobile unless fillContact
            // replaced that row.
            ContactField phoneField = new ContactField(phoneRows.get(0).type, "", numberEdit.getText() + "", "vnd.android.cursor.item/phone_v2");
            data.fields.add(phoneField);
        }
        for (int i = 0; i < phoneContainer.getChildCount(); i++)
        {
            Logger.log("ctcdev", i + "  " + phoneRows.size());
            // Relies on the alignment rule: container child i is read through phoneRows[i + 1].
            // Unlike the edit path, numbers are not passed through StringUtils.formatNumber here.
            String pno = phoneRows.get(i + 1).numberView.getText() + "";
            if (!TextUtils.isEmpty(pno))
            {
                ContactField phoneField = new ContactField(phoneRows.get(i + 1).type, "", pno, "vnd.android.cursor.item/phone_v2");
                data.fields.add(phoneField);
            }
        }
        if (data.fields.size() > 0)
        {
            Contact2 newContact = new Contact2();
            newContact.name = nameEdit.getText() + "";
            newContact.setData(data);
            pendingContacts.add(newContact);
        }
    }

    /**
     * Builds a fresh field, so the original, still held in contact's field list and in the row's
     * tag, keeps its old value for the duplicate check in collectModifiedContact.
     */
    private ContactField copyWithNumber(ContactField cf, String number)
    {
        ContactField phoneField2 = new ContactField();
        phoneField2.dataId = cf.dataId;
        phoneField2.value = number;
        phoneField2.mimetype = cf.mimetype;
        phoneField2.label = cf.label;
        phoneField2.type = cf.type;
        return phoneField2;
    }

    /**
     * Builds one Contact2 holding only the fields to add or update, and moves to removedPhones any
     * collected field whose number the contact already has. The contact is queued only if some
     * field remains or the name changed.
     */
    private void collectModifiedContact()
    {
        pendingContacts.clear();
        ContactData data = new ContactData();
        data.mimeType = "vnd.android.cursor.item/phone_v2";
        ContactField phoneField = contact.getData().fields.get(0);
        String pno = phoneField.value;
        ContactUtils.log(new Object[] { "getModifiedData pno: " + pno + "  " + numberEdit.getText() });
        // Top row: an unchanged number adds nothing. A new non-empty number adds a copy that keeps
        // field 0's dataId. A cleared box adds the original field. For example, clearing 111 adds
        // the field with value 111, which the check below matches against the contact's own 111
        // and moves to removedPhones.
        if (!pno.equals(numberEdit.getText() + ""))
        {
            if (!TextUtils.isEmpty(numberEdit.getText()))
            {
                String number = numberEdit.getText() + "";
                ContactField phoneField2 = copyWithNumber(phoneField, number);
                data.fields.add(phoneField2);
            }
            else
            {
                data.fields.add(phoneField);
            }
        }
        int count = phoneContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            String pnoNew = phoneRows.get(i + 1).numberView.getText() + "";
            ContactUtils.log(new Object[] { "getModifiedData pnoNew: " + pnoNew });
            if (!TextUtils.isEmpty(pnoNew))
            {
                String pnoNewWithOutVar = StringUtils.formatNumber(pnoNew);
                ContactField phoneField3 = null;
                // Rows added during this edit have no original field, so they become new fields
                // with the formatted number.
                if (phoneRows.get(i + 1).index == -1)
                {
                    phoneField3 = new ContactField(phoneRows.get(i + 1).type, "", pnoNewWithOutVar, "vnd.android.cursor.item/phone_v2");
                }
                else
                {
                    // For existing rows the original field comes from the tag set in addPhoneRow.
                    // An unchanged number is dropped. A changed one becomes a copy carrying the
                    // old dataId, e.g. 222 edited to 333 keeps 222's dataId, so it updates that
                    // entry.
                    phoneField3 = (ContactField) phoneRows.get(i + 1).numberView.getTag(R.id.content);
                    
                    String originPno = phoneField3.value;
                    if (pnoNewWithOutVar.equals(originPno))
                    {
                        phoneField3 = null;
                    }
                    
                    if (!TextUtils.isEmpty(originPno))
                    {
                        if (!pnoNewWithOutVar.equals(originPno))
                        {//改过号码的，就把他放入数组之中
                            phoneField3 = copyWithNumber(phoneField3, pnoNewWithOutVar);// 先创建一个副本
                            phoneField3.dataId = contact.getData().fields.get(phoneRows.get(i + 1).index).dataId;
                        }
                    }
                }
                if (phoneField3 != null)
                    data.fields.add(phoneField3);
            }
        }
        ContactUtils.log(new Object[] { "newPhone : " + data.fields.size() });
        // For each of the contact's fields, the first collected field with the same value moves
        // from data.fields to toRemove. A row changed to a number the contact already has is
        // therefore deleted rather than saved.
        ArrayList<ContactField> toRemove = new ArrayList<ContactField>();
        for (ContactField cf : contact.getData().fields)
        {
            for (ContactField nf : data.fields)
            {
                if (cf.value.equals(nf.value))
                {
                    toRemove.add(nf);
                    data.fields.remove(nf);
                    // Breaking right after the removal stops iteration over data.fields once it
                    // has changed, which would otherwise fail on the next step.
                    break;
                }
            }
        }
        // A name-only edit still queues the contact, with an empty field list.
        if (data.fields.size() > 0 || !contact.name.equals(nameEdit.getText() + ""))
        {
            Contact2 newContact = new Contact2();
            newContact.id = contact.id;
            newContact.name = nameEdit.getText() + "";
            newContact.userId = contact.personId;
            newContact.setData(data);
            pendingContacts.add(newContact);
        }
        if (toRemove.size() > 0)
            this.removedPhones.addAll(toRemove);
    }

    /**
     * Requires a name. After collecting, it refuses to save only when nothing is queued, the top
     * box is empty and there are no removals.
     */
    private void onSaveClick()
    {
        // A live dialog means a save or delete is already running, so repeated taps are ignored.
        if (progressDialog != null)
            return;
        if (TextUtils.isEmpty(nameEdit.getText()))
        {
            ToastUtil.show(getActivity(), "姓名不能为空！");
            return;
        }
        if (editing)
        {
            collectModifiedContact();
        }
        else
            collectNewContact();

        if (pendingContacts.size() <= 0 && TextUtils.isEmpty(numberEdit.getText()) && removedPhones.size() == 0)
        {
            ToastUtil.show(getActivity(), "请输入号码！");
            return;
        }

        showSavingDialog();
        asyncTask = new AsyncTask<String, Integer, Boolean>()
        {

            @Override
            protected void onPostExecute(Boolean result)
            {
                onSaveFinished(result);
            }

            @Override
            protected Boolean doInBackground(String... params)
            {
                Logger.log("ctcdev", "newPhone removedPhones " + removedPhones.size());
                // The && means modifyContact runs only if removing phones succeeded; the task
                // returns false if either step fails.
                return ContactUtils.removeContactPhones(getActivity(), removedPhones) && ContactUtils.modifyContact(getActivity(), pendingContacts);
            }
        };
        asyncTask.execute(nameEdit.getText()+"");
    }
    
    /**
     * Deletes the whole contact by id, guarded by the same dialog check as a save.
     */
    private void deleteContact()
    {
        if (progressDialog != null)
            return;
        showSavingDialog();
        // Held in a local rather than asyncTask, so onDestroyView does not cancel it;
        // onSaveFinished's null-activity check covers a late finish.
        AsyncTask<String, Integer, Boolean> deleteTask = new AsyncTask<String, Integer, Boolean>()
        {

            @Override
            protected void onPostExecute(Boolean result)
            {
                onSaveFinished(result);
            }

            @Override
            protected Boolean doInBackground(String... params)
            {
                return ContactUtils.deleteContact(getActivity(), contact.id);
            }
        };
        deleteTask.execute();
    }

    private void showSavingDialog()
    {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage("正在保存");
        progressDialog.show();
    }

    /**
     * Shared end step for save and delete. Returns early if the fragment is no longer attached.
     * Dismissing and clearing the dialog lets the user retry after a failure, and a success closes
     * the activity.
     */
    private void onSaveFinished(boolean result)
    {
        if (getActivity() == null)
            return;
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtil.show(getActivity(), result ? "操作成功。" : "操作失败！");
        if (result)
        {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.save:
                // While editing a type 13 contact the save button is shown as delete, matching the
                // styling in bindViews; the Done text then does the save.
                if (editing && contact.type == 13)
                {
                    deleteContact();
                }
                else
                    onSaveClick();
                break;
            case R.id.rightText:
                onSaveClick();
                break;
            case R.id.op:
                int count = phoneContainer.getChildCount();
                Logger.log("ctcdev", count + " added:" + phoneRows.size());
                // The container holds at most four added rows, so a contact can have five numbers
                // with the top row.
                if (count < 4)
                {
                    // Skips templates already bound to a row in the container.
                    while (phoneRows.lastIndexOf(rowTemplates.get(nextTemplateIndex)) > 0)
                        nextTemplateIndex++;
                    ArrayList<PhoneRow> pd = new ArrayList<ModifyContactFragment.PhoneRow>();
                    pd.addAll(rowTemplates);
                    if (phoneRows.size() > 0)
                    {
                        // Both branches bind the template object itself, so removing that row in
                        // addPhoneRow's handler frees the template for reuse.
                        PhoneRow remove = pd.get(nextTemplateIndex);
                        phoneRows.add(remove);
                        addPhoneRow(remove, -1);
                    }
                    else
                    {
                        PhoneRow remove = rowTemplates.get(nextTemplateIndex);
                        phoneRows.add(remove);
                        addPhoneRow(remove, -1);
                    }
                    nextTemplateIndex++;
                }
                else
                {
                    nextTemplateIndex = 0;
                    ToastUtil.show(getActivity(), getString(R.string.addPhoneNumLimitTip));
                }
                break;
        }
    }

    /**
     * Opens this fragment to add a new contact, or to edit the given one.
     */
    public static void launch(Activity activity, Contact2 contact)
    {
        PromotionData promotionData = new PromotionData();
        promotionData.name = ModifyContactFragment.class.getName();
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.showTitle = true;
        String title = activity.getString(R.string.title3);
        if (contact != null)
        {
            switch (contact.type)
            {
                case 13:
                    title = activity.getString(R.string.title2);
                    break;
                default:
                    break;
            }
        }
        dialogInfo.title = title;
        promotionData.value = dialogInfo;

        Bundle bundle = new Bundle();
        if (contact != null)
            bundle.putSerializable("MY.CONTACT.NEED.MODIFYING", contact);
        AliaActivityHelper.getInstance().launch(activity, bundle, promotionData);
    }

    /**
     * collects info about a single phone row on the ui
     */
    class PhoneRow
    {
        /**
         * Phone type shown as the row's label and written into the collected ContactField.
         */
        int type;
        /**
         * Otherwise the position in the contact's field list that this row shows.
         */
        int index = -1; // -1 for a newly added row
        String number;
        /**
         * Set by addPhoneRow; the collect methods read the entered number from it.
         */
        TextView numberView;
    }
}
