/*
 * Reads contact groups and member counts from the Android contacts provider. getInstance creates a
 * single shared instance and refreshes the static context from MyApplication.appContext, so it
 * must be called before the query methods, which use that context. getGroups queries Groups, drops
 * certain system groups, translates some English titles, and calls countContacts once for each
 * remaining group. countContacts picks one of three queries depending on the group ID. A failed
 * query is swallowed and counts as zero rows.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.addressbook.AddressBookManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人仓库类，联系人的获取从此处获取
 */
public class ContactsRepository {

    private static ContactsRepository instance = null;
    private static Context context;

    /**
     * Creates the instance lazily without synchronization and reassigns the shared context on
     * every call.
     */
    public static ContactsRepository getInstance() {
        if (null == instance) {
            instance = new ContactsRepository();
        }

        context = MyApplication.appContext;
        return instance;
    }



	/**
	 * 解析联系人组的名称并返回数量
	 */
	public List<ContactGroup> getGroups() {
		List<ContactGroup> groups = new ArrayList<ContactGroup>();

		// id表示组属性，title表示组名，可以把它们理解成就是数据库中的表头（即首行）
		String[] projection = new String[] { Groups._ID, Groups.TITLE };
		// deleted字段表示该组是否被移除（0表示没有，1表示有）
		String selection=null;
		String[] selectionArgs = null;
		// When no local account name is found, groups from every account are read. Otherwise only
		// groups of that account are read, bound through the ? placeholder.
		if (TextUtils.isEmpty(AddressBookManager.getLocalAccountName(context))) {
			selection = "deleted = 0 ";
		} else {
			selection = "deleted = 0   and account_name=? ";
			selectionArgs = new String[] { AddressBookManager.getLocalAccountName(context) };
		}

		// 传入相应条件从Groups表中读取数据
		Cursor query=null;
		// If the query throws, query stays null and an empty list is returned.
		try {
			query = context.getContentResolver().query(
					Groups.CONTENT_URI, projection, selection, selectionArgs, null);
		} catch (Exception e) {
		}
		// Cursor类似于一个存放查询数据的集合，提供很多方法来实现对数据的遍历和操作。
		if (query != null) {
			ContactGroup group = null;
			while (query.moveToNext()) { // 取出下一条信息
				group  = new ContactGroup();
				// 根据columnIndex，即前面projection字符串数组的下标获取相应的数据
				String groupId = query.getString(0);
				String title = query.isNull(1) ? "" : query.getString(1).trim();
				// Titles containing any of these substrings are left out of the result.
				if (!title.contains("Frequent Contacts") && !title.contains("Favorite_8656150684447252476_6727701920173350445") &&!title.contains("Starred in Android")) {
					// Titles are matched by substring, so "Family" is checked first. A title
					// containing both "Family" and "Friends" becomes "家庭".
					if(title.contains("Family")){
						title = "家庭";
					}else if(title.contains("Friends")){
						title="好友";
					}else if(title.contains("Coworkers")){
						title="工作";
					}
					group.setGroupId(groupId);
					group.setTitle(title);
					// Runs a separate provider query for every group kept, so the cost grows with
					// the number of groups.
					group.setMemberCount(""+countContacts(groupId));
					groups.add(group);
				}
			}
			query.close();
		}
		return groups;
	}


	/**
	 * 统计指定分组中的联系人数量
	 */
	 public int countContacts(String groupId) {
	        int count = 0;
	        if (groupId.equals("未分组")) {
	            String[] projection = new String[] {RawContacts._ID, "contact_id", "display_name", "sort_key"
	            };

	            // 选择的查询条件
	            String selection = "";
	            String[] selectionArgs = null;
	            if (!TextUtils.isEmpty(AddressBookManager.getLocalAccountName(context))) {
	                // Raw contacts that have no group-membership data row. The local account name
	                // is bound twice: once inside the sub-select and once for the outer account
	                // filter.
	                selection = RawContacts._ID + " not in (select raw_contact_id from view_data where mimetype='vnd.android.cursor.item/group_membership' and account_name=?)"
	                        + "   and account_name=? and deleted=0";
	                selectionArgs = new String[] { AddressBookManager.getLocalAccountName(context), AddressBookManager.getLocalAccountName(context) };
	            } else {
	                selection = RawContacts._ID + " not in (select raw_contact_id from view_data where mimetype='vnd.android.cursor.item/group_membership')"
	                        + " and  deleted=0 ";
	            }

	            // sort_key 排序，asc 升序
	            String sortOrder = "sort_key asc ";
	            Cursor cursor = null;
	            try {
	                cursor = context.getContentResolver().query(
	                        RawContacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	            } catch (Exception e) {
	            }

	            // 遍历搜索得到的cursor
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                    String name = cursor
	                            .getString(2);
	                    String id = cursor.getString(1);
	                    if (name != null && id != null) {
	                        count++;
	                    }
	                }
	                cursor.close();
	            }
	        } else if (groupId.equals("个人通讯录")) {
	            String[] projection = new String[]{RawContacts._ID, "contact_id", "display_name", "sort_key"
	            };

	            // 选择的查询条件
	            String selection = "";
	            String[] selectionArgs = null;
	            if (!TextUtils.isEmpty(AddressBookManager.getLocalAccountName(context))) {
	                // Every raw contact that is not deleted, limited to the local account when
	                // there is one.
	                selection = "account_name=? and deleted=0";
	                selectionArgs = new String[] { AddressBookManager.getLocalAccountName(context) };
	            } else {
	                selection = " deleted=0 ";
	            }

	            // sort_key 排序，asc 升序
	            String sortOrder = "sort_key asc ";
	            Cursor cursor = null;
	            try {
	                cursor = context.getContentResolver().query(
	                        RawContacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	            } catch (Exception e) {
	            }

	            // 遍历搜索得到的cursor
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                    String name = cursor
	                            .getString(2);
	                    String id = cursor.getString(1);
	                    if (name != null && id != null) {
	                        count++;
	                    }
	                }
	                cursor.close();
	            }
	        } else {
	            String[] projection = new String[]{Data.RAW_CONTACT_ID, "contact_id", "display_name", "sort_key"
	            };

	            // 选择的查询条件
	            String selection = "mimetype='vnd.android.cursor.item/group_membership' and data1=? and raw_contact_id in (select rawcont._id from raw_contacts rawcont " +
	                     " where   rawcont.deleted=0) ";
	            String[] selectionArgs = new String[] { groupId };

	            // sort_key 排序，asc 升序
	            String sortOrder = "sort_key asc ";
	            Cursor cursor = null;
	            try {
	                cursor = context.getContentResolver().query(Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
	            } catch (Exception e) {
	            }

	            // 遍历搜索得到的cursor
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                    String name = cursor.getString(2);
	                    String id = cursor.getString(1);
	                    if (name != null && id != null) {
	                        count++;
	                    }
	                }
	                cursor.close();
	            }
	        }

	        return count;
	    }

}
