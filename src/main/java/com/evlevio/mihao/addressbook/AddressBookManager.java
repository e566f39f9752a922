/*
 * Reads the device's contact groups and raw contacts into protobuf ContactPackage messages, either
 * as one package or split into batches of at most 100 groups or contacts. It can also write a
 * package back after wiping the local account's contacts and groups. GroupManager supplies the
 * groups and their ids, ContactsQuery yields the raw contact rows, and ContactWriter loads or
 * inserts each contact. A backup file in the app's files directory stores one serialized package
 * for a later restore. The static account helpers pick the local account name and, in some
 * branches, write it and its type into SyncManager's static fields, which GroupManager reads when
 * it is constructed.
 */
package com.evlevio.mihao.addressbook;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.evlevio.mihao.R;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.ContactRecord;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry;
import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket.ContactPackage;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddressBookManager {
	private static String				TAG	= "AddressBook";

	private Context						context;
	public String						backupFilePath;

	/**
	 * Keyed by the phone name that NetworkUtils.getPhoneName returns. getLocalAccountName reads
	 * both maps with the same key, so every model listed here needs an entry in each map.
	 */
	private static Map<String, String>	phoneAccountNames;
	private static Map<String, String>	phoneAccountTypes;

	static {
		phoneAccountNames = new HashMap<String, String>();
		// The value is the four-letter text null, not a Java null, so a match still yields a
		// non-null name.
		phoneAccountNames.put("GIONEE C500", "null");
		phoneAccountNames.put("GIONEE C600", "null");
		phoneAccountNames.put("unknown GiONEE C900", "null");
		phoneAccountNames.put("POSTCOM D656", "null");
		phoneAccountNames.put("KYOCERA KSP8000", "null");
		phoneAccountNames.put("YuLong Coolpad 5316", "local-contacts");
		phoneAccountNames.put("Hisense Hisense E621T", "accountname.hmct.contacts.phone");
		phoneAccountNames.put("Hisense HS-E917", "accountname.hisense.contacts.phone");
		phoneAccountNames.put("Hisense HS-EG978", "accountname.hisense.contacts.phone");

		phoneAccountTypes = new HashMap<String, String>();
		phoneAccountTypes.put("GIONEE C500", "null");
		phoneAccountTypes.put("GIONEE C600", "null");
		phoneAccountTypes.put("unknown GiONEE C900", "null");
		phoneAccountTypes.put("POSTCOM D656", "null");
		phoneAccountTypes.put("KYOCERA KSP8000", "null");
		phoneAccountTypes.put("YuLong Coolpad 5316", "com.coolpad.contacts");
		phoneAccountTypes.put("Hisense Hisense E621T", "accounttype.hmct.contacts.phone");
		phoneAccountTypes.put("Hisense HS-E917", "accounttype.hisense.contacts.phone");
		phoneAccountTypes.put("Hisense HS-EG978", "accounttype.hisense.contacts.phone");

	}

	public AddressBookManager(Context context) {
		this.context = context;

		// A fixed file inside the app's private files directory; each backup overwrites it and
		// restore reads it back.
		backupFilePath = context.getFilesDir().getPath() + "/myAddBookBackup";
		Logger.log(TAG, "LOCALCONTACT_BACKUP_FILENAME = " + backupFilePath);
	}

	/**
	 * Passes no handler, so no progress messages are sent and the progress value is never used.
	 */
	public List<ContactPackage> getAddressBookList(Context context) {
		return getAddressBookListSplit(context, null, 0);
	}

	/**
	 * Returns groups first, then contacts, with each package holding at most 100 of each. The
	 * leftover groups (the last partial or full batch) share a package with the first contact
	 * batch. Progress goes to the handler as plain integer message codes: 2 and 3 around group
	 * packing, then a value rising from 3 toward progress-1 per contact, then progress itself.
	 * Returns an empty list when there are no groups and no contacts.
	 */
	public List<ContactPackage> getAddressBookListSplit(Context context, Handler handler, int progress) {
		Logger.log(TAG, "getAllAddressBookInfoSpit start, now getallgroup");
		final int CONTACT_BATCH_COUNT = 100;

		List<ContactPackage> contactPackageList = new ArrayList<ContactPackage>();

		ContactPackage.PayloadBuilder tempPackageBuilder = null;

		ContactPackage.PayloadBuilder packageBuilder = ContactPackage.newBuilder();
		GroupManager groupManager = new GroupManager(context);
		List<GroupEntry> groupList = groupManager.getAllGroups();

		if (handler != null) {// 0-3%，在组装group之前
			handler.sendEmptyMessage(2);
		}

		Logger.log(TAG, "getAllAddressBookInfoSpit getallGroup succ, start split");
		int i = 1;
		// Full batches of 100 are emitted while more than i*100 groups remain, and the last slice
		// always goes to packageBuilder. With 250 groups, slices 0-100 and 100-200 become
		// packages, temp ends at 2, and 200-250 waits in packageBuilder; with exactly 200, only
		// 0-100 is emitted and 100-200 waits.
		if (groupList.size() > CONTACT_BATCH_COUNT) {
			int temp;
			do {
				tempPackageBuilder = ContactPackage.newBuilder();
				tempPackageBuilder.addAllGroups(groupList.subList((i - 1) * CONTACT_BATCH_COUNT, i * CONTACT_BATCH_COUNT));
				contactPackageList.add(tempPackageBuilder.build());

				temp = i;
				i++;
			} while (groupList.size() > i * CONTACT_BATCH_COUNT);

			// temp holds the number of emitted batches, since i was already advanced past it, so
			// the remainder starts at temp*100.
			i = temp;
			packageBuilder.addAllGroups(groupList.subList(i * CONTACT_BATCH_COUNT, groupList.size()));
		} else if (groupList.size() > 0) {
			packageBuilder.addAllGroups(groupList);
		}

		if (handler != null) {// 0-3%，在组装group之后
			handler.sendEmptyMessage(3);
		}

		Logger.log(TAG, "getAllAddressBookInfoSpit getallGroup split succ, start getContacts");
		// Built from the same group list that was packed above.
		Map<Integer, Integer> groupIdmap = groupManager.buildGroupIdMap(groupList);

		i = 0;
		List<ContactRecord> contactList = new ArrayList<ContactRecord>();
		ContactsQuery contactsQuery = new ContactsQuery(context);
		// Column 0 holds the raw contact id as text and column 1 the starred flag.
		Cursor cursor = contactsQuery.queryRawContacts();
		while (cursor.moveToNext()) {
			ContactWriter contactWriter = new ContactWriter(context, groupIdmap);

			String contactId = cursor.getString(0);
			String isStarred = cursor.getString(1);

			ContactRecord.ContactRecordBuilder contactBuilder = contactWriter.loadContact(contactId);
			// The id must parse as an integer; a non-numeric value throws NumberFormatException
			// and aborts the whole read.
			contactBuilder.setId(Integer.valueOf(contactId).intValue());
			// Only the exact text 1 counts as starred; null or any other value gives false.
			contactBuilder.setStarred("1".equals(isStarred));
			contactList.add(contactBuilder.build());

			i++;
			if (handler != null) {// 3-(progress-1)%，在组装contacts之后
				// Integer arithmetic spreads the contacts over 3 to progress-1. With progress 50
				// and 10 contacts, the fifth contact sends 3 + 5*46/10 = 26.
				handler.sendEmptyMessage(3 + (i * (progress - 1 - 3) / cursor.getCount()));
			}
		}
		cursor.close();
		Logger.log(TAG, "getAllAddressBookInfoSpit getallcontacts succ, start split");
		// With 100 or fewer contacts, they all join the leftover groups in one package. The check
		// on the group size keeps an all-empty read from producing an empty package.
		if ((contactList.size() > 0 || groupList.size() > 0) && contactList.size() <= CONTACT_BATCH_COUNT) {
			packageBuilder.addAllContacts(contactList);
			contactPackageList.add(packageBuilder.build());
		} else if (contactList.size() > CONTACT_BATCH_COUNT) {
			i = 1;
			int temp;
			do {
				if (i == 1) {
					packageBuilder.addAllContacts(contactList.subList((i - 1) * CONTACT_BATCH_COUNT, i * CONTACT_BATCH_COUNT));
					contactPackageList.add(packageBuilder.build());
				} else {
					tempPackageBuilder = ContactPackage.newBuilder();
					tempPackageBuilder.addAllContacts(contactList.subList((i - 1) * CONTACT_BATCH_COUNT, i * CONTACT_BATCH_COUNT));
					contactPackageList.add(tempPackageBuilder.build());
				}
				temp = i;
				i++;
			} while (contactList.size() > i * CONTACT_BATCH_COUNT);

			Logger.log(TAG, "getAllAddressBookInfoSpit getallContacts split succ");
			int count = temp;
			// A fresh builder is needed because packageBuilder was already built into the first
			// contact package.
			packageBuilder = ContactPackage.newBuilder();
			packageBuilder.addAllContacts(contactList.subList(count * CONTACT_BATCH_COUNT, contactList.size()));
			contactPackageList.add(packageBuilder.build());
			Logger.log(TAG, "getAllAddressBookInfoSpit succ! " + contactPackageList.size());
		}
		if (handler != null) {// 在组装contacts之后
			handler.sendEmptyMessage(progress);
		}
		
		return contactPackageList;
	}

	/**
	 * @return ContactPackage
	 */
	public ContactPackage getAddressBookInfo(Context context, Handler handler, int[] progress) {
		Logger.log(TAG, "getAllAddressBookInfo start!");
		ContactPackage.PayloadBuilder packageBuilder = ContactPackage.newBuilder();
		ContactPackage.PayloadBuilder tempPackageBuilder = ContactPackage.newBuilder();

		GroupManager groupManager = new GroupManager(context);
		List<GroupEntry> groupList = groupManager.getAllGroups();
		packageBuilder.addAllGroups(groupList);
		Map<Integer, Integer> groupIdmap = groupManager.buildGroupIdMap(groupList);

		int i = 0;
		ContactsQuery contactsQuery = new ContactsQuery(context);
		Cursor cursor = contactsQuery.queryRawContacts();
		while (cursor.moveToNext()) {
			ContactWriter contactWriter = new ContactWriter(context, groupIdmap);
			String contactId = cursor.getString(0);
			String isStarred = cursor.getString(1);

			ContactRecord.ContactRecordBuilder contactBuilder = contactWriter.loadContact(contactId);
			contactBuilder.setId(Integer.valueOf(contactId).intValue());
			contactBuilder.setStarred("1".equals(isStarred));
			packageBuilder.addContacts(contactBuilder.build());

			i++;
			if (handler != null) {
				handler.sendEmptyMessage(progress[0] + (progress[1] - progress[0]) * i / cursor.getCount());
			}
		}
		cursor.close();

		Logger.log(TAG, "getAllAddressBookInfo succ!");
		return packageBuilder.build();
	}

	/**
	 * Reads the whole address book via getAddressBookInfo, serializes it and overwrites the backup
	 * file. Returns false if any exception is thrown while writing; progress follows the same
	 * two-element range as getAddressBookInfo.
	 */
	public boolean backupLocalContacts(Handler handler, int[] progress) {
		boolean isSucc = false;
		Logger.log(TAG, "backupLocalContacts start!");

		ContactPackage contactPackage = getAddressBookInfo(context, handler, progress);
		byte[] backupBytes = contactPackage.toByteArray();
		File backupFile = new File(this.backupFilePath);
		try {
			FileOutputStream writeBackupFileStream = new FileOutputStream(backupFile);
			try {
				writeBackupFileStream.write(backupBytes);
			} finally {
				writeBackupFileStream.close();
			}

			Logger.log(TAG, "backupLocalContacts succ!");
			isSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSucc = false;
			Logger.log(TAG, "backupLocalContacts fail!");
		}

		return isSucc;
	}

	/**
	 * Parses the backup file written by backupLocalContacts. Returns null if the file is missing,
	 * unreadable or not a valid package, so callers must check the result before use.
	 */
	public ContactPackage restoreLocalContacts() {
		ContactPackage.PayloadBuilder builder = ContactPackage.newBuilder();
		File backupFile = new File(this.backupFilePath);
		ContactPackage contactPackage = null;
		try {
			FileInputStream localContactsStream = new FileInputStream(backupFile);
			try {
				builder.mergeFrom(localContactsStream);
			} finally {
				localContactsStream.close();
			}
			contactPackage = builder.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactPackage;
	}

	/**
	 * Clears the local contacts and groups, then writes the given package.
	 */
	public boolean writeAddressBook(ContactPackage contactPackage, Handler clearMessageHandler, Handler progressHandler, int clearEndProgress, int startProgress,
			int endProgress) {
		Logger.log(TAG, "WriteAddressBook start! now clear local AddressBook.");
		boolean isSucc = false;
		final int WRITE_BATCH_COUNT = 30;

		ContactsQuery contactsQuery = new ContactsQuery(context);
		ContactWriter contactWriter = new ContactWriter(context, null);
		GroupManager groupManager = new GroupManager(context);

		Logger.log(TAG, "write thread: " + Thread.currentThread().getName() + "; " + Thread.currentThread().getId());
		// The total is counted before anything is deleted, so it reflects the rows about to be
		// cleared; the task's range runs from clearEndProgress to startProgress.
		WriteTask clearContactsTask = new WriteTask(progressHandler, clearEndProgress, startProgress, contactsQuery.countRawContacts() + groupManager.getGroupCount());

		Logger.log(TAG, "clear allcontacts start: ");
		// A count of zero skips the delete; otherwise a delete that removes no rows is treated as
		// failure.
		if (contactsQuery.countRawContacts() > 0 && contactsQuery.deleteRawContacts() <= 0) {
			return false;
		}
		Logger.log(TAG, "clear allcontacts end. clear allgroup ");

		if (groupManager.getGroupCount() > 0 && groupManager.deleteAllGroups() <= 0) {
			return false;
		}
		Logger.log(TAG, "clear allgroup end");

		if (clearMessageHandler != null) {
			clearMessageHandler.sendEmptyMessage(1);// clear end message
		}
		Logger.log(TAG, "clear local AddressBook succ!");
		// Marks the clear phase as done on the task created above.
		clearContactsTask.cleared = true;

		if (progressHandler != null) {
			progressHandler.sendEmptyMessage(startProgress);// clear end progress
		}

		try {
			// remap old group ids to the newly inserted ones
			Map<Long, Long> map = groupManager.addGroups(contactPackage.getGroupsList());
			List<ContactRecord> contactRecordList = contactPackage.getContactsList();
			int i = 1;

			// Each pass writes one full batch of 30 while more than i*30 contacts remain. With 75
			// contacts, 0-30 and 30-60 are written here, the loop stops at i=3, and i-- leaves 2
			// so the tail 60-75 is written after the loop.
			while (contactRecordList.size() > WRITE_BATCH_COUNT * i) {
				Logger.log(TAG, "addAllContacts " + i + " start!");
				contactWriter.addContacts(contactRecordList.subList(WRITE_BATCH_COUNT * (i - 1), WRITE_BATCH_COUNT * i), map);
				if (progressHandler != null) {
					// add contacts progress
					progressHandler.sendEmptyMessage(startProgress + ((endProgress - startProgress) * i / (contactRecordList.size() / WRITE_BATCH_COUNT)));
				}
				i++;
			}
			// With 30 or fewer contacts the loop never runs and i becomes 0. The single call below
			// then writes the whole list, or an empty slice when there are none.
			i--;
			contactWriter.addContacts(contactRecordList.subList(WRITE_BATCH_COUNT * i, contactRecordList.size()), map);
			isSucc = true;
			Logger.log(TAG, "WriteAddressBook succ!");
		} catch (Exception e) {
			e.printStackTrace();
			isSucc = false;
		}

		return isSucc;
	}

	/**
	 * Holds the progress handler, a start and end progress value and the total of contacts plus
	 * groups for one write; writeAddressBook sets cleared once the old rows are gone.
	 */
	class WriteTask {
		private Handler	progressHandler;
		private int		progressStart;
		private int		progressEnd;
		private int		totalCount;

		private final int			batchSize	= 28;
		public boolean	cleared		= false;

		private Thread	worker	= new Thread() {

									@Override
									public void run() {
									}
								};

		/**
		 * @param count
		 *            contacts count + group count
		 */
		public WriteTask(Handler handler, int start, int end, int count) {
			// The worker thread is started only when a handler is supplied.
			progressHandler = handler;
			progressStart = start;
			progressEnd = end;
			totalCount = count;
			if (progressHandler != null) {
				worker.start();
			}
		}

	}

	/**
	 * Tries three sources in order and returns the first hit, or null. First the static table
	 * keyed by phone name, then the names in the local_account_names resource matched against the
	 * device accounts, then the first account that StringUtils.isLocalAccountName accepts. Only
	 * the table branch also writes SyncManager's accountName and accountKey.
	 */
	public static String getLocalAccountName(Context context) {
		String localAccountName = null;
		List<Account> accounts = getLocalAccounts(context);

		String[] resourceAccountNames = context.getResources().getStringArray(R.array.local_account_names);
		String phoneName = NetworkUtils.getPhoneName();
		Logger.log(TAG, "phoneName = " + phoneName);

		for (String name : phoneAccountNames.keySet()) {
			if (name.equals(phoneName)) {
				localAccountName = phoneAccountNames.get(name);
				String localAccountKey = phoneAccountTypes.get(name);
				SyncManager.accountName = localAccountName;
				SyncManager.accountKey = localAccountKey;
				return localAccountName;
			}
		}

		// Resource order sets priority: the first resource name that matches any account wins, not
		// the first account.
		for (String resourceAccountName : resourceAccountNames) {
			for (Account account : accounts) {
				if (resourceAccountName.equals(account.name)) {
					return account.name;
				}
			}
		}

		for (Account account : accounts) {
			if (StringUtils.isLocalAccountName(account.name)) {
				return account.name;
			}
		}

		return null;
	}

	/**
	 * Prefers accounts listed in the contacts Settings table and falls back to those seen on raw
	 * contacts only when Settings yields none.
	 */
	public static List<Account> getLocalAccounts(Context context) {
		List<Account> localAccounts = new ArrayList<Account>();
		localAccounts = getSettingsAccounts(context);
		if (localAccounts == null || localAccounts.size() == 0) {
			localAccounts = getRawContactAccounts(context);
		}

		return localAccounts;
	}

	/**
	 * Returns one Account per Settings row with no deduplication, or an empty list if the query
	 * returns no cursor. getColumnIndexOrThrow throws if a column is absent.
	 */
	private static List<Account> getSettingsAccounts(Context context) {
		List<Account> settingsAccounts = new ArrayList<Account>();

		Cursor cursor = context.getContentResolver().query(ContactsContract.Settings.CONTENT_URI, null, null, null, null);
		Map<String, String> localAccounts = new HashMap<String, String>();

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String accountName = cursor.getString(cursor.getColumnIndexOrThrow("account_name"));
					String accountType = cursor.getString(cursor.getColumnIndexOrThrow("account_type"));

					Logger.log(TAG, "getPhoneAccountsBySetting  ACCOUNT_NAME=" + accountName + "; ACCOUNT_TYPE=" + accountType);
					settingsAccounts.add(new Account(accountName, accountType));
				}
			} finally {
				cursor.close();
			}
		}
		return settingsAccounts;
	}

	/**
	 * Scans every raw contact and keys the map by account name, so each name appears once and the
	 * type from the last row seen for it wins. Rows with a null name are skipped, and HashMap
	 * order means the returned accounts have no fixed order.
	 */
	private static List<Account> getRawContactAccounts(Context context) {
		List<Account> localAccounts = new ArrayList<Account>();
		Map accountTypes = new HashMap();
		Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String accountName = cursor.getString(cursor.getColumnIndexOrThrow("account_name"));
					String accountType = cursor.getString(cursor.getColumnIndexOrThrow("account_type"));
					if (accountName != null)
						accountTypes.put(accountName, accountType);
				}
			} finally {
				cursor.close();
			}
		}

		Iterator nameIterator = accountTypes.keySet().iterator();

		while (nameIterator.hasNext()) {
			String accountName = (String) nameIterator.next();
			String accountType = (String) accountTypes.get(accountName);
			Account account = new Account(accountName, accountType);
			localAccounts.add(account);

			Logger.log(TAG, "getPhoneAccountsByContacts ACCOUNT_NAME=" + account.name + "; ACCOUNT_TYPE=" + account.type);
		}
		return localAccounts;
	}

	/**
	 * Resolves the local account name and copies the matching account's type into SyncManager; if
	 * several accounts share the name, the last one in the list wins. If the name came from the
	 * static table and no account matches, the table's values stay in SyncManager. Any exception
	 * is printed and swallowed.
	 */
	public void refreshLocalAccount(Context context) {
		try {
			String localAccountName = getLocalAccountName(context);
			if (localAccountName != null) {
				List<Account> accounts = getLocalAccounts(context);
				for (Account account : accounts) {
					if (localAccountName.equals(account.name)) {
						SyncManager.accountName = localAccountName;
						SyncManager.accountKey = account.type;
						Logger.log(TAG, "AddressBookManager.lOCAL_ACCOUNT_NAME = " + localAccountName + "; AddressBookManager.lOCAL_ACCOUNT_TYPE = " + account.type);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
