/*
 * Backup agent that registers one SharedPreferencesBackupHelper for two preference files under a
 * single key, so the platform includes them in backup and restore. If setup fails, the error is
 * logged, and the agent goes on with no helper registered.
 */
package com.sellerex.titan;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

public class PreferencesBackupAgent extends BackupAgentHelper
{
    @Override
    public void onCreate()
    {
        SentryLogcatAdapter.d(StringLookup.get(538216529), StringLookup.get(697125125));

        try
        {
            SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, StringLookup.get(693801865), StringLookup.get(362239621));
            addHelper(StringLookup.get(715313326), helper);
        }
        catch (Exception e)
        {
            SentryLogcatAdapter.e(StringLookup.get(538216529), StringLookup.get(196875392), e);
        }
    }
}
