package com.telteno.riws.shaded.common.util;

import java.util.regex.Pattern;

/**
 * Customer number formats per product customization. The pattern represents the whole customization number including any prefix or suffix
 */
public enum ProductCustomization {
  /**
   * Each pattern uses "*", so it also matches an empty customer number.
   */
  DT("([0-9])*"),
  FSC("([a-zA-Z0-9-])*") {},
  ;

  /**
   * Compiled once per constant in the constructor.
   */
  private final Pattern customerNumberPattern;
  private ProductCustomization(String customerNumberPattern) {
    this.customerNumberPattern = Pattern.compile(customerNumberPattern);
  }
}
