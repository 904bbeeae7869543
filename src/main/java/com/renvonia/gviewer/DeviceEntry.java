package com.renvonia.gviewer;

/**
 * One row of the device list: its catalog letter, name, account (the device id) and the pinyin
 * of its name.
 */
public final class DeviceEntry
{
  private final String catalog;
  private final String name;
  private final String account;
  private final String pinyin;

  /**
   * No argument is checked; null values are kept as given.
   */
  public DeviceEntry(String catalog, String name, String account, String pinyin)
  {
    this.catalog = catalog;
    this.name = name;
    this.account = account;
    this.pinyin = pinyin;
  }

  public final String getCatalog() {
    return this.catalog;
  }

  public final String getName() {
    return this.name;
  }

  public final String getAccount() {
    return this.account;
  }

  public final String getPinyin() {
    return this.pinyin;
  }
}
