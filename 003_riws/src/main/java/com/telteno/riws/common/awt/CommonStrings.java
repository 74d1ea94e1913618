package com.telteno.riws.common.awt;

import com.telteno.riws.common.util.Resources;

/**
 * This class contains commonly used (user) texts.
 */

public class CommonStrings
{
    /**
     * These texts are looked up once, when the class is first loaded, so a later change of the
     * resource locale does not affect them.
     */
    public static final String yes          = Resources.get(CommonStrings.class, "yes");
    public static final char   yesMnemonic  = Resources.getMnemonic(CommonStrings.class, "yesMnemonic");
    public static final String no           = Resources.get(CommonStrings.class, "no");
    public static final char   noMnemonic   = Resources.getMnemonic(CommonStrings.class, "noMnemonic");
    public static final String ok           = Resources.get(CommonStrings.class, "ok");
    public static final String cancel       = Resources.get(CommonStrings.class, "cancel");
    public static final String back         = Resources.get(CommonStrings.class, "back");
    public static final String next         = Resources.get(CommonStrings.class, "next");
    public static final String finish       = Resources.get(CommonStrings.class, "finish");
    public static final String help         = Resources.get(CommonStrings.class, "help");

    /**
     * Gets a textual representation of a command in the style
     * which is used in many menus (the "..." resource applied to the name).
     */
    public static String toMenuItemName(String str)
    {
        // The name is passed as an argument to the "..." resource, so the localized pattern
        // decides where the ellipsis goes.
        return Resources.get(CommonStrings.class, "...", str);
    }
}
