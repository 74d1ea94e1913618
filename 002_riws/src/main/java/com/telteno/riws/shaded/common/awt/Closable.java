package com.telteno.riws.shaded.common.awt;

/**
 * Implemented by components that can veto being closed by returning false.
 */
public interface Closable {
    /**
     * Validate the closing of the component. Depending on circumstances,
     * this method can perform some user interactions.
     *
     * @return <code>true</code> if it is possible to continue closing the component
     */
    boolean canClose();
}
