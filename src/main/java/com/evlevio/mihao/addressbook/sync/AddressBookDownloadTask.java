/*
 * Downloads a gzip-compressed XML address book from the sync server, parses it into contact and
 * group records collected in an UploadConfig, then backs up the local contacts and writes the
 * downloaded records into the device address book. Progress is reported by sending empty messages
 * to a ProgressDialogTask's handler, using three milestones computed in the constructor from the
 * expected download count. If writing fails after the backup succeeded, the backup is restored and
 * rewritten, and the outcome is shown through toasts. parseXml and its helpers share one pull
 * parser: each helper starts at the parser's current start tag and advances that same parser, so
 * the helpers are only meaningful when called from parseXml's loop.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evlevio.mihao.addressbook.AddressBookManager;
import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket.ContactPackage;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.BloodType;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Email;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Im;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Gender;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.NameInfo;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.NameInfo.NameInfoBuilder;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Nickname;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Nickname.NicknameBuilder;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Organization;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Phone;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.PhoneticName;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.PhoneticName.PhoneticNameBuilder;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Relation;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.TextField;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.TextField.TextFieldBuilder;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Website;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.ContactRecord;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.ContactRecord.ContactRecordBuilder;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry.GroupEntryBuilder;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.BaseTask;
import com.evlevio.mihao.widget.CustomToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Background task whose lifecycle hooks stamp timing fields, run the download and write in
 * doInBackground, and report the outcome to the callback and to the sync handler in onPostExecute.
 */
public class AddressBookDownloadTask extends BaseTask {
    private String TAG = "AddressBook";

    /**
     * Holds the totals read from the document and the options builder that collects every parsed
     * contact and group. On success it is handed to the callback, and recoverBackup builds its
     * options into the package that gets written.
     */
    private UploadConfig data = new UploadConfig();
    private Context context;

    /**
     * Set in doInBackground and read by onPostExecute to choose between the success path and the
     * failure path.
     */
    private boolean succ = false;

    /**
     * Copied from SyncManager.downloadCount when the task is built. It sizes the progress
     * milestones and sets the dialog's total.
     */
    private int downloadCount = 0;

    /**
     * Millisecond timestamps set in onPreExecute, after the download and parse, after the backup,
     * and in onPostExecute. onPostExecute logs their differences as per-phase durations.
     */
    private long before = 0, bAfterParse = 0, bAfterBackup = 0, after = 0;

    // 进度各阶段的比率
    private int[] progressRate = new int[3];

    /**
     * A new parser is created on each parseXml call. parseXml and every parse helper read from
     * this same instance.
     */
    private XmlPullParser parser;

    private AddressBookManager manager;

    private ProgressDialogTask progressDialog;

    /**
     * The dialog's own handler. The task sends it empty messages whose what values are progress
     * points: 1 at the start, the progressRate entries between phases, and 100 on success.
     */
    private Handler progressHandler;

    /**
     * Receives a what value of 2 at the end of every run, whether the run succeeded or failed.
     */
    private Handler syncHandler;

    /**
     * Becomes true only when writing the downloaded contacts fails after a successful backup. It
     * is passed to callback.onFail.
     */
    private Boolean failed = false;
    /**
     * 本地写入通讯录失败后的消息通知
     */
    private Handler failHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The codes come from recoverBackup. -1 is sent when writing the downloaded contacts
            // fails and the restore begins, 0 when the restored backup is written successfully,
            // and 1 when writing the restored backup fails. The no-argument Handler is bound to
            // the looper of the thread that constructs the task, so these toasts run on that
            // thread.
            switch (msg.what) {

                case 0:
                    CustomToast.makeText(context, "成功恢复到操作前状态。", Toast.LENGTH_LONG).show();

                    break;

                case -1:
                    // Clears the dialog title before showing the message that the restore is
                    // starting.
                    progressDialog.setTitle("");
                    CustomToast.makeText(context, "写入联系人出错，正在为您恢复到操作前的状态。", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    CustomToast.makeText(context, "", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public AddressBookDownloadTask(Context context, Handler handler) {
        super(context);
        this.context = context;

        // 根据下载数量计算进度各阶段的节点
        downloadCount = SyncManager.downloadCount;
        // The write phase gets downloadCount / 30 points, clamped to between 10 and 60. For
        // example, 900 contacts give 30, so the milestones are 5, 60 and 70. 100 contacts give 3,
        // which is raised to 10, giving 5, 80 and 90. 3000 contacts give 100, which is capped at
        // 60, giving 5, 30 and 40.
        int seconds = downloadCount / 30;
        if (seconds > 60)
            seconds = 60;

        if (seconds < 10)
            seconds = 10;

        // progressRate[0] is sent once the download and parse succeed. The whole array is passed
        // to the backup step. progressRate[1] is sent after the backup, and progressRate[1] and
        // progressRate[2] are passed to the write as its progress bounds.
        progressRate[0] = 5;
        progressRate[1] = 100 - seconds - 10;
        progressRate[2] = 100 - seconds;

        progressDialog = new ProgressDialogTask(this.context, "正在下载通讯录", downloadCount);
        progressHandler = progressDialog.getHandler();

        this.syncHandler = handler;
        // The manager performs the local backup, the write into the address book, and the restore
        // from the backup.
        this.manager = new AddressBookManager(this.context);

    }

    @Override
    protected void onPreExecute() {

        progressDialog.show();
        super.onPreExecute();
        // Marks the start of the run. Every duration logged in onPostExecute is measured from
        // here.
        before = System.currentTimeMillis();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        after = System.currentTimeMillis();

        Logger.info(TAG, "测试：本次下载项目数=" + downloadCount + ",下载解析数据：" + (bAfterParse - before)
                + ",备份本地数据：" + (bAfterBackup - bAfterParse) + ""
                + (after - bAfterBackup) + "，下载总耗时：" + (after - before));

        // succ, not result, decides the path. On success the dialog is sent 100. On failure it is
        // dismissed directly and the callback receives the failed flag, which tells a write
        // failure apart from a download or backup failure.
        if (succ) {
            if (callback != null) {
                callback.onSucc(data);
            }

            progressHandler.sendEmptyMessage(100);
        } else {
            if (callback != null) {
                callback.onFail(failed);
            }

            progressDialog.dismissProgress();
        }

        syncHandler.sendEmptyMessage(2);
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Logger.debug(TAG, "alldownload task start...");
        // Moves the dialog off zero before the network request starts.
        progressHandler.sendEmptyMessage(1);

        // The backup and write run only after the whole document downloaded and parsed without
        // throwing. The outcome is carried in succ rather than in the return value.
        if (downloadAddressBook()) {
            progressHandler.sendEmptyMessage(progressRate[0]);

            bAfterParse = System.currentTimeMillis();
            succ = recoverBackup(data, progressDialog, progressRate);
        } else {
            Logger.debug(TAG, "alldownload task end. fail: downloadAddBookFormCloud fail.");
            succ = false;
        }

        return super.doInBackground(params);
    }

    public boolean downloadAddressBook() {

        // The request asks for gzip encoding, and the body is always unwrapped with
        // GZIPInputStream. Any exception from the network read or the parse is printed and turned
        // into a false return.
        HttpEntity entity = HttpHelper.getEntity(SyncManager.downUrl, "Accept-Encoding", "gzip");
        if (entity != null) {
            try {
                parseXml(openGzip(entity.getContent()));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void parseXml(InputStream source) throws Exception {

        // The parser is set to UTF-8 input. Because the field is replaced here, any earlier parser
        // state is discarded.
        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(source, "UTF-8");
        int type = parser.getEventType();
        // Only start tags do anything here; text and end events just advance. The nested helpers
        // consume their element's children and stop on an end tag, and the parser.next() below
        // then moves past it.
        while (type != XmlPullParser.END_DOCUMENT) {
            String value = parser.getName();
            switch (type) {
                case XmlPullParser.END_TAG:
                    Logger.verbose("</" + value + ">");
                    break;
                case XmlPullParser.START_TAG:
                    Logger.verbose("<" + value + ">");
                    if ("".equals(value)) {
                        // nextText leaves the parser on this element's end tag. A non-numeric
                        // value throws NumberFormatException, which fails the whole download.
                        data.totalContacts = Integer.valueOf(parser.nextText().toString());
                    } else if ("".equals(value)) {
                        data.batchCount = Integer.valueOf(parser.nextText().toString());
                    } else if ("CC".equals(value)) {
                        // The total group count comes from the element named "CC".
                        data.totalGroups = Integer.valueOf(parser.nextText().toString());
                    } else if ("".equals(value)) {
                        data.options.addContacts(parseContact());
                    } else if ("".equals(value)) {
                        data.options.addGroup(parseGroup());
                    } else if ("".equals(value)) {
                        data.options.addContacts(parseContactWithGroups());
                    }

                    break;

            }
            type = parser.next();
        }
    }

    /**
     * The loop begins with type set to START_TAG, so the contact's own opening tag, where the
     * parser currently sits, is examined first without advancing. The record is returned when its
     * closing tag is seen. If the document ends first, the fields gathered so far are returned.
     */
    private ContactRecord parseContact() throws Exception {
        ContactRecordBuilder builder = ContactRecord.newBuilder();
        // Collects the two account values across field elements. They are serialized into the
        // record's account info only once, when the contact ends.
        AccountPair account = new AccountPair();
        // the current start tag is examined first
        int type = XmlPullParser.START_TAG;
        while (type != XmlPullParser.END_DOCUMENT) {
            String value = parser.getName();

            switch (type) {
                case XmlPullParser.END_TAG: {
                    if ("".equals(value)) {
                        builder.setAccountInfo(account.serialize());
                        return builder.build();
                    }
                    break;
                }
                case XmlPullParser.START_TAG: {
                    if ("".equals(value)) {
                        builder.setVersion(Integer.valueOf(parser.nextText().toString()));
                    } else if ("".equals(value)) {
                        // Each field element carries its name and value as attributes, not as
                        // text, so the parser stays on the start tag and the loop's next() handles
                        // the children.
                        String fieldName = parser.getAttributeValue(null, "").toString();
                        String fieldValue = parser.getAttributeValue(null, "").toString();
                        applyContactField(builder, account, fieldName, fieldValue);

                    }
                    break;
                }
            }
            type = parser.next();
        }

        builder.setAccountInfo(account.serialize());
        return builder.build();
    }

    /**
     * The loop stops at the first end tag it sees. Child values are read with nextText, which
     * consumes their own end tags, so for text-only children that first end tag is the group's
     * closing tag.
     */
    private GroupEntry parseGroup() throws Exception {
        GroupEntryBuilder builder = GroupEntry.newBuilder();
        // the current start tag is examined first
        int type = XmlPullParser.START_TAG;
        while (type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
            String value = parser.getName();

            switch (type) {

                case XmlPullParser.START_TAG: {
                    if ("".equals(value)) {
                        builder.setVersion(Integer.valueOf(parser.nextText().toString()));
                    } else if ("".equals(value)) {
                        builder.setStatus(Integer.valueOf(parser.nextText().toString()));
                    } else if ("".equals(value)) {
                        String nameValue = parser.nextText().toString();
                        if (nameValue != null)
                            builder.setTitle(nameValue);
                    }
                    break;
                }
            }

            type = parser.next();
        }

        return builder.build();
    }

    /**
     * Works like parseContact, but also reads a status and the "GIDL" list of group IDs. It
     * returns on the contact's closing tag, or when the document ends.
     */
    private ContactRecord parseContactWithGroups() throws Exception {
        ContactRecordBuilder builder = ContactRecord.newBuilder();
        AccountPair account = new AccountPair();
        // the current start tag is examined first
        int type = XmlPullParser.START_TAG;

        while (type != XmlPullParser.END_DOCUMENT) {
            String value = parser.getName();

            switch (type) {

                case XmlPullParser.START_TAG: {
                    if ("".equals(value)) {
                        builder.setStatus(Integer.valueOf(parser.nextText().toString()));
                    } else if ("".equals(value)) {
                        builder.setVersion(Integer.valueOf(parser.nextText().toString()));
                    } else if ("".equals(value)) {
                        String fieldName = parser.getAttributeValue(null, "").toString();
                        String fieldValue = parser.getAttributeValue(null, "").toString();

                        applyContactField(builder, account, fieldName, fieldValue);
                    } else if ("GIDL".equals(value)) {
                        // parseGroupIds consumes the list through its closing tag, so this loop
                        // resumes after it.
                        builder.setGroupIds(parseGroupIds());
                    }
                    break;
                }

                case XmlPullParser.END_TAG: {
                    if ("".equals(value)) {
                        builder.setAccountInfo(account.serialize());
                        return builder.build();
                    }
                }

            }

            type = parser.next();
        }
        builder.setAccountInfo(account.serialize());
        return builder.build();
    }

    /**
     * Stops at the first end tag not consumed by nextText, which for text-only ID elements is the
     * list's closing tag. The result is empty if the list has no ID elements. A non-numeric ID
     * throws and fails the download.
     */
    private List<Integer> parseGroupIds() throws Exception {
        List<Integer> groupIds = new ArrayList<>();
        // the current start tag is examined first
        int type = XmlPullParser.START_TAG;
        while (type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
            String value = parser.getName();

            switch (type) {
                case XmlPullParser.START_TAG: {
                    if ("".equals(value)) {
                        int groupId = Integer.valueOf(parser.nextText().toString());
                        groupIds.add(Integer.valueOf(groupId));
                    }
                    break;
                }
            }

            type = parser.next();
        }

        return groupIds;
    }

    /**
     * Applies one name/value field to the record. Compound values (the name, the two phonetic
     * names and the nickname) are rebuilt on every call from the builder's current parts plus the
     * new part, so parts arriving in separate elements, in any order, add up instead of replacing
     * each other.
     */
    private void applyContactField(ContactRecordBuilder builder, AccountPair account,
            String fieldName, String fieldValue) {
        if (fieldName == null || fieldValue == null)
            // skip fields without name or value
            return;

        // instance temporary builders of compound fields
        NameInfoBuilder nameInfoBuilder = NameInfo.builder();
        // These temporary builders are created fresh on every call, so nothing leaks from one
        // field to the next.
        PhoneticNameBuilder phoneticGivenBuilder = PhoneticName.builder();
        PhoneticNameBuilder phoneticFamilyBuilder = PhoneticName.builder();
        NicknameBuilder nicknameBuilder = Nickname.builder();

        if ("".equals(fieldName)) {
            builder.setDisplayName(fieldValue);
        }
        else if ("".equals(fieldName)) {
            // parseInt throws on a non-numeric value. Codes 1 to 4 map to A, B, O and AB, and any
            // other number leaves the blood type unset.
            int bt = Integer.parseInt(fieldValue);
            switch (bt) {
                case 1:
                    builder.setBloodType(BloodType.A);
                    break;
                case 2:
                    builder.setBloodType(BloodType.B);
                    break;
                case 3:
                    builder.setBloodType(BloodType.O);
                    break;
                case 4:
                    builder.setBloodType(BloodType.AB);
                    break;
            }
        }
        else if ("".equals(fieldName)) {
            TextFieldBuilder emailBuilder = TextField.builder();
            emailBuilder.setValue(fieldValue);
            builder.setEmail(emailBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Website.Builder websiteBuilder = Website.newBuilder();
            websiteBuilder.setUrl(fieldValue);
            builder.setHomepage(websiteBuilder.build());
        }
        else if ("".equals(fieldName)) {
            builder.setGender(Gender.fromValue(Integer.valueOf(fieldValue)));
        }
        else if ("".equals(fieldName)) {
            TextFieldBuilder noteBuilder = TextField.builder();
            noteBuilder.setValue(fieldValue);
            builder.setNote(noteBuilder.build());
        }
        else if ("".equals(fieldName)) {
            nameInfoBuilder.setFirst(fieldValue);
            // Copies the middle and last parts already on the record, so only the first part
            // changes. For example, after a last-name field "Li", a first-name field "Wei" gives
            // first "Wei" and last "Li".
            nameInfoBuilder.setMiddle(builder.name().getMiddle());
            nameInfoBuilder.setLast(builder.name().getLast());
            builder.setName(nameInfoBuilder.build());

        }
        else if ("".equals(fieldName)) {
            nameInfoBuilder.setFirst(builder.name().getFirst());
            nameInfoBuilder.setMiddle(fieldValue);
            nameInfoBuilder.setLast(builder.name().getLast());
            builder.setName(nameInfoBuilder.build());
        }
        else if ("".equals(fieldName)) {
            nameInfoBuilder.setFirst(builder.name().getFirst());
            nameInfoBuilder.setLast(fieldValue);
            nameInfoBuilder.setMiddle(builder.name().getMiddle());
            builder.setName(nameInfoBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder phoneBuilder = Phone.newBuilder();
            phoneBuilder.setNumber(fieldValue);
            builder.setPhoneNumber(phoneBuilder.build());
        }
        else if ("".equals(fieldName)) {
            builder.setRelation(Relation.fromValue(Integer.valueOf(fieldValue)));
        }
        else if ("".equals(fieldName)) {
            phoneticGivenBuilder.setFirst(fieldValue);
            // Keeps the existing last part of the phonetic name while setting its first part.
            phoneticGivenBuilder.setLast(builder.phoneticName().getLast());
            builder.setPhoneticName(phoneticGivenBuilder.build());

        }
        else if ("".equals(fieldName)) {
            phoneticGivenBuilder.setFirst(builder.phoneticName().getFirst());
            phoneticGivenBuilder.setLast(fieldValue);
            builder.setPhoneticName(phoneticGivenBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Organization.Builder orgBuilder = Organization.newBuilder();
            orgBuilder.setCompany(fieldValue);
            builder.setOrganization(orgBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder departBuilder = Phone.newBuilder();
            departBuilder.setNumber(fieldValue);
            builder.setVpnPhone(departBuilder.build());
        }
        // 这个值没有写
        else if ("".equals(fieldName)) {
        }
        else if ("".equals(fieldName)) {
            Phone.Builder workDepartBuilder = Phone.newBuilder();
            workDepartBuilder.setNumber(fieldValue);
            builder.setNamedPhone(workDepartBuilder);
        }
        else if ("".equals(fieldName)) {
            Email.Builder imBuilder = Email.newBuilder();
            imBuilder.setAddress(fieldValue);
            builder.setIm(imBuilder.build());
        }
        else if ("".equals(fieldName)) {
            nicknameBuilder.setFirst(fieldValue);
            // Keeps the existing last part of the nickname. The "NN" branch below does the reverse
            // and keeps the first part.
            nicknameBuilder.setLast(builder.nickname().getLast());
            builder.setNickname(nicknameBuilder.build());
        }
        else if ("NN".equals(fieldName)) {
            nicknameBuilder.setLast(fieldValue);
            nicknameBuilder.setFirst(builder.nickname().getFirst());
            builder.setNickname(nicknameBuilder.build());
        }
        else if ("".equals(fieldName)) {
            builder.setRemark(fieldValue);
        }
        else if ("".equals(fieldName)) {
            Website.Builder placeBuilder = Website.newBuilder();
            placeBuilder.setUrl(fieldValue);
            builder.setWorkWebsite(placeBuilder.build());
        }
        else if ("QQ".equals(fieldName)) {
            Im.Builder qqBuilder = Im.newBuilder();
            qqBuilder.setAccount(fieldValue);
            builder.setQq(qqBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder newFaxBuilder = Phone.newBuilder();
            newFaxBuilder.setNumber(fieldValue);
            builder.setWorkFax(newFaxBuilder.build());
        }
        else if ("".equals(fieldName)) {
            phoneticFamilyBuilder.setFirst(fieldValue);
            // Keeps the existing last part of the phonetic family value while setting its first
            // part.
            phoneticFamilyBuilder.setLast(builder.phoneticFamily().getLast());
            builder.setPhoneticFamily(phoneticFamilyBuilder.build());

        } else if ("".equals(fieldName)) {
            phoneticFamilyBuilder.setFirst(builder.phoneticFamily().getFirst());
            phoneticFamilyBuilder.setLast(fieldValue);
            builder.setPhoneticFamily(phoneticFamilyBuilder.build());
        } else if ("".equals(fieldName)) {
            TextFieldBuilder addressBuilder = TextField.builder();
            addressBuilder.setValue(fieldValue);
            builder.setAddress(addressBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder innerCallBuilder = Phone.newBuilder();
            innerCallBuilder.setNumber(fieldValue);
            builder.setPhone(innerCallBuilder);
        }
        else if ("".equals(fieldName)) {
            Phone.Builder companyBuilder = Phone.newBuilder();
            companyBuilder.setNumber(fieldValue);
            builder.setMobilePhone(companyBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder phoneBuilder = Phone.newBuilder();
            phoneBuilder.setNumber(fieldValue);
            builder.setHomePhone(phoneBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder phoneBuilder = Phone.newBuilder();
            phoneBuilder.setNumber(fieldValue);
            builder.setWorkPhone(phoneBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder otherBuilder = Phone.newBuilder();
            otherBuilder.setNumber(fieldValue);
            builder.setOtherPhone(otherBuilder.build());
        }
        else if ("".equals(fieldName)) {
            Phone.Builder namedPhoneBuilder = Phone.newBuilder();
            namedPhoneBuilder.setNumber(fieldValue);
            builder.setNamedPhone(namedPhoneBuilder);
        }
        // 联合账号
        else if ("".equals(fieldName)) {
            // The two account values are held in account rather than on the builder, and they are
            // serialized when the contact element ends.
            account.first = fieldValue;
        }
        // 联合账号ID
        else if ("".equals(fieldName)) {
            account.second = fieldValue;
        }
        else if ("".equals(fieldName)) {
            // Starred only when the trimmed value is exactly "1". Any other value clears it.
            builder.setStarred("1".equals(fieldValue.trim()));
        }
    }

    private GZIPInputStream openGzip(InputStream input) throws Exception {
        // GZIPInputStream reads the gzip header when it is constructed, so a body that is not gzip
        // fails here, before any XML parsing.
        return new GZIPInputStream(input);
    }

    /**
     * The steps run in order: back up the local contacts, then write the downloaded package, and
     * if that write fails, restore and rewrite the backup. The result is true only when the
     * downloaded package was written. A successful restore still returns false, so the run counts
     * as failed.
     */
    private boolean recoverBackup(UploadConfig syncData, ProgressDialogTask progressDialog,
            int[] rate) {

        Handler progressHandler = progressDialog.getHandler();
        boolean doCache = manager.backupLocalContacts(progressHandler, rate);
        if (doCache) {
            progressHandler.sendEmptyMessage(rate[1]); // 备份成功后执行写通讯录
            bAfterBackup = System.currentTimeMillis();
            // Builds the accumulated options into the package to write. The write progresses from
            // rate[1] toward rate[2], with 100 as the last bound.
            boolean writeSucc = manager.writeAddressBook(syncData.options.build(), null, progressHandler, rate[1], rate[2], 100);

            if (writeSucc) {
                Logger.debug(TAG, "Recovery addressbook succ!");
                return true;
            } else {
                failed = true;
                failHandler.sendEmptyMessage(-1);
                Logger.debug(TAG, "Recovery addressbook fail! recovery localcontacts start...");

                // If the restore yields nothing, only the -1 toast has been shown and nothing is
                // rewritten.
                ContactPackage recoverData = manager.restoreLocalContacts();
                if (recoverData != null) {
                    // The dialog total is reset to the backup's count, and the rewrite reports
                    // progress over the fixed bounds 0, 30 and 100 instead of the download
                    // milestones.
                    progressDialog.setTotal(recoverData.getCount());
                    writeSucc = manager.writeAddressBook(recoverData, null, progressHandler, 0, 30,
                            100);
                    if (writeSucc) {
                        Logger.debug(TAG, "recovery localcontacts succ!");
                        failHandler.sendEmptyMessage(0);
                    } else {
                        Logger.debug(TAG, "recovery localcontacts fail!");
                        failHandler.sendEmptyMessage(1);
                    }
                }
            }
        } else {
            Logger.debug(TAG, "alldownload task end. fail: backupLocalContacts fail.");
        }

        return false;
    }

}
