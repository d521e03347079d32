/*
 * Shows a dialog asking the user to confirm refreshing agency data. The refresh button hands
 * control to the host's openStaleDataTransition, and the cancel button only closes the dialog. The
 * host must be a BusScheduleActivity, because the refresh handler casts getActivity() to that
 * type.
 */
package com.jalvenia.transportation.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvenia.transportation.BusScheduleActivity;
import com.jalvenia.transportation.mbta.R;

public class RefreshAgencyDataDialogFragment extends DialogFragment {
  public static final String FRAGMENT_TAG = "RefreshAgencyDataDialogFragment";

  /**
   * Builds the dialog asking the user to confirm refreshing the agency data.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Building the dialog in onCreateDialog lets DialogFragment own it and recreate it after a
    // configuration change.
    return new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.refresh_agency_information))
            .setMessage(getString(R.string.refresh_data_message))
            .setPositiveButton(
                getString(R.string.refresh),
                new android.content.DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(
                      android.content.DialogInterface dialog, final int whichButton) {
                    ((BusScheduleActivity) getActivity()).openStaleDataTransition();
                  }
                })
            .setNegativeButton(
                getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(
                      android.content.DialogInterface dialog, final int whichButton) {
                    // Closes the dialog without touching the host activity or any agency data.
                    dialog.dismiss();
                  }
                })
            .create();
  }
}
