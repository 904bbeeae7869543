/*
 * Turns a device's packed status words into map icons, status strings and formatted readings for a
 * map viewer. getStatusDescriptions does the main work: it decodes the bits of status1 and status2
 * into a comma-joined alarm text, a comma-joined normal text and two flags for ignition and
 * parking. getIconResource and getStatusText both classify a device from that result in the same
 * order: not online, then alarm, then long idle, then normal. Speed and mileage formatting read
 * the app's speed unit to choose km or miles, and some alarm texts are routed through the app's
 * shielding setting. All members are static, and the only class-level data is the final icon
 * tables.
 */
package com.renvonia.gviewer;

import android.app.Application;

import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.baidu.mapapi.GeoPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class DeviceStatusHelper
{
    /**
     * Each icon table has four rows chosen by getIconResource (0 online and normal, 1 not online,
     * 2 alarm text present, 3 parked long with ignition on) and eight columns, one per 45-degree
     * heading from toDirectionIndex, with 0 as north.
     */
    static final int device1Icons[][] = {
    	{R.drawable.device_1_online_1, R.drawable.device_1_online_2, R.drawable.device_1_online_3, R.drawable.device_1_online_4, R.drawable.device_1_online_5, R.drawable.device_1_online_6, R.drawable.device_1_online_7, R.drawable.device_1_online_8},
    	{R.drawable.device_1_offline_1, R.drawable.device_1_offline_2, R.drawable.device_1_offline_3, R.drawable.device_1_offline_4, R.drawable.device_1_offline_5, R.drawable.device_1_offline_6, R.drawable.device_1_offline_7, R.drawable.device_1_offline_8},
    	{R.drawable.device_1_alarm_1, R.drawable.device_1_alarm_2, R.drawable.device_1_alarm_3, R.drawable.device_1_alarm_4, R.drawable.device_1_alarm_5, R.drawable.device_1_alarm_6, R.drawable.device_1_alarm_7, R.drawable.device_1_alarm_8},
    	{R.drawable.device_1_idle_1, R.drawable.device_1_idle_2, R.drawable.device_1_idle_3, R.drawable.device_1_idle_4, R.drawable.device_1_idle_5, R.drawable.device_1_idle_6, R.drawable.device_1_idle_7, R.drawable.device_1_idle_8}
    };
    static final int device2Icons[][] = {
    	{R.drawable.device_2_online_1, R.drawable.device_2_online_2, R.drawable.device_2_online_3, R.drawable.device_2_online_4, R.drawable.device_2_online_5, R.drawable.device_2_online_6, R.drawable.device_2_online_7, R.drawable.device_2_online_8},
    	{R.drawable.device_2_offline_1, R.drawable.device_2_offline_2, R.drawable.device_2_offline_3, R.drawable.device_2_offline_4, R.drawable.device_2_offline_5, R.drawable.device_2_offline_6, R.drawable.device_2_offline_7, R.drawable.device_2_offline_8},
    	{R.drawable.device_2_alarm_1, R.drawable.device_2_alarm_2, R.drawable.device_2_alarm_3, R.drawable.device_2_alarm_4, R.drawable.device_2_alarm_5, R.drawable.device_2_alarm_6, R.drawable.device_2_alarm_7, R.drawable.device_2_alarm_8},
    	{R.drawable.device_2_idle_1, R.drawable.device_2_idle_2, R.drawable.device_2_idle_3, R.drawable.device_2_idle_4, R.drawable.device_2_idle_5, R.drawable.device_2_idle_6, R.drawable.device_2_idle_7, R.drawable.device_2_idle_8}
    };
    /**
     * Every row of this table repeats the same drawables, so for type 3 only the heading changes
     * the icon.
     */
    static final int device3Icons[][] = {
    	{R.drawable.device_3_online_1, R.drawable.device_3_online_2, R.drawable.device_3_online_3, R.drawable.device_3_online_4, R.drawable.device_3_online_5, R.drawable.device_3_online_6, R.drawable.device_3_online_7, R.drawable.device_3_online_8},
    	{R.drawable.device_3_online_1, R.drawable.device_3_online_2, R.drawable.device_3_online_3, R.drawable.device_3_online_4, R.drawable.device_3_online_5, R.drawable.device_3_online_6, R.drawable.device_3_online_7, R.drawable.device_3_online_8},
    	{R.drawable.device_3_online_1, R.drawable.device_3_online_2, R.drawable.device_3_online_3, R.drawable.device_3_online_4, R.drawable.device_3_online_5, R.drawable.device_3_online_6, R.drawable.device_3_online_7, R.drawable.device_3_online_8},
    	{R.drawable.device_3_online_1, R.drawable.device_3_online_2, R.drawable.device_3_online_3, R.drawable.device_3_online_4, R.drawable.device_3_online_5, R.drawable.device_3_online_6, R.drawable.device_3_online_7, R.drawable.device_3_online_8}
    };
    static final int device4Icons[][] = {
    	{R.drawable.device_4_online_1, R.drawable.device_4_online_2, R.drawable.device_4_online_3, R.drawable.device_4_online_4, R.drawable.device_4_online_5, R.drawable.device_4_online_6, R.drawable.device_4_online_7, R.drawable.device_4_online_8},
    	{R.drawable.device_4_offline_1, R.drawable.device_4_offline_2, R.drawable.device_4_offline_3, R.drawable.device_4_offline_4, R.drawable.device_4_offline_5, R.drawable.device_4_offline_6, R.drawable.device_4_offline_7, R.drawable.device_4_offline_8},
    	{R.drawable.device_4_alarm_1, R.drawable.device_4_alarm_2, R.drawable.device_4_alarm_3, R.drawable.device_4_alarm_4, R.drawable.device_4_alarm_5, R.drawable.device_4_alarm_6, R.drawable.device_4_alarm_7, R.drawable.device_4_alarm_8},
    	{R.drawable.device_4_idle_1, R.drawable.device_4_idle_2, R.drawable.device_4_idle_3, R.drawable.device_4_idle_4, R.drawable.device_4_idle_5, R.drawable.device_4_idle_6, R.drawable.device_4_idle_7, R.drawable.device_4_idle_8}
    };
    static final int device5Icons[][] = {
    	{R.drawable.device_5_online_1, R.drawable.device_5_online_2, R.drawable.device_5_online_3, R.drawable.device_5_online_4, R.drawable.device_5_online_5, R.drawable.device_5_online_6, R.drawable.device_5_online_7, R.drawable.device_5_online_8},
    	{R.drawable.device_5_offline_1, R.drawable.device_5_offline_2, R.drawable.device_5_offline_3, R.drawable.device_5_offline_4, R.drawable.device_5_offline_5, R.drawable.device_5_offline_6, R.drawable.device_5_offline_7, R.drawable.device_5_offline_8},
    	{R.drawable.device_5_alarm_1, R.drawable.device_5_alarm_2, R.drawable.device_5_alarm_3, R.drawable.device_5_alarm_4, R.drawable.device_5_alarm_5, R.drawable.device_5_alarm_6, R.drawable.device_5_alarm_7, R.drawable.device_5_alarm_8},
    	{R.drawable.device_5_idle_1, R.drawable.device_5_idle_2, R.drawable.device_5_idle_3, R.drawable.device_5_idle_4, R.drawable.device_5_idle_5, R.drawable.device_5_idle_6, R.drawable.device_5_idle_7, R.drawable.device_5_idle_8}
    };
    static final int device6Icons[][] = {
    	{R.drawable.device_6_online_1, R.drawable.device_6_online_2, R.drawable.device_6_online_3, R.drawable.device_6_online_4, R.drawable.device_6_online_5, R.drawable.device_6_online_6, R.drawable.device_6_online_7, R.drawable.device_6_online_8},
    	{R.drawable.device_6_offline_1, R.drawable.device_6_offline_2, R.drawable.device_6_offline_3, R.drawable.device_6_offline_4, R.drawable.device_6_offline_5, R.drawable.device_6_offline_6, R.drawable.device_6_offline_7, R.drawable.device_6_offline_8},
    	{R.drawable.device_6_alarm_1, R.drawable.device_6_alarm_2, R.drawable.device_6_alarm_3, R.drawable.device_6_alarm_4, R.drawable.device_6_alarm_5, R.drawable.device_6_alarm_6, R.drawable.device_6_alarm_7, R.drawable.device_6_alarm_8},
    	{R.drawable.device_6_idle_1, R.drawable.device_6_idle_2, R.drawable.device_6_idle_3, R.drawable.device_6_idle_4, R.drawable.device_6_idle_5, R.drawable.device_6_idle_6, R.drawable.device_6_idle_7, R.drawable.device_6_idle_8}
    };

    /**
     * With isGoogle the string coordinates, in degrees, are scaled to millionths and truncated, so
     * "22.5" becomes 22500000, and a non-numeric string makes Double.parseDouble throw; otherwise
     * the numeric values are truncated to int and used as they are. The WeiDu value is always
     * passed first.
     */
    public static GeoPoint toGeoPoint(boolean isGoogle, DeviceStatus status)
    {
        if(isGoogle)
        	return new GeoPoint((int)(Double.parseDouble(status.getMapWeiDu()) * 1000000D), (int)(Double.parseDouble(status.getMapJingDu()) * 1000000D));
        else
        	return new GeoPoint(status.getWeiDu().intValue(), status.getJingDu().intValue());
    }

    public static Integer getIconResource(Application app, DeviceStatus status, Integer deviceType, boolean isDir){
    	// A null type falls back to type 1, as does any type outside 1 to 6 in the chain below.
    	if(deviceType==null)
    		deviceType = 1;
    	Integer index = 0;
    	
        // descs[0] holds the alarm text and descs[2] and descs[3] the ignition and park flags; a
        // null status1 yields all empty strings, so an online device then gets row 0.
        String descs[] = getStatusDescriptions(app, status.getStatus1(), status.getStatus2(), status.getParkTime());
        
        if(status.getOnline() != null && status.getOnline() > 0) {
        	if(descs[0].length() > 0)
        		index = 2;
    		else {
    			boolean acc = descs[2].equals("1");
    			boolean park = descs[3].equals("1");
    			// Row 3 needs all three conditions: park bit, ignition bit and at least 180
    			// seconds parked. getStatusText uses the same test to pick the idle text, so icon
    			// and text stay in step.
    			index = (park && acc && isParkedLong(status.getParkTime())) ? 3 : 0;
    		}
        }
        else 
        	index = 1;
        
        
        // Without a heading, column 2 is used, the same column that getDirectionText names east.
        Integer dir = 2;
        if(isDir)
        	dir = toDirectionIndex(status.getHuangXiang());
        
        int icon = 0;
        if(deviceType==1)
        	icon = device1Icons[index][dir];
        else if(deviceType==2)
			icon = device2Icons[index][dir];
		else if(deviceType==3)
			icon = device3Icons[index][dir];
		else if(deviceType==4)
			icon = device4Icons[index][dir];
		else if(deviceType==5)
			icon = device5Icons[index][dir];
		else if(deviceType==6)
			icon = device6Icons[index][dir];
		else
			icon = device1Icons[index][dir];
		
		return icon;
    }
    
    /**
     * toDirectionIndex always returns 0 to 7 and every one of those cases is handled below, so the
     * empty initial value is never returned; a null heading gives north.
     */
    public static String getDirectionText(Application app, Integer headDegrees){
    	Integer index = toDirectionIndex(headDegrees);
    	String s = "";
    	switch (index) {
    		case 1:
    			s = app.getString(R.string.gps_northEast);
    			break;
    		case 2:
    			s = app.getString(R.string.gps_east);
    			break;
    		case 3:
    			s = app.getString(R.string.gps_southEast);
    			break;
    		case 4:
    			s = app.getString(R.string.gps_south);
    			break;
    		case 5:
    			s = app.getString(R.string.gps_southWest);
    			break;
    		case 6:
    			s = app.getString(R.string.gps_west);
    			break;
    		case 7:
    			s = app.getString(R.string.gps_northWest);
    			break;
    		case 0:
    			s = app.getString(R.string.gps_north);
    			break;
    	}
        return s;
    }
    
    /**
     * Status 0 gives the missing text, 2 the no-power text, and 1, 3 or any other value the normal
     * text; the isMultiDisc flag does not change the text produced.
     */
    private static String buildDiskText(Application app, Integer status, String discText, boolean isMultiDisc){
    	String strDisk = "";
    	if( status == 0){
			strDisk = isMultiDisc ? (discText + app.getString(R.string.diskNoExist))
		             				    : (discText + app.getString(R.string.diskNoExist));
		} 
		else if( status == 2){
			strDisk = isMultiDisc ? (discText + app.getString(R.string.diskNoElec))
				                              : (discText + app.getString(R.string.diskNoElec));
	    }
		else{
			strDisk = discText + app.getString(R.string.diskNormal); 
		}
    	return strDisk;
    }
    
    /**
     * Uses the same classification as getIconResource: not online gives the offline text, any
     * alarm text gives the alarm text, and long parking with ignition gives idle. Anything else is
     * normal, and only with mapType 1 is the speed appended in brackets, e.g. "(60.5 km/h)".
     */
    public static String getStatusText(GViewerApp app, DeviceStatus status, int mapType){
        String strStatus = "";
        String descs[] = getStatusDescriptions(app, status.getStatus1(), status.getStatus2(), status.getParkTime());
                
        if(status.getOnline() != null && status.getOnline() > 0) {
        	if(descs[0].length() > 0)
        		strStatus = app.getString(R.string.gps_alarm);
    		else {
    			boolean acc = descs[2].equals("1");
    			boolean park = descs[3].equals("1");
    			if(park && acc && isParkedLong(status.getParkTime())) {
    				strStatus = app.getString(R.string.gps_idle);
    			}
    			else {
    				if(mapType == 1) {
    					strStatus = app.getString(R.string.gps_normal) + "(" + getSpeedText(app, status.getSpeed(), status.getStatus1()) + ")";
    				}
    				else
    					strStatus = app.getString(R.string.gps_normal);
    			}
    		}
        }
        else 
        	strStatus = app.getString(R.string.gps_offline);
        	
        return strStatus;
    }

    /**
     * The mileage is divided by 1000, then by 1.6093 when the app's speed unit is not 0. "0.0###"
     * keeps one to four decimals, so 12345 gives 12.345 with the km unit or 7.671 with the mile
     * unit. A null mileage returns an empty string.
     */
    public static String getMileageText(GViewerApp app, Integer mileage){
    	String licheng="";
    	if(mileage!=null){        
        	Double mile = mileage / 1000.0;
        	if(app.getSpeedUnit()!=0)
        		mile = mile / 1.6093;
        			
        	DecimalFormat df = new DecimalFormat("0.0###");
        	licheng+=df.format(mile);       	
        	
        	licheng+=(app.getSpeedUnit()==0 ? app.getString(R.string.gps_licheng_unit_km): app.getString(R.string.gps_licheng_unit_mile)); 
    	}
    	return licheng;
    }

    
    /**
     * formatSpeed returns an empty string when bit 0 of status_1 is clear, which leaves only the
     * unit, e.g. " km/h".
     */
    public static String getSpeedText(GViewerApp app, Integer speedX10, Integer status_1){
    	return app.getSpeedUnit() == 0 ? (formatSpeed(app, speedX10, status_1) + " km/h")
                : (formatSpeed(app, speedX10, status_1) + " mph");
    }
    
    private static void addToAlarmOrNormalList(GViewerApp app, int alarmType, List normalStatusList, List alarmStatusList, String strAdd){
    	// A shielded alarm type goes to the normal list, any other to the alarm list.
    	if(app.isAlarmShielded(alarmType)) {
    		normalStatusList.add(strAdd);
    	}
    	else {
    		alarmStatusList.add(strAdd);
    	}
    }

    /**
     * True only for an online device whose status1 has bit 0 set; a null status or null online
     * value gives false.
     */
    public static boolean isAlarming(DeviceBase device) {
		DeviceStatus status = device.getStatus();
		return status != null && status.getOnline() != null && 
				status.getOnline().intValue() > 0 && isGpsValid(status.getStatus1());
	}
    
    /**
     * Tests bit 0 only: 3 and 1 pass, while 2 and null do not.
     */
    public static boolean isGpsValid(Integer num) {
    	return num != null && (num & 0x0001) == 1;
    }
    
    /**
     * Values 0 and 2 count as abnormal only when isMultiDisc is true; with false every value
     * counts as normal, so the caller files the text in the normal list.
     */
    private static boolean isDiskAbnormal(Integer status, boolean isMultiDisc){
    	if( status == 0){
    		return isMultiDisc;
        } 
        else if( status == 2){
        	return isMultiDisc;
        }
        else
        	return false;
    }
    
    /**
     * Result slots: 0 holds the comma-joined alarm texts and 1 the comma-joined normal texts; 2 is
     * "1" when ignition bit 1 is set, else ""; 3 is "1" when park bit 13 is set, else "". Texts
     * are appended in bit order. app must be a GViewerApp whenever a shielding check is reached,
     * because it is cast there.
     */
    public static String[] getStatusDescriptions(Application app, Integer dwStatus_1, Integer dwStatus_2, Integer parkTime) {
    	String statusDescs[] = new String[4];
        // With no status1 nothing is decoded, so status2 and parkTime are ignored and all four
        // slots are empty.
        if(dwStatus_1 == null) {
        	statusDescs[0] = "";
        	statusDescs[1] = "";
        	statusDescs[2] = "";
        	statusDescs[3] = "";
        	return statusDescs;
        }
        
        List alarmStatusList = new ArrayList();
        List normalStatusList = new ArrayList();
        int acc;
        
        int status_1 = dwStatus_1.intValue();
        
        // A clear bit 0 sends the invalid-GPS text through the shielding check with alarm type 45.
        if( (status_1>>0 & 0x00000001) <= 0)
        	addToAlarmOrNormalList((GViewerApp)app, 45, normalStatusList, alarmStatusList, app.getString(R.string.gpsUnvalid));
        
        if( (status_1>>1 & 0x00000001) > 0){
        	normalStatusList.add(app.getString(R.string.accOpen)); //点火
        	// acc is kept for the parking check and for slot 2.
        	acc = 1;
        }
        else {
            normalStatusList.add(app.getString(R.string.accClose)); // 熄火
            acc = 0;
        }
        
        if( (status_1>>2 & 0x00000001) > 0) // 左转
        	normalStatusList.add(app.getString(R.string.turnLeft));
        
        if( (status_1>>3 & 0x00000001) > 0) // 右转
        	normalStatusList.add(app.getString(R.string.turnRight));

        if( (status_1>>4 & 0x00000001) > 0) // 刹车
        	normalStatusList.add(app.getString(R.string.brake));
        
        if( (status_1>>5 & 0x00000001) > 0) // 正转
        	normalStatusList.add(app.getString(R.string.turnPositive));
        
        if( (status_1>>6 & 0x00000001) > 0) // 反转
        	normalStatusList.add(app.getString(R.string.turnReserve));
        
        // A set bit 7 always goes to the normal list; a clear one goes through the shielding check
        // with alarm type 18.
        if( (status_1>>7 & 0x00000001) > 0) // GPS
	        normalStatusList.add(app.getString(R.string.gpsAntennaNormal));
        else
        	addToAlarmOrNormalList((GViewerApp)app, 18, normalStatusList, alarmStatusList, app.getString(R.string.gpsAntennaUnvalid));
        
        // 硬盘状态(第8、9bit)
        int disk1 = status_1>>8 & 0x00000003;
        // Bit 28 switches on two-disk reporting, with disk2 in bits 29 and 30. Otherwise only
        // disk1 from bits 8 and 9 is reported, under the single-disk label and with abnormal
        // checking on.
        if( (status_1>>28 & 0x00000001) > 0){ 
        	
        	int disk2 = status_1>>29 & 0x00000003;
        	
        	boolean diskNo3g = true;

        	// If either disk reports 1, diskNo3g turns false and neither disk is then treated as
        	// abnormal, so both texts go to the normal list.
        	if(disk1 == 1 || disk2 == 1){
            	diskNo3g = false;
            }

        	String strDisk = buildDiskText(app, disk1, app.getString(R.string.disk1), diskNo3g);
        	if(isDiskAbnormal(disk1, diskNo3g)){
        		// Alarm types 39 and 40 are the shielding keys passed for disk1 and disk2.
        		addToAlarmOrNormalList((GViewerApp)app, 39, normalStatusList, alarmStatusList, strDisk);
        	}
	        else{
	        	normalStatusList.add(strDisk);
	        }
	        
        	strDisk = buildDiskText(app, disk2, (app.getString(R.string.disk2)), diskNo3g);
        	if(isDiskAbnormal(disk2, diskNo3g)){
        		addToAlarmOrNormalList((GViewerApp)app, 40, normalStatusList, alarmStatusList, strDisk);
        	}
	        else{
	        	normalStatusList.add(strDisk);
	        }
        }
        else{ // 只显示一个硬盘的状态
        	String strDisk = buildDiskText(app, disk1, (app.getString(R.string.disk)), true);
        	if(isDiskAbnormal(disk1, true)){
        		addToAlarmOrNormalList((GViewerApp)app, 39, normalStatusList, alarmStatusList, strDisk);
        	}
	        else{
	        	normalStatusList.add(strDisk);
	        }
        }
        // 网络状态(第10、11、12bit)
        int net = status_1>>10 & 0x00000007;
        // The network field is three bits, 0 to 7; e.g. status_1 of 0xC00 gives 3 and the
        // normal-network text. Only value 6 goes to the alarm list, and it skips the shielding
        // check.
        if( net == 0){
        	normalStatusList.add(app.getString(R.string.netSimNoExist));
        } 
        else if( net == 1){
        	normalStatusList.add(app.getString(R.string.netPoor));
        }
        else if( net == 2){
        	normalStatusList.add(app.getString(R.string.netPoor));
        }
        else if( net == 3){
        	normalStatusList.add(app.getString(R.string.netNormal));
        }
        else if( net == 4){
        	normalStatusList.add(app.getString(R.string.netGood));
        }
        else if( net == 5){
        	normalStatusList.add(app.getString(R.string.netExcellent));
        }
        else if( net == 6){
        	alarmStatusList.add(app.getString(R.string.netNoExist));
        }
        else if( net == 7){
        	normalStatusList.add(app.getString(R.string.netClose));
        }

        // 停车
        String strAdd;
        int park;
        // parkTime must be non-null when bit 13 is set, since it is unboxed here. With ignition on
        // and at least 180 seconds the ignition-on park text is used, else the still text; e.g.
        // 200 seconds appends "(0:3:20)".
        if( (status_1>>13 & 0x00000001) > 0){
        	if( (acc > 0) && parkTime >= 180)
        		strAdd = app.getString(R.string.parkAccon);
        	else
        		strAdd = app.getString(R.string.still);
        	
        	strAdd = strAdd + "(" + formatDuration(parkTime) + ")";
        	normalStatusList.add(strAdd);
        	park = 1;
        }
        else {
            park = 0;
        }

        // Overspeed and all status2 alarms below go straight to the alarm list without a shielding
        // check.
        if( (status_1>>14 & 0x00000001) > 0){
        	alarmStatusList.add(app.getString(R.string.overSpeed));
        }

        int alarm_2 = 0;
        // A null status2 is read as 0, so none of its alarms are reported.
        if(dwStatus_2!=null)
        	alarm_2 = dwStatus_2.intValue();

        if( (alarm_2>>0 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_in));

        if( (alarm_2>>1 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_out));

        if( (alarm_2>>2 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_in_overspeed));

        if( (alarm_2>>3 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_out_overspeed));

        if( (alarm_2>>4 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_in_lowspeed));

        if( (alarm_2>>5 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_out_lowspeed));

        if( (alarm_2>>6 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_in_stop));

        if( (alarm_2>>7 & 0x00000001) > 0)
        	alarmStatusList.add(app.getString(R.string.alarm_fence_out_stop));
        
        // Bit 9 outranks bit 8: with 0x300 only the over texts are added, for day and month alike.
        int flow_remind = (alarm_2>>8 & 0x00000001);
        int flow_over = (alarm_2>>9 & 0x00000001);
        
        if(flow_over > 0){
        	alarmStatusList.add(app.getString(R.string.alarm_flow_day_over));
        }else if(flow_remind > 0){
        	alarmStatusList.add(app.getString(R.string.alarm_flow_day_remind));
        }
        
        // 月流量使用与日流量相同的位
        if(flow_over > 0){
        	alarmStatusList.add(app.getString(R.string.alarm_flow_month_over));
        }else if(flow_remind > 0){
        	alarmStatusList.add(app.getString(R.string.alarm_flow_month_remind));
        }

        // StringUtils.join puts a bare comma between entries, with no spaces.
        if(alarmStatusList.size() > 0) 
        	statusDescs[0] = StringUtils.join(alarmStatusList, ",");
        else
        	statusDescs[0] = "";
        if(normalStatusList.size() > 0) 
        	statusDescs[1] = StringUtils.join(normalStatusList, ",");
        else
        	statusDescs[1] = "";
        if(acc == 0) 
        	statusDescs[2] = "";
        else
        	statusDescs[2] = "1";
        if(park == 0) 
        	statusDescs[3] = "";
        else
        	statusDescs[3] = "1";
        return statusDescs;
    }
    

    /**
     * speedX10 holds tenths, so 605 gives 60.5; with a non-zero speed unit it gives 37.59, as
     * "0.0#" keeps one or two decimals. speedX10 must be non-null whenever bit 0 is set.
     */
    private static String formatSpeed(GViewerApp app, Integer speedX10, Integer status_1){
    	String strSpeed = "";
    	if( isGpsValid(status_1) ){
    		Double speed = speedX10 / 10.0;
        	if(app.getSpeedUnit()!=0)
        		speed = speed/1.6093;
    		DecimalFormat df = new DecimalFormat("0.0#");
    		strSpeed = df.format(speed);
    	}
    	return strSpeed;
    }
    
    /**
     * Splits seconds into hours, minutes and seconds joined by colons with no zero padding, e.g.
     * 3725 gives "1:2:5" and 0 gives "0:0:0".
     */
    private static String formatDuration(Integer durationSecs) {
    	List list = new ArrayList();
    	if(durationSecs >= 60 * 60) {
    		list.add(Integer.valueOf(durationSecs/(60*60)).toString());
    	}
    	else
    		list.add("0");
    	durationSecs %= (60 * 60);
    	if(durationSecs/60 > 0)
    		list.add(Integer.valueOf(durationSecs/60).toString());
    	else
    		list.add("0");
    	durationSecs %= 60;
    	if(durationSecs > 0)
    		list.add(durationSecs.toString());
    	else
    		list.add("0");
    	return StringUtils.join(list, ":");
    }
    
    /**
     * Unlike isAlarming, this ignores bit 0 of status1.
     */
    public static boolean isOnline(DeviceBase device) {
		DeviceStatus status = device.getStatus();
		return status != null && status.getOnline() != null && 
				status.getOnline().intValue() > 0;
	}
    
    /**
     * parkTime must not be null; 180 seconds is the same threshold used for the park text in
     * getStatusDescriptions.
     */
    private static boolean isParkedLong(Integer parkTime) {
    	return parkTime >= 3 * 60;
    }

    /**
     * Adding 22 centres each 45-degree sector on its compass point, and & 7 wraps 8 back to 0. For
     * example, 90 gives 112/45 = 2 (east), 350 gives 372/45 = 8 and so 0 (north), and null gives
     * 0.
     */
    private static Integer toDirectionIndex(Integer headDegrees){
    	return headDegrees==null ? 0 : ((headDegrees + 22) / 45 & 7);
    }
    
   //得到司机的姓名和电话
   public static String getDriverInfo(DeviceBase device) {
	   // A name with a phone gives "name(phone)" and a phone alone gives the phone. An empty name
	   // also gives the phone alone, and neither value gives a single space rather than an empty
	   // string.
	   String driverInfo = "";
	   if(device.getDriverName()!=null)
		   driverInfo = device.getDriverName();
	   if(device.getDriverTele()!=null){
		   if(!driverInfo.isEmpty())
			   driverInfo += "(" + device.getDriverTele() + ")" ;
		   else
			   driverInfo = device.getDriverTele();
	   }
	   
	   return driverInfo.isEmpty() ? " " : driverInfo;
	}
   

}
