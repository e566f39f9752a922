/*
 * Shows the device's contacts as a list with a search box, a letter index bar and a floating
 * letter overlay. The list is inflated from a view stub the first time show3 runs. Contacts are
 * read once into a static row list: a phone-table query sorted by sort key, or a per-contact
 * fallback if that query throws. The rows are then scanned to record where each first-letter
 * section starts before the list adapter is bound. Tapping a row marks it selected and dials its
 * number at once, and pressing a letter jumps the list and shows the letter in a separate overlay
 * window for one second.
 */
package com.evlevio.mihao.supercall;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.ContactListAdapter;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.widget.MyLetterListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsPanel extends Panel {

	/**
	 * Created only by bindAdapter, which runs only when at least one contact row exists; until
	 * then it is null.
	 */
	ContactListAdapter adapter;

	private CallLogActivity activity;

	// 选中项
	private String selectedNumber = EMPTY;

	private String selectedName = EMPTY;

	// --------------------------通讯录UI--------------------
	// 字母索引列表选中的文字中间的提示PopWindow
	private TextView alphaHint;
	// 搜索框
	private EditText searchBox;
	// 联系人列表
	private ListView listView;

	private MyLetterListView letterList;
	private TextView overlayText;
	WindowManager windowManager;
	private Handler handler;
	private HideOverlayTask hideTask;
	/**
	 * Maps each section letter, or "#" for rows whose sort key does not start with an ASCII
	 * letter, to the index of its first row; loadContacts builds it, and the letter listener
	 * replaces it with the adapter's own map when the adapter has one.
	 */
	private HashMap<String, Integer> letterPositions;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * One slot per row, holding the section letter at each index where a new section begins and
	 * null everywhere else.
	 */
	private String[] sectionLetters;

	/**
	 * Static, so it outlives any one panel: once it holds rows, later panels reuse them and the
	 * provider is not queried again.
	 */
	private static List<ContentValues> contactRows = new ArrayList<ContentValues>();
	private final static int modeDefault = 0;
	private final static int modeAlt = 1;
	private final static int modeExtra = 2;
	private final static String columnName = "name";
	private final static String columnNumber = "number";
	private final static String columnSortKey = "sort_key";
	private final static String[] queryColumns = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
	private final static String displayNameColumn = Phone.DISPLAY_NAME;
	private final static String EMPTY = "";
	// id字段名
	private static final String idColumn = BaseColumns._ID;
	// 全拼
	private static final String phoneticNameColumn = "phonetic_display_name";
	// 群组列
	private static final String[] contactColumns = new String[] { idColumn, displayNameColumn, phoneticNameColumn };
	/**
	 * Read from the launching intent's "type" extra during inflation; -1 when the extra is absent.
	 */
	private int callType = -1;

	public ContactsPanel(CallLogActivity activity) {

		setIconId(R.drawable.marker_contacts);
		setTitle("联系人");
		this.activity = activity;
	}

	@Override
	public void show3() {

		activity.getTitleView().setText(getTitle());
		ensureLoaded();
	}

	private void ensureLoaded() {
		inflateContacts();
	}

	public void inflateContacts() {
		// Inflation happens only once: setView runs at the end, and an inflated stub is no longer
		// found under its id, so later calls do nothing.
		if (getView() == null) {

			ViewStub stub = (ViewStub) activity.findViewById(R.id.contacts_stub);
			if (stub != null) {
				View view = stub.inflate();
				callType = activity.getIntent().getIntExtra("type", -1);
				hideView(view.findViewById(R.id.titlelayout));
				alphaHint = (TextView) view.findViewById(R.id.alpha);

				searchBox = (EditText) view.findViewById(R.id.search);
				searchBox.addTextChangedListener(searchWatcher);
				searchBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

				KeyboardUtils.hideKeyboard(activity);

				// 获取联系人列表
				listView = (ListView) view.findViewById(R.id.list_view);
				letterList = (MyLetterListView) view.findViewById(R.id.MyLetterListView01);
				letterList.setOnLetterChangeListener(new LetterScrollListener());
				handler = new Handler();
				hideTask = new HideOverlayTask();

				// The views above must be looked up before loadContacts, because bindAdapter uses
				// listView and alphaHint; the overlay is created here so it exists before it is
				// handed to the activity.
				createOverlay();// 字母索引列表选中的文字中间的提示

				// 获取联系人
				loadContacts();
				setView(view);
				activity.setFloatingView(overlayText);
			}
		}
	}

	/**
	 * Filter errors are caught and printed, which also covers keystrokes arriving while no
	 * contacts were loaded and adapter is still null.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				adapter.getFilter().filter(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Posted on handler to hide the overlay letter once the index bar has been idle for the posted
	 * delay.
	 */
	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	/**
	 * 字母索引列表滚动监听
	 */
	private class LetterScrollListener implements MyLetterListView.LetterChangeListener {

		@Override
		public void onLetterChanged(String s) {
			// With no contacts the map is empty, so the method returns before touching adapter,
			// which is null in that case.
			if (letterPositions.size() == 0) {
				return;
			}
			// When the adapter supplies a section map, that map and its titles replace the ones
			// built by loadContacts, so jumps use the adapter's positions.
			if (adapter.getSectionIndexMap() != null) {
				letterPositions = adapter.getSectionIndexMap();
				sectionLetters = adapter.getSectionTitles();
			}
			// A letter with no contacts leaves the list where it is but is still shown in the
			// overlay.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
			}

			overlayText.setText(s);
			overlayText.setVisibility(View.VISIBLE);
			// Removing the pending hide before reposting restarts the one-second timer, so the
			// overlay stays up while the finger keeps sliding across letters.
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 1000);
		}
	}

	/**
	 * Queries the provider only when the static list is empty, then builds the section index by
	 * comparing each row's section with the previous row's.
	 */
	public void loadContacts() {
		if (contactRows.size() <= 0) {
			queryContacts();
		}
		letterPositions = new HashMap<String, Integer>();
		sectionLetters = new String[contactRows.size()];

		for (int i = 0; i < contactRows.size(); i++) {

			String currentStr = sectionOf(contactRows.get(i).getAsString(columnSortKey));

			// 上一个首字母，如果不存在为 ” “
			String previewStr = (i - 1) >= 0 ? sectionOf(contactRows.get(i - 1).getAsString(columnSortKey)) : " ";

			// For row 0 the previous section is a space, which sectionOf never returns, so the
			// first row always opens a section. Example: sections B, B, C for rows 0 to 2 give
			// letterPositions {B=0, C=2} and sectionLetters [B, null, C].
			if (!previewStr.equals(currentStr)) {

				String name = sectionOf(contactRows.get(i).getAsString(columnSortKey));

				letterPositions.put(name, i);
				sectionLetters[i] = name;
			}
		}
		// With no rows no adapter is created, so adapter stays null.
		if (contactRows.size() > 0) {
			bindAdapter(contactRows);
		}
	}

	/**
	 * Builds the adapter over the given rows and wires the row click that selects and dials; the
	 * scroll listener has empty bodies, and the alpha hint view ends up hidden.
	 */
	private void bindAdapter(List<ContentValues> groups) {
		adapter = new ContactListAdapter(activity, groups, true);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tracing hooks bracket the body of the click handler.
				NBSEventTraceEngine.onItemClickEnter(view, position, this);

				// 1.选中项字体加粗
				adapter.selectPosition(position);
				// 2.选中的联系人的标记为true
				ContactListAdapter.ContactViewHolder holder = (ContactListAdapter.ContactViewHolder) view.getTag();
				holder.checkBox.toggle();
				// The row view's tag is cast to the adapter's holder; its number text, trimmed,
				// becomes selectedNumber and is dialled immediately.
				selectedNumber = holder.numberText.getText().toString().trim();
				// 3.显示号码-直接拨打
				CallLogUtils.call(activity, selectedNumber, true);
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		hideView(alphaHint);
	}

	public void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * 字母索引
	 */
	private void createOverlay() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		overlayText = (TextView) inflater.inflate(R.layout.contact_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// The overlay is its own application window that is neither touchable nor focusable, so
		// touches and keys reach the list beneath, and its pixel format is translucent; it starts
		// invisible until a letter is chosen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
		// Added straight to the window manager, so the overlay lives outside the panel's view
		// hierarchy.
		windowManager.addView(overlayText, lp);
	}

	/**
	 * 获取联系人
	 */
	private void queryContacts() {

		// Appends phone rows sorted by Phone.SORT_KEY_PRIMARY and drops rows without a number.
		ContentResolver contentResolver = activity.getContentResolver();

		try {
			// The column indices read below follow the order of queryColumns: 0 is the display
			// name, 1 the number and 2 the sort key.
			Cursor uriCursor = contentResolver.query(Phone.CONTENT_URI, queryColumns, null, null,
					Phone.SORT_KEY_PRIMARY);
			if (null != uriCursor) {
				while (uriCursor.moveToNext()) {
					String number = uriCursor.getString(1);
					if (!TextUtils.isEmpty(number)) {// 过滤掉电话号码为空的
						String name = uriCursor.getString(0);
						String sortKey = uriCursor.getString(2);
						ContentValues map = new ContentValues();
						map.put(columnName, name);
						map.put(columnNumber, number);
						map.put(columnSortKey, sortKey);
						contactRows.add(map);
					}

				}
				uriCursor.close();
			}

		} catch (Exception e) {
			// Fallback when the phone query throws: walks the contacts table and runs one phone
			// query per contact id, using the phonetic display name as the sort key; no sort order
			// is requested here.
			try {
				Cursor list = contentResolver.query(Contacts.CONTENT_URI, contactColumns, null, null, null);
				while (list.moveToNext()) {
					String name = list.getString(1);
					String id = list.getString(0);
					String number = "";
					String sortKey = list.getString(2);
					Cursor phone = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null,
							null);
					// Each phone row overwrites number, so a contact with several numbers
					// contributes only the last one returned.
					while (phone.moveToNext()) {
						number = phone.getString(phone.getColumnIndex(Phone.NUMBER));
					}
					phone.close();
					if (!TextUtils.isEmpty(number)) {// 过滤掉电话号码为空的
						ContentValues map = new ContentValues();
						map.put(columnName, name);
						map.put(columnNumber, number);
						map.put(columnSortKey, sortKey);
						contactRows.add(map);
					}
				}
				list.close();

			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

	}

	/**
	 * 返回拼音首字母
	 * 
	 * @param sortKey
	 * @return
	 */
	private String sectionOf(String sortKey) {
		// The section is the first character of the trimmed sort key, uppercased, when it is an
		// ASCII letter, and "#" otherwise. Example: "zhang san" gives "Z", while a key starting
		// with a digit or a Chinese character, or a null or blank key, gives "#".
		final String EMPTY_SECTION = "#";
		String section = EMPTY_SECTION;
		if (null != sortKey && sortKey.trim().length() != 0) {
			char c = sortKey.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				section = (c + "").toUpperCase();
			}
		}
		return section;
	}
}
