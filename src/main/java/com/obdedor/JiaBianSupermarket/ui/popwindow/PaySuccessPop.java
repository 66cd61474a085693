/*
 * Shows a voucher code and address after a successful payment, in a popup that dims the host
 * Activity's window while it is open. The alpha is set to 0.5 by showAtLocation and to 1 by
 * dismiss, both through a cast of the context to Activity. showVoucher fills in the two text
 * views. The close icon dismisses the popup and then calls the onCloser callback, but only when
 * one has been set.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.VouchersItem;

/**
 * Description:支付成功显示券码弹窗
 */
public class PaySuccessPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private onCloser closer;
    /**
     * These two views are found in initView during construction, so showVoucher can write to them
     * at any time after the popup is created.
     */
    private TextView codeText, addressText;

    public PaySuccessPop(Context context){
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public PaySuccessPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    /**
     * Only the close icon is wired to onClick. The code and address views are display-only.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_pay_success_hint, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        codeText = (TextView) view.findViewById(R.id.tv_vouchers_code);
        addressText = (TextView) view.findViewById(R.id.tv_category_address);
        setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * Every dismiss puts the host window back at alpha 1, whatever it was before.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    public onCloser getCloser() {
        return closer;
    }

    public void setCloser(onCloser closer) {
        this.closer = closer;
    }

    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()){
            case R.id.iv_close://点击关闭按钮
                // With no closer set, the close icon does nothing and the popup stays up. When a
                // closer is present, the window is undimmed before onClose runs.
                if (closer!=null){
                    dismiss();
                    closer.onClose();
                }
                break;
        }
    }

    public interface onCloser{
        public void onClose();
    }


    /**
     * 显示券码和地址
     * @param voucher 券信息
     */
    public void showVoucher(VouchersItem voucher){
        // The address view gets getBabyaddress and the code view gets getBabycode from the given
        // voucher, which must be non-null.
        addressText.setText(voucher.getBabyaddress());
        codeText.setText(voucher.getBabycode());
    }

}
