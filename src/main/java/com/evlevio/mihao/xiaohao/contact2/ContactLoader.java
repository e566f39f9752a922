/*
 * Reads one device contact from the Android contacts provider into a Contact2. fillContact queries
 * the contact's data rows and hands the cursor to parseContactData, which sorts each row by MIME
 * type into name, nickname, phone, email, address, organization, event, note, IM and website
 * holders. fillContact then runs a second query for the contact's group memberships and looks up
 * each group's title. toSimplified and findReplacement are a separate name helper that swaps one
 * character from SOURCE_CHARS for its counterpart in TARGET_CHARS.
 */
package com.evlevio.mihao.xiaohao.contact2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.ContactData;
import com.evlevio.mihao.xiaohao.model.ContactField;
import com.evlevio.mihao.xiaohao.model.ContactNameInfo;
import com.evlevio.mihao.xiaohao.model.GroupInfo;
import com.evlevio.mihao.xiaohao.model.OrganizationInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader {
	/**
	 * Each character is replaced by the one at the same index in TARGET_CHARS.
	 */
	public static final String[] SOURCE_CHARS = {"曾", "解", "朴", "仇", "查", "能",
			"乐", "单", "翟"};
	/**
	 * The two arrays must stay the same length and in the same order, because findReplacement
	 * reads TARGET_CHARS at the index where it found the source character.
	 */
	public static final String[] TARGET_CHARS = {"增", "谢", "票", "求", "扎", "乃",
			"月", "山", "宅"};
	// Letters of the phone keypad keys 2 to 9
	static final String[] KEYPAD_LETTERS = {"ABCabc", "DEFdef", "GHIghi", "JKLjkl", "MNOmno", "PQRSpqrs",
			"TUVtuv", "WXYZwxyz"};

	/**
	 * Returns null or empty input unchanged. Otherwise it trims the name and replaces every
	 * occurrence of the first matching source character, so only one kind of character changes per
	 * call. For example, a name holding two different source characters gets only the one that
	 * comes earlier in SOURCE_CHARS replaced.
	 */
	public static String toSimplified(String name) {
		if (StringUtils.isEmpty(name)) {
			return name;
		}

		String findedName = name.toString().trim();
		String[] replaceStrs = findReplacement(findedName);
		if (replaceStrs != null) {
			findedName = findedName.replace(replaceStrs[0], replaceStrs[1]);
		}

		return findedName;
	}

	/**
	 * Scans SOURCE_CHARS in array order and returns {source, target} for the first one contained
	 * in name, or null when none occurs. name must not be null.
	 */
	public static String[] findReplacement(final String name) {
		String[] returnResult = null;
		for (int index = 0; index < SOURCE_CHARS.length; index++) {
			String traditional = SOURCE_CHARS[index];

			if (name.contains(traditional)) {
				returnResult = new String[2];
				returnResult[0] = traditional;
				returnResult[1] = TARGET_CHARS[index];

				return returnResult;
			}
		}

		return returnResult;
	}
	

	/**
	 * Returns null when the id is empty. Otherwise it fills the given contact, or a new one when
	 * null is passed, and returns it. The id must parse as a long, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public static Contact2 fillContact(Context context, String mContactId, Contact2 mContact) {
		
		if (TextUtils.isEmpty(mContactId)) {
			mContact = null;
			return mContact;
		}
		if (mContact == null) {
			mContact = new Contact2();
		}
		
		String contactID = mContactId;
		Uri uri = Contacts.CONTENT_URI;
		// Builds the data directory URI under the contact's id, so the query returns every data
		// row of that contact.
		Uri dataUri = Uri.withAppendedPath(
				ContentUris.withAppendedId(uri, Long.parseLong(contactID)),
				Contacts.Data.CONTENT_DIRECTORY);
		Cursor dataCursor = context.getContentResolver().query(dataUri, null, null, null, null);

		// parseContactData closes dataCursor itself, so it is not closed here.
		mContact =  parseContactData(dataCursor, mContact);
		mContact.setContactId(mContactId);
		
		final List<GroupInfo> groupMemberships = new ArrayList<GroupInfo>();
		// 获取当前组信息
		int id;
		int group_id;
		// This second query returns the contact's group-membership data rows, each giving the row
		// id and the group row id it points to.
		Cursor c = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[]{ContactsContract.Data._ID, GroupMembership.GROUP_ROW_ID},
				ContactsContract.Data.MIMETYPE + "=?"
						+ " and " + ContactsContract.Data.CONTACT_ID
						+ "=?",
				new String[]{GroupMembership.CONTENT_ITEM_TYPE, mContactId}, null);
		while (c.moveToNext()) {
			id = c.getInt(0);
			group_id = c.getInt(1);
			// Looks up the group title for each membership row. If no group has that id, title
			// stays unset but the GroupInfo is still added.
			Cursor cc = context.getContentResolver().query(
					Groups.CONTENT_URI, new String[]{Groups._ID, Groups.TITLE},
					Groups._ID + "=" + group_id, null, null);
			GroupInfo groupInfo = new GroupInfo();
			// id is the membership data row id, not the group id.
			groupInfo.id = "" + id;
			groupInfo.groupId = "" + group_id;
			if (cc.moveToFirst()) {
				groupInfo.title = cc.getString(1);
			}
			groupMemberships.add(groupInfo);
			cc.close();
		}
		c.close();
		mContact.setGroups(groupMemberships);
		
		return mContact;
	}

	/**
	 * Consumes and closes dataCursor, which must hold contact data rows with _id, mimetype, data1
	 * to data9 and phonetic_name columns. On an empty cursor it only closes it, and the contact is
	 * returned with none of its setters called. Phones, emails, addresses, events, IMs and
	 * websites are appended per row. Name, nickname, note and organization rows overwrite earlier
	 * ones, so the last such row wins.
	 */
	public static Contact2 parseContactData(Cursor dataCursor, Contact2 mContact) {
		ContactData mAddresses = new ContactData();
		ContactData mImss = new ContactData();
		ContactData mUrls = new ContactData();
		ContactData mEvents = new ContactData();
		
		if (dataCursor.getCount() > 0) {
			ContactData mPhones = new ContactData();
			ContactData mEmails = new ContactData();

			ContactNameInfo mNameInfo = new ContactNameInfo();
			OrganizationInfo mOrganizationInfo = new OrganizationInfo();
			
			dataCursor.moveToPrevious();
			
			while (dataCursor.moveToNext()) {
				String rawContactID = dataCursor.getString(dataCursor.getColumnIndex("_id"));
				String mimetype = dataCursor.getString(dataCursor.getColumnIndex("mimetype"));
				String data1 = dataCursor.getString(dataCursor.getColumnIndex("data1"));
				// data2 is read as an int for every row because it holds the type code for phones,
				// emails, addresses and events. Other MIME types ignore it or read their own
				// column.
				int data2 = dataCursor.getInt(dataCursor.getColumnIndex("data2"));

				if (mimetype.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					mNameInfo.mimeType = mimetype;
					String data3 = dataCursor.getString(dataCursor.getColumnIndex("data3"));
					String data5 = dataCursor.getString(dataCursor.getColumnIndex("data5"));
					String data2_2 = dataCursor.getString(dataCursor.getColumnIndex("data2"));
					String data4 = dataCursor.getString(dataCursor.getColumnIndex("data4"));
					String data6 = dataCursor.getString(dataCursor.getColumnIndex("data6"));
					String lastNamePinyin = dataCursor.getString(dataCursor.getColumnIndex("phonetic_name"));
					String data9 = dataCursor.getString(dataCursor.getColumnIndex("data9"));
					String data8 = dataCursor.getString(dataCursor.getColumnIndex("data8"));
					String data7 = dataCursor.getString(dataCursor.getColumnIndex("data7"));
					
					mNameInfo.displayName = new ContactField(mimetype, data1, "data1");
					mNameInfo.familyName = new ContactField(mimetype, data3, "data3");
					mNameInfo.middleName = new ContactField(mimetype, data5, "data5");
					mNameInfo.givenName = new ContactField(mimetype, data2_2, "data2");
					mNameInfo.prefix = new ContactField(mimetype, data4, "data4");
					mNameInfo.suffix = new ContactField(mimetype, data6, "data6");
					mNameInfo.phoneticName = new ContactField(mimetype, lastNamePinyin, "phonetic_name");
					mNameInfo.phoneticFamilyName = new ContactField(mimetype, data9, "data9");
					mNameInfo.phoneticMiddleName = new ContactField(mimetype, data8, "data8");
					mNameInfo.phoneticGivenName = new ContactField(mimetype, data7, "data7");

					// Pinyin is derived from the display name, with an empty string used when it
					// is missing, so getCNPinYin never receives null.
					data1 = TextUtils.isEmpty(data1) ? "" : data1;
					mNameInfo.pinyin = new ContactField(null, StringUtils.getCNPinYin(data1));

				} else if (mimetype.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
					String nickName = dataCursor.getString(dataCursor.getColumnIndex("data1"));
					mNameInfo.nickname = new ContactField(mimetype, nickName, "data1");

				} else if (mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {

					// Every "+86" is stripped before formatting, so "+8613800000000" reaches
					// formatNumber as "13800000000". The row's _id is kept as dataId.
					ContactField item = new ContactField(data2, ContactUtils.getPhoneTypeLabel(data2), StringUtils.formatNumber(data1.replace("+86", "")), mimetype);
					item.dataId = rawContactID;
					mPhones.mimeType = mimetype;
					mPhones.fields.add(item);

				} else if (mimetype.equals(Email.CONTENT_ITEM_TYPE)) {
					ContactField item = new ContactField(data2,
							ContactUtils.getEmailTypeLabel(data2), data1, mimetype);
					mEmails.mimeType = mimetype;
					mEmails.fields.add(item);

				} else if (mimetype.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
					ContactField item = new ContactField(data2,
							ContactUtils.getAddressTypeLabel(data2), data1);
					mAddresses.mimeType = StructuredPostal.CONTENT_ITEM_TYPE;
					mAddresses.fields.add(item);

				} else if (mimetype.equals(Organization.CONTENT_ITEM_TYPE)) {
					int companytype = dataCursor.getInt(dataCursor.getColumnIndex("data2"));
					mOrganizationInfo.mimeType = mimetype;
					// Only TYPE_WORK rows fill company, department and title. Other types set only
					// the mime type.
					if (companytype == Organization.TYPE_WORK) {
						// When several TYPE_WORK rows exist, the values from the last one remain.
						String company = dataCursor.getString(dataCursor.getColumnIndex("data1"));
						String post = dataCursor.getString(dataCursor.getColumnIndex("data4"));
						String department = dataCursor.getString(dataCursor.getColumnIndex("data5"));
						mOrganizationInfo.jobTitle = new ContactField(
								Organization.TYPE_WORK, "工作", post, "data4");
						mOrganizationInfo.department = new ContactField(
								Organization.TYPE_WORK, "部门", department, "data5");
						mOrganizationInfo.company = new ContactField(
								Organization.TYPE_WORK, "公司", company, "data1");
					}

				} else if (mimetype.equals(Event.CONTENT_ITEM_TYPE)) {
					ContactField item = new ContactField(data2,
							ContactUtils.getEventTypeLabel(data2), data1, mimetype);
					mEvents.mimeType = Event.CONTENT_ITEM_TYPE;
					mEvents.fields.add(item);

				} else if (mimetype.equals(Note.CONTENT_ITEM_TYPE)) {
					// A later note row replaces any note set earlier on the contact.
					mContact.setNote(dataCursor.getString(dataCursor.getColumnIndex("data1")));

				} else if (mimetype.equals(Im.CONTENT_ITEM_TYPE)) {
					// IM rows take their type code from data5, the protocol column, instead of
					// data2.
					int imtype = dataCursor.getInt(dataCursor.getColumnIndex("data5"));
					ContactField item = new ContactField(imtype,
							ContactUtils.getImProtocolLabel(imtype), data1, mimetype);
					mImss.mimeType = mimetype;
					mImss.fields.add(item);
					
				} else if (mimetype.equals(Website.CONTENT_ITEM_TYPE)) {
					int mU = dataCursor.getInt(dataCursor.getColumnIndex("data2"));
					ContactField item = new ContactField(mU,ContactUtils.getWebsiteTypeLabel(mU), data1, mimetype);
					mUrls.mimeType = mimetype;
					mUrls.fields.add(item);
				}
			}

			// The cursor is closed here, so callers must not use it after this call.
			dataCursor.close();

			mContact.setPhones(mPhones);
			mContact.setEmails(mEmails);
			
			mContact.setAddresses(mAddresses);
			mContact.setIms(mImss);
			mContact.setWebsites(mUrls);
			mContact.setEvents(mEvents);
			mContact.setNameInfo(mNameInfo);

			// 放对应的值
			mContact.setOrganization(mOrganizationInfo);
		} else {
			dataCursor.close();
		}
		return mContact;
	}
}
