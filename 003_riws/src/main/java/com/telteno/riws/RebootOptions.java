package com.telteno.riws;

/**
 * What happens after an installation: ask the user to reboot, reboot after a time, or not reboot,
 * with the message shown to the user.
 */
public abstract class RebootOptions {
    /** The reboot actions. */
    public enum Action {
        ASK_USER, REBOOT, NO_REBOOT
    }

    public static final Action ASK_USER = Action.ASK_USER;
    public static final Action REBOOT = Action.REBOOT;
    public static final Action NO_REBOOT = Action.NO_REBOOT;

    public abstract Action getAction();

    public abstract String getMessage();

    /** Whether the reboot happens without asking the user. */
    public abstract boolean isForcedReboot();

    /** The time before the reboot, in seconds. */
    public abstract int getRebootTime();
}
