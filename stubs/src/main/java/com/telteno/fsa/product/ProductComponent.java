/*
 * Stand-in for the administration console that loads the installation extensions: a component of a
 * product.
 */
package com.telteno.fsa.product;

public class ProductComponent {
    private final String name;

    public ProductComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
