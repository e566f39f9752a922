/*
 * Converts contacts between the Android contacts provider and the sync record builders, in both
 * directions. On the read side, loadContact queries every Data row of one raw contact, each read*
 * method sorts its row by MIME type into fixed slots or spill-over lists held in fields, and
 * distributeEntries then fills free slots, copies them into contactBuilder and folds what is left,
 * with the stored note, into one note of at most 254 characters. On the write side, addContacts
 * turns each ContactRecord into a raw-contact insert followed by data-row inserts from the build*
 * methods, collects them in the shared operations list and applies them in batches. Nothing resets
 * the read-side slots, lists, note or builders, so each loadContact call adds to what earlier
 * calls on the same instance left.
 */
package com.evlevio.mihao.addressbook;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.evlevio.mihao.addressbook.model.proto.SyncEntries;
import com.evlevio.mihao.addressbook.model.proto.ContactFields;
import com.evlevio.mihao.addressbook.sync.AccountPair;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.CursorUtils;
import com.evlevio.mihao.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactWriter {

    private Context context;
    private ContentResolver resolver;
    private String tag = "AddressBook";
    /**
     * Optional filter for readGroup: when null every group membership is kept, otherwise only
     * group ids present as keys.
     */
    private Map groupIds;
    /**
     * Shared by readName and readNickname: each sets its own field and rebuilds the Name into
     * contactBuilder, so whichever row comes last, the built Name carries both the name and the
     * nickname.
     */
    private ContactFields.Name.Builder nameBuilder = ContactFields.Name.newBuilder();
    /**
     * Lines of the form name:value made by addLabeled for entries that found no slot;
     * distributeEntries appends them to note.
     */
    private List<String> labeledNotes = new ArrayList<String>();
    /**
     * Text of the contact's Note row, set by readNote; it becomes the start of the final note that
     * distributeEntries assembles.
     */
    private String note = "";



    /**
     * Indexed by the enum value that buildNote reads; index 0 holds an empty string, so a value of
     * 0 adds nothing to the note, and a value past the end throws and is caught there.
     */
    private static final String[] GENDERS = {"", "男", "女"};
    private static final String[] BLOOD_TYPES = {"", "A型", "B型", "O型", "AB型"};
    private static final String[] ZODIAC_SIGNS = {"", "牡羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座"};


    /**
     * The record built by loadContact; read* methods and distributeEntries set fields on it, and
     * loadContact returns this same instance.
     */
    private SyncEntries.ContactRecord.ContactRecordBuilder contactBuilder = SyncEntries.ContactRecord.newBuilder();

    /**
     * One slot per phone kind, indexed through phoneTypeIndex; distributeEntries copies slot 0 to
     * home, 1 mobile, 2 work, 3 work fax, 4 home fax, 5 other fax, 6 other and 7 work mobile.
     */
    String[] phoneSlots = {"", "", "", "", "", "", "", ""};
    Map<Integer, Integer> phoneTypeIndex = new HashMap<Integer, Integer>();

    {
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_HOME, 0);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_MOBILE, 1);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_WORK, 2);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_FAX_WORK, 3);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_FAX_HOME, 4);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_OTHER_FAX, 5);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_OTHER, 6);
        phoneTypeIndex.put(CommonDataKinds.Phone.TYPE_WORK_MOBILE, 7);
    }

    /**
     * extraPhones holds numbers whose type has a slot that was already taken; overflowPhones holds
     * numbers whose type has no slot at all.
     */
    List<String> extraPhones = new ArrayList<String>();
    List<String> overflowPhones = new ArrayList<String>();

    /**
     * Slots 0 to 2 take home, work and other addresses; slots 3 and 4 take custom-typed addresses
     * whose label matches one of the two fixed labels checked in readEmail.
     */
    String[] emailSlots = {"", "", "", "", ""};
    Map<Integer, Integer> emailTypeIndex = new HashMap<Integer, Integer>();

    {
        emailTypeIndex.put(CommonDataKinds.Email.TYPE_HOME, 0);
        emailTypeIndex.put(CommonDataKinds.Email.TYPE_WORK, 1);
        emailTypeIndex.put(CommonDataKinds.Email.TYPE_OTHER, 2);
        emailTypeIndex.put(CommonDataKinds.Email.TYPE_CUSTOM, 3);
        emailTypeIndex.put(CommonDataKinds.Email.TYPE_CUSTOM, 4);
    }

    List<String> extraEmails = new ArrayList<String>();
    List<String> overflowEmails = new ArrayList<String>();

    /**
     * A postal address reduced to one street string and a postcode; both stay null until
     * readAddress sets a non-empty value.
     */
    class AddressEntry {
        public String street;
        public String postcode;

        /**
         * Counts null and empty alike, so a fresh entry is empty and can be replaced by a slot
         * assignment.
         */
        public boolean isEmpty() {
            return StringUtils.isEmpty(street) && StringUtils.isEmpty(postcode);
        }
    }

    ;

    /**
     * Slot 0 is the home address and slot 1 the work address, as distributeEntries copies them.
     */
    AddressEntry[] addressSlots = {new AddressEntry(), new AddressEntry()};
    Map<Integer, Integer> addressTypeIndex = new HashMap<Integer, Integer>();

    {
        addressTypeIndex.put(CommonDataKinds.StructuredPostal.TYPE_HOME, 0);
        addressTypeIndex.put(CommonDataKinds.StructuredPostal.TYPE_WORK, 1);
    }

    /**
     * extraAddresses holds addresses whose type slot was taken; overflowAddresses holds those
     * whose type has no slot.
     */
    List<AddressEntry> extraAddresses = new ArrayList<AddressEntry>();
    List<AddressEntry> overflowAddresses = new ArrayList<AddressEntry>();

    /**
     * Slot 0 takes TYPE_HOMEPAGE and becomes the homepage, slot 1 takes TYPE_BLOG and becomes the
     * blog.
     */
    String[] websiteSlots = {"", ""};
    Map<Integer, Integer> websiteTypeIndex = new HashMap<Integer, Integer>();

    {
        websiteTypeIndex.put(CommonDataKinds.Website.TYPE_HOMEPAGE, 0);
        websiteTypeIndex.put(CommonDataKinds.Website.TYPE_BLOG, 1);
    }

    List<String> extraWebsites = new ArrayList<String>();
    List<String> overflowWebsites = new ArrayList<String>();

    /**
     * A single slot for the first account with protocol PROTOCOL_QQ; every other account goes to
     * overflowIms.
     */
    String[] imSlots = {""};
    List<String> overflowIms = new ArrayList<String>();


    /**
     * Insert operations for one batch, shared by addContacts and insertOperation; an operation's
     * position in this list is what back references point to, so it is cleared at the start of
     * each addContacts call.
     */
    private ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    /**
     * groupIds may be null, which turns off the group filter in readGroup.
     */
    public ContactWriter(Context context, Map groupIds) {

        this.context = context;
        this.resolver = this.context.getContentResolver();

        this.groupIds = groupIds;

    }

    /**
     * Returns the shared contactBuilder after the rows for this raw contact id have been read and
     * distributeEntries has run.
     */
    public SyncEntries.ContactRecord.ContactRecordBuilder loadContact(String contactId) {

        String selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? ";

        String[] selectionArgs = {contactId};

        // A null projection returns every column, so each read* method can look up the columns of
        // its own MIME type.
        Cursor cur = resolver.query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs, null);


        try {
        CursorUtils.forEachRow(cur, new CursorUtils.RowMapper() {

            @Override
            public Object mapRow(Cursor cur) {

                // Rows are dispatched on MIMETYPE; a MIME type with no branch is only logged, so
                // its data is dropped from the record.
                String mimeType = CursorUtils.getColumnString(cur, Data.MIMETYPE);

                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readName(cur);
                } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readNickname(cur);
                } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readPhone(cur);
                } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readEmail(cur);
                } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readAddress(cur);
                } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readOrganization(cur);
                } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readWebsite(cur);
                } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readIm(cur);
                } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readEvent(cur);
                } else if (CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readGroup(cur);
                } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    readNote(cur);
                } else {
                    Logger.error(tag, "other type!!  " + mimeType);
                }


                // The mapper is used only for its side effects on this object's fields, so it
                // returns null for each row.
                return null;
            }
        });
        } finally {
            // The cursor is closed here, whether or not every row was mapped.
            cur.close();
        }

        //将数据填充到slots，不够的移入labeledNotes
        distributeEntries();

        // Slots left empty leave the matching builder field unset.
        return contactBuilder;

    }

    /**
     * Joins family, middle and given name with no separator, in that order, skipping empty parts;
     * for example family "Li", middle null, given "Ming" give "LiMing". When all three are empty
     * the Name is not touched.
     */
    private void readName(Cursor cur) {

        int displayIdx = cur.getColumnIndex(CommonDataKinds.StructuredName.DISPLAY_NAME);
        int familyIdx = cur.getColumnIndex(CommonDataKinds.StructuredName.FAMILY_NAME);
        int middleIdx = cur.getColumnIndex(CommonDataKinds.StructuredName.MIDDLE_NAME);
        int givenIdx = cur.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME);

        String familyName = cur.getString(familyIdx);
        String middleName = cur.getString(middleIdx);
        String givenName = cur.getString(givenIdx);


        //姓 + 中间名 + 名

        String fullName = "";
        if (!StringUtils.isEmpty(familyName)) {
            fullName = fullName + familyName;
        }
        if (!StringUtils.isEmpty(middleName)) {
            fullName = fullName + middleName;
        }
        if (!StringUtils.isEmpty(givenName)) {

            fullName = fullName + givenName;
        }

        if (!StringUtils.isEmpty(fullName)) {

            nameBuilder.setName(fullName);

            contactBuilder.setName(nameBuilder.build());
        }
    }

    /**
     * The nickname is set even when the column is null; the Name is rebuilt so an earlier name
     * stays in it.
     */
    private void readNickname(Cursor cur) {
        int nickIdx = cur.getColumnIndex(CommonDataKinds.Nickname.DATA1);
        String nickName = cur.getString(nickIdx);
        nameBuilder.setNickname(nickName);
        contactBuilder.setName(nameBuilder.build());
    }

    /**
     * Spaces are removed from the number. The TYPE column is read as a string and parsed to pick a
     * slot through phoneTypeIndex.
     */
    private void readPhone(Cursor cur) {
        int numberIdx = cur.getColumnIndex(CommonDataKinds.Phone.NUMBER);
        int typeIdx = cur.getColumnIndex(CommonDataKinds.Phone.TYPE);
        int labelIdx = cur.getColumnIndex(CommonDataKinds.Phone.LABEL);

        String phoneNum = cur.getString(numberIdx).replaceAll(" ", "");
        Integer type = Integer.valueOf(cur.getString(typeIdx));
        Integer idx = phoneTypeIndex.get(type);

        // A known type fills its slot only if the slot is still empty; a second number of the same
        // type goes to extraPhones, and a type with no slot (such as a custom type) goes to
        // overflowPhones.
        if (idx != null && idx < phoneSlots.length && idx >= 0) {
            if ("".equals(phoneSlots[idx])) {
                phoneSlots[idx] = phoneNum;
            } else {
                extraPhones.add(phoneNum);
            }
        } else {
            overflowPhones.add(phoneNum);
        }

    }

    /**
     * Custom-typed addresses are matched by label to slots 3 and 4; other types go through
     * emailTypeIndex like phones do.
     */
    private void readEmail(Cursor cur) {
        int emailIdx = cur.getColumnIndex(CommonDataKinds.Email.ADDRESS);

        int typeIdx = cur.getColumnIndex(CommonDataKinds.Email.TYPE);
        int labelIdx = cur.getColumnIndex(CommonDataKinds.Email.LABEL);

        String email = cur.getString(emailIdx);
        int type = cur.getInt(typeIdx);
        String label = cur.getString(labelIdx);


        if (type == CommonDataKinds.Email.TYPE_CUSTOM) {
            // The first address with each fixed label wins its slot; later ones with the same
            // label, and custom addresses with any other label, go to extraEmails.
            if ("其他邮箱1".equals(label) && StringUtils.isEmpty(emailSlots[3])) {
                emailSlots[3] = email;
            } else if ("其他邮箱2".equals(label) && StringUtils.isEmpty(emailSlots[4])) {
                emailSlots[4] = email;
            } else {
                extraEmails.add(email);
            }
        } else {
            Integer idx = emailTypeIndex.get(type);

            if (idx != null && idx < emailSlots.length && idx >= 0) {
                if ("".equals(emailSlots[idx])) {
                    emailSlots[idx] = email;

                } else {
                    extraEmails.add(email);
                }
            } else {
                overflowEmails.add(email);
            }
        }
    }

    /**
     * Country, region, city, neighborhood, PO box and street are concatenated in that order with
     * no separator into one street string; for example country "CN", city "Hangzhou", street "Main
     * St 1" give "CNHangzhouMain St 1".
     */
    private void readAddress(Cursor cur) {

        int countryIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.COUNTRY);
        int postcodeIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE);
        int regionIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.REGION);
        int cityIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.CITY);
        int neighborhoodIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
        int poboxIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.POBOX);
        int streetIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.STREET);

        int typeIdx = cur.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE);

        StringBuffer street = new StringBuffer();
        String postcode = cur.getString(postcodeIdx);

        String tmp = cur.getString(countryIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }
        tmp = cur.getString(regionIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }
        tmp = cur.getString(cityIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }
        tmp = cur.getString(neighborhoodIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }
        tmp = cur.getString(poboxIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }
        tmp = cur.getString(streetIdx);
        if (!StringUtils.isEmpty(tmp)) {
            street.append(tmp);
        }

        // Only home and work types have slots; any other type goes to overflowAddresses.
        int type = cur.getInt(typeIdx);
        Integer idx = addressTypeIndex.get(type);

        AddressEntry addr = new AddressEntry();
        if (!StringUtils.isEmpty(street.toString())) {
            addr.street = street.toString();
        }
        if (!StringUtils.isEmpty(postcode)) {
            addr.postcode = postcode;
        }

        // A slot counts as free when its entry is empty, so an address row with both parts empty
        // can take a slot and still read as empty afterwards.
        if (idx != null && idx < addressSlots.length && idx >= 0) {
            if (addressSlots[idx].isEmpty()) {
                addressSlots[idx] = addr;
            } else {
                extraAddresses.add(addr);
            }
        } else {
            overflowAddresses.add(addr);
        }

    }

    /**
     * Null columns are left unset on a fresh builder, so fields from an earlier organization row
     * are not merged into this one.
     */
    private void readOrganization(Cursor cur) {
        int companyIdx = cur.getColumnIndex(CommonDataKinds.Organization.COMPANY);
        int departmentIdx = cur.getColumnIndex(CommonDataKinds.Organization.DEPARTMENT);
        int titleIdx = cur.getColumnIndex(CommonDataKinds.Organization.TITLE);

        String company = cur.getString(companyIdx);
        String department = cur.getString(departmentIdx);
        String title = cur.getString(titleIdx);

        ContactFields.Organization.Builder orgBuilder = ContactFields.Organization.newBuilder();

        if (company != null) {
            orgBuilder.setCompany(company);
        }

        if (department != null) {
            orgBuilder.setDepartment(department);
        }

        if (title != null) {
            orgBuilder.setTitle(title);
        }

        contactBuilder.setOrganization(orgBuilder.build());
    }

    /**
     * Homepage and blog types pick slot 0 and 1; an occupied slot sends the URL to extraWebsites
     * and any other type to overflowWebsites.
     */
    private void readWebsite(Cursor cur) {
        int website1Idx = cur.getColumnIndex(CommonDataKinds.Website.URL);

        int labelIdx = cur.getColumnIndex(CommonDataKinds.Website.TYPE);

        int type = cur.getInt(labelIdx);
        String website = cur.getString(website1Idx);


        Integer idx = websiteTypeIndex.get(type);

        if (idx != null && idx < websiteSlots.length && idx >= 0) {
            if ("".equals(websiteSlots[idx])) {
                websiteSlots[idx] = website;

            } else {
                extraWebsites.add(website);
            }
        } else {
            overflowWebsites.add(website);
        }
    }

    /**
     * Only the first account with protocol PROTOCOL_QQ fills the slot; a second one with that
     * protocol, and every other protocol, goes to overflowIms.
     */
    private void readIm(Cursor cur) {
        int im1Idx = cur.getColumnIndex(CommonDataKinds.Im.DATA);
        int labelIdx = cur.getColumnIndex(CommonDataKinds.Im.PROTOCOL);

        String name = cur.getString(im1Idx);
        int protocol = cur.getInt(labelIdx);
        if (protocol == CommonDataKinds.Im.PROTOCOL_QQ && StringUtils.isEmpty(imSlots[0])) {
            imSlots[0] = name;
        } else {
            overflowIms.add(name);
        }
    }

    /**
     * The TYPE column is compared as text with the birthday constant; only a birthday row sets the
     * birthday, and START_DATE is stored as read.
     */
    private void readEvent(Cursor cur) {
        int typeIdx = cur.getColumnIndex(Event.TYPE);
        int dateIdx = cur.getColumnIndex(Event.START_DATE);

        String type = String.valueOf(Event.TYPE_BIRTHDAY);

        if (type.equals(cur.getString(typeIdx))) {
            contactBuilder.setBirthday(cur.getString(dateIdx));
        }
    }


    private void readGroup(Cursor cur) {

        String groupDbKey = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID;
        int groupIdIdx = cur.getColumnIndex(groupDbKey);

        // With a non-null filter, groupId is boxed to Integer for containsKey, so the map's keys
        // must be Integer objects to match.
        int groupId = cur.getInt(groupIdIdx);

        if (groupIds == null || (groupIds != null && groupIds.containsKey(groupId))) {
            contactBuilder.addGroupId(groupId);
        }
    }

    /**
     * Each Note row replaces the previous one, so with several rows the last one read is kept; a
     * null column is handled when distributeEntries assembles the note.
     */
    private void readNote(Cursor cur) {
        int noteIdx = cur.getColumnIndex(Note.NOTE);
        this.note = cur.getString(noteIdx);
    }

    /**
     * Builds one raw-contact insert per record followed by its data-row inserts, and applies them
     * through the contacts authority; when more than 450 operations pile up, that batch is applied
     * and the remaining records are handled by a recursive call.
     */
    public void addContacts(List<SyncEntries.ContactRecord> contacts, Map<Long, Long> serverIdToLocalId) throws Exception {
        operations.clear();

        Logger.info(tag, "start add" + contacts.size() + "Contacts");

        // Set when a batch was applied inside the loop and the rest handed to the recursive call,
        // so the final applyBatch below is skipped.
        boolean lager = false;

        // Position of the current record's raw-contact insert in operations; its data rows
        // back-reference it. The first record's raw contact is at 0.
        int rawContactIdx = 0;
        for (int i = 0; i < contacts.size(); i++) {
            SyncEntries.ContactRecord contact = contacts.get(i);

            // The raw-contact insert must come first, because every data row of this record
            // back-references its position in the list.
            ContentValues rawContact = buildAccountValues(contact.isStarred());
            operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValues(rawContact).build());

            // The parsed pair feeds two optional extra rows: first becomes a custom-labelled phone
            // and second a custom-protocol IM account.
            AccountPair accountPair = AccountPair.parse(contact.getAccountInfo());

            ContentValues name = buildName(contact.getName());
            insertOperation(Data.CONTENT_URI, name, Data.RAW_CONTACT_ID, rawContactIdx);
            // Nickname rows are built from both the name record and the separate nickname record,
            // so a contact whose two records both carry a nickname gets two nickname rows.
            insertOperation(Data.CONTENT_URI, buildNickname(contact.getName()), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildNickname(contact.getNickname()), Data.RAW_CONTACT_ID, rawContactIdx);


            // The numeric types are Android phone types: 2 mobile, 17 work mobile, 1 home, 3 work,
            // 7 other, 4 work fax, 5 home fax, 13 other fax and 0 custom, which is the only type
            // that stores the label.
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getMobilePhone(), 2, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getWorkMobilePhone(), 17, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getHomePhone(), 1, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getWorkPhone(), 3, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getOtherPhone(), 7, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getWorkFax(), 4, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getHomeFax(), 5, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getOtherFax(), 13, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPhone(contact.getVpnPhone(), 0, "vpn号码"), Data.RAW_CONTACT_ID, rawContactIdx);
            if (accountPair != null && !StringUtils.isEmpty(accountPair.first)) {
                ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
                builder.setNumber(accountPair.first);
                insertOperation(Data.CONTENT_URI, buildPhone(builder.build(), 0, "小灵通"), Data.RAW_CONTACT_ID, rawContactIdx);

            }
            // Email types 1 home, 2 work and 3 other; the two extra addresses below use the custom
            // type 0 with the labels that readEmail matches to slots 3 and 4.
            insertOperation(Data.CONTENT_URI, buildEmail(contact.getHomeEmail(), 1, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildEmail(contact.getWorkEmail(), 2, null), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildEmail(contact.getOtherEmail(), 3, null), Data.RAW_CONTACT_ID, rawContactIdx);


            // otherEmail2 is carried in a message whose address sits in number, and otherEmail1 in
            // one whose address sits in account, matching how distributeEntries stores them.
            if (contact.getOtherEmail2() != null && !StringUtils.isEmpty(contact.getOtherEmail2().getNumber())) {
                ContactFields.Email.Builder builder = ContactFields.Email.newBuilder();
                builder.setAddress(contact.getOtherEmail2().getNumber());
                insertOperation(Data.CONTENT_URI, buildEmail(builder.build(), 0, "其他邮箱2"), Data.RAW_CONTACT_ID, rawContactIdx);

            }
            if (contact.getOtherEmail1() != null && !StringUtils.isEmpty(contact.getOtherEmail1().getAccount())) {
                ContactFields.Email.Builder builder = ContactFields.Email.newBuilder();
                builder.setAddress(contact.getOtherEmail1().getAccount());
                insertOperation(Data.CONTENT_URI, buildEmail(builder.build(), 0, "其他邮箱1"), Data.RAW_CONTACT_ID, rawContactIdx);

            }

            // Postal types 2 work and 1 home, the same types readAddress maps to the work and home
            // slots.
            insertOperation(Data.CONTENT_URI, buildPostalAddress(contact.getWorkAddress(), 2), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildPostalAddress(contact.getHomeAddress(), 1), Data.RAW_CONTACT_ID, rawContactIdx);


            // Protocol 4 is PROTOCOL_QQ, the protocol readIm keeps in its single slot.
            insertOperation(Data.CONTENT_URI, buildIm(contact.getQq(), 4, null), Data.RAW_CONTACT_ID, rawContactIdx);
            if (accountPair != null && !StringUtils.isEmpty(accountPair.second)) {
                ContactFields.Im.Builder builder = ContactFields.Im.newBuilder();
                builder.setAccount(accountPair.second);
                // A custom protocol makes buildIm store the label as the protocol's name.
                insertOperation(Data.CONTENT_URI, buildIm(builder.build(), CommonDataKinds.Im.PROTOCOL_CUSTOM, "天翼LIVE账号"), Data.RAW_CONTACT_ID, rawContactIdx);
            }

            insertOperation(Data.CONTENT_URI, buildOrganization(contact.getOrganization()), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildEvent(contact.getBirthday()), Data.RAW_CONTACT_ID, rawContactIdx);

            // Website types 5 work and 1 homepage.
            insertOperation(Data.CONTENT_URI, buildWebsite(contact.getWorkWebsite(), 5), Data.RAW_CONTACT_ID, rawContactIdx);
            insertOperation(Data.CONTENT_URI, buildWebsite(contact.getHomepage(), 1), Data.RAW_CONTACT_ID, rawContactIdx);

            insertOperation(Data.CONTENT_URI, buildNote(contact), Data.RAW_CONTACT_ID, rawContactIdx);

            // Every group id of the record must be present in serverIdToLocalId, since the
            // looked-up Long is unboxed into buildGroupMembership's long parameter.
            for (Integer groupId : contact.getGroupIds()) {
                Long group = serverIdToLocalId.get(Long.valueOf(groupId));

                insertOperation(Data.CONTENT_URI, buildGroupMembership(group), Data.RAW_CONTACT_ID, rawContactIdx);
            }

            // index of the next raw contact insert in the batch
            rawContactIdx = operations.size();

            // Checked after a whole record is added, so one batch can exceed 450 by up to one
            // record's operations; for example, at 448 operations a record adding 20 more gives a
            // batch of 468.
            if (rawContactIdx > 450) {

                Logger.info(tag, "addContacts  applyBatch item num = " + operations.size());

                resolver.applyBatch("com.android.contacts", operations);

                // The recursive call clears operations first, so its back references start again
                // at 0; its own batches are applied there before this loop breaks.
                addContacts(contacts.subList(i + 1, contacts.size()), serverIdToLocalId);
                lager = true;
                break;
            }
        }

        if (!lager) {
            Logger.info(tag, "addContacts  applyBatch item num = " + operations.size());
            resolver.applyBatch("com.android.contacts", operations);
        }

        Logger.info(tag, "add" + contacts.size() + "Contacts succ");


    }


    /**
     * The whole name string goes into the family-name column, so a name read back by readName
     * arrives as a single family name.
     */
    private ContentValues buildName(ContactFields.Name nameRecord) {
        if (StringUtils.isEmpty(nameRecord.getName())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.StructuredName.FAMILY_NAME, nameRecord.getName());
        return values;
    }

    private ContentValues buildNickname(ContactFields.Name nameRecord) {
        if (StringUtils.isEmpty(nameRecord.getNickname())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.Nickname.DATA1, nameRecord.getNickname());
        return values;
    }

    private ContentValues buildOrganization(ContactFields.Organization organizationRecord) {

        if (StringUtils.isEmpty(organizationRecord.getCompany())
                && StringUtils.isEmpty(organizationRecord.getDepartment())
                && StringUtils.isEmpty(organizationRecord.getTitle())) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.Organization.COMPANY, organizationRecord.getCompany());
        values.put(CommonDataKinds.Organization.DEPARTMENT, organizationRecord.getDepartment());
        values.put(CommonDataKinds.Organization.TITLE, organizationRecord.getTitle());
        return values;
    }

    /**
     * Returns null for an empty number so insertOperation adds no row; spaces are removed, and the
     * label is stored only for the custom type 0.
     */
    private ContentValues buildPhone(ContactFields.Phone phoneRecord, int phoneType, String phoneLabel) {
        if (StringUtils.isEmpty(phoneRecord.getNumber())) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

        values.put(CommonDataKinds.Phone.NUMBER, phoneRecord.getNumber().replace(" ", ""));
        values.put(CommonDataKinds.Phone.TYPE, phoneType);
        if (phoneType == CommonDataKinds.Phone.TYPE_CUSTOM && !StringUtils.isEmpty(phoneLabel)) {

            values.put(CommonDataKinds.Phone.LABEL, phoneLabel);
        }
        return values;
    }

    /**
     * Returns null for an empty address; the label is stored only when type is 0, the custom type.
     */
    private ContentValues buildEmail(ContactFields.Email emailRecord, int type, String label) {

        if (StringUtils.isEmpty(emailRecord.getAddress())) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);

        values.put(CommonDataKinds.Email.ADDRESS, emailRecord.getAddress());
        values.put(CommonDataKinds.Email.TYPE, type);
        if (type == CommonDataKinds.Phone.TYPE_CUSTOM && !StringUtils.isEmpty(label)) {

            values.put(CommonDataKinds.Email.LABEL, label);
        }
        return values;
    }

    /**
     * Returns null only when both street and postcode are empty; each part is written only when
     * present.
     */
    private ContentValues buildPostalAddress(ContactFields.Address addressRecord, int type) {

        String street = addressRecord.getAddress();
        String postcode = addressRecord.getPostcode();

        if (StringUtils.isEmpty(street) && StringUtils.isEmpty(postcode)) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);

        if (!StringUtils.isEmpty(postcode)) {
            values.put(CommonDataKinds.StructuredPostal.POSTCODE, postcode);
        }

        if (!StringUtils.isEmpty(street)) {
            values.put(CommonDataKinds.StructuredPostal.STREET, street);
        }

        values.put(CommonDataKinds.StructuredPostal.TYPE, type);

        return values;
    }


    /**
     * Returns null for an empty account. A label is stored, as the protocol's name, only when
     * protocol is PROTOCOL_CUSTOM.
     */
    private ContentValues buildIm(ContactFields.Im imRecord, int type, String label) {
        if (StringUtils.isEmpty(imRecord.getAccount())) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE);

        values.put(CommonDataKinds.Im.DATA, imRecord.getAccount());
        values.put(CommonDataKinds.Im.PROTOCOL, type);

        if (type == CommonDataKinds.Im.PROTOCOL_CUSTOM && !StringUtils.isEmpty(label)) {

            values.put(CommonDataKinds.Im.CUSTOM_PROTOCOL, label);
        }
        return values;
    }


    /**
     * Returns null for an empty URL, so no row is added.
     */
    private ContentValues buildWebsite(ContactFields.Website websiteRecord, int type) {
        if (StringUtils.isEmpty(websiteRecord.getUrl())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        values.put(CommonDataKinds.Website.URL, websiteRecord.getUrl());
        values.put(CommonDataKinds.Website.TYPE, type);

        return values;
    }


    /**
     * Returns null for an empty date; otherwise always writes a birthday event with the date text
     * as given.
     */
    private ContentValues buildEvent(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);

        values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        values.put(Event.START_DATE, date);

        return values;

    }

    /**
     * Starred marks the raw contact; account name and type are added only when both static values
     * are non-empty, otherwise the raw contact is inserted without account columns.
     */
    private ContentValues buildAccountValues(boolean isStared) {
        ContentValues values = new ContentValues();

        if (isStared) {
            values.put(RawContacts.STARRED, "1");

        }

        if (SyncManager.accountName != null && !"".equals(SyncManager.accountName)
                && SyncManager.accountKey != null && !"".equals(SyncManager.accountKey)) {
            values.put(RawContacts.ACCOUNT_NAME, SyncManager.accountName);
            values.put(RawContacts.ACCOUNT_TYPE, SyncManager.accountKey);
        }
        return values;
    }

    /**
     * Appends a labelled segment for gender, blood type and zodiac sign to the record's note, each
     * starting with ";", when the enum value picks a non-empty table entry; for example an empty
     * note and gender value 1 give a note that starts with ";". Returns null when the result is
     * empty, so no Note row is inserted.
     */
    private ContentValues buildNote(SyncEntries.ContactRecord record) {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
        String noteStr = record.getNote();
        String gender = "";
        String bloodtype = "";
        String xz = "";

        // An enum value outside a table's range throws here and is caught, leaving that segment
        // empty.
        try {
            int g = record.getGender().getValue();
            gender = GENDERS[g];
        } catch (Exception e) {

        }

        try {
            int g = record.getBloodType().getValue();
            bloodtype = BLOOD_TYPES[g];
        } catch (Exception e) {

        }

        try {
            int xz_ = record.getConstellation().getValue();
            xz = ZODIAC_SIGNS[xz_];
        } catch (Exception e) {

        }

        if (!StringUtils.isEmpty(gender)) {
            noteStr += ";性别：" + gender;
        }

        if (!StringUtils.isEmpty(bloodtype)) {
            noteStr += ";血型：" + bloodtype;
        }

        if (!StringUtils.isEmpty(xz)) {
            noteStr += ";星座：" + xz;
        }

        if (!StringUtils.isEmpty(noteStr)) {
            values.put(ContactsContract.CommonDataKinds.Note.NOTE, noteStr);
        } else {
            return null;
        }

        return values;
    }

    /**
     * The local group row id is written as a string into the group-membership column.
     */
    private ContentValues buildGroupMembership(long groupId) {
        ContentValues values = new ContentValues();
        String groupDbKey = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID;

        values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);

        values.put(groupDbKey, String.valueOf(groupId));
        return values;
    }

    /**
     * A null values object adds nothing, which is how build* methods skip empty fields; otherwise
     * RAW_CONTACT_ID is filled by the provider from the result of the operation at position
     * reference. The return value is always null.
     */
    private Uri insertOperation(Uri uri, ContentValues values, String backRef, int reference) {
        if (values != null) {
            this.operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(values).withValueBackReference(backRef, reference)
                    .build());
        }

        return null;
    }

    /**
     * Skips the pair when either part is empty, so an overflow address without a postcode adds
     * only its street line.
     */
    private void addLabeled(String name, String value) {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
            labeledNotes.add(name + ":" + value);
        }
    }

    /**
     * Runs once after all rows are read. For each kind: extras fill the first empty slots in index
     * order, overflow entries fill any still-empty slots taken from the end of their list, filled
     * slots are copied into contactBuilder and what is left becomes labelled note lines.
     */
    private void distributeEntries() {
        boolean added;

        //手机号码
        for (String phone : extraPhones) {
            added = false;
            // For example, two mobile numbers A and B and a custom-typed C: readPhone puts A in
            // slot 1, B in extraPhones and C in overflowPhones; here B takes slot 0 (home) and the
            // next loop puts C in slot 2 (work).
            for (int i = 0; i < phoneSlots.length; i++) {
                if (StringUtils.isEmpty(phoneSlots[i])) {
                    phoneSlots[i] = phone;
                    added = true;
                    break;
                }
            }
            if (!added) {
                overflowPhones.add(phone);
            }
        }

        // Takes from the end of the list, so overflow entries fill slots in reverse of the order
        // they were read.
        for (int i = 0; overflowPhones.size() > 0 && i < phoneSlots.length; i++) {
            if (StringUtils.isEmpty(phoneSlots[i])) {
                phoneSlots[i] = overflowPhones.get(overflowPhones.size() - 1);
                overflowPhones.remove(overflowPhones.size() - 1);
            }
        }

        if (!StringUtils.isEmpty(phoneSlots[0])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[0]);
            contactBuilder.setHomePhone(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[1])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[1]);
            contactBuilder.setMobilePhone(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[2])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[2]);
            contactBuilder.setWorkPhone(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[3])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[3]);
            contactBuilder.setWorkFax(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[4])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[4]);
            contactBuilder.setHomeFax(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[5])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[5]);
            contactBuilder.setOtherFax(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[6])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[6]);
            contactBuilder.setOtherPhone(builder.build());
        }
        if (!StringUtils.isEmpty(phoneSlots[7])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(phoneSlots[7]);
            contactBuilder.setWorkMobilePhone(builder.build());
        }

        for (String phone : overflowPhones) {
            addLabeled("电话", phone);
        }

        //电子邮件

        for (String email : extraEmails) {
            added = false;
            for (int i = 0; i < emailSlots.length; i++) {
                if (StringUtils.isEmpty(emailSlots[i])) {
                    emailSlots[i] = email;
                    added = true;
                    break;
                }
            }
            if (!added) {
                overflowEmails.add(email);
            }
        }

        for (int i = 0; overflowEmails.size() > 0 && i < emailSlots.length; i++) {
            if (StringUtils.isEmpty(emailSlots[i])) {
                emailSlots[i] = overflowEmails.get(overflowEmails.size() - 1);
                overflowEmails.remove(overflowEmails.size() - 1);
            }
        }

        if (!StringUtils.isEmpty(emailSlots[0])) {
            ContactFields.Email.Builder builder = ContactFields.Email.newBuilder();
            builder.setAddress(emailSlots[0]);
            contactBuilder.setHomeEmail(builder.build());
        }
        if (!StringUtils.isEmpty(emailSlots[1])) {
            ContactFields.Email.Builder builder = ContactFields.Email.newBuilder();
            builder.setAddress(emailSlots[1]);
            contactBuilder.setWorkEmail(builder.build());
        }
        if (!StringUtils.isEmpty(emailSlots[2])) {
            ContactFields.Email.Builder builder = ContactFields.Email.newBuilder();
            builder.setAddress(emailSlots[2]);
            contactBuilder.setOtherEmail(builder.build());
        }
        // Slot 3 is stored as an Im message with the address in account and slot 4 as a Phone
        // message with the address in number, which is how addContacts reads them back.
        if (!StringUtils.isEmpty(emailSlots[3])) {

            ContactFields.Im.Builder builder = ContactFields.Im.newBuilder();
            builder.setAccount(emailSlots[3]);

            contactBuilder.setOtherEmail1(builder.build());
        }
        if (!StringUtils.isEmpty(emailSlots[4])) {
            ContactFields.Phone.Builder builder = ContactFields.Phone.newBuilder();
            builder.setNumber(emailSlots[4]);
            contactBuilder.setOtherEmail2(builder.build());
        }

        for (String email : overflowEmails) {
            addLabeled("电子邮件", email);
        }

        //地址

        for (AddressEntry addr : extraAddresses) {
            added = false;
            for (int i = 0; i < addressSlots.length; i++) {
                if (addressSlots[i].isEmpty()) {
                    addressSlots[i] = addr;
                    added = true;
                    break;
                }
            }
            if (!added) {
                overflowAddresses.add(addr);
            }
        }

        // The same emptiness test as AddressEntry.isEmpty, written out on the two fields.
        for (int i = 0; overflowAddresses.size() > 0 && i < addressSlots.length; i++) {
            if (StringUtils.isEmpty(addressSlots[i].street) && StringUtils.isEmpty(addressSlots[i].postcode)) {
                addressSlots[i] = overflowAddresses.get(overflowAddresses.size() - 1);
                overflowAddresses.remove(overflowAddresses.size() - 1);
            }
        }

        if (!addressSlots[0].isEmpty()) {
            ContactFields.Address.Builder builder = ContactFields.Address.newBuilder();
            if (!StringUtils.isEmpty(addressSlots[0].street)) {
                builder.setAddress(addressSlots[0].street);
            }
            if (!StringUtils.isEmpty(addressSlots[0].postcode)) {
                builder.setPostcode(addressSlots[0].postcode);
            }
            contactBuilder.setHomeAddress(builder.build());
        }
        if (!addressSlots[1].isEmpty()) {
            ContactFields.Address.Builder builder = ContactFields.Address.newBuilder();
            if (!StringUtils.isEmpty(addressSlots[1].street)) {
                builder.setAddress(addressSlots[1].street);
            }
            if (!StringUtils.isEmpty(addressSlots[1].postcode)) {
                builder.setPostcode(addressSlots[1].postcode);
            }
            contactBuilder.setWorkAddress(builder.build());
        }


        // Each overflow address gives up to two note lines, one for the street and one for the
        // postcode.
        for (AddressEntry addr : overflowAddresses) {
            addLabeled("地址", addr.street);
            addLabeled("邮编", addr.postcode);
        }

        //网页快捷方式


        for (String website : extraWebsites) {

            added = false;
            for (int i = 0; i < websiteSlots.length; i++) {
                if (StringUtils.isEmpty(websiteSlots[i])) {
                    websiteSlots[i] = website;
                    added = true;
                    break;
                }
            }
            if (!added) {
                overflowWebsites.add(website);
            }
        }

        for (int i = 0; overflowWebsites.size() > 0 && i < websiteSlots.length; i++) {
            if (StringUtils.isEmpty(websiteSlots[i])) {
                websiteSlots[i] = overflowWebsites.get(overflowWebsites.size() - 1);
                overflowWebsites.remove(overflowWebsites.size() - 1);
            }
        }

        if (!StringUtils.isEmpty(websiteSlots[0])) {
            ContactFields.Website.Builder builder = ContactFields.Website.newBuilder();
            builder.setUrl(websiteSlots[0]);
            contactBuilder.setHomepage(builder.build());
        }
        if (!StringUtils.isEmpty(websiteSlots[1])) {
            ContactFields.Website.Builder builder = ContactFields.Website.newBuilder();
            builder.setUrl(websiteSlots[1]);
            contactBuilder.setBlog(builder.build());
        }

        for (String website : overflowWebsites) {
            addLabeled("网页", website);
        }

        //即时消息
        if (StringUtils.isEmpty(imSlots[0]) && overflowIms.size() > 0) {
            imSlots[0] = overflowIms.get(overflowIms.size() - 1);
            overflowIms.remove(overflowIms.size() - 1);
        }

        if (!StringUtils.isEmpty(imSlots[0])) {
            ContactFields.Im.Builder builder = ContactFields.Im.newBuilder();
            builder.setAccount(imSlots[0]);
            contactBuilder.setQq(builder.build());
        }

        for (String im : overflowIms) {
            addLabeled("即时消息", im);
        }


        // Joins the lines onto the note with "; ", without a leading separator when the note is
        // null or empty; for example note "hi" and lines "a:1" and "b:2" give "hi; a:1; b:2".
        for (String labeled : labeledNotes) {
            if (note == null) {
                note = labeled;
            } else if ("".equals(note)) {
                note = note + labeled;
            } else {
                note = note + "; " + labeled;
            }
        }

        if (note == null) {
            note = "";
        } else if (note.length() > 254) {
            note = note.substring(0, 254);
        }

        contactBuilder.setNote(note);


    }

}
