/*
 * A title-less Dialog whose content is the dialog_custom layout, assembled by the nested Builder.
 * The Builder setters only record texts and listeners. create inflates the layout and fills in the
 * message, then wires each button to its listener, or hides it when no text was set. Settings made
 * after create do not reach a dialog already built.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;

/**
 * Confirmation dialog in the app's own look: a message with a confirm and a cancel button, built
 * through Builder. A button without a listener just closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters may be called in any order, because nothing is read until create.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The int overloads resolve string resources through the builder's context at once, so
            // an unknown id throws here rather than in create.
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(negativeButtonText).toString();
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature must come before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);

            // The buttons are looked up in the inflated layout, so these ids must exist in
            // dialog_custom.
            Button positiveButton = (Button) layout.findViewById(R.id.btn_positive);
            // A null text means setPositiveButton was never called, so the button is hidden.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // With a listener, closing is the listener's job: the dialog stays
                            // open unless the listener calls dismiss.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            Button negativeButton = (Button) layout.findViewById(R.id.btn_negative);
            // Same rules as the positive button: no text hides it, and no listener makes it just
            // dismiss.
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            // The negative listener receives BUTTON_NEGATIVE, so one listener can
                            // serve both buttons by checking which one was pressed.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
