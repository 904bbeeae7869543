package com.renvonia.model;

/**
 * 设备分组, filled by JsonMapper from the server's group object.
 */
public class DeviceGroup {
	/**
	 * Boxed, so a missing id reads as null, not 0.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}
}
