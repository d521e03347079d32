/*
 * Builds a one-button alert dialog saying that favorites can be rearranged by holding them down.
 * It adds an inflated checkbox whose checked state is saved to shared preferences under a fixed
 * key. The preferences field is filled from outside by the static injector method. It must be set
 * before the user toggles the checkbox.
 */
package com.jalvenia.transportation.managers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.jalvenia.transportation.fragments.BasicBaseDialogFragment;
import com.jalvenia.transportation.mbta.R;

public class FavoritesMovableDialogManager extends BasicBaseDialogFragment {
    @Override
    protected void injectDialogFragment() {
        mDialogFragmentComponent.injectFavoritesMovableDialogManager(this);
    }

    public static final String FRAGMENT_TAG = "FavoritesMovableDialogManager";
    /**
     * Package-private so the injector class in this package can assign it directly; stays null
     * until injection runs.
     */
    SharedPreferences mSharedPreferences;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.RangiAlertDialogStyle)
                .setTitle(R.string.did_you_know_you_can_rearrange_favorites)
                .setMessage(R.string.favorite_hold_down_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Inflated with no parent because the view is attached to the dialog below through setView
        // rather than to a layout.
        View checkBoxView = LayoutInflater.from(getContext()).inflate(R.layout.dont_show_again_dialog_layout, null);
        CheckBox checkBox = checkBoxView.findViewById(R.id.show_again_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle rewrites the flag, so checking stores true and unchecking again
                // stores false; apply writes asynchronously without blocking the click.
                mSharedPreferences.edit().putBoolean("FAVORITE_DIALOG_MOVABLE_DONT_SHOW", isChecked).apply();
            }
        });

        // Set after create() but before the dialog is shown, so the checkbox appears as the
        // dialog's custom content under the message.
        alertDialog.setView(checkBoxView);
        return alertDialog;
    }
}
