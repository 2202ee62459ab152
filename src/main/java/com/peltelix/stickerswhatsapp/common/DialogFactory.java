/*
 * Builds a rate prompt from the dialog_rate layout with three buttons. Each button runs the
 * caller's listener with the clicked view and then dismisses the dialog. The dialog is returned
 * unshown, so the caller must show it.
 */
package com.peltelix.stickerswhatsapp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.peltelix.stickerswhatsapp.R;

public class DialogFactory {


    public static Dialog createRateDialog(final Activity context, final View.OnClickListener rateListner,
                                          final View.OnClickListener remindListener,
                                          final View.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = context.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_rate, null);

        // Each of these ids must exist in dialog_rate; a missing one yields null here, and the
        // setOnClickListener call below then fails.
        Button rateButton = (Button) view.findViewById(R.id.rateButton);
        Button remindButton = (Button) view.findViewById(R.id.remindLaterButton);
        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);

        builder.setView(view);

        // Created before the button listeners are set, so their closures can dismiss this
        // instance.
        final Dialog dialog = builder.create();

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first, so it still sees the dialog open; if it
                // throws, dismiss is skipped.
                rateListner.onClick(view);
                dialog.dismiss();
            }
        });

        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindListener.onClick(view);
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onClick(view);

                dialog.dismiss();
            }
        });


        return dialog;
    }

}
