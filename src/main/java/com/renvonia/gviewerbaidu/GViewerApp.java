/*
 * Application object holding state shared across screens: the server address and derived URL, the
 * login, the device list with a map by id, the speed unit, the search text, an id filter and the
 * shielded alarm numbers. onCreate starts the map manager and onTerminate destroys it. Most
 * members are plain getters and setters; the logic lives in setServerAddress, isAllowed,
 * loadAlarmShield and getDevIdnos.
 */
package com.renvonia.gviewerbaidu;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.baidu.mapapi.BMapManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GViewerApp extends Application
{
  private String serverUrl;
  private boolean gpsFix;
  /**
   * deviceList keeps the order used by getDevIdnos, while deviceMap, keyed by id, serves
   * findDevice and updateDeviceStatus; setDeviceList and setDeviceMap set the two separately.
   */
  private List deviceList;
  private Map deviceMap;
  private String serverAddress;
  private String serverIp;
  private int speedUnit;
  private String[] channelNames;
  private MainActivity mainActivity;
  public BMapManager mapManager = null;
  public String mapKey="YOUR_BAIDU_MAP_KEY";
  private String serverLanIp;
  private int serverPort;
  private String loginName;
  private String password;
  /**
   * selectDevice in DeviceListActivity stores the chosen device id here.
   */
  private String searchText = "";
  /**
   * Zero turns id filtering in isAllowed off.
   */
  private int filterMode = 0;
  private String allowedIds;
  /**
   * Used as a set: each shielded number maps to itself.
   */
  private Map alarmShieldMap = new HashMap();

  /**
   * Returns -1 when the package lookup fails.
   */
  public static int getVersionCode(Context context) {
    int ret = -1;
    try {
      ret = context.getPackageManager().getPackageInfo("com.renvonia.gviewerbaidu", 0).versionCode;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    return ret;
  }

  public static String getVersionName(Context context) {
    String ret = "";
    try {
      ret = context.getPackageManager().getPackageInfo("com.renvonia.gviewerbaidu", 0).versionName;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    return ret;
  }

  public final String getServerAddress() {
    return this.serverAddress;
  }

  public final void setSpeedUnit(int paramInt) {
    this.speedUnit = paramInt;
  }

  public final void setMainActivity(MainActivity paramMainActivity) {
    this.mainActivity = paramMainActivity;
  }

  public final void updateDeviceStatus(DeviceStatus deviceStatus) {
    // Statuses for ids not in deviceMap are ignored; setDeviceMap must have run first.
    DeviceBase device = (DeviceBase)this.deviceMap.get(deviceStatus.getDevIdno());
    if(device != null) {
      device.setStatus(deviceStatus);
    }
  }

  public final void setServerAddress(String paramString) {
    this.serverAddress = paramString;
    if(this.serverAddress.indexOf("http://") != 0) {
      this.serverUrl = "http://";
      this.serverUrl += paramString;
    } else {
      this.serverUrl = paramString;
    }

    // Searching from the last index checks only the final character.
    if(paramString.indexOf('/', paramString.length() - 1) == -1) {
      this.serverUrl += "/";
    }
  }

  public final void setDeviceList(List paramList) {
    this.deviceList = paramList;
  }

  public final void setDeviceMap(Map paramMap) {
    this.deviceMap = paramMap;
  }

  public final void setGpsFix(boolean b) {
    this.gpsFix = b;
  }

  public final boolean isAlarmShielded(Integer paramInteger)
  {
    return this.alarmShieldMap.get(paramInteger) != null;
  }

  public final String getLoginName() {
    return this.loginName;
  }

  public final void setServerPort(int i) {
    this.serverPort = i;
  }

  public final void setLoginName(String paramString) {
    this.loginName = paramString;
  }

  public final String getPassword() {
    return this.password;
  }

  public final void setFilterMode(int paramInt) {
    this.filterMode = paramInt;
  }

  public final void setPassword(String paramString) {
    this.password = paramString;
  }

  public final String getServerUrl() {
    return this.serverUrl;
  }

  /**
   * DeviceAdapter calls this with an account id, so deviceMap keys must match those ids.
   */
  public final DeviceBase findDevice(String paramString) {
      return (DeviceBase)this.deviceMap.get(paramString);
  }

  public final List getDeviceList() {
    return this.deviceList;
  }

  // The ids of all devices, comma separated.
  public final String getDevIdnos() {
    StringBuilder idnos = new StringBuilder();
    // Example: devices with ids 11, 12 and 13 give 11,12,13.
    for(int i = 0; i < this.deviceList.size(); i++) {
      if(i > 0) {
        idnos.append(",");
      }
      idnos.append(((DeviceBase)this.deviceList.get(i)).getIdno());
    }
    return idnos.toString();
  }

  public final void setSearchText(String paramString) {
    this.searchText = paramString;
  }

  public final String[] getChannelNames() {
    return this.channelNames;
  }

  public final void setServerIp(String paramString) {
    this.serverIp = paramString;
  }

  public final MainActivity getMainActivity() {
    return this.mainActivity;
  }

  public final void setServerLanIp(String paramString) {
    this.serverLanIp = paramString;
  }

  public final boolean isGpsFix() {
    return this.gpsFix;
  }

  public final void setAllowedIds(String paramString) {
    this.allowedIds = paramString;
  }

  public final int getSpeedUnit() {
    return this.speedUnit;
  }

  // With filtering on, only ids listed in the comma-separated allowedIds pass.
  public final boolean isAllowed(String str) {
    boolean allowed = true;

    // The id is wrapped in commas so it matches only a whole entry, which needs allowedIds to
    // start and end with a comma. Example: with ,12,34, the id 34 passes and the id 3 does not; a
    // null list blocks every id.
    if(this.filterMode != 0) {
      String tempStr = "," + str + ",";
      if((this.allowedIds == null) || (this.allowedIds.indexOf(tempStr) == -1)) {
        allowed = false;
      }
    }
    return allowed;
  }

  public final String getSearchText() {
    return this.searchText;
  }

  /**
   * Adds each non-empty comma-separated number to alarmShieldMap. A token that is not a number throws
   * NumberFormatException, and repeated numbers are stored only once.
   */
  public final void loadAlarmShield(String content) {
    // split drops trailing empty tokens and the check below skips inner ones, so 3,,7, loads 3 and
    // 7.
    String[] strList = content.split(",");
    for(int i = 0; i < strList.length; i++) {
      if(!strList[i].equals("")) {
        int tempInt = Integer.parseInt(strList[i]);
        this.alarmShieldMap.put(tempInt, tempInt);
      }
    }
  }

  public final String getServerIp() {
    return this.serverIp;
  }

  public final String getServerLanIp() {
    return this.serverLanIp;
  }

  public final int getServerPort() {
    return this.serverPort;
  }

  public void onCreate() {
    super.onCreate();
    // The map manager is created and initialized with a listener at startup, before any screen
    // runs.
    this.mapManager = new BMapManager(this);
    this.mapManager.init("YOUR_BAIDU_MAP_KEY", new MapInitListener());
    this.speedUnit = 0;
  }
  public void onTerminate() {
    // The field is cleared after destroy so no later code uses a destroyed manager.
    if (this.mapManager != null) {
      this.mapManager.destroy();
      this.mapManager = null;
    }
    super.onTerminate();
  }

}
