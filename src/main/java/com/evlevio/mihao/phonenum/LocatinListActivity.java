/*
 * Shows a searchable, letter-indexed list of cities and returns the picked one's province and city
 * codes and names as the activity result. The full list comes from a local loader, with the
 * located city and several hot cities pinned in front when no province filter is given. For 4G
 * use, a server response or a cached one narrows the list to the province and city codes it names.
 * Then an optional province filter applies, sections are computed and the adapter is bound. The
 * area lists and the cached response are static, so they carry over between openings, and
 * resetCache clears them only when a province filter was passed.
 */
package com.evlevio.mihao.phonenum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.Qry4gNumAreaTask;
import com.evlevio.mihao.communication.response.Qry4gNumAreaResponse;
import com.evlevio.mihao.widget.MyLetterListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class LocatinListActivity extends MyFragmentActivity
{
	private WindowManager windowManager;
	private MyLetterListView letterListView;
	private TextView overlayView;
	private CityListAdapter areaAdapter;
	private ListView listView;
	private EditText searchInput;
	private Handler handler;
	private OverlayHideTask hideOverlayTask;
	/**
	 * Maps a section key to the list position of the first row in that section.
	 */
	private HashMap<String, Integer> sectionIndex;
	/**
	 * One slot per row; only the first row of each section gets its key, and the others stay null.
	 */
	private String[] sectionTitles;
	private CityListLoader areaDao;
	private String provCodeFilter;
	
	/**
	 * 定位城市
	 */
	private AreaInfo locatedArea = null;
	
	/**
	 * 服务器返回的可选地区列表
	 */
	private static List<AreaInfo> visibleAreas = new ArrayList<AreaInfo>();
	/**
	 * Built only when empty, so the pinned entries and loader cities are added once and then
	 * reused across openings.
	 */
	private static List<AreaInfo> allAreas = new ArrayList<AreaInfo>();
	private boolean for4g = false;
	/**
	 * Reused by loadFromServer when it is non-null and not empty, which avoids a request; it is
	 * cleared by resetCache.
	 */
	public static Qry4gNumAreaResponse cachedResponse = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		for4g = getIntent().getBooleanExtra("FOR_4G", false);
		if (getIntent().hasExtra("Filter$ProvCode")) {
			provCodeFilter = getIntent().getStringExtra("Filter$ProvCode");
			// Clears the static lists before loading, because an earlier province filter may have
			// rewritten them in place.
			resetCache();
		}
		setContentView(R.layout.activity_phonenum_location);
		searchInput = (EditText) this.findViewById(R.id.search);
		searchInput.addTextChangedListener(searchWatcher);
		listView = (ListView) this.findViewById(R.id.list_view);
		letterListView = (MyLetterListView) this
				.findViewById(R.id.MyLetterListView01);
		letterListView.setOnLetterChangeListener(new LetterListener());
		handler = new Handler();
		hideOverlayTask = new OverlayHideTask();
		// Adds a separate window that onDestroy must remove; otherwise the window outlives the
		// activity.
		addOverlayView();

		areaDao = new CityListLoader(context);
		String cityName = NetworkUtils.getLocationCity(context);
		if (cityName != null) {
			// When no city name is available, locatedArea stays null and no located-city entry is
			// pinned.
			locatedArea = areaDao.findCity(cityName);
		}
		loadAreas();
	}
	
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		setResult(Activity.RESULT_CANCELED, data);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		windowManager.removeView(overlayView);
		super.onDestroy();
		// Clears the static lists only when a province filter was used, so unfiltered lists are
		// kept for the next opening.
		resetCache();
	}
	
	private void loadAreas() {
		if (allAreas.size() <= 0) {
			buildLocalAreas();
		}
		if (for4g) {
			loadFromServer();
		} else {
			// This aliases the two lists, so the in-place filtering in filterByProvince also
			// rewrites allAreas.
			visibleAreas = allAreas;
			buildSections();
		}
	}

	private void filterByProvince() {
		if (visibleAreas == null || visibleAreas.size() == 0) return;
		List<AreaInfo> filteredAreas = null;
		if (!TextUtils.isEmpty(provCodeFilter)) {
			filteredAreas = new ArrayList<AreaInfo>();
			for (int i = 0; i < visibleAreas.size(); i++) {
				if (provCodeFilter.equals(visibleAreas.get(i).getProvCode())) {
					filteredAreas.add(visibleAreas.get(i));
				}
			}
			// If no area has the requested province code, the list is left unfiltered rather than
			// emptied.
			if (filteredAreas != null && filteredAreas.size() > 0) {
				// The matches were copied first because clearing visibleAreas would otherwise lose
				// them.
				visibleAreas.clear();
				visibleAreas.addAll(filteredAreas);
			}
		}
	}

	private void buildSections() {
		filterByProvince();
		sectionIndex = new HashMap<String, Integer>();
		sectionTitles = new String[visibleAreas.size()];
		for (int i = 0; i < visibleAreas.size(); i++) {
			String key = toSectionKey(visibleAreas.get(i).getSortKey());
			// No sort key maps to a single space, so row 0 always starts a section. For sort keys
			// "beijing", "baoding" and "changsha", the result is sectionIndex {B:0, C:2} and
			// sectionTitles [B, null, C].
			String prevKey = " ";
			if (i - 1 >= 0) {
				prevKey = toSectionKey(visibleAreas.get(i - 1).getSortKey());
			}
			if (!prevKey.equals(key)) {
				String pinyin = toSectionKey(visibleAreas.get(i).getSortKey());
				// If a key reappears later, as in an unsorted list, the later position overwrites
				// the earlier one.
				sectionIndex.put(pinyin, i);
				sectionTitles[i] = pinyin;
			}
		}
		// With no areas, no adapter is set, so the list view stays empty and search does nothing.
		if (visibleAreas.size() > 0) {
			showAreas(visibleAreas);
		}
	}
	
	private void showAreas(List<AreaInfo> list) {
		areaAdapter = new CityListAdapter(this, list);
		listView.setAdapter(areaAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(v, position, this);
				Intent data = new Intent();
				// Reads from the adapter's filtered list because the position refers to the rows
				// currently shown after search filtering.
				AreaInfo info = areaAdapter.getFilteredCities().get(position);
				data.putExtra("prov_code", info.getProvCode());
				data.putExtra("city_code", info.getCityCode());
				data.putExtra("prov_name", info.getProvName());
				data.putExtra("city_name", info.getCityName());
				setResult(Activity.RESULT_OK, data);
				finish();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	private void resetCache() {
		if (!TextUtils.isEmpty(provCodeFilter)) {
			cachedResponse = null;
			visibleAreas.clear();
			allAreas.clear();
		}
	}
	
	private class OverlayHideTask implements Runnable
	{
		@Override
		public void run()
		{
			overlayView.setVisibility(View.GONE);
		}
	}
	
	private class LetterListener implements MyLetterListView.LetterChangeListener
	{
		@Override
		public void onLetterChanged(String letter)
		{
			// Ignores letter touches until sections exist.
			if (sectionIndex.size() == 0)
			{
				return;
			}
			// When the adapter provides its own section map, it takes over from the locally built
			// one.
			if (areaAdapter.getSectionIndexMap() != null)
			{
				sectionIndex = areaAdapter.getSectionIndexMap();
				sectionTitles = areaAdapter.getSectionTitles();
			}
			// A letter with no section leaves the list where it is, but the overlay still shows
			// the letter.
			if (sectionIndex.get(letter) != null)
			{
				int position = sectionIndex.get(letter);
				listView.setSelection(position);
			}
			overlayView.setText(letter);
			overlayView.setVisibility(View.VISIBLE);
			// Cancels any pending hide before reposting, so the overlay disappears 1000 ms after
			// the last letter change.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000);
		}
	}
	
	
	private void addOverlayView()
	{
		overlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.contact_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// The overlay is neither focusable nor touchable, so touches pass through to the list
		// beneath it.
		WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, layoutparams);
	}

	private void buildLocalAreas() {
		List<AreaInfo> areas = areaDao.getCities();
		// Pinned entries are added only without a province filter and are placed ahead of the
		// loader's cities. Their fixed sort keys give them their own sections at the top.
		if (TextUtils.isEmpty(provCodeFilter)) {
			if (locatedArea != null) {
				// A copy with the replaced sort key, so the object returned by findCity keeps its
				// own sort key.
				AreaInfo thisArea = new AreaInfo();
				thisArea.setProvCode(locatedArea.getProvCode());
				thisArea.setCityCode(locatedArea.getCityCode());
				thisArea.setProvName(locatedArea.getProvName());
				thisArea.setCityName(locatedArea.getCityName());
				
				thisArea.setSortKey("定位城市");
				thisArea.setPinyinSyllableFlags(locatedArea.getPinyinSyllableFlags());
				thisArea.setPinyin(locatedArea.getPinyin());
				thisArea.setPinyinInitials(locatedArea.getPinyinInitials());
				
				allAreas.add(thisArea);
			}
			AreaInfo beijing = new AreaInfo();
			beijing.setProvCode("609001");
			beijing.setCityCode("8110100");
			beijing.setProvName("北京");
			beijing.setCityName("北京市");

			beijing.setSortKey("热门城市");
			beijing.setPinyinSyllableFlags("1001000100");
			beijing.setPinyin("beijingshi");
			beijing.setPinyinInitials("bjs");

			allAreas.add(beijing);

			AreaInfo shanghai = new AreaInfo();
			shanghai.setProvCode("600102");
			shanghai.setCityCode("8310100");
			shanghai.setProvName("上海");
			shanghai.setCityName("上海市");

			shanghai.setSortKey("热门城市");
			shanghai.setPinyinSyllableFlags("10000100100");
			shanghai.setPinyin("shanghaishi");
			shanghai.setPinyinInitials("shs");

			allAreas.add(shanghai);
			
			AreaInfo gz = new AreaInfo();
			gz.setProvCode("600101");
			gz.setCityCode("8440100");
			gz.setProvName("广东省");
			gz.setCityName("广州市");

			gz.setSortKey("热门城市");
			gz.setPinyinSyllableFlags("100001000100");
			gz.setPinyin("guangzhoushi");
			gz.setPinyinInitials("gzs");

			allAreas.add(gz);
			
			AreaInfo nj = new AreaInfo();
			nj.setProvCode("600103");
			nj.setCityCode("8320100");
			nj.setProvName("江苏省");
			nj.setCityName("南京市");

			nj.setSortKey("热门城市");
			nj.setPinyinSyllableFlags("1001000100");
			nj.setPinyin("nanjingshi");
			nj.setPinyinInitials("njs");

			allAreas.add(nj);
			
			AreaInfo hz = new AreaInfo();
			hz.setProvCode("600104");
			hz.setCityCode("8330100");
			hz.setProvName("浙江省");
			hz.setCityName("杭州市");

			hz.setSortKey("热门城市");
			hz.setPinyinSyllableFlags("10001000100");
			hz.setPinyin("hangzhoushi");
			hz.setPinyinInitials("hzs");

			allAreas.add(hz);
			
		}
		allAreas.addAll(areas);
	}
	
	private void loadFromServer() {
		// Requests only when there is no cached response or it holds no entries.
		if (cachedResponse == null || cachedResponse.isListEmpty()) {
			Qry4gNumAreaTask task = new Qry4gNumAreaTask(context);
			task.setShowLoading(true);
			task.setCallback(new ResultCallback() {

				@Override
				public void onSucc(Object respBase) {
					onAreasReceived((Qry4gNumAreaResponse) respBase);
				}

				@Override
				public void onFail(Object errMsg) {
					// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
					showToast("抱歉,无法连上服务器...");
					finish();
				}
				
			});
			task.sendRequest();
		} else {
			onAreasReceived(cachedResponse);
		}
	}
	
	private void onAreasReceived(Qry4gNumAreaResponse response) {
		List<AreaInfo> targetList = new ArrayList<AreaInfo>();
		List<String> cityCodeList = response.cityList;
		List<String> provCodeList = response.provinceList;
		// Keeps allAreas order and adds each area at most once. With provinceList [P1] and
		// cityList [C9], area (P1,C1) is kept by its province, (P2,C9) by its city, and (P2,C3) is
		// dropped.
		for (AreaInfo info : allAreas) {
			boolean matched = false;
			for (String code : provCodeList) {
				if (code.equals(info.getProvCode())) {
					targetList.add(info);
					matched = true;
					break;
				}
			}
			if (!matched) {
				for (String code : cityCodeList) {
					if (code.equals(info.getCityCode())) {
						targetList.add(info);
						break;
					}
				}
			}
		}
		// A new list, so later filtering no longer touches allAreas.
		visibleAreas = targetList;
		buildSections();
	}

	/**
	 * 分组标题: 定位/热门城市原样返回, 字母开头取大写首字母, 其余为 "#"
	 */
	private String toSectionKey(String name) {
		// Examples: " shanghai" gives "S", a name starting with a Chinese character or digit gives
		// "#", and null or blank gives "#".
		String key = "#";
		if (name != null && name.trim().length() != 0) {
			if (!name.equals("定位城市") && !name.equals("热门城市")) {
				char first = name.trim().substring(0, 1).charAt(0);
				if (Pattern.compile("^[A-Za-z]+$").matcher("" + first).matches()) {
					key = ("" + first).toUpperCase();
				}
			} else {
				key = name;
			}
		}
		return key;
	}

	/**
	 * 搜索城市
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Text typed before the adapter exists is not applied until the next change.
			if (areaAdapter != null) {
				areaAdapter.getFilter().filter(s);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
