/*
 * Holds one device's fields as JsonMapper reads them, plus the status and user account set later.
 * The getters add defaults: a missing channel count reads as 0, a missing channel name as CH and
 * its number, and a device is online only when its status reports online above 0.
 */
package com.renvonia.model;

/**
 * 设备(车辆或人员), filled by JsonMapper from the server's vehicle object; its status and user
 * account are set after. Channel names are comma separated in chnName.
 */
public class DeviceBase {
	private String idno;
	private Integer devType;
	private Integer icon;
	private Integer chnCount;
	private String chnName;
	private String driverName;
	private String driverTele;
	private Integer userSex;
	private String simCard;
	private String userIDNO;
	private Integer userPost;
	private String userAddress;
	private String remarks;
	private DeviceStatus status;
	private UserAccountEx userAccount;

	public String getIdno() {
		return idno;
	}

	public Integer getDevType() {
		return devType;
	}

	public Integer getIcon() {
		return icon;
	}

	public Integer getChnCount() {
		// hasVideo relies on this returning 0 rather than null.
		return chnCount == null ? 0 : chnCount;
	}

	/**
	 * The channel's name, or its number counted from 1 when none is given.
	 */
	public String getChannelName(int channel) {
		// split drops trailing empty parts, so "A,B," gives two names and channel 2 falls back to
		// CH3; in "A,,C" the empty middle entry makes channel 1 CH2.
		String[] names = chnName == null ? new String[0] : chnName.split(",");
		return channel < names.length && names[channel].length() > 0 ? names[channel] : "CH" + (channel + 1);
	}

	public boolean hasVideo() {
		return getChnCount() > 0;
	}

	public boolean isOnline() {
		// A null status or a null online value both count as offline.
		return status != null && status.getOnline() != null && status.getOnline().intValue() > 0;
	}

	public DeviceStatus getStatus() {
		return status;
	}

	public void setStatus(DeviceStatus status) {
		this.status = status;
	}

	public UserAccountEx getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(UserAccountEx userAccount) {
		this.userAccount = userAccount;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverTele() {
		return driverTele;
	}

	public Integer getUserSex() {
		return userSex;
	}

	public String getSimCard() {
		return simCard;
	}

	public String getUserIDNO() {
		return userIDNO;
	}

	public Integer getUserPost() {
		return userPost;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getRemarks() {
		return remarks;
	}
}
