/*
 * Warns that the agency data is out of date and offers OK or Not now. Both buttons dismiss the
 * fragment and record the choice through Analytics.setConsent. OK also calls the host's
 * openStaleDataTransition, so the host must be a BusScheduleActivity.
 */
package com.jalvenia.transportation.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;

public class StaleDataDialogFragment extends DialogFragment {
  public static final String FRAGMENT_TAG = "StaleDataDialogFragment";

  /**
   * Builds the dialog telling the user that the agency data is out of date and offering to
   * reload it.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    return new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.agency_data_out_of_date))
            .setMessage(getString(R.string.stale_data_dialog_message))
            .setPositiveButton(
                getString(R.string.ok),
                new android.content.DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(
                      android.content.DialogInterface dialog, final int whichButton) {
                    ((BusScheduleActivity) getActivity()).openStaleDataTransition();
                    // Dismisses through the DialogFragment rather than the dialog argument, so the
                    // fragment is removed along with its dialog.
                    dismiss();
                    // Consent is set true only from OK and false only from Not now; dismissing
                    // with back or an outside touch sets neither.
                    Analytics.setConsent(true);
                  }
                })
            .setNegativeButton(
                getString(R.string.not_now),
                new android.content.DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(
                      android.content.DialogInterface dialog, final int whichButton) {
                    dismiss();
                    Analytics.setConsent(false);
                  }
                })
            .create();
  }
}
