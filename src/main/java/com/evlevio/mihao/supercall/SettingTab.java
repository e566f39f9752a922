/*
 * Settings panel whose view is inflated from a stub the first time show3 runs and holds a grid of
 * menu entries. The grid lists local entries that open other screens or start cancelling the
 * number, or, when an ad query returns items, those ad cards instead; the list is static, so every
 * instance shares it. The ad query runs only when the menu is empty or the signed-in user id
 * differs from the one last queried for. Cancelling asks for confirmation, sends the request and
 * on success clears the stored number and closes the activity.
 */
package com.evlevio.mihao.supercall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.GridAdapter;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.navigation.NavigationAction;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.UnsubcribeVirtualNoResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UnsubscribeVirtualNoTask;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.evlevio.mihao.widget.item.ImageItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SettingTab extends Panel {
	private GridAdapter gridAdapter;
	/**
	 * Shared by all instances and filled either by buildMenu or with ad cards; the grid adapter is
	 * given this list.
	 */
	private static List<Object> menuItems = new ArrayList<Object>();
	/**
	 * Ad cards from the latest successful query that had results; kept as they are when a later
	 * query returns none.
	 */
	private List<Object> adItems = new ArrayList<Object>();
	/**
	 * Null until the stub is inflated; buildMenu and the click handler both use it.
	 */
	private Context context;
	private CallLogActivity callLog;
	private GridView grid;
	
	/**
	 * User id the ads were last queried for; cleared after a failed query so a later inflation
	 * queries again.
	 */
	private static String lastVirtualNo = "";
	
	public SettingTab(CallLogActivity activity) {
		setIconId(R.drawable.marker_setting);
		setTitle("设置");
		this.callLog = activity;
	}

	@Override
	public void show3() {
		callLog.getTitleView().setText(getTitle());
		showSettingView();
	}

	private void buildMenu() {
		// Entries are appended, so callers clear the list first or call this only when it is
		// empty, which keeps them from doubling.
		menuItems.add(new ImageItem(context, R.drawable.addcontact, "我的小号", MyVirtualNoActivity.class));
		menuItems.add(new ImageItem(context, R.drawable.addcontact, "小号开关机", VirtualNoCallInActivity.class));	
		menuItems.add(new ImageItem(context, R.drawable.addcontact, "免打扰", VirtualNoCallTimeNewActivity.class));
		menuItems.add(new ImageItem(context, R.drawable.addcontact, "帮助", VirtualNoHelpActivity.class));
		menuItems.add(new ImageItem(context, R.drawable.addcontact, "注销小号", unsubscribeListener));
	}
	
    public void showSettingView() {
    	
        if (getView() == null) {
            ViewStub v= (ViewStub) callLog. findViewById(R.id.virtualno_setting);
            if (v!= null) {
                // This success inflation only occurs the first time 
                View inflated = v .inflate();
                setView(inflated);
                context = inflated.getContext();
                gridAdapter =  new GridAdapter(context, menuItems);
                grid = (GridView) inflated.findViewById(R.id.gv_funcs);
                grid.setSelector(new ColorDrawable(0));
                grid.setAdapter(gridAdapter);
                grid.setOnItemClickListener(itemClickListener);

                // Example: a later inflation for the same user with entries already in the menu
                // skips the query and shows those entries.
                if (menuItems.size() > 0) {
                	if (!MyApplication.communicationManager.userId.equals(lastVirtualNo)) {
                		lastVirtualNo = MyApplication.communicationManager.userId;
                		queryAds();
                	}
                } else {
                	lastVirtualNo = MyApplication.communicationManager.userId;
                	queryAds();
                }
            }
        }
    }
    
    private static void showUnsubscribeDialog(final Context context) {
    	String virtualNo = formatPhone(VirtualNoConfig.virtualNo);
    	AuthDialog dlg = new AuthDialog(context);
		dlg.setTitle("注销小号");
		dlg.setContentText("您确定注销小号" + virtualNo + "吗？\n温馨提示：\n" + VirtualNoConfig.logOffRules);
		dlg.setSureText("继续用");
		dlg.setSkipText("抛弃她");
		// The unsubscribe request is sent from the skip button ("抛弃她").
		dlg.setSkipCallback(new DialogCallback() {
			
			@Override
			public void onCallback() {
				unsubscribe(context);
			}
		});
		dlg.show();
    }
    
    
    public static void unsubscribe(final Context context) {
    	UnsubscribeVirtualNoTask task = new UnsubscribeVirtualNoTask(context);
    	task.setShowProgress(true);
    	task.setResultCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object result) {
				// On success the number is cleared in memory, in saved preferences and in the
				// cached prefixes and items, and the activity behind context is finished, so
				// context must be an Activity.
				UnsubcribeVirtualNoResponse rsp = (UnsubcribeVirtualNoResponse)result;
				CustomToast.makeText(context, rsp.getResultDesc(), Toast.LENGTH_SHORT).show();
				VirtualNoConfig.virtualNo = "";
				VirtualNoConfig.clearSavedNo(context);
				VirtualNoConfig.clearCache();
				((Activity)context).finish();
			}
			
			@Override
			public void onFail(Object result) {
				// A null result gets the no-connection message; otherwise the server's trimmed
				// description is shown.
				if(result == null) {
					CustomToast.makeText(context, context.getResources().getString(R.string.network_no_connect), Toast.LENGTH_SHORT).show();
				} else {
					UnsubcribeVirtualNoResponse rsp = (UnsubcribeVirtualNoResponse)result;
					CustomToast.makeText(context, KeyboardUtils.replaceNullResponse(rsp.getResultDesc().trim()), Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    	task.execute();
    }
    
    private static String formatPhone(String phone) {
    	// Example: "12345678901" becomes "123-4567-8901"; characters past the eleventh stay in the
    	// last group, and null or shorter input gives an empty string.
    	if (phone == null || phone.length() < 11) {
    		return "";
    	}
    	return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
             // The position indexes menuItems, the list the grid shows, so an entry is either a
             // local ImageItem or an ad card.
             Object o = menuItems.get(position); 
            
            if (o instanceof ImageItem) {
                ImageItem iitem = (ImageItem) o;
                iitem.perform(context);
            } else if (o instanceof AdCardItem) {
                AdCardItem item = (AdCardItem)o;
                item.launch(context);
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    };
    
	private void queryAds() {
		QueryAdListTask task = new QueryAdListTask(context, ApiConfig.AdPosition.VIRTUALNO_SET);
		task.setShowProgress(true);
		// Only the first page of ads for this position is requested.
		task.setPageIndex(1);
		task.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				QueryAdListResponse rsp = (QueryAdListResponse)result;
				// With a zero total, adItems keeps its previous cards and refreshMenu decides from
				// those.
				if (rsp.getTotalCount() > 0) {
					adItems.clear();
					for (AdItem item : rsp.getAdItems()) {
						Logger.d("Request", "item.getTitle() = " + item.getTitle());
						AdCardItem card = new AdCardItem(
								context, "", item.getOrder(),
								item.getDetail(), item.getIconUrl(), item.getTitle(), item.getLinkType(), item.getLink(), -1);
						adItems.add(card);
					}
				}
				
				refreshMenu();
			}

			@Override
			public void onFail(Object result) {
				// 查询失败时使用本地菜单
				menuItems.clear();
				lastVirtualNo = "";
				buildMenu();
				gridAdapter.notifyDataSetChanged();
			}
		});
		task.execute();
	}
	
	private void refreshMenu() {
		if (adItems != null && adItems.size() > 0) {
			// Ads replace the whole menu, local entries included; an empty ad list leaves a
			// non-empty menu as it was.
			menuItems.clear();
			menuItems.addAll(adItems);
			gridAdapter.notifyDataSetChanged();
		} else if (menuItems.isEmpty()) {
			buildMenu();
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Action for the last local entry; it opens the cancel confirmation dialog with the context it
	 * is given.
	 */
	private NavigationAction unsubscribeListener = new NavigationAction() {
		
		@Override
		public void perform(Context context) {
			onUnsubscribeClicked(context);
			
		}
	};
	
	public static void onUnsubscribeClicked(Context context) {
		showUnsubscribeDialog(context);
	}

}
