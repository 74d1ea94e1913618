/*
 * Declares a contract whose implementers provide no-argument show and dispose operations.
 */
package com.telteno.riws.common.awt;

public interface WizardNavigationMenuListener {

	public void show();

	public void dispose();

}
