/*
 * Home-screen app widget that shows phone fee, balance and data usage read from SharedPrefs, plus
 * a refresh-time label. onUpdate pushes a layout with click handlers to each widget id and then
 * starts a LoginTask2. onReceive maps each custom action to a set of view changes and then pushes
 * the result to every instance of the provider at once. Both buttons send broadcasts back to this
 * same provider, so a tap comes back in through onReceive. The static displayText carries the last
 * shown label from one broadcast to the next while the process lives.
 */
package com.evlevio.mihao.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.LoginTask2;

/**
 * 桌面流量Widget
 */
public class FlowWidget extends AppWidgetProvider
{
	/**
	 * Used by updateWidgetByComponent to update every placed instance of this widget in one call
	 * rather than one id at a time.
	 */
	private static final ComponentName componentName = new ComponentName("com.evlevio.mihao", FlowWidget.class.getName());
	/**
	 * Static because a receiver object is created for each broadcast, so an instance field would
	 * be lost between them. Only the APPWIDGET_UPDATE branch reads it before writing it.
	 */
	public static String displayText = null;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		Logger.info("FlowWidget", "onDeleted:" + formatIds(appWidgetIds));
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		Logger.info("FlowWidget", "onEnabled");
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		Logger.info("FlowWidget", "onDisabled");
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Logger.info("FlowWidget", "onUpdate:" + formatIds(appWidgetIds));
		// Each id gets a fresh RemoteViews that holds only the click bindings. Data is filled in
		// by onReceive's APPWIDGET_UPDATE branch, which runs after super.onReceive has dispatched
		// here.
		for (int appWidgetId : appWidgetIds)
		{
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			updateWidgetById(context, remoteViews, appWidgetId); // 绑定点击事件并更新
		}

		// Runs once after the loop, whatever the number of ids, including zero.
		onLogin(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		if (intent == null || intent.getAction() == null)
			return;
		Logger.info("FlowWidget", "onReceive: " + intent.getAction());
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

		// The app-start tap returns before updateWidgetByComponent, so it leaves the widget's
		// views untouched.
		if (intent.getAction().equals("com.ct.client.widget.appstart"))
		{
			launchApp(context);
			return;
		}
		else if (intent.getAction().equals("com.ct.client.widget.refresh"))
		{
			// The label switches to the "refreshing" text right away. New data arrives later
			// through one of the update actions below.
			displayText = context.getString(R.string.widget_refleshing);
			setRefreshText(remoteViews, displayText);
			launchOrLogin(context);
		}
		else if (intent.getAction().equals("com.ct.client.widget.logindone"))
		{
			// If no update time has been saved yet, the current date is shown but not saved.
			displayText = SharedPrefs.getUpdateTime(context);
			if (displayText == null || displayText.equals(""))
				displayText = DateUtils2.getCurrentDate();

			updateFlowViews(context, remoteViews);
			setRefreshText(remoteViews, displayText);
		}
		else if (intent.getAction().equals("com.ct.client.widget.hgollyydxupdate"))
		{
			// Saving the time here lets later logindone and APPWIDGET_UPDATE broadcasts show when
			// data last arrived.
			displayText = DateUtils2.getCurrentDate();
			SharedPrefs.saveUpdateTime(context, displayText);

			updateFlowViews(context, remoteViews);
			setRefreshText(remoteViews, displayText);
		}
		else if (intent.getAction().equals("com.ct.client.widget.hgobillupdate"))
		{
			displayText = DateUtils2.getCurrentDate();
			SharedPrefs.saveUpdateTime(context, displayText);

			updateFlowViews(context, remoteViews);
			setRefreshText(remoteViews, displayText);
		}
		else if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE"))
		{
			// Reloads the label only when this process has shown none yet. Otherwise the text last
			// shown is kept.
			if (displayText == null)
			{
				displayText = SharedPrefs.getUpdateTime(context);
				if (displayText == null || displayText.equals(""))
					displayText = DateUtils2.getCurrentDate();
			}
			updateFlowViews(context, remoteViews);
			setRefreshText(remoteViews, displayText);
		}
		else
		{
			// Any other action leaves the widget unchanged.
			return;
		}

		// The RemoteViews built above is new, so the click intents are bound again inside this
		// call before the push.
		updateWidgetByComponent(context, remoteViews);
	}

	/**
	 * An empty fee or balance sets no text for that view. Empty usage strings skip the whole
	 * progress section.
	 */
	private void updateFlowViews(Context context, RemoteViews remoteViews)
	{
		String telFee = SharedPrefs.getTelFee(context);
		if (!StringUtils.isEmpty(telFee))
		{
			remoteViews.setTextViewText(R.id.tel_fee, telFee);
		}
		String balance = SharedPrefs.getBalance(context);
		if (!StringUtils.isEmpty(balance))
		{
			remoteViews.setTextViewText(R.id.balance, balance);
		}

		String usedStr = SharedPrefs.getUsedFlow(context);
		String totalStr = SharedPrefs.getTotalFlow(context);
		int progress = 0;
		float usedMegabit = 0;
		float totalMegabit = 0;
		if (StringUtils.isEmpty(usedStr) || StringUtils.isEmpty(totalStr))
			return;
		try
		{
			// Stored values are divided by 1024. For example, used "512000" and total "1048576"
			// give 500.00MB and 1024.00MB, and (int)(100*500/1024) gives 48%.
			usedMegabit = Float.valueOf(usedStr) / 1024;
			totalMegabit = Float.valueOf(totalStr) / 1024;
			// A zero total leaves progress at 0 instead of dividing by zero.
			if (totalMegabit != 0)
			{
				progress = (int) (100 * usedMegabit / totalMegabit);
			}

			// Usage beyond the plan is capped at 100%.
			progress = progress < 100 ? progress : 100;
			remoteViews.setTextViewText(R.id.progress_text, progress + "%");
			remoteViews.setTextViewText(R.id.used, String.format("%.2fMB/%.2fMB", usedMegabit, totalMegabit));
			remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void bindClickIntents(Context context, RemoteViews remoteViews)
	{
		Intent toApp = new Intent(context, FlowWidget.class);
		toApp.setAction("com.ct.client.widget.appstart");
		// Both PendingIntents use request code 0, but their actions differ, so the system keeps
		// them as two separate intents.
		PendingIntent toAppIntent = PendingIntent.getBroadcast(context, 0, toApp, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.launch_button, toAppIntent); // 去看详细

		Intent toLogin = new Intent(context, FlowWidget.class);
		toLogin.setAction("com.ct.client.widget.refresh");
		PendingIntent toLoginIntent = PendingIntent.getBroadcast(context, 0, toLogin, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.refresh_button, toLoginIntent); // 刷新
	}

	/**
	 * 根据widgetId进行更新
	 * 
	 * @param context
	 * @param remoteViews
	 * @param appWidgetId
	 */
	public void updateWidgetById(Context context, RemoteViews remoteViews, int appWidgetId)
	{
		try
		{
			bindClickIntents(context, remoteViews);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(appWidgetId, remoteViews);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void updateWidgetByComponent(Context context, RemoteViews remoteViews)
	{
		try
		{
			bindClickIntents(context, remoteViews);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(componentName, remoteViews);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because this context is a receiver's and not an
	 * Activity's.
	 */
	private void launchApp(Context context)
	{
		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		appIntent.setComponent(new ComponentName("com.evlevio.mihao", "com.evlevio.mihao.SplashActivity"));
		context.startActivity(appIntent);
	}

	/**
	 * When logged in, the app is opened and the login task is still started. Otherwise only the
	 * login task runs.
	 */
	private void launchOrLogin(Context context)
	{
		if (SharedPrefs.isLoggedIn(context))
			launchApp(context);
		onLogin(context);// 登录（已登录时沿用会话）并刷新数据
	}

	private void onLogin(Context context)
	{
		LoginTask2 task = new LoginTask2(context);
		task.start();
	}

	private void setRefreshText(RemoteViews remoteViews, String time)
	{
		remoteViews.setTextViewText(R.id.refresh_text, time);
	}

	/**
	 * For example, ids {3, 7} give "Len:2[3 7 ]".
	 */
	private String formatIds(int[] ids)
	{
		String s = "Len:" + ids.length + "[";
		for (int i : ids)
		{
			s += i + " ";
		}
		s += "]";
		return s;
	}

}
