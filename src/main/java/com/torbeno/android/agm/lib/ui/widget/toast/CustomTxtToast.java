/*
 * Shows a text toast using a layout inflated from the library's resources instead of the
 * platform's default toast view.
 */
package com.torbeno.android.agm.lib.ui.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.agm.lib.ui.R;

/**
 * Toast showing one text in the library's own toast layout.
 */
public class CustomTxtToast {

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void show(Context context, String msg, int duration) {
        // Uses the application context, so the toast does not hold on to the caller's activity.
        Context appContext = context.getApplicationContext();
        // The null parent means the root's layout parameters from the XML are not applied.
        View view = LayoutInflater.from(appContext).inflate(R.layout.res_layout_toast_txt, null);
        // The layout must contain a TextView with this id. Otherwise the cast fails, or setText is
        // called on null.
        TextView textView = (TextView) view.findViewById(R.id.base_id_toast_txt);
        textView.setText(msg);

        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
