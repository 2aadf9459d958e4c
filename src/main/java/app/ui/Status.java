package app.ui;

/**
 * Outcome code that SettingsForm sets to 0 when one of its record store steps fails.
 */
public final class Status {
    public int code;
}
