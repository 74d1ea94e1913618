/*
 * Stand-in for the administration console that loads the installation extensions: a product of an
 * installation package, with its components and properties.
 */
package com.telteno.fsa.product;

import java.util.Collection;
import java.util.Map;

public class ProductVersion {
    private final String codeName;
    private final Collection<ProductComponent> components;
    private final Map<String, String> properties;

    public ProductVersion(String codeName, Collection<ProductComponent> components, Map<String, String> properties) {
        this.codeName = codeName;
        this.components = components;
        this.properties = properties;
    }

    public String getCodeName() {
        return codeName;
    }

    public Collection<ProductComponent> getAvailableProductComponents() {
        return components;
    }

    /** The property's value, or null when the product has none. */
    public String getProperty(String name) {
        return properties.get(name);
    }
}
