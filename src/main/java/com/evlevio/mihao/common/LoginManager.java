/*
 * Keeps the accounts that logged in successfully as a JSON array of RecordItem in SharedPrefs,
 * plus a separate isOauthLogin flag. In each record, title holds the phone number and summary the
 * password. timestamp holds the last save time, and visible holds the last boolean passed to
 * saveLoginUser. enabled marks whether summary is currently Base64-encoded. Every change reads the
 * whole list through getAllLoginUsers, edits it in memory and writes it back through saveUserList.
 * saveUserList sorts newest first and encodes passwords, and parseUsers decodes them on the way
 * back in.
 */
package com.evlevio.mihao.common;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.common.account.RecordItem;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 登陆管理器
 */
public class LoginManager {
	/**
	 * 登陆方法
	 * 
	 * @param context
	 * @param usercode
	 * @param password
	 * @param isOauthLogin  是否清空密码进行第三方登录登录
	 * @param isDirectLogin
	 */
	public static void login(Context context, String usercode, String password, boolean isOauthLogin, boolean isDirectLogin) {
		// elecMobile is set to the opposite of isDirectLogin before the user is saved.
		MyApplication.communicationManager.elecMobile = !isDirectLogin;

		doLogin(context, usercode, password, isOauthLogin, isDirectLogin);
	}
	
	
    /**
     * 登录成功保存用户信息
     * @param context
     * @param phoneNum
     * @param pwd
     * @param isOauthLogin 是否清空密码进行第三方登录登录
     * @param isDirectLogin 是否已经直接登录过
     */
	public static void doLogin(Context context, String phoneNum, String pwd, boolean isOauthLogin, boolean isDirectLogin){
        //如果手机登录成功密码需要清空，oauthlogin后再进入密码
        if(!isOauthLogin){
            // The password is kept only when isOauthLogin is true; a blank summary makes
            // canOauthLogin return false for that user later.
            pwd = "";
        }
        
        // The password is logged as asterisks, or as nothing when blank, never in plain form.
        Logger.info("loginlog", "phoneNum=" + phoneNum + ";pwd=" + (TextUtils.isEmpty(pwd) ? "" : "******") + ";isOuathLogin=" + isOauthLogin + ";isDifferentNetWork=" + isDirectLogin);
        // isDirectLogin becomes the record's visible flag, which isCarrierNumber and
        // getUsersTrimmed later read.
        saveLoginUser(context, phoneNum, pwd, isDirectLogin);
        setOauthLogin(context, isOauthLogin);
        MyApplication.communicationManager.userPhoneNbr = phoneNum;
	}

    /**
     * 切换另一帐号时删除已登录过的用户的用户名和密码的信息
     * @param context
     * @param phoneNum
     */
    public static void removeLoginUser(Context context, String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)){
            return;
        }
        List<RecordItem> users = getAllLoginUsers(context);
        if(users == null || users.size() == 0){
            return;
        }
        boolean isRemove = false;
        for(RecordItem item : users){
            if(phoneNum.equals(item.getTitle())){//移除操作
                // Only the first match is removed, and the break right after keeps the for-each
                // loop from continuing over a list it has just changed.
                users.remove(item);
                isRemove = true;
                break;
            }
        }

        // Writes back only when a record was actually removed.
        if (isRemove){
            saveUserList(context, users);
        }
    }
	
	/**
	 * 判断号码是否属于手机所属的运营商
	 * @param phoneNum
	 * @return
	 */
	public static boolean isCarrierNumber(Context context, String phoneNum){
		if (StringUtils.isEmpty(phoneNum)){
			return false;
		}
		boolean isCarrierNum = false;
		//如果在SharedPrefs中配置了loginPhoneNumPrefix，则按该配置的号段判断
		List<String> mPhonePrefixList = getPhonePrefixes(context);
		// getPhonePrefixes always returns a list here, since an empty stored value falls back to
		// the non-empty default.
		for(int i = 0; i < mPhonePrefixList.size(); i++){
			if (phoneNum.startsWith(mPhonePrefixList.get(i))){
				isCarrierNum = true;
				break;
			}
		}
		
		// A saved record overrides the prefix test: a number starting with 189 still gives false
		// if its record has visible set to true.
		RecordItem rc = findLoginUser(context, phoneNum);
		if (rc != null){
			isCarrierNum = !rc.isVisible();
		}

		return isCarrierNum;
	}
	
	/**
	 * 获取号段
	 */
	public static List<String> getPhonePrefixes(Context context){
		// Split on "/" the default gives six prefixes: 133, 153, 189, 177, 181, 180; a non-empty
		// stored value replaces the whole list.
		String loginPhoneNumPrefix = "133/153/189/177/181/180";
		String loginPhoneNumPrefix_pro = SharedPrefs.getString(context , "loginPhoneNumPrefix", loginPhoneNumPrefix);
		if(!TextUtils.isEmpty(loginPhoneNumPrefix_pro)){
			loginPhoneNumPrefix = loginPhoneNumPrefix_pro;
		}
		
		List<String> mPhonePrefixList = null;
		if(!TextUtils.isEmpty(loginPhoneNumPrefix)){
			String[] phone_prefixs = loginPhoneNumPrefix.split("/");
			mPhonePrefixList = new ArrayList<String>();
			
			for (int i = 0; i < phone_prefixs.length; i++) {
				mPhonePrefixList.add(phone_prefixs[i]);
			}
		}
		
		return mPhonePrefixList;
	}

	
	/**
	 * Saved lists are sorted newest first, so this is the most recent login; null when there are
	 * none.
	 */
	public static RecordItem getFirstLoginUser(Context context) {
		RecordItem result = null;
		List<RecordItem> users = getAllLoginUsers(context);
		if(users == null || users.size() == 0){
            return result;
        }
        result = users.get(0);
        return result;
	}

    /**
     * 保存登录成功的用户信息
     * @param phoneNum
     * @param pwd
     * @param isNeedLogin
     */
    public static void saveLoginUser(final Context context, String phoneNum, String pwd, boolean isNeedLogin) {
        // An existing number is updated in place, with a new timestamp; a new number is added
        // after trimming.
        RecordItem user = findLoginUser(context, phoneNum);
        if(user == null){
            addLoginUser(context, phoneNum, pwd, isNeedLogin);
        }else{
            updateLoginUser(context, phoneNum, pwd, isNeedLogin);
        }
    }

    /**
     * 更新指定已登录用户信息
     * @param context
     * @param phoneNum
     * @param pwd
     * @param isNeedLogin
     */
    public static void updateLoginUser(final Context context, String phoneNum, String pwd, boolean isNeedLogin) {
        if (StringUtils.isEmpty(phoneNum)){
            return;
        }
        List<RecordItem> users = getAllLoginUsers(context);
        for(RecordItem item : users){
            if(phoneNum.equals(item.getTitle())){
                // The new timestamp moves this record to the front when saveUserList sorts.
                item.setTimestamp(System.currentTimeMillis());
                item.setSummary(pwd);
                // False marks summary as plain text, so serializeUsers encodes it again on save.
                item.setEnabled(false);
                item.setVisible(isNeedLogin);
                break;
            }
        }

        //更新后保存list
        saveUserList(context, users);
    }

    /**
     * Any failure is logged and swallowed, so the previously stored JSON stays as it was.
     */
    private static void saveUserList(final Context context, List<RecordItem> users) {
        try {
            // Sorts the caller's list in place before it is serialized.
            sortUsersByTime(users);
            String usersJson = serializeUsers(users);
            Logger.info("loginlog", "updateByList=" + usersJson);
            saveUsersJson(context, usersJson);
        }catch (Exception e){
            Logger.error("loginlog", e.getLocalizedMessage());
        }
    }
    /**
     * 创建用户信息
     * @param phoneNum
     * @param pwd
     * @param canOauthLogin
     * @return
     */
    public static RecordItem createLoginUser(Context context, String phoneNum, String pwd, boolean canOauthLogin) {
        RecordItem user = new RecordItem();
        user.setTimestamp(System.currentTimeMillis());
        user.setTitle(phoneNum);
        user.setSummary(pwd);
        // Starts as plain text; serializeUsers encodes the password and sets this flag when
        // saving.
        user.setEnabled(false);
        user.setVisible(canOauthLogin);
        return user;
    }

    /**
     * 添加一般用户信息记录
     * @param context
     * @param phoneNum
     * @param pwd
     * @param isOauthLogin
     */
    public static void addLoginUser(Context context, String phoneNum, String pwd, boolean isOauthLogin){
        RecordItem user = createLoginUser(context, phoneNum, pwd, isOauthLogin);

        //添加到列表
        List<RecordItem> users = getUsersTrimmed(context, isOauthLogin);
        users.add(user);

        saveUserList(context, users);
    }
    /**
     * 保证用户信息两个记录数，如果超出则删除最久远的
     * @param context
     * @param isOauthLogin
     */
    private static List<RecordItem> getUsersTrimmed(Context context, boolean isOauthLogin) {
        List<RecordItem> users = getAllLoginUsers(context);
        // A fresh empty list lets addLoginUser append even when nothing is stored or parsing
        // failed.
        if(users==null || users.size()==0){
            users = new ArrayList<RecordItem>();
            return users;
        }

        // 记录同类用户的下标
        int removedUserSum = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < users.size(); i++) {
            // Collects the indices of records whose visible flag equals the incoming one, as a
            // string such as "0/2/3/".
            if(isOauthLogin == users.get(i).isVisible()){
                removedUserSum++;
                sb.append(i+"/");
            }
        }

        if(removedUserSum > 1){
            int todo = removedUserSum - 1;
            //convert
            String[] userNumsArray = sb.toString().split("/");

            //just delete the old item
            for (int i = userNumsArray.length-1; i > (userNumsArray.length-1-todo); i--) {
                users.remove(StringUtils.toInt((Object)userNumsArray[i]));
            }
        }

        return users;
    }


    /**
     * 根据phoneNum查询出指定登录用户对象
     *
     * @param phoneNum
     * @return
     */
    public static RecordItem findLoginUser(Context context, String phoneNum) {
        if(StringUtils.isEmpty(phoneNum)){
            return null;
        }
        List<RecordItem> users = getAllLoginUsers(context);
        if(users == null || users.size() == 0){
            return null;
        }

        RecordItem ri = null;
        for(RecordItem item : users){
            if(phoneNum.equals(item.getTitle())){
                ri = item;
                break;
            }
        }

        return ri;
    }

    /**
     * 本地保存的用户按照时间排序
     * @param records
     */
    private static List<RecordItem> sortUsersByTime(List<RecordItem> records) {
        //按时间顺序修改文件使其保持数据的顺序，便于数据的查询显示
        Collections.sort(records, new Comparator<RecordItem>() {
            @Override
            public int compare(RecordItem r1, RecordItem r2) {
                return compareRecords(r1, r2);
            }

            public int compareRecords(RecordItem itemOne, RecordItem itemTwo) {
                // Descending by timestamp: timestamps 2000 and 1000 give -1, so 2000 comes first;
                // equal times keep their order because Collections.sort is stable.
                return itemOne.getTimestamp() < itemTwo.getTimestamp() ? 1 
						: (itemOne.getTimestamp() > itemTwo.getTimestamp() ? -1 : 0);
            }
        });
        return records;
    }

    /**
     * 查询本地保存的所有登的用户信息
     * @param context
     * @return
     */
    public static List<RecordItem> getAllLoginUsers(Context context) {
        // Returns null when reading or parsing throws, so callers must handle null as well as an
        // empty list.
        List<RecordItem> users = null;
        try {
            String usersJson = loadUsersJson(context);
            Logger.info("loginlog", "getAllLoginUserInfo=" + usersJson);
            users = parseUsers(usersJson);
        }catch (Exception e){
            Logger.info("loginlog", e.getLocalizedMessage());
        }
        return users;
    }

    /**
     * 解析来自sharePreferences的登陆用户信息
     * @param usersJson json数据
     * @return
     * @throws Exception
     */
    public static List<RecordItem> parseUsers(String usersJson) throws Exception {
        List<RecordItem> result = new ArrayList<RecordItem>();
        // A missing or empty string gives an empty list rather than null.
        if(!StringUtils.isEmpty(usersJson)){
            Gson gson = new Gson();
            result = gson.fromJson(usersJson, new TypeToken<List<RecordItem>>() {}.getType());
            if(result == null || result.size() == 0){
                return result;
            }

            for(RecordItem item : result){
                // Decodes only entries flagged as encoded and then clears the flag, so records in
                // memory hold plain passwords; this undoes serializeUsers.
                if (item.isEnabled() && item.getSummary() != null && item.getSummary().length() > 0){
				   item.setSummary(Base64Utils.decode(item.getSummary())); 
				   item.setEnabled(false);
				}
            }
        }

        return  result;
    }

    /**
     * 序列化用户信息
     * @param users
     * @return
     * @throws Exception
     */
    public static String serializeUsers(List<RecordItem> users) throws Exception {
        // A null or empty list is stored as "" rather than "[]", which parseUsers reads back as an
        // empty list.
        String result = "";
        if(users != null && users.size() != 0){
            for(RecordItem item : users){
                // The enabled flag stops a password from being encoded twice. The passed-in items
                // are changed too, so after saving they hold encoded passwords with enabled set.
                if(!item.isEnabled()){
                    if(item.getSummary() != null && item.getSummary().length() > 0){
                        String pwd = Base64Utils.encode(item.getSummary());
                        item.setEnabled(true);
                        item.setSummary(pwd);
                    }
                }
            }

            Gson gson = new Gson();
            result = gson.toJson(users);
        }
        return result;
    }

    public static void saveUsersJson(Context context, String usersJson) {
        // Every record is stored together under this one key, so each save overwrites the whole
        // list.
        SharedPrefs.putString(context, "loginSuccessUserPhonePwds", usersJson);
    }

    public static String loadUsersJson(Context context) {
        return SharedPrefs.getString(context, "loginSuccessUserPhonePwds", null);
    }

    public static void setOauthLogin(Context context, boolean enableOauthLogin){
        SharedPrefs.putBoolean(context, "isOauthLogin", enableOauthLogin);
    }

    public static boolean isOauthLogin(Context context){
        return SharedPrefs.getBoolean(context, "isOauthLogin", false);
    }

    /**
     * 只有首个登陆的用户不完整，比如缺少密码或用户名时，不能进行登陆
     * @param context
     * @return
     */
    public static boolean canOauthLogin(Context context) {
        boolean result = false;
        boolean isOauthLogin = isOauthLogin(context);
        Logger.info("loginlog", "checkCanOauthLogin--isOauthLogin=" + isOauthLogin);
        // True only when the flag is set and the newest record has both a phone number and a
        // password.
        if(isOauthLogin){
            RecordItem info = getFirstLoginUser(context);
            result = (info != null && !StringUtils.isEmpty(info.getTitle()) && !StringUtils.isEmpty(info.getSummary()));
        }

        return result;
    }
}
