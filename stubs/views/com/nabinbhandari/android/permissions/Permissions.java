package com.nabinbhandari.android.permissions;

/**
 * Stand-in for the Permissions library (com.nabinbhandari.android:permissions, not served): its
 * Options, the titles of the rationale and settings dialogs.
 */
public final class Permissions {
    public static final class Options {
        public String rationaleDialogTitle;
        public String settingsDialogTitle;

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }
    }
}
