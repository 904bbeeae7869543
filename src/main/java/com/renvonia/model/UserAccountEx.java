package com.renvonia.model;

/**
 * The user account of a device (its account is the device's id), filled by JsonMapper.
 */
public class UserAccountEx {
	/**
	 * Read-only from outside: there are no setters, so these keep whatever the mapper put in them.
	 */
	private String account;
	private String name;

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}
}
