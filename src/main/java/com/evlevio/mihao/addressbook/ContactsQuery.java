/*
 * Reads, counts and deletes raw contact rows in the Android contacts provider that belong to the
 * account named in SyncManager.accountName. Reads and counts skip rows flagged as deleted. The
 * account name is copied once in the constructor, so a later change to SyncManager.accountName is
 * only seen by a new instance. Each method switches to an "account_name is null" selection when
 * the name is null, since SQL equality never matches a null column.
 */
package com.evlevio.mihao.addressbook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

public class ContactsQuery 
{
	private Context context;
	private ContentResolver resolver;
	private String  accountName;

	public ContactsQuery(Context context) 
	{
		this.context = context;
		resolver = this.context.getContentResolver();
		// The value is copied here rather than read on each query.
		accountName = SyncManager.accountName;
	}
	
	public Cursor queryRawContacts() 
	{		
		// Matches only rows not flagged DELETED that belong to the current account.
		String      RawSelect = RawContacts.DELETED + " = ? " + "AND" +  " account_name" + " = ?";
		String[]   RawSelectArgs = new String[] {"0",accountName};	
		
		if(accountName == null)
		{
			RawSelect = RawContacts.DELETED + " = ? " + "AND" +  " account_name" + " is null";
			RawSelectArgs = new String[] {"0"};	
		}

		// Callers read the returned cursor by these two columns, _ID and STARRED.
		String[] contactsProjection = new String[] { RawContacts._ID, RawContacts.STARRED};
		
		return resolver.query(RawContacts.CONTENT_URI, 
							  contactsProjection,
							  RawSelect, 
							  RawSelectArgs, null);			
	}

	
	/**
	 * 删除RawContacts表中加载的联系人信息
	 * @return 删除记录条数
	 */
	public int deleteRawContacts() 
	{			
		// Unlike the queries, this ignores the DELETED flag, so it matches every row of the
		// account with a positive _ID.
		String      RawSelect = RawContacts._ID + ">? " + "and " + RawContacts.ACCOUNT_NAME + " = ?";
		String[]    RawSelectArgs = new String[] {"0",accountName};	
		
		if(accountName == null)
		{
			RawSelect = RawContacts._ID + ">? " + "and " + RawContacts.ACCOUNT_NAME + " is null";
			RawSelectArgs = new String[] {"0"};	
		}
		
		// Through the sync-adapter URI the provider removes rows outright instead of only flagging
		// them DELETED.
		return resolver.delete(rawContactsUri(), RawSelect, RawSelectArgs);			
	}
	
	
	/**
	 * 查询RawContacts表中联系人个数
	 * @return 通讯录联系人个数
	 */
	public int countRawContacts() 
	{		
		String[] contactsProjection = new String[] { RawContacts._ID, RawContacts.STARRED};
		String      RawSelect = RawContacts.DELETED + " = ? " + "AND" +  " account_name" + " = ?";
		String[]   RawSelectArgs = new String[] {"0",accountName};	
		
		if(accountName == null)
		{
			RawSelect = RawContacts.DELETED + " = ? " + "AND" +  " account_name" + " is null";
			RawSelectArgs = new String[] {"0"};	
		}
		
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, 
							  contactsProjection,
							  RawSelect, 
							  RawSelectArgs, null);	
		
		// The count is taken before closing, so it equals the rows matched by the same selection
		// queryRawContacts uses.
		int number = cursor.getCount();
		cursor.close();

		return number;
	}
	
	/**
	 * Appends caller_is_syncadapter=true to the raw contacts URI.
	 */
	private Uri rawContactsUri() 
	{
		return Uri.parse(RawContacts.CONTENT_URI.toString() + "?" +
		ContactsContract.CALLER_IS_SYNCADAPTER + "=true");
	}
}
