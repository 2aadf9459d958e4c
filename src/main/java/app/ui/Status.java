package app.ui;

/**
 * Outcome code that SettingsForm and RegisterForm set to 0 when one of their record store steps
 * fails.
 */
public final class Status {
    public int code;
}
