/*
 * Static helpers for the contact screens. dial places a phone call with ACTION_CALL after storing
 * the call's name, number, status and local flag on MyApplication.communicationManager.
 * callContacts and recordRecentCall rebuild the recent-call list held in MyApplication.userModel.
 * Other helpers build and open the contact detail screen, map ContactsContract type codes to
 * display labels, capitalize pinyin through PinyinUtil and format relative dates. The rest add,
 * update or mark deleted contacts through XiaoHaoDbHelper. The static debugEnabled flag gates log,
 * which several of these methods call.
 */
package com.evlevio.mihao.xiaohao.contact2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.xiaohao.activity.AddressMemDetailActivity;
import com.evlevio.mihao.xiaohao.dial.DialManager;
import com.evlevio.mihao.xiaohao.model.Contact2;
import com.evlevio.mihao.xiaohao.model.ContactField;
import com.evlevio.mihao.xiaohao.model.PinyinToken;
import com.evlevio.mihao.xiaohao.model.RecentCall;
import com.evlevio.mihao.xiaohao.model.XiaoHaoDbHelper;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables;
import com.evlevio.mihao.xiaohao.t9search.CallLogDao;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ContactUtils
{
  /**
   * Replaced with a new CallLogDao on every dial that gets past the format check.
   */
  private static CallLogDao t9Search;
  public static CallMode callMode = CallMode.LOCAL;
  /**
   * Off by default, and while it is off log writes nothing.
   */
  public static boolean debugEnabled = false;

  /**
   * Joins all arguments with Arrays.toString under the tag "linw", so log("x", "1") writes "[x,
   * 1]" at error level and log("x", "2") writes "[x, 2]" at debug level.
   */
  public static void log(Object... args)
  {
    boolean asError;
    if (debugEnabled)
    {
      int count = args.length;
      asError = false;
      // a second argument equal to "1" logs at error level
      if (count != 1)
      {
        if ("1".equals(args[1]))
          asError = true;
      }
      String message = Arrays.toString(args);
      if (asError)
      {
        Logger.error("linw", message);
        return;
      }
      Logger.debug("linw", message);
    }
  }

  /**
   * Must run right after startActivity or finish so that the platform applies it to that
   * transition. A mode of "edit", in any case, uses the app's edit animations; anything else, null
   * included, uses the platform slide-in and fade-out.
   */
  public static void overrideTransition(Activity activity, String mode)
  {
    if ("edit".equalsIgnoreCase(mode))
      activity.overridePendingTransition(R.anim.translate_edit_in, R.anim.translate_edit_out);
    else
      activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
  }

  /**
   * The string "input_method" is the InputMethodManager service name; the keyboard is hidden for
   * the window that holds editText.
   */
  public static void hideKeyboard(Context context, EditText editText)
  {
    ((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Stops with a toast when the device cannot call or the formatted number is empty. A number that
   * differs from communicationManager.phoneNumber is marked as a local call named after the
   * formatted number. Otherwise the call is marked as a xiaohao call, named and shown by
   * displayNumber, with the formatted number shown instead when displayNumber is empty. In both
   * cases the formatted number is the one dialed.
   */
  public static void dial(Context context, String number, String displayNumber)
  {
    if (!NetworkUtils.canMakeCall(context))
    {
      ToastUtil.show(context, "本机无法拨打电话！");
      return;
    }
    String formatted = StringUtils.formatPhoneNumber(number);
    Logger.debug("拨打", "拨打0" + formatted);
    if (TextUtils.isEmpty(formatted))
    {
      ToastUtil.show(context, "号码错误");
      return;
    }
    try
    {
      if (!number.equals(MyApplication.communicationManager.phoneNumber))
      {
        t9Search = new CallLogDao(MyApplication.appContext);
        MyApplication.communicationManager.callName = T9DialFragment.lookupContactName(MyApplication.appContext, formatted);
        MyApplication.communicationManager.callNumber = formatted;
        MyApplication.communicationManager.callStatus = "本地拨打中";
        MyApplication.communicationManager.isLocalCall = true;
        Logger.debug("拨打", "拨打1" + formatted);
      }
      else
      {
        t9Search = new CallLogDao(MyApplication.appContext);
        MyApplication.communicationManager.callName = T9DialFragment.lookupContactName(MyApplication.appContext, displayNumber);
        MyApplication.communicationManager.callNumber = (TextUtils.isEmpty(displayNumber) ? formatted : displayNumber);
        MyApplication.communicationManager.callStatus = "小号拨打中";
        MyApplication.communicationManager.isLocalCall = false;
        Logger.debug("拨打", "拨打2" + formatted);
      }
      Logger.debug("拨打", "拨打3");
      // ACTION_CALL dials at once without opening the dialer; any exception here, such as a
      // refused call permission, is caught and logged at error level.
      Uri uri = Uri.parse("tel:" + formatted);
      context.startActivity(new Intent("android.intent.action.CALL", uri));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      log(e.getMessage(), "1");
      Logger.debug("拨打", "拨打出现错误" );
    }
  }

  public static void notifyCallRecord(Context context, String number)
  {
    DialManager.getInstance().dial(context, number);
  }

  /**
   * args[0] is either a number String, with args[1] as the name, or an ArrayList of Contact2. The
   * recent-call list is cleared first, so afterwards it holds only what this call records. For a
   * list, contacts are recorded in order until the first one whose phone is the empty string,
   * which shows a toast and stops the loop; the contacts already recorded are kept. context must
   * be an Activity, because recordRecentCall and overrideTransition cast it.
   */
  public static void callContacts(Context context, Object... args)
  {
    if (args[0] == null)
    {
      ToastUtil.show(context, "抱歉，该用户暂无手机号码");
      return;
    }
    MyApplication.userModel.recentCalls.clear();
    if (!(args[0] instanceof String))
    {
      ArrayList contacts = (ArrayList)args[0];
      for (int i = 0; i < contacts.size(); i++)
      {
        String name = ((Contact2)contacts.get(i)).name;
        String phone = ((Contact2)contacts.get(i)).phone;
        if ("".equals(phone))
        {
          ToastUtil.show(context, "存在没有号码的无效联系人");
          break;
        }
        recordRecentCall((Activity)context, phone, name);
      }
      onCallFinished(context);
      return;
    }
    if ("".equals(args[0]))
    {
      ToastUtil.show(context, "抱歉，该用户暂无手机号码");
    }
    else
    {
      recordRecentCall((Activity)context, (String)args[0], (String)args[1]);
      HashSet<String> recipients = new HashSet<String>();
      recipients.add(MyApplication.communicationManager.phoneNumber);
      // The thread id is requested for the single recipient communicationManager.phoneNumber.
      getThreadId(context, recipients);
      // A failure while applying the transition is swallowed.
      try
      {
        overrideTransition((Activity)context, "edit");
      }
      catch (Exception e)
      {
      }
    }
  }

  public static void onCallFinished(Context context)
  {
  }

  /**
   * Calls the static Telephony.Threads.getOrCreateThreadId through reflection, so the receiver
   * passed to invoke is ignored. Any failure, such as a missing class or method or a failing call,
   * returns the sentinel -1314L instead of throwing.
   */
  public static long getThreadId(Context context, Set<String> recipients)
  {
    long threadId = -1314L;
    try
    {
      Class threadsClass = Class.forName("android.provider.Telephony$Threads");
      Method method = threadsClass.getDeclaredMethod("getOrCreateThreadId", new Class[] { Context.class, Set.class });
      threadId = ((Long)method.invoke(threadsClass, new Object[] { context, recipients })).longValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      threadId = -1314L;
    }
    return threadId;
  }

  /**
   * Compares number, as given, with each stored number and adds nothing when one matches.
   * Otherwise it stores the formatted number with null as the third RecentCall field. The label is
   * name, or the formatted number when name is null or empty.
   */
  public static void recordRecentCall(Activity activity, String number, String name)
  {
    boolean found = false;
    for (int i = 0; i < MyApplication.userModel.recentCalls.size(); i++)
    {
      String recorded = MyApplication.userModel.recentCalls.get(i).number;
      if ((recorded != null) && (recorded.toString().equals(number)))
      {
        found = true;
        break;
      }
    }
    String formatted = StringUtils.formatPhoneNumber(number);
    if (!found)
    {
      String displayName = TextUtils.isEmpty(name) ? formatted : name;
      MyApplication.userModel.recentCalls.add(new RecentCall(formatted, displayName, null));
    }
  }

  /**
   * Looks up the keyword with searchUsersByKeyword and joins the first column of every row with
   * commas, so rows "3" and "7" give "3,7". An empty keyword, a null cursor or a cursor with no
   * rows gives the empty string, and any returned cursor is closed.
   */
  public static String getIdsByNumber(Object... args)
  {
    String keyword = "" + args[0];
    if (TextUtils.isEmpty(keyword))
      return "";
    String ids = "";
    XiaoHaoDbHelper dbHelper = XiaoHaoDbHelper.getInstance(MyApplication.appContext);
    Cursor cursor = dbHelper.searchUsersByKeyword(keyword);
    if (cursor != null)
    {
      if (cursor.getCount() > 0 && cursor.moveToFirst())
      {
        do {
          ids += ("".equals(ids) ? cursor.getString(0) : ("," + cursor.getString(0)));
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    return ids;
  }

  /**
   * object is either a Bundle, whose extras are copied into a new Contact2, or a Contact2 that is
   * changed in place. Type 11 becomes 1 when personId is anything but "-1", a null personId
   * included, and becomes 2 when it is "-1". Type 12 keeps its type but gets personId "-1". The
   * contact is passed in the extra "ContactM".
   */
  public static Intent createDetailIntent(Context context, Object object, int i)
  {
    Intent intent = new Intent(context, AddressMemDetailActivity.class);
    Contact2 contact2;
    if ((object instanceof Bundle))
    {
      Bundle bundle = (Bundle)object;
      intent.putExtra("isLocationAndRemarkEnable", bundle.getBoolean("isLocationAndRemarkEnable", false));
      contact2 = new Contact2();
      contact2.name = bundle.getString("name");
      contact2.job = bundle.getString("job");
      contact2.csName = bundle.getString("cs");
      contact2.dept = bundle.getString("dept");
      contact2.phone = bundle.getString("telephone");
      contact2.officeNum = bundle.getString("officenum");
      contact2.email = bundle.getString("email");
      contact2.pageUrl = bundle.getString("pageUrl");
      contact2.csName = bundle.getString("csName");
      contact2.type = bundle.getInt("type");
      contact2.personId = bundle.getString("personId");
      contact2.setId(bundle.getString("id"));
      contact2.setSortOrMem(bundle.getString("sort_or_mem"));
    }
    else
    {
      contact2 = (Contact2)object;
    }
    if (contact2.type == 11)
      if (!"-1".equals(contact2.personId))
        contact2.type = 1;
      else
        contact2.type = 2;
    else if (contact2.type == 12)
      contact2.personId = "-1";
    intent.putExtra("ContactM", contact2);
    return intent;
  }

  /**
   * context must be an Activity; null as the mode selects the default slide-in and fade-out
   * animation.
   */
  public static void startDetail(Context context, Object object, int i)
  {
    context.startActivity(createDetailIntent(context, object, i));
    overrideTransition((Activity)context, null);
  }

  /**
   * Anniversary and birthday get their own labels; every other code, TYPE_CUSTOM and TYPE_OTHER
   * included, gets the generic label.
   */
  public static String getEventTypeLabel(int type)
  {
    String label;
    switch (type)
    {
      case Event.TYPE_ANNIVERSARY:
        label = "纪念日";
        break;
      case Event.TYPE_BIRTHDAY:
        label = "生日";
        break;
      default:
        label = "其他";
        break;
    }
    return label;
  }

  /**
   * Each Website constant listed maps to a label, mostly its English type name; any other code
   * gets the generic label.
   */
  public static String getWebsiteTypeLabel(int type)
  {
    String label;
    switch (type)
    {
      case Website.TYPE_CUSTOM:
        label = "CUSTOM";
        break;
      case Website.TYPE_HOMEPAGE:
        label = "HOMEPAGE";
        break;
      case Website.TYPE_BLOG:
        label = "BLOG博客";
        break;
      case Website.TYPE_HOME:
        label = "HOME";
        break;
      case Website.TYPE_WORK:
        label = "WORK";
        break;
      case Website.TYPE_FTP:
        label = "FTP";
        break;
      default:
        label = "其他";
        break;
    }
    return label;
  }

  /**
   * Only codes outside the listed protocol constants reach the generic label.
   */
  public static String getImProtocolLabel(int protocol)
  {
    String label;
    switch (protocol)
    {
      // PROTOCOL_CUSTOM and PROTOCOL_GOOGLE_TALK share one label.
      case Im.PROTOCOL_CUSTOM:
      case Im.PROTOCOL_GOOGLE_TALK:
        label = "GOOGLE_TALK";
        break;
      case Im.PROTOCOL_AIM:
        label = "aim";
        break;
      case Im.PROTOCOL_MSN:
        label = "msn";
        break;
      case Im.PROTOCOL_YAHOO:
        label = "YAHOO";
        break;
      case Im.PROTOCOL_SKYPE:
        label = "SKYPE";
        break;
      case Im.PROTOCOL_QQ:
        label = "QQ";
        break;
      case Im.PROTOCOL_ICQ:
        label = "ICQ";
        break;
      case Im.PROTOCOL_JABBER:
        label = "JABBER";
        break;
      case Im.PROTOCOL_NETMEETING:
        label = "NETMEETING";
        break;
      default:
        label = "其他";
        break;
    }
    return label;
  }

  /**
   * Custom, home and work have their own labels; TYPE_OTHER and any unlisted code share the
   * default.
   */
  public static String getAddressTypeLabel(int type)
  {
    String label;
    switch (type)
    {
      case StructuredPostal.TYPE_CUSTOM:
        label = "自定义地址";
        break;
      case StructuredPostal.TYPE_HOME:
        label = "家庭地址";
        break;
      case StructuredPostal.TYPE_WORK:
        label = "公司地址";
        break;
      default:
        label = "其他地址 ";
        break;
    }
    return label;
  }

  /**
   * Custom, home, work and mobile have their own labels; TYPE_OTHER and any unlisted code share
   * the default.
   */
  public static String getEmailTypeLabel(int type)
  {
    String label;
    switch (type)
    {
      case Email.TYPE_CUSTOM:
        label = "自定义邮件";
        break;
      case Email.TYPE_HOME:
        label = "家庭邮件";
        break;
      case Email.TYPE_WORK:
        label = "工作邮件";
        break;
      case Email.TYPE_MOBILE:
        label = "手机邮件";
        break;
      default:
        label = "其他邮件";
        break;
    }
    return label;
  }

  /**
   * TYPE_CUSTOM, TYPE_OTHER and TYPE_OTHER_FAX are not listed, so they take the generic default
   * label.
   */
  public static String getPhoneTypeLabel(int type)
  {
    String label;
    switch (type)
    {
      case Phone.TYPE_HOME:
        label = "住宅";
        break;
      case Phone.TYPE_MOBILE:
        label = "手机";
        break;
      case Phone.TYPE_WORK:
        label = "公司";
        break;
      case Phone.TYPE_FAX_WORK:
        label = "工作传真";
        break;
      case Phone.TYPE_FAX_HOME:
        label = "家庭传真";
        break;
      case Phone.TYPE_PAGER:
        label = "寻呼机";
        break;
      case Phone.TYPE_CALLBACK:
        label = "回拨号码";
        break;
      case Phone.TYPE_CAR:
        label = "车载电话";
        break;
      case Phone.TYPE_COMPANY_MAIN:
        label = "公司总机";
        break;
      case Phone.TYPE_ISDN:
        label = "ISDN";
        break;
      case Phone.TYPE_MAIN:
        label = "总机";
        break;
      case Phone.TYPE_RADIO:
        label = "无线装置";
        break;
      case Phone.TYPE_TELEX:
        label = "电报";
        break;
      case Phone.TYPE_TTY_TDD:
        label = "TTY_TDD";
        break;
      case Phone.TYPE_WORK_MOBILE:
        label = "办公";
        break;
      case Phone.TYPE_WORK_PAGER:
        label = "工作寻呼机";
        break;
      case Phone.TYPE_ASSISTANT:
        label = "助理";
        break;
      case Phone.TYPE_MMS:
        label = "彩信";
        break;
      default:
        label = "其他";
        break;
    }
    return label;
  }

  public static String toCapitalizedPinyin(String input)
  {
    // A null or empty token list returns "". Other tokens are copied as PinyinUtil.split gives
    // them (lower case), and a Chinese token's pinyin "zhang" becomes "Zhang".
    ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
    PinyinUtil.split(input, tokens);
    StringBuilder builder = new StringBuilder();
    if (tokens != null && tokens.size() > 0)
    {
      for (PinyinToken token : tokens)
      {
        // pinyin tokens are written lower case with the first letter capitalized
        if (token.isChinese())
        {
          // Only the first reading of a character with several is used, and tokens are joined with
          // no separator, so "张三" becomes "ZhangSan".
          char[] chars = token.getNodes().get(0).getPinyin().toLowerCase().toCharArray();
          for (int i = 0; i < chars.length; i++)
            builder.append(i == 0 ? (Object) ("" + chars[0]).toUpperCase() : (Object) Character.valueOf(chars[i]));
          continue;
        }
        builder.append(token.getNodes().get(0).getText());
      }
    }
    return builder.toString();
  }

  /**
   * Today's times show as HH:mm. Other dates are compared field by field, not by elapsed time.
   * Within the same year and month, a one-day gap returns the yesterday label, a gap of 2 to 7
   * days gives the weekday or month-day as the week check below decides, and any other gap gives
   * MM-dd. An earlier month of the same year gives MM-dd and an earlier year gives yyyy-MM-dd. A
   * later month or year leaves format null and also falls back to yyyy-MM-dd. So the last day of
   * the previous month shows as MM-dd, never as yesterday.
   */
  public static String formatRelativeDate(long time)
  {
    boolean useWeekday = true;
    long now = System.currentTimeMillis();
    String[] nowParts = splitDate(now);
    String[] timeParts = splitDate(time);
    int yearDiff = Integer.parseInt(nowParts[0]) - Integer.parseInt(timeParts[0]);
    int monthDiff = Integer.parseInt(nowParts[1]) - Integer.parseInt(timeParts[1]);
    int dayDiff = Integer.parseInt(nowParts[2]) - Integer.parseInt(timeParts[2]);
    Date date = new Date(time);
    SimpleDateFormat format = null;
    String str;
    if (DateUtils.isToday(time))
    {
      str = new SimpleDateFormat("HH:mm", Locale.CHINA).format(Long.valueOf(time));
    }
    else
    {
      if (yearDiff == 0)
      {
        if (monthDiff == 0)
        {
          if (dayDiff == 1)
            return "昨天";
          if ((dayDiff > 1) && (dayDiff < 8))
          {
            // When today is Wednesday, a gap of 2 reaches Monday and shows the weekday, while a
            // gap of 3 reaches the previous Sunday and shows MM-dd. On a Monday every gap in this
            // range shows MM-dd, and on a Sunday (日) every gap shows the weekday.
            String weekday = new SimpleDateFormat("E", Locale.CHINA).format(new Date(now));
            // dates before the start of the current week show month and day, later ones the weekday
            if ((!weekday.contains("一") || dayDiff >= 1) && (!weekday.contains("二") || dayDiff >= 2)
                && (!weekday.contains("三") || dayDiff >= 3) && (!weekday.contains("四") || dayDiff >= 4)
                && (!weekday.contains("五") || dayDiff >= 5) && (!weekday.contains("六") || dayDiff >= 6)
                && !weekday.contains("日") && (!weekday.contains("天") || dayDiff >= 7))
            {
              format = new SimpleDateFormat("MM-dd", Locale.CHINA);
              useWeekday = false;
            }
            if (useWeekday)
              format = new SimpleDateFormat("E", Locale.CHINA);
          }
          else
          {
            format = new SimpleDateFormat("MM-dd", Locale.CHINA);
          }
        }
        else if (monthDiff > 0)
          format = new SimpleDateFormat("MM-dd", Locale.CHINA);
      }
      else if (yearDiff > 0)
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      str = format == null ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) : format.format(date);
    }
    return str;
  }

  /**
   * Formats time in the default time zone as year_month_day and splits it on the underscores,
   * giving the three zero-padded number strings that formatRelativeDate parses.
   */
  public static String[] splitDate(long time)
  {
    SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
    String str = format.format(new Date(time));
    return str.split("_");
  }

  /**
   * Saves the collected contacts in the xiaohao contacts: a contact without an id is added, one
   * with an id has its number fields updated or added.
   */
  public static boolean modifyContact(Context context, ArrayList<Contact2> contacts)
  {
    XiaoHaoDbHelper dbHelper = XiaoHaoDbHelper.getInstance(context);
    ArrayList<Contact2> newContacts = new ArrayList<Contact2>();
    for (Contact2 contact : contacts)
    {
      if (TextUtils.isEmpty(contact.getId()))
        newContacts.add(contact);
      else
      {
        // Existing contacts are written one at a time, the user row before its number data; the
        // new ones are saved together in one saveUsers call after the loop.
        dbHelper.updateUser(contact);
        dbHelper.updateUserData(contact);
      }
    }
    if (newContacts.size() > 0)
      dbHelper.saveUsers(newContacts);
    // Returns true in every case, including an empty list.
    return true;
  }

  /**
   * Marks the given stored number fields deleted; fields never stored (no data id) are skipped.
   */
  public static boolean removeContactPhones(Context context, ArrayList<ContactField> fields)
  {
    ArrayList<ContactField> stored = new ArrayList<ContactField>();
    for (ContactField field : fields)
    {
      if (!TextUtils.isEmpty(field.dataId))
        stored.add(field);
    }
    if (stored.size() > 0)
      XiaoHaoDbHelper.getInstance(context).markUserDataDeleted(stored);
    // Returns true even when no field had a data id.
    return true;
  }

  /**
   * Marks the xiaohao contact with this row id, and its data, deleted. False when no such contact.
   */
  public static boolean deleteContact(Context context, String contactId)
  {
    if (TextUtils.isEmpty(contactId))
      return false;
    XiaoHaoDbHelper dbHelper = XiaoHaoDbHelper.getInstance(context);
    // Reads the KEY column of every row in ctxiaohaouser whose ID column equals contactId; all
    // keys found are then marked deleted together.
    Cursor cursor = dbHelper.getReadableDatabase().query("ctxiaohaouser",
        new String[] { XiaoHaoTables.UserTable.Columns.KEY.getColumnName() },
        XiaoHaoTables.UserTable.Columns.ID.getColumnName() + "=?", new String[] { contactId },
        null, null, null);
    ArrayList<String> userIds = new ArrayList<String>();
    if (cursor != null)
    {
      while (cursor.moveToNext())
        userIds.add(cursor.getString(0));
      cursor.close();
    }
    if (userIds.isEmpty())
      return false;
    dbHelper.markUsersDeleted(userIds);
    return true;
  }

  /**
   * Two call routes; the static callMode starts as LOCAL.
   */
  public static enum CallMode
  {
    LOCAL, XIAOHAO;
  }
}
