package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.lang.FException;

/**
 * Any issues occured during navigating thru wizard pages
 */

public final class NoSuchPageException extends FException {


}
