package com.renvonia.model;

import java.util.Date;

/**
 * 设备状态, filled by JsonMapper from the server's status object. Coordinates are micro-degrees,
 * the map-corrected ones degrees as text; speed is in tenths of km/h, mileage in metres.
 */
public class DeviceStatus {
	private String devIdno;
	private Integer online;
	private Integer status1;
	private Integer status2;
	private Integer parkTime;
	/**
	 * Tenths of km/h: 655 is 65.5 km/h.
	 */
	private Integer speed;
	private Integer huangXiang;
	/**
	 * Metres: 12345 is 12.345 km.
	 */
	private Integer liCheng;
	private Date gpsTime;
	/**
	 * Micro-degrees: 113912345 is 113.912345 degrees.
	 */
	private Integer jingDu;
	private Integer weiDu;
	/**
	 * Degrees as text, already corrected for the map.
	 */
	private String mapJingDu;
	private String mapWeiDu;

	public String getDevIdno() {
		return devIdno;
	}

	public Integer getOnline() {
		return online;
	}

	public Integer getStatus1() {
		return status1;
	}

	public Integer getStatus2() {
		return status2;
	}

	public Integer getParkTime() {
		return parkTime;
	}

	public Integer getSpeed() {
		return speed;
	}

	public Integer getHuangXiang() {
		return huangXiang;
	}

	public Integer getLiCheng() {
		return liCheng;
	}

	public Date getGpsTime() {
		return gpsTime;
	}

	public Integer getJingDu() {
		return jingDu;
	}

	public Integer getWeiDu() {
		return weiDu;
	}

	public String getMapJingDu() {
		return mapJingDu;
	}

	public String getMapWeiDu() {
		return mapWeiDu;
	}
}
