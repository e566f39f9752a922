/*
 * Links anchor views to their ContactGroup in a static map and runs each group's dropdown popup.
 * select records the view, stores the new choice in its group, builds a fresh popup from the
 * remaining items, calls the panel's show3 and then shows only the chosen panel's view. A row
 * click in a popup dismisses that popup and runs select on currentView, so it acts on whichever
 * view select or showPopup recorded last.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PopupManager {
	
	// view与ContactGroup的关联缓存
	private static HashMap<View, ContactGroup> viewGroups = new HashMap<View, ContactGroup>();
	private View currentView;
	private TextView arrowView;
	private Context context;
	/**
	 * Whether the last chosen panel was checked; showPopup can open a popup when this or the
	 * group's arrow flag is true.
	 */
	private boolean arrowEnabled = true;
	private static PopupManager instance;
	
	private PopupManager(Context context) {
		this.context = context;
	}
	
	public static PopupManager getInstance(Context context) {
		// The context from the latest call is kept; every call returns the same instance.
		if (instance == null) {
			synchronized (PopupManager.class) {
				instance = new PopupManager(context);
			}
		}
		instance.context = context;
		
		return instance;
	}

	private View buildListView(final List<Panel> panels, int resTag) {
		View views = LayoutInflater.from(context).inflate(R.layout.myspinner_dropdown, null);
		// Only a popup drawn with custom_sp_bg gets the header row, showing
		// SmallNumberPanel.prefix or a fixed message when that prefix is empty.
		if (resTag == R.drawable.custom_sp_bg) {
			views.findViewById(R.id.showFuHao).setVisibility(View.VISIBLE);
			TextView tvFuhao = (TextView) views.findViewById(R.id.tvFuhao);
			tvFuhao.setText(TextUtils.isEmpty(SmallNumberPanel.prefix) ? "信息获取失败" : SmallNumberPanel.prefix);
		}
		final ListView listView = (ListView) views.findViewById(R.id.listView);
		listView.setAdapter(new DropdownAdapter(context, panels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Panel selectedPanel = panels.get(position);
                // The clicked panel comes from a group's items, which exclude that group's
                // selected panel, so findGroup can locate the group whose popup is open.
                findGroup(selectedPanel).getPopup().dismiss();
				select(currentView, selectedPanel);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		return views;
	}
	
	public PopupPanel createPopup(Integer icon, List<Panel> panels, View anchor) {
		View views = buildListView(panels, icon);
		PopupPanel panel = new PopupPanel(context, views, anchor);

        if (icon == R.drawable.custom_sp_bg) {
            // Replaces the 10 dp default offset set in PopupPanel, so this popup overlaps the
            // anchor's bottom edge by 1 dp.
            panel.setYOffset(-1 * DataFlowFormatter.dpToPx(context, 1.0F));
        }

		if (icon != null) {
			panel.setBackgroundRes(icon);
		}
		return panel;
	}

	public void select(View view, Panel selected) {
		currentView = view;
		applySelection(selected);
		selected.show3();
		showCurrentPopup();
	}

	private void applySelection(Panel selected) {
		ContactGroup contactGroup = getGroup(currentView);
        // 文字右侧是否显示箭头
        arrowEnabled = selected.isChecked();
        if (arrowView != null) {
            setCompoundDrawable(arrowView, arrowEnabled ? context.getResources()
                    .getDrawable(R.drawable.arrow) : null);
        }
		if (contactGroup!= null) {
			contactGroup.setSelected(selected);
			// A new popup is built from the group's items as they stand after setSelected and
			// replaces the previous one.
			contactGroup.setPopup(createPopup(contactGroup.getIcon(),
					contactGroup.getItems(), currentView));
			removeGroup(currentView);
			registerGroup(currentView, contactGroup);
		}
	}
	
	public void showPopup(View view) {
		ContactGroup currentGroup = getGroup(view);
		// Reads as: no group, or both the group's arrow flag and arrowEnabled are false; then
		// nothing opens and currentView is left as it was.
		if (currentGroup == null || !currentGroup.isArrowVisible() && !arrowEnabled) {
			return;
		}
		currentView = view;
		PopupPanel popup = currentGroup.getPopup();
		popup.show();
	}

	private static void setCompoundDrawable(TextView view, Drawable drawable) {
		if (view != null) {
			if (drawable != null) {
				// Bounds come from the drawable's minimum size because setCompoundDrawables draws
				// with the bounds it is given rather than intrinsic ones.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			}
			view.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	// 显示菜单的时候，只显示被选中的选项
	public void showCurrentPopup() {
		updateSelection(getGroup(currentView));
	}

	public static void updateSelection(ContactGroup currentGroup) {
		// The selected panel is not in getItems, so this hides every other choice and the next
		// line shows the chosen one; the group must not be null.
		for (Panel panel : currentGroup.getItems()) {
			panel.setViewVisible(false, false);
		}
		currentGroup.getSelected().setViewVisible(true, true);
	}

	public void setArrowView(TextView view) {
		arrowView = view;
	}

	public PopupPanel findPopup(Panel panel) {
		if (currentView == null) {
			ContactGroup group = findGroup(panel);
			return group.getPopup();
		} else {
			ContactGroup currentGroup = getGroup(currentView);
			return currentGroup == null ? null : currentGroup.getPopup();
		}
	}
	
	public static ContactGroup findGroup(Panel panel) {
		// Scans groups in HashMap order, which is unspecified, and returns the first whose items
		// hold an equal panel, or null when none does.
		Iterator<ContactGroup> iterator = viewGroups.values().iterator();
		while (iterator.hasNext()) {
			ContactGroup group = iterator.next();
			for (Panel child : group.getItems()) {
				if (child.equals(panel)) {
					return group;
				}
			}
		}
		return null;
	}
	
	public static ContactGroup registerGroup(View view, ContactGroup contactGroup) {
		return viewGroups.put(view, contactGroup);
	}
	
	public static ContactGroup getGroup(View view) {
		return viewGroups.get(view);
	}
	
	public static ContactGroup removeGroup(View view) {
		return viewGroups.remove(view);
	}
	
	public static void clearGroups() {
		viewGroups.clear();
	}
	
	public static PopupPanel getPopup(View view) {
		ContactGroup group = getGroup(view);
		return group == null ? null : group.getPopup();
	}
}
