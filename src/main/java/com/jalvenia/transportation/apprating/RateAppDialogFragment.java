/*
 * Shows a non-cancelable dialog asking the user to rate the app, with three buttons. Each button
 * logs a Flurry event and an Analytics event, then records the answer in mSharedPreferences under
 * PREFS_USER_RATE_ME_RESP_KEY as "yes", "remind" or "never". The yes button also opens the store
 * page for this app's package, and the remind button also stores when the reminder was chosen.
 */
package com.jalvenia.transportation.apprating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.jalvenia.transportation.fragments.BasicBaseDialogFragment;
import com.jalvenia.transportation.mbta.R;

import analytics.Analytics;

public class RateAppDialogFragment extends BasicBaseDialogFragment {

    public static final String FRAGMENT_TAG = "RateAppDialogFragment";
    /**
     * Filled by RateAppDialogFragmentInjector; every button handler writes to it, so it must be
     * set before the dialog is shown.
     */
    SharedPreferences mSharedPreferences;

    @Override
    protected void injectDialogFragment() {
        mDialogFragmentComponent.injectRateAppDialogFragment(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once here and kept final so the positive button's listener can build the store link
        // from it.
        final String packageName = getContext().getPackageName();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        // Title and message are format strings that take the app name as their single argument.
        builder.setTitle(String.format(getString(R.string.rate_app_title), getString(R.string.app_name)));
        builder.setMessage(String.format(getString(R.string.rate_app_message), getString(R.string.app_name)));

        builder.setPositiveButton(getString(R.string.rate_app_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.logEvent("RateMe Positive");
                Analytics.logEvent("Rate", "Rate_Yes");
                mSharedPreferences.edit().putString("PREFS_USER_RATE_ME_RESP_KEY", "yes").apply();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    RateAppDialogFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A device with no app for the store link opens nothing; the answer is kept.
                }
            }
        });

        builder.setNeutralButton(getString(R.string.rate_app_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.logEvent("RateMe Remind");
                Analytics.logEvent("Rate", "Rate_Remind");
                mSharedPreferences.edit().putString("PREFS_USER_RATE_ME_RESP_KEY", "remind").apply();
                // Time of the remind choice in milliseconds since the epoch, written with a second
                // apply after the answer itself.
                mSharedPreferences.edit().putLong("PREFS_USER_REMIND_TIME_REC_KEY", System.currentTimeMillis()).apply();
            }
        });

        builder.setNegativeButton(getString(R.string.rate_app_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.logEvent("RateMe No");
                Analytics.logEvent("Rate", "Rate_No");
                mSharedPreferences.edit().putString("PREFS_USER_RATE_ME_RESP_KEY", "never").apply();
            }
        });
        // DialogFragment sets its own cancelable flag on the dialog, overriding the builder's.
        setCancelable(false);

        return builder.create();
    }
}
