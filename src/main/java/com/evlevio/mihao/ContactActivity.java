/*
 * Shows the device's phone contacts in a list grouped by initial letter and returns the tapped
 * contact's number and name to the caller. Once contacts permission is available, buildIndex fills
 * the static contactRows list through queryContacts. It then records the first row of each letter
 * section and hands the rows to a ContactListAdapter in setupList. The user can jump by letter
 * from the side letter bar or filter the list by typing in the search box. A floating TextView,
 * added in onResume and removed in onPause, flashes the chosen letter and is hidden again by a
 * delayed HideOverlayTask. Tapping a row sets the activity result with the normalized number and
 * finishes.
 */
package com.evlevio.mihao;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.adapter.ContactListAdapter;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactActivity extends MyFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
	private Context resolverContext;
	private ListView listView;
	private TextView overlayText;
	private TextView alphaText;
	private TextView aboutText;
	private EditText searchEdit;
	private ContactListAdapter adapter;
	private MyLetterListView letterListView;
	private WindowManager windowManager;
	private Handler handler;
	private HideOverlayTask hideOverlayTask;
	/**
	 * Positions in the query projections: in phoneQueryColumns 0 is the display name, 1 the number
	 * and 2 the sort key; in contactQueryColumns 0 is the id, 1 the display name and 2 the
	 * phonetic name.
	 */
	private final int columnIdIndex = 0;
	private final int columnNameIndex = 1;
	private final int columnSortKeyIndex = 2;
	/**
	 * Static, so loaded rows outlive this activity instance; buildIndex queries again only while
	 * the list is empty.
	 */
	private static List<ContentValues> contactRows = new ArrayList<ContentValues>();
	/**
	 * Maps a section letter such as "A" or "#" to the list position of the first row in that
	 * section.
	 */
	private HashMap<String, Integer> sectionIndexMap;
	/**
	 * Same length as the row list, with a title only at positions that start a section and null
	 * everywhere else.
	 */
	private String[] sectionTitles;
	private final String nameColumn = "name";
	private final String numberColumn = "number";
	private final String sortKeyColumn = "sort_key";
	private final String[] phoneQueryColumns = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };

	private final String displayNameColumn = ContactsContract.Contacts.DISPLAY_NAME;
	private final String emptyString = "";
	private final String idColumn = BaseColumns._ID;
	private final String phoneticNameColumn = "phonetic_display_name";
	private final String[] contactQueryColumns = { idColumn, displayNameColumn, phoneticNameColumn };
	private String selectedNumber = "";
	private String selectedName = "";
	/**
	 * Read from the "type" extra and sent back as the result code; the default -1 equals
	 * Activity.RESULT_OK.
	 */
	private int requestType = -1;
	// taps on the about text; more than six shows the build info
	private int logTapCount = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contact);
		requestType = getIntent().getIntExtra("type", -1);
		this.resolverContext = ContactActivity.this;
		initViews();
		// When the helper returns false the index is built at once; otherwise building waits for
		// onRequestPermissionsResult with request code 55.
		if (!PermissionUtil.requestIfDenied(context, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{55})){

			buildIndex();
		}
	}


	private void initViews() {
		alphaText = findViewById(R.id.alpha);
		aboutText = findViewById(R.id.tv_about);
		searchEdit = findViewById(R.id.search);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		KeyboardUtils.hideKeyboard(ContactActivity.this);
		listView = findViewById(R.id.list_view);
		letterListView = findViewById(R.id.MyLetterListView01);
		letterListView.setOnLetterChangeListener(new LetterSelectionListener());
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		aboutText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logTapCount++;
				// The counter is never reset, so every tap from the seventh onward shows the build
				// info again.
				if (logTapCount > 6){
					String buildInfo="版本号:"+ChannelUtils.getVersionCode(context);
					buildInfo=buildInfo+"\n版本名:"+ChannelUtils.getVersionName(context);
					buildInfo=buildInfo+"\n内部版本号:"+ChannelUtils.getInnerVersionCode(context);
					buildInfo=buildInfo+"\n渠道号:"+ChannelUtils.getChannel(context);
					buildInfo=buildInfo+"\nDebug开关:"+ChannelUtils.isDebug(context);
					buildInfo=buildInfo+"\nLog开关:"+Logger.enabled;
					buildInfo=buildInfo+"\n崩溃日志收集开关:"+MyApplication.isPushEnabled;
					buildInfo=buildInfo+"\n通讯环境:"+ChannelUtils.getEnvironment(context);

					showMessage(buildInfo);

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showOverlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the addView in showOverlay, which onResume calls each time, so every resume
		// adds one overlay and every pause removes it.
		windowManager.removeView(overlayText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class LetterSelectionListener implements MyLetterListView.LetterChangeListener {
		@Override
		public void onLetterChanged(String letter) {
			// An empty index means nothing was loaded, so letter touches are ignored and no
			// overlay is shown.
			if (sectionIndexMap.size() != 0) {
				// The adapter's own section map and titles replace the activity's copies whenever
				// the adapter provides them.
				if (adapter.getSectionIndexMap() != null) {
					sectionIndexMap = adapter.getSectionIndexMap();
					sectionTitles = adapter.getSectionTitles();
				}
				if (sectionIndexMap.get(letter) != null) {
					int position = sectionIndexMap.get(letter).intValue();
					listView.setSelection(position);
				}
				overlayText.setText(letter);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending task first restarts the one-second delay, so the overlay
				// stays visible while letters keep changing.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1000L);
			}
		}
	}

	public void buildIndex() {
		// Contacts are queried only on the first build in the process; afterwards the static rows
		// are reused.
		if (contactRows.size() <= 0) {
			queryContacts();
		}
		sectionIndexMap = new HashMap<String, Integer>();
		sectionTitles = new String[contactRows.size()];
		for (int i = 0; i < contactRows.size(); i++) {
			String previousLetter = " ";
			String letter = sectionLetter(contactRows.get(i).getAsString("sort_key"));
			// Row 0 is compared with " ", which sectionLetter never returns, so the first row
			// always starts a section; with sort keys "Amy", "Ann", "Bob" the map becomes A→0 and
			// B→2.
			if (i - 1 >= 0) {
				previousLetter = sectionLetter(contactRows.get(i - 1).getAsString("sort_key"));
			}
			if (!previousLetter.equals(letter)) {
				String title = sectionLetter(contactRows.get(i).getAsString("sort_key"));
				sectionIndexMap.put(title, Integer.valueOf(i));
				sectionTitles[i] = title;
			}
		}
		// Without any rows no adapter is created, so the list stays empty and the search filter
		// has nothing to act on.
		if (contactRows.size() > 0) {
			setupList(contactRows);
		}
	}

	private void setupList(List<ContentValues> rows) {
		adapter = new ContactListAdapter(this, rows, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectPosition(position);
				ContactListAdapter.ContactViewHolder holder = (ContactListAdapter.ContactViewHolder) view.getTag();
				// The chosen contact is read back from the row's view holder rather than from
				// contactRows, so what is returned is exactly what the row shows.
				holder.checkBox.toggle();
				selectedNumber = holder.numberText.getText().toString().trim();
				selectedName = holder.nameText.getText().toString().trim();
				Intent resultIntent = new Intent();
				resultIntent.putExtra("phonenum", normalizeNumber(selectedNumber));
				resultIntent.putExtra("name", selectedName);
				setResult(requestType, resultIntent);
				Logger.debug("Request", selectedNumber + "type：" + requestType);
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Takes the letter of the first visible row from the static contactRows list and
				// shows it in alphaText; alphaText is hidden when the list has no child views.
				if (view.getChildAt(0) != null) {
					String alpha = adapter.getSortLetter(contactRows.get(firstVisibleItem).getAsString("sort_key"));
					alphaText.setText(alpha);
					showView(alphaText);
				} else {
					hideView(alphaText);
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}
	public void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * The overlay starts invisible and is shown only by the letter listener; the not-focusable and
	 * not-touchable flags let keys and touches pass through to the activity.
	 */
	private void showOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	private void queryContacts() {
		ContentResolver contentResolver = resolverContext.getContentResolver();
		try {
			// The phone table gives one row per number, ordered by sort_key_alt; entries without a
			// number are skipped.
			Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneQueryColumns, null, null, "sort_key_alt");
			if (phoneCursor != null) {
				while (true) {
					if (!phoneCursor.moveToNext()) {
						phoneCursor.close();
						break;
					}
					// Index 1 of phoneQueryColumns is the number, and index 0 below is the display
					// name.
					String number = phoneCursor.getString(columnNameIndex);
					if (!TextUtils.isEmpty(number)) {
						String name = phoneCursor.getString(columnIdIndex);
						String sortKey = phoneCursor.getString(columnSortKeyIndex);
						ContentValues row = new ContentValues();
						row.put(nameColumn, name);
						row.put(numberColumn, number);
						row.put(sortKeyColumn, sortKey);
						contactRows.add(row);
					}
				}
			}
		} catch (Exception phoneQueryFailure) {
			try {
				String name;
				String contactId;
				String phoneticName;
				Cursor contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, contactQueryColumns, null, null, null);
				while (true) {
					if (!contactCursor.moveToNext()) {
						contactCursor.close();
						break;
					}
					name = contactCursor.getString(columnNameIndex);
					contactId = contactCursor.getString(columnIdIndex);
					phoneticName = contactCursor.getString(2);
					Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
					String number = emptyString;
					// Each phone row overwrites number, so only the contact's last number is
					// stored. A contact whose last number is empty adds no row, and its phonetic
					// name serves as the sort key.
					while (true) {
						if (!phoneCursor.moveToNext()) {
							if (TextUtils.isEmpty(number)) break;
							ContentValues row = new ContentValues();
							row.put(nameColumn, name);
							row.put(numberColumn, number);
							row.put(sortKeyColumn, phoneticName);
							contactRows.add(row);
							break;
						}
						number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
					}
					phoneCursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns the uppercase first non-blank character when it is an ASCII letter, otherwise "#": "
	 * bob" gives "B", while a null, blank or non-Latin sort key gives "#".
	 */
	private String sectionLetter(String sortKey) {
		String letter = "#";
		if ((sortKey != null) && (sortKey.trim().length() != 0)) {
			char c = sortKey.trim().substring(0, 1).charAt(0);
			Pattern letterPattern = Pattern.compile("^[A-Za-z]+$");
			if (letterPattern.matcher(c + "").matches()) {
				letter = (c + "").toUpperCase();
			}
		}
		return letter;
	}

	/**
	 * Removes every "+86" and then every non-digit, so "+86 123-4567" becomes "1234567".
	 */
	private String normalizeNumber(String number) {
		String normalized = number.replace("+86", "");
		Pattern nonDigitPattern = Pattern.compile("[^0-9]");
		Matcher nonDigitMatcher = nonDigitPattern.matcher(normalized);
		if (nonDigitMatcher.find()) {
			normalized = nonDigitMatcher.replaceAll("").trim();
		}
		return normalized;
	}

	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Exceptions from filtering, such as typing before setupList has created the adapter,
			// are only printed.
			try {
				adapter.getFilter().filter(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			// Runs one second after the last letter change.
			overlayText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as when the permission request is interrupted, only shows a
		// toast; the activity stays open with no list.
		if (grantResults.length<1){
			CustomToast.makeText(context,"请检查权限后再试",Toast.LENGTH_SHORT).show();
		}else {
			switch (requestCode){
				case 55: {

					// Code 55 matches the contacts request made in onCreate; a denial closes the
					// activity and tells the user to enable the permission in settings.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						buildIndex();
					} else {
						finish();
						CustomToast.makeText(context, "请在权限设置中手动开启联系人权限后再试", Toast.LENGTH_SHORT).show();
					}
				}break;

			}
		}
	}
}
