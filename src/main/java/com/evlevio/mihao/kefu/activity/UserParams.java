/*
 * Collects user and app attributes through setters and serializes them as one JSON object string
 * in toString. The JSON keys, not the field names, form the output format: renaming a field leaves
 * the output unchanged, while editing a key string changes what consumers receive. JSONObject.put
 * with a null value removes that key, so any field never set is omitted from the JSON instead of
 * appearing as null. The class is Serializable, so it can be carried whole, for example inside
 * PluginConfig.
 */
package com.evlevio.mihao.kefu.activity;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParams
  implements Serializable
{
  private String appChannel;
  private String appId;
  private String appClassName;
  private String appVersionCode;
  private String manId;
  private String mobile;
  private String objId;
  private String perParameter;
  private String skipCode;
  private String thirdParameter;
  private String transferCode;
  private String userCity;
  private String userName;
  private String userStars;
  private String userProvince;
  private String userLevel;
  private String userType;
  private String webContent;
  private String loginType;
  private String userIconPath;
  private String webHeadName;
  /**
   * Written as a JSON number under IsLogin, unlike the other fields, which are strings. It
   * defaults to 0 when never set.
   */
  private int isLogin;
  
  /**
   * The only setter that fills userCity, which toString writes under the UserCity key.
   */
  public void setUserCityName(String userCity) {
	  this.userCity=userCity;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setObjId(String objId)
  {
    this.objId = objId;
  }



  public void setWebContent(String webContent)
  {
    this.webContent = webContent;
  }



  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public void setLoginType(String loginType)
  {
    this.loginType = loginType;
  }

  public void setUserLevel(String userLevel)
  {
    this.userLevel = userLevel;
  }

  public void setUserProvince(String userProvince)
  {
    this.userProvince = userProvince;
  }

  public void setUserCity(String userType)
  {
    this.userType = userType;
  }

  public void setAppVersionCode(String appVersionCode)
  {
    this.appVersionCode = appVersionCode;
  }

  public void setAppChannel(String appChannel)
  {
    this.appChannel = appChannel;
  }

  public void setSkipCode(String skipCode)
  {
    this.skipCode = skipCode;
  }

  public void setPerParameter(String perParameter)
  {
    this.perParameter = perParameter;
  }

  public void setThirdParameter(String thirdParameter)
  {
    this.thirdParameter = thirdParameter;
  }

  public void setIsLogin(int isLogin)
  {
    this.isLogin = isLogin;
  }

  /**
   * Builds the JSON on every call and logs it through Logger.info, so each toString call writes a
   * log line.
   */
  public String toString()
  {
    Object jsonObject = new JSONObject();
    String json;
    try
    {
      ((JSONObject)jsonObject).put("Moblie", this.mobile);
      ((JSONObject)jsonObject).put("AppID", this.appId);
      ((JSONObject)jsonObject).put("ObjID", this.objId);
      ((JSONObject)jsonObject).put("Webcontent", this.webContent);
      ((JSONObject)jsonObject).put("TransferCode", this.transferCode);
      ((JSONObject)jsonObject).put("UserName", this.userName);
      ((JSONObject)jsonObject).put("LoginType", this.loginType);
      ((JSONObject)jsonObject).put("UserLevel", this.userLevel);
      ((JSONObject)jsonObject).put("UserProvince", this.userProvince);
      ((JSONObject)jsonObject).put("UserCity", this.userCity);
      ((JSONObject)jsonObject).put("IsLogin", this.isLogin);
      ((JSONObject)jsonObject).put("UserType", this.userType);
      ((JSONObject)jsonObject).put("AppVersionCode", this.appVersionCode);
      ((JSONObject)jsonObject).put("AppChannel", this.appChannel);
      ((JSONObject)jsonObject).put("SkipCode", this.skipCode);
      ((JSONObject)jsonObject).put("PerParameter", this.perParameter);
      ((JSONObject)jsonObject).put("ThirdParameter", this.thirdParameter);
      ((JSONObject)jsonObject).put("WebHeadName", this.webHeadName);
      ((JSONObject)jsonObject).put("UserIconPath", this.userIconPath);
      ((JSONObject)jsonObject).put("appClassName", this.appClassName);
      ((JSONObject)jsonObject).put("ManId", this.manId);
      ((JSONObject)jsonObject).put("UserStars", this.userStars);
    }
    catch (JSONException e)
    {
      // A JSONException stops the remaining puts. The keys added before the failure are still
      // serialized and returned.
      e.printStackTrace();
    }
    if (!(jsonObject instanceof JSONObject)) {
    	json=jsonObject.toString();
    } else {
    	// The JSON text is produced through the instrumentation helper instead of calling
    	// JSONObject.toString directly.
    	json=NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject);
    }
    Logger.info("json", json);
    return json;
       
  }
}
