/*
 * Shows a borderless, untitled dialog where the user types an activation code. The close button
 * dismisses it, and the confirm button trims the input and hands it to the registered
 * OnItemClicker. Blank input gets a toast and never reaches the callback. Confirm does not dismiss
 * the dialog, so closing it after a code is handled is left to the callback owner. setItemClicker
 * has to be called before confirm is tapped, or confirm does nothing.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilString;

public class ActivationCodeFragment extends DialogFragment implements View.OnClickListener {

    private EditText codeInput;
    OnItemClicker itemClicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog window gets content, so this runs
        // before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible around the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_activation_code_input, container);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        codeInput = (EditText) view.findViewById(R.id.et_input_activation_code);
        return view;
    }

    /**
     * Receives the code after trimming; it is never empty when delivered.
     */
    public interface OnItemClicker {
        void onCodeInput(String code);
    }

    public void setItemClicker(OnItemClicker itemClicker) {
        this.itemClicker = itemClicker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_confirm:
                // With no listener set, confirm is ignored entirely, including the empty-input
                // check.
                if(itemClicker!=null){
                    // Trimming means whitespace-only input, such as "   ", is treated as empty.
                    String code = codeInput.getText().toString().trim();
                    if(UtilString.isEmpty(code)){
                        ToastUtil.showToast("激活码不能为空");
                        return ;
                    }
                    itemClicker.onCodeInput(code);
                    // The keyboard is hidden only after the code has been delivered, not on the
                    // empty-input path.
                    AppUtils.hideKeyboard(getActivity(),codeInput);
                }
                break;
        }
    }
}
