/*
 * Shows a settings screen with a floating-window toggle and two push toggles, and helps the user
 * reach the system screen where the floating-window permission is granted. Start-up restores the
 * toggles first from local preferences and then from a server query. That query's callback
 * overwrites the "1"/"0" string fields and the icons. Each click flips a field, sends an edit
 * request tagged with a type code, and saves "true" or "false" locally. The string fields are the
 * shared state: the *Open helpers keep them in step with the icons, and the set* handlers branch
 * on them. The permission button dispatches on Build.MANUFACTURER to vendor-specific intents,
 * several of which fall back to this app's details screen in Settings.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.XhEditDistinguishCallResponse;
import com.evlevio.mihao.communication.response.XhQryDistinguishCallResponse;
import com.evlevio.mihao.communication.task.EditDistinguishCallTask;
import com.evlevio.mihao.communication.task.QryDistinguishCallTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MihaoDistinctPhone extends MyFragmentActivity implements View.OnClickListener{
    private Context mContext=this;
    private ImageView back;
    private ImageView set_xuanfu,set_tuisong,set_message,set_xuanfu_open,set_tuisong_open,set_message_open;
    private RelativeLayout xuanfu,ts_call,ts_message,rl_xuanfu;
    private TextView set_path;
    private ImageView cloes_xuanfu;
    private Button open_xuanfu,notclick_xuanfu;
    /**
     * Toggle states are strings, "1" for on and "0" for off, matching the values the query
     * response carries; the floating-window one starts on and the other two off until preferences
     * or the server say otherwise.
     */
    private String isxuanfu="1";
    private String isTsCall="0";
    private String isTsMessage="0";
    /**
     * Raw Build.MANUFACTURER, set in initData; xuanFuOpen compares it to decide whether to show
     * the guide panel and which guide button to show.
     */
    private String name;
    /**
     * Keys of the manufacturer-to-path map built in initData; membership decides whether the
     * active open_xuanfu button is offered.
     */
    private List<String> list;
    private String TAG="MihaoDistinctPhone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mihao_distinct);
        SkinManager.getInstance().register(this);

        // initView must run after setContentView, since every findViewById call would return null
        // before the layout is inflated.
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    public void initView(){
        back=(ImageView)findViewById(R.id.back);
        set_xuanfu=(ImageView)findViewById(R.id.set_xuanfu);
        set_xuanfu_open=(ImageView)findViewById(R.id.set_xuanfu_open);
        xuanfu=(RelativeLayout)findViewById(R.id.xuanfu);
        ts_call=(RelativeLayout)findViewById(R.id.ts_call);
        ts_message=(RelativeLayout)findViewById(R.id.ts_message);
        rl_xuanfu=(RelativeLayout)findViewById(R.id.rl_xuanfu);
        set_path=(TextView)findViewById(R.id.set_path);
        cloes_xuanfu=(ImageView)findViewById(R.id.cloes_xuanfu);
        open_xuanfu=(Button)findViewById(R.id.open_xuanfu);
        set_xuanfu=(ImageView)findViewById(R.id.set_xuanfu);
        set_tuisong=(ImageView)findViewById(R.id.set_tuisong);
        set_message=(ImageView)findViewById(R.id.set_message);
        set_xuanfu_open=(ImageView)findViewById(R.id.set_xuanfu_open);
        set_tuisong_open=(ImageView)findViewById(R.id.set_tuisong_open);
        set_message_open=(ImageView)findViewById(R.id.set_message_open);
        notclick_xuanfu=(Button)findViewById(R.id.notclick_xuanfu);
        // initData must run before xuanFuOpen below, because xuanFuOpen reads name and list; it
        // also writes set_path, which is looked up just above.
        initData();

        // While the stored counter is 0 (the default when absent), the guide panel is opened
        // through xuanFuOpen(true) and the counter is raised to 1, so later visits skip this
        // block.
        int firsin = (int) PreferenceUtils.get(this, "firstin", 0);
        if (firsin ==0){
            xuanFuOpen(true);

            PreferenceUtils.put(mContext, "firstin", firsin+1);
        }
        // Saved values are the "true"/"false" strings written by the set* handlers; the empty
        // default, meaning nothing saved yet, matches neither branch and leaves the field defaults
        // in place.
        String xuanfu= (String) PreferenceUtils.get(mContext, "XuanFu", "");
        String tsCall= (String) PreferenceUtils.get(mContext, "TsCall", "");
        String tsMessge= (String) PreferenceUtils.get(mContext, "TsMessage", "");
        if (!xuanfu.equals(null)){
            if (xuanfu.equals("true")){

                // firstInXuanfu swaps the icons and sets isxuanfu without showing the guide, so
                // the saved preference drives the next click.
                firstInXuanfu(true);

            }else if (xuanfu.equals("false")){
                firstInXuanfu(false);


            }
        }
        if (!tsCall.equals(null)){
            if (tsCall.equals("true")){
                // Like firstInXuanfu, TsCallOpen and TsMessageOpen also set their state field, so
                // the saved preference drives the next click.
                TsCallOpen(true);


            }else if (tsCall.equals("false")){
                TsCallOpen(false);

            }
        }
        if (!tsMessge.equals(null)){
            if (tsMessge.equals("true")){
                TsMessageOpen(true);


            }else if (tsMessge.equals("false")){
                TsMessageOpen(false);

            }
        }
        // The server query runs last and completes through a callback, so its result overrides
        // whatever the preferences restored above.
        QryDistinguishCall();

    }
    /**
     * The activity is the single listener for all these views; onClick tells them apart by id.
     */
    public void initListener(){
        back.setOnClickListener(this);
        xuanfu.setOnClickListener(this);
        ts_call.setOnClickListener(this);
        ts_message.setOnClickListener(this);
        rl_xuanfu.setOnClickListener(this);
        cloes_xuanfu.setOnClickListener(this);
        open_xuanfu.setOnClickListener(this);

    }

    /**
     * Builds the guidance text shown in set_path from a map keyed by exact, case-sensitive
     * manufacturer strings.
     */
    private void initData(){
		// 获取手机厂商
        name = android.os.Build.MANUFACTURER;
        Logger.log("llzfname", name + "");
        // 用一个Map存放界面显示的文字
        Map<String, String> nameString = new HashMap<String, String>();
        nameString.put("HUAWEI", "手机管家>权限管理>悬浮窗>开启悬浮窗");
        nameString.put("vivo", "i管家>软件管理>悬浮窗管理>打开天翼小号开关");
        nameString.put("OPPO", "安全中心>授权管理>应用权限管理>允许显示悬浮窗");
        nameString.put("Meizu", "手机管家>权限管理>通知>允许显示悬浮窗");
        nameString.put("Xiaomi", "页面最下方的权限管理>显示悬浮窗");
        // 存放已知设置路径的手机厂商
        list = new ArrayList<String>();
        Iterator iter = nameString.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            list.add((String) entry.getKey());
        }
        // Example: a manufacturer string not among the five keys fails contains here and gets the
        // generic path text. Later it makes xuanFuOpen show notclick_xuanfu instead of
        // open_xuanfu.
        if (list.contains(name))
        {
            set_path.setText(nameString.get(name));
        }
        else
        {
            set_path.setText("安全中心>授权管理>应用权限管理>权限管理>显示悬浮窗>允许");
        }
    }

    /**
     * Loads the three toggle states from the server; the task hands its result to the callback,
     * which replaces both the fields and the icons.
     */
    public void QryDistinguishCall(){
        QryDistinguishCallTask task=new QryDistinguishCallTask(this);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                if(obj instanceof XhQryDistinguishCallResponse){
                    XhQryDistinguishCallResponse respone=(XhQryDistinguishCallResponse)obj;
                    // The fields are assigned straight from the response before the checks, so
                    // only "1" and "0" move the icons; an unsuccessful response is passed to
                    // onFail, which toasts its result description.
                    if(respone.isSuccess()){
                        isxuanfu=respone.isSuspension;
                        isTsCall=respone.isPush;
                        isTsMessage=respone.isMessage;
                        // Example: isSuspension "1" gives isxuanfu "1" and the open icon, so the
                        // next click on xuanfu sends ("1","false").
                        if (isxuanfu.equals("1")){
                            firstInXuanfu(true);


                        }else if (isxuanfu.equals("0")){
                            firstInXuanfu(false);


                        }
                        if (isTsMessage.equals("1")){
                            TsMessageOpen(true);


                        }else if (isTsMessage.equals("0")){
                            TsMessageOpen(false);

                        }
                        if (isTsCall.equals("1")){
                            TsCallOpen(true);


                        }else if (isTsCall.equals("0")){
                            TsCallOpen(false);

                        }
                    }else{
                        onFail(obj);
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                if(obj instanceof XhQryDistinguishCallResponse){
                    XhQryDistinguishCallResponse response=(XhQryDistinguishCallResponse)obj;
                    MihaoDistinctPhone.this.showToast(response.getResultDesc());
                }
            }
        });
        task.execute();
    }
    /**
     * Sends one toggle change: type is "1", "2" or "3" from setXuanFu, setTsCall and setTsMessage
     * respectively, and isCheck is "true" or "false". Failure only toasts the result description
     * and does not revert the toggle the caller already flipped.
     */
    public void EditDistinguishCall(String type,String isCheck){
        EditDistinguishCallTask task=new EditDistinguishCallTask(this);
        task.setType(type);
        task.setIsCheck(isCheck);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                // 修改成功后无需处理
            }

            @Override
            public void onFail(Object obj) {
                if(obj instanceof XhEditDistinguishCallResponse){
                    XhEditDistinguishCallResponse response=(XhEditDistinguishCallResponse)obj;
                    MihaoDistinctPhone.this.showToast(response.getResultDesc());
                }
            }
        });
        task.execute();
    }
    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the switch; every case ends in break, so
        // the exit call follows each handled click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
        case R.id.back:
        finish();
        break;
        case R.id.xuanfu:
            setXuanFu();
            break;
        case R.id.ts_call:
            setTsCall();
            break;
            case R.id.ts_message:
                setTsMessage();
            break;
        // Any exception from the permission jump is caught and ignored here, so the user stays on
        // this screen without a message.
        case R.id.open_xuanfu:
            try {
                checkWindowPermisson();

            }catch (Exception e){

            }
        break;
        // Closing the guide panel only hides it; the floating-window toggle keeps its state.
        case R.id.cloes_xuanfu:
            rl_xuanfu.setVisibility(View.GONE);
        break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Each set* handler reads its field, sends the opposite value to the server, flips the field
     * and icons, and saves a "true"/"false" preference. For example, isTsMessage "1" sends
     * ("3","false"), sets "0" and stores "false".
     */
    public void setTsMessage(){
        if (isTsMessage.equals("1")){
            TsMessageOpen(false);
            EditDistinguishCall("3","false");
            isTsMessage="0";
            PreferenceUtils.put(MyApplication.appContext, "TsMessage", "false");


        }else if (isTsMessage.equals("0")){
            TsMessageOpen(true);
            EditDistinguishCall("3","true");
            isTsMessage="1";
            PreferenceUtils.put(MyApplication.appContext, "TsMessage", "true");

        }
    }
    /**
     * Unlike the push toggles, turning this one on goes through xuanFuOpen, which can also show
     * the permission guide panel; turning it off hides that panel.
     */
    public void setXuanFu(){
        if (isxuanfu.equals("1")){
            EditDistinguishCall("1","false");
            isxuanfu="0";
            xuanFuOpen(false);
            PreferenceUtils.put(MyApplication.appContext, "XuanFu", "false");


        }else if (isxuanfu.equals("0")){
            EditDistinguishCall("1","true");
            isxuanfu="1";
            xuanFuOpen(true);
            PreferenceUtils.put(MyApplication.appContext, "XuanFu", "true");

        }
    }
    public void setTsCall(){
        if (isTsCall.equals("1")){
            EditDistinguishCall("2","false");
            isTsCall="0";
            TsCallOpen(false);
            PreferenceUtils.put(MyApplication.appContext, "TsCall", "false");

        }else if (isTsCall.equals("0")){
            EditDistinguishCall("2","true");
            isTsCall="1";
            TsCallOpen(true);
            PreferenceUtils.put(MyApplication.appContext, "TsCall", "true");

        }
    }
    /**
     * Full floating-window switch used by clicks and the first visit: besides swapping icons, it
     * shows or hides the guide panel and chooses between the active open_xuanfu button and
     * notclick_xuanfu.
     */
    private void xuanFuOpen(Boolean isOpen){
        if (isOpen){
            set_xuanfu.setVisibility(View.GONE);
            set_xuanfu_open.setVisibility(View.VISIBLE);
            // The panel appears for every manufacturer string except the single constant tested
            // here, which only gets a log line.
            if (!("samsung").equals(name)){

                rl_xuanfu.setVisibility(View.VISIBLE);
            }else{
                Logger.log("checkWindowPermisson", "三星");
            }
            if (list.contains(name))
            {
                open_xuanfu.setVisibility(View.VISIBLE);
                notclick_xuanfu.setVisibility(View.GONE);
            }
            else
            {
                open_xuanfu.setVisibility(View.GONE);
                notclick_xuanfu.setVisibility(View.VISIBLE);
            }
            isxuanfu="1";

        }else{
            set_xuanfu.setVisibility(View.VISIBLE);
            set_xuanfu_open.setVisibility(View.GONE);
            rl_xuanfu.setVisibility(View.GONE);
            isxuanfu="0";
        }
    }
    /**
     * Quieter variant used when restoring state from preferences or the server: it swaps the icons
     * and sets isxuanfu but leaves the guide panel as it is.
     */
    private void firstInXuanfu(Boolean isOpen){
        if (isOpen){
            set_xuanfu.setVisibility(View.GONE);
            set_xuanfu_open.setVisibility(View.VISIBLE);
            isxuanfu="1";


        }else{
            set_xuanfu.setVisibility(View.VISIBLE);
            set_xuanfu_open.setVisibility(View.GONE);
            isxuanfu="0";
        }
    }
    /**
     * Keeps isTsCall and the two push-call icons in step; exactly one icon of the pair is visible
     * afterwards.
     */
    private void TsCallOpen(Boolean isOpen){
        if (isOpen){
            set_tuisong.setVisibility(View.GONE);
            set_tuisong_open.setVisibility(View.VISIBLE);
            isTsCall="1";
        }else{
            set_tuisong.setVisibility(View.VISIBLE);
            set_tuisong_open.setVisibility(View.GONE);
            isTsCall="0";

        }
    }
    /**
     * Same pattern as TsCallOpen, applied to the message icons and isTsMessage.
     */
    private void TsMessageOpen(Boolean isOpen){
        if (isOpen){
            set_message.setVisibility(View.GONE);
            set_message_open.setVisibility(View.VISIBLE);
            isTsMessage="1";
        }else{
            set_message.setVisibility(View.VISIBLE);
            set_message_open.setVisibility(View.GONE);
            isTsMessage="0";
        }
    }
// 检查悬浮窗权限
    public void checkWindowPermisson() {
        // Build.MANUFACTURER holds the same value as name; matching is exact, so any other
        // spelling takes the final branch to the app details screen.
        String name1 = Build.MANUFACTURER;
        if ("HUAWEI".equals(name1)) {// 华为手机
            goHuaWeiMainager();
        }  else if ("vivo".equals(name1)) {// vivo手机
            goVivoMainager();
        } else if ("OPPO".equals(name1)) {// OPPO手机
            // The branches that call gotoPermissionSettings have already matched strings other
            // than the one isMIUI accepts, so that method opens the app details screen for them.
            gotoPermissionSettings(mContext);
        }  else if ("Meizu".equals(name1)) {// 魅族手机
            goMeizuMainager();
        }  else if ("Xiaomi".equals(name1)) {// 小米手机
            goXiaoMiMainager();
        } else if ("samsung".equals(name1))
        {// 三星手机
            gotoPermissionSettings(mContext);
        }   else {// 其他手机
            goIntentSetting();
        }
    }

    /**
     * Opens the top-level system Settings screen; unlike goIntentSetting, it has no exception
     * handling of its own.
     */
    private void goSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * 华为跳转
     */
    private void goHuaWeiMainager() {
        // The explicit component decides which activity starts, and the custom action string plays
        // no part in resolving it. Any failure, including a missing component, shows a toast and
        // falls back to goIntentSetting.
        try {
            Intent intent = new Intent("demo.vincent.com.tiaozhuan");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MihaoDistinctPhone.this, "跳转失败",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
            goIntentSetting();
        }

    }
    /**
     *     系统设置
     *
     */
    private void goIntentSetting() {
        // Shared fallback: this app's details screen, addressed by a package: URI; if even this
        // cannot start, the error is only printed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * vivo点击跳转
     */
    private void goVivoMainager() {
        // If the named package is not installed, doStartApplicationWithPackageName returns without
        // opening anything and without a fallback.
        doStartApplicationWithPackageName("com.iqoo.secure");
    }

    /**
     * 魅族点击跳转
     */
    private void goMeizuMainager()  {
        // Only ActivityNotFoundException triggers the fallback; other exceptions reach the try
        // block in onClick, which ignores them.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", getPackageName());
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            goIntentSetting();
        }

    }

    /**
     * 跳转到权限设置界面
     */
    private Intent getAppDetailSettingIntent() {
        // Builds an app details intent without starting it, choosing the form by API level.
        // GINGERBREAD (9) and later use the details settings action with a package: URI. FROYO (8)
        // and earlier use the older InstalledAppDetails activity with a package-name extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }

    /**
     * 检测 MIUI
     */
    public static boolean isMIUI() {
        // True only when Build.MANUFACTURER exactly equals one constant, case included; nothing
        // else about the system is inspected.
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + Build.MANUFACTURER);
        boolean isMIUI = false;

        // 判断是否是小米
        if (manufacturer.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            isMIUI = true;
        }
        return isMIUI;
    }

    /**
     * 跳转到miui的权限管理页面
     */
    public static boolean gotoPermissionSettings(Context context) {
        // Returns whether the vendor editor was tried. When that start throws, the catch opens the
        // app details screen instead; the other branch goes straight there.
        boolean isMIUI = isMIUI();
        if (isMIUI) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
        return isMIUI;
    }

    /**
     * OPPO点击跳转
     */
    private void goOppoMainager(){
        // Launches that package's launcher activity through doStartApplicationWithPackageName.
        doStartApplicationWithPackageName("com.coloros.safecenter");
    }

    /**
     * 酷派点击事件
     */

    private void goCoolpadMainager() {
        // Uses the same helper with another fixed package string; getPackageInfo needs an exact
        // installed package name, otherwise nothing opens.
        doStartApplicationWithPackageName("com.yulong.android.security:remote");
    }
    /**
     * 启动指定包名应用的主界面
     *
     * @param packagename 应用包名
     */
    private void doStartApplicationWithPackageName(String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        // A missing package throws NameNotFoundException, leaving packageinfo null so the method
        // returns early.
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        Logger.log("packageinfo", "doStartApplicationWithPackageName: packageinfo" + packageinfo);
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // Restricting a MAIN/LAUNCHER query to the package finds the activity that its home-screen
        // icon starts.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        Logger.log("MainActivity", "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Logger.log("MainActivity", resolveinfoList.get(i).activityInfo.packageName
                    + resolveinfoList.get(i).activityInfo.name);
        }
        // The first match is taken; if there are several launcher activities, the others are only
        // logged above.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            // An explicit component intent starts exactly that activity; if the start fails,
            // goIntentSetting opens the app details screen instead.
            intent.setComponent(cn);
            try {
                startActivity(intent);
            } catch (Exception e) {
                goIntentSetting();
                e.printStackTrace();
            }
        }
    }
    /**
     * Opens the vendor permission editor with this package name as an extra; if no activity
     * matches, the app details screen is used.
     */
    private void goXiaoMiMainager() {
        try {
            Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
            i.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            i.putExtra("extra_pkgname", getPackageName());
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            goIntentSetting();
        }
    }
}
