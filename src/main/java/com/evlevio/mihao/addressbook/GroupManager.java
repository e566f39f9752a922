/*
 * Reads, counts, inserts and deletes contact groups through the content resolver, using the
 * account name SyncManager held when the instance was built. Queries and deletes are limited to
 * that account, and a null name selects groups with no account. getAllGroups turns rows into
 * GroupEntry messages. addGroups inserts entries in one batch and returns an old-to-new id map for
 * relinking contacts, and buildGroupIdMap gives a zero-valued map over group ids.
 */
package com.evlevio.mihao.addressbook;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry;
import com.evlevio.mihao.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManager {
	private Context							context;
	private String							TAG			= "AddressBook";

	private GroupEntry.GroupEntryBuilder	groupBuilder;
	private List<GroupEntry>				groups;
	private String							accountName	= null;

	private ContentResolver resolver;

	public GroupManager(Context context) {
		groupBuilder = GroupEntry.newBuilder();
		groups = new ArrayList<GroupEntry>();
		this.context = context;
		this.resolver = this.context.getContentResolver();
		// Copied once, so a later change to SyncManager.accountName does not affect this instance.
		this.accountName = SyncManager.accountName;
	}

	public List<GroupEntry> getAllGroups() {
		String selection = "deleted = ? AND account_name = ?";
		String selectionArgs[] = { "0", accountName };
		String projections[] = new String[] { "_id", "title", "version" };
		// SQL equality never matches null, so a null account needs the is null form and one fewer
		// argument; getGroupCount repeats the same switch.
		if (accountName == null) {
			selection = "deleted = ? AND account_name is null";
			selectionArgs = new String[] { "0" };
		}

		Uri contentUri = ContactsContract.Groups.CONTENT_SUMMARY_URI;

		// A new list replaces the previous one on each call, so lists returned earlier are not
		// modified.
		this.groups = new ArrayList<GroupEntry>();
		Cursor cursor = this.resolver.query(contentUri, projections, selection, selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(0);
				String title = cursor.getString(1);
				int version = cursor.getInt(2);

				this.groupBuilder = GroupEntry.newBuilder();
				this.groupBuilder.setId(id);
				if (title != null) {
				this.groupBuilder.setTitle(title);
				}
				this.groupBuilder.setVersion(version);

				this.groups.add(this.groupBuilder.build());
				Logger.log(TAG, "GROUPID = " + id);
			} while (cursor.moveToNext());
		}

		// A fresh builder is taken per row, so a null title is left unset.
		cursor.close();

		return this.groups;
	}

	/**
	 * add contact group
	 * 
	 * @return map of old group id to new group id, because the inserted group probably does not get the old id
	 */
	public Map<Long, Long> addGroups(List<GroupEntry> groups) throws Exception {
		// Every group becomes one insert, and all are applied in one batch so that results[i]
		// corresponds to groups.get(i).
		Logger.log(TAG, "addGroups start!");

		long groupId = 0L;
		Map<Long, Long> map = new HashMap<Long, Long>();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (GroupEntry groupEntry : groups) {
			String title = groupEntry.getTitle();

			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("version", Integer.valueOf(groupEntry.getVersion()));
			values.put("should_sync", "1");
			values.put("group_visible", Integer.valueOf(1));
			values.put("deleted", Integer.valueOf(0));
			values.put("dirty", Integer.valueOf(1));
			// The account is set only when both name and type are non-empty; otherwise the group
			// is inserted without an account.
			if (accountName != null && !"".equals(accountName) && SyncManager.accountKey != null && !"".equals(SyncManager.accountKey)) {
				values.put("account_name", accountName);
				values.put("account_type", SyncManager.accountKey);
			}
			operations.add(ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI).withValues(values).build());
		}

		ContentProviderResult[] results = this.resolver.applyBatch("com.android.contacts", operations);
		// Maps each entry's old id to the id parsed from its new row URI. Duplicate old ids keep
		// the last mapping, and an empty input yields an empty map.
		for (int i = 0; i < groups.size(); i++) {
			groupId = ContentUris.parseId(results[i].uri);
			map.put(Long.valueOf(groups.get(i).getId()), Long.valueOf(groupId));
		}

		Logger.log(TAG, "addGroups succ!");

		return map;
	}

	public int deleteAllGroups() {
		// caller_is_syncadapter=true makes the provider remove rows instead of only flagging
		// deleted. The selection limits removal to the configured account.
		String selection = accountName == null ? "account_name is null" : "account_name = ?";
		String selectionArgs[] = accountName == null ? null : new String[] { accountName };
		// Returns the number of rows removed; writeAddressBook treats zero as failure when groups
		// were present.
		return this.resolver.delete(Uri.parse(ContactsContract.Groups.CONTENT_URI.toString() + "?caller_is_syncadapter=true"), selection, selectionArgs);
	}

	/**
	 * 
	 * @return group count where(deleted = 0)
	 */
	public int getGroupCount() {
		String selection = "deleted = ? AND account_name = ?";
		String selectionArgs[] = { "0", accountName };
		if (accountName == null) {
			selection = "deleted = ? AND account_name is null";
			selectionArgs = new String[] { "0" };
		}

		Uri contentUri = ContactsContract.Groups.CONTENT_SUMMARY_URI;

		// Uses the same filter as getAllGroups, so the count matches that list's size for the same
		// account.
		Cursor cursor = this.resolver.query(contentUri, null, selection, selectionArgs, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * @return map of every group id to 0
	 */
	public Map<Integer, Integer> buildGroupIdMap(List<GroupEntry> groups) {

		// Duplicate ids collapse to a single key.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (GroupEntry ge : groups) {
			map.put(Integer.valueOf(ge.getId()), Integer.valueOf(0));
		}

		return map;
	}

}
