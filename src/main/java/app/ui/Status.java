package app.ui;

/**
 * Outcome code that SettingsForm and RegisterForm set to 0 when one of their record store steps
 * fails. SettingsForm sets it to 1 before it writes its record and reports a 0 found after.
 */
public final class Status {
    public int code;
}
