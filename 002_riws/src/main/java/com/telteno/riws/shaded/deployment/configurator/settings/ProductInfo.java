/*
 * Lookup that turns a product id into a Product, used by Product.asProduct when parsing.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

public interface ProductInfo {

    Product getProduct( String productId );
}
