package com.telteno.riws.shaded.common.util;

/**
 * Generic interface for storing properties. It has methods to get property,
 * set property, get default property value.
 *
 */
public interface PropertiesStore {

  /**
   * Gets property value on given key.
   *
   * @param key Key to look value for, if this <code>key</code>
   * does not appears in put properties it returns
   * default value of this property.
   * @return Value of property for given key.
   */
  String getProperty(String key);


  /**
   * Sets the value of given property.
   *
   * @param key Name of the property to save.
   * @param value The value of the <code>key</code> property.
   */
  void setProperty(String key, String value);


  /**
   * Returns default property value.
   *
   * @param key Name of the property, default value of which is requested.
   * @return Default value for given <code>key</code>.
   */
  String getDefaultPropertyValue(String key);
}
