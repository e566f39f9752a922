package com.evlevio.mihao.xiaohao.t9search;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.contact2.util.PinyinDigits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * T9 search over the phone contacts. Contacts are read once in the background and read again when
 * the system contacts change; search runs on the calling (main) thread and fills the list returned
 * by getContacts, so an adapter holding that list only needs notifyDataSetChanged.
 */
public class ContactSearchManager
{
	public interface ContactListener
	{
		void onContactsChanged();
	}

	public interface ContactLoadListener
	{
		void onContactsLoaded();

		void onContactsLoadFailed();
	}

	/** One contact: its result object and the pinyin tags of its name. */
	private static class Entry
	{
		final ContactMatch match;
		final List<ContactTag> tags = new ArrayList<ContactTag>();

		Entry(ContactMatch match)
		{
			this.match = match;
		}
	}

	private static ContactSearchManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ContactMatch> results = new ArrayList<ContactMatch>();
	private List<Entry> entries = new ArrayList<Entry>();
	private ContactListener contactListener;
	private ContactLoadListener loadListener;
	private boolean loaded;
	private boolean loading;
	private boolean reloadPending;

	public static synchronized ContactSearchManager getInstance(ContactListener listener)
	{
		if (instance == null)
		{
			instance = new ContactSearchManager();
		}
		instance.contactListener = listener;
		return instance;
	}

	private ContactSearchManager()
	{
		MyApplication.appContext.getContentResolver().registerContentObserver(Phone.CONTENT_URI, true,
				new ContentObserver(handler)
				{
					@Override
					public void onChange(boolean selfChange)
					{
						load(true);
					}
				});
		load(false);
	}

	/** A load that failed earlier (e.g. before the contacts permission was granted) is retried. */
	public void setLoadListener(ContactLoadListener listener)
	{
		this.loadListener = listener;
		if (!loaded)
		{
			load(false);
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/** The current search results; the same list object for the manager's lifetime. */
	public List<ContactMatch> getContacts()
	{
		return results;
	}

	/**
	 * T9 digits are matched against the name's pinyin (whole syllables or their leading letters,
	 * from any character on) and then against the numbers. Null or empty input clears the results.
	 */
	public void search(String query)
	{
		results.clear();
		if (TextUtils.isEmpty(query))
		{
			return;
		}
		for (Entry entry : entries)
		{
			ContactMatch match = entry.match;
			String matched = matchName(match.getName(), entry.tags, query);
			if (matched != null)
			{
				match.setSearchType(ContactMatch.SearchType.SearchByName);
				match.setQuery(matched);
				results.add(match);
				continue;
			}
			for (String number : match.phoneNumbers)
			{
				if (number.contains(query))
				{
					match.setSearchType(ContactMatch.SearchType.SearchByPhoneNumber);
					match.setQuery(query);
					results.add(match);
					break;
				}
			}
		}
		Collections.sort(results);
	}

	private synchronized void load(final boolean changed)
	{
		if (loading)
		{
			if (changed)
			{
				reloadPending = true;
			}
			return;
		}
		loading = true;
		new Thread()
		{
			@Override
			public void run()
			{
				List<Entry> list = null;
				try
				{
					list = readContacts();
				}
				catch (Exception e)
				{
					Logger.debug("ContactSearchManager", "读取联系人失败 " + e.getMessage());
				}
				final List<Entry> newEntries = list;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						loading = false;
						if (reloadPending)
						{
							reloadPending = false;
							load(true);
						}
						if (newEntries == null)
						{
							if (loadListener != null)
							{
								loadListener.onContactsLoadFailed();
							}
							return;
						}
						entries = newEntries;
						results.clear();
						loaded = true;
						if (loadListener != null)
						{
							loadListener.onContactsLoaded();
						}
						if (changed && contactListener != null)
						{
							contactListener.onContactsChanged();
						}
					}
				});
			}
		}.start();
	}

	/** One entry per contact, holding all its numbers without spaces and dashes. */
	private static List<Entry> readContacts()
	{
		Cursor cursor = MyApplication.appContext.getContentResolver().query(Phone.CONTENT_URI,
				new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.SORT_KEY_PRIMARY);
		if (cursor == null)
		{
			return null;
		}
		Map<Long, Entry> byContact = new LinkedHashMap<Long, Entry>();
		try
		{
			while (cursor.moveToNext())
			{
				String number = cursor.getString(2);
				if (TextUtils.isEmpty(number))
				{
					continue;
				}
				number = number.replace(" ", "").replace("-", "");
				long contactId = cursor.getLong(0);
				Entry entry = byContact.get(contactId);
				if (entry != null)
				{
					if (!entry.match.phoneNumbers.contains(number))
					{
						entry.match.addPhoneNumber(number);
					}
					continue;
				}
				String name = cursor.getString(1);
				entry = new Entry(new ContactMatch(TextUtils.isEmpty(name) ? number : name, number));
				T9Index.addEntry(entry.match.getName(), entry.tags);
				byContact.put(contactId, entry);
			}
		}
		finally
		{
			cursor.close();
		}
		return new ArrayList<Entry>(byContact.values());
	}

	/** The part of the name the digits spell, or null. */
	private static String matchName(String name, List<ContactTag> tags, String query)
	{
		for (int start = 0; start < tags.size(); start++)
		{
			int end = matchFrom(tags, start, query, 0);
			if (end >= 0)
			{
				return name.substring(tags.get(start).getIndex(), end);
			}
		}
		return null;
	}

	/**
	 * Matches query from pos on, starting at tag t. A Chinese character may be spelt by any leading
	 * part of one of its readings; a run of other characters must be spelt whole unless the query
	 * ends inside it. Returns the end index in the name, or -1.
	 */
	private static int matchFrom(List<ContactTag> tags, int t, String query, int pos)
	{
		if (t >= tags.size())
		{
			return -1;
		}
		ContactTag tag = tags.get(t);
		for (PinyinUnit unit : tag.getPinyinList())
		{
			String digits = toDigits(unit.getPinyin());
			for (int k = Math.min(digits.length(), query.length() - pos); k >= 1; k--)
			{
				if (!query.regionMatches(pos, digits, 0, k))
				{
					continue;
				}
				if (pos + k == query.length())
				{
					return tag.isChinese() ? tag.getIndex() + 1 : tag.getIndex() + k;
				}
				if (tag.isChinese() || k == digits.length())
				{
					int end = matchFrom(tags, t + 1, query, pos + k);
					if (end >= 0)
					{
						return end;
					}
				}
			}
		}
		return -1;
	}

	private static String toDigits(String pinyin)
	{
		StringBuilder sb = new StringBuilder(pinyin.length());
		for (int i = 0; i < pinyin.length(); i++)
		{
			sb.append(PinyinDigits.toDigit(pinyin.charAt(i)));
		}
		return sb.toString();
	}
}
