/*
 * Offers a service purchase in a popup where the user picks a 1, 3, 6 or 12 month term, sees that
 * term's price, and taps to pay. setPrices must run before use: it fills the prices array, shows
 * the first price and checks the one-month button. Tapping a month button shows its price. The pay
 * button dismisses the popup and reports the checked term and its price to OnGoToPayListener. The
 * host Activity's window is dimmed to 0.5 alpha between showAtLocation and dismiss.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;

/**
 * Description:购买服务弹窗
 */
public class GoToPayPop extends PopupWindow implements View.OnClickListener {

    private TextView priceText;//当前价格文本
    private RadioGroup monthGroup;//月份选择组
    private RadioButton oneMonthButton, threeMonthButton, sixMonthButton, twelveMonthButton;//1月，3月，6月，12月按钮
    public OnGoToPayListener payListener;
    private Context context;
    /**
     * Prices are indexed by term in a fixed order: 0 for one month, 1 for three, 2 for six and 3
     * for twelve. setPrices fills this array, and onClick and submitPay read it by those indexes.
     */
    private String[] prices;

    public GoToPayPop(Context context){
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public GoToPayPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(width);
        setHeight(height);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_go_to_pay_hint, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_go_to_pay).setOnClickListener(this);
        priceText = (TextView) view.findViewById(R.id.tv_category_price);
        monthGroup = (RadioGroup) view.findViewById(R.id.rg_choose_month);
        oneMonthButton = (RadioButton) view.findViewById(R.id.rb_one_month);
        threeMonthButton = (RadioButton) view.findViewById(R.id.rb_three_month);
        sixMonthButton = (RadioButton) view.findViewById(R.id.rb_six_month);
        twelveMonthButton = (RadioButton) view.findViewById(R.id.rb_twelve_month);

        // The month buttons have plain click listeners rather than a RadioGroup change listener.
        // The price text therefore changes only on a user tap, and setPrices updates it itself.
        oneMonthButton.setOnClickListener(this);
        threeMonthButton.setOnClickListener(this);
        sixMonthButton.setOnClickListener(this);
        twelveMonthButton.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 0.5f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()){
            case R.id.rb_one_month://1月按钮
                // This reads prices without a null check, so setPrices must have been called
                // before any month button is tapped.
                priceText.setText(prices[0]);
                break;
            case R.id.rb_three_month://3月按钮
                priceText.setText(prices[1]);
                break;
            case R.id.rb_six_month://6月按钮
                priceText.setText(prices[2]);
                break;
            case R.id.rb_twelve_month://12月按钮
                priceText.setText(prices[3]);
                break;
            case R.id.btn_go_to_pay://去支付按钮
                // Dismissing before submitPay is possible because monthGroup keeps its checked
                // state after the popup closes. The pay callback then runs with the window at full
                // alpha.
                dismiss();
                submitPay();
                break;
            case R.id.iv_close://点击关闭按钮
                dismiss();
                break;
        }
    }

    /**
     * The term comes from the RadioGroup's checked id, and the price is taken from the same index.
     * For example, with the six-month button checked this calls onPay("6", prices[2]). If no
     * button is checked, the id matches no case and no callback is made. Nothing is reported
     * without a payListener.
     */
    private void submitPay() {
        switch (monthGroup.getCheckedRadioButtonId()){
            case R.id.rb_one_month://1月按钮
                if (payListener!=null)
                    payListener.onPay(String.valueOf(1), String.valueOf(prices[0]));
                break;
            case R.id.rb_three_month://3月按钮
                if (payListener!=null)
                    payListener.onPay(String.valueOf(3), String.valueOf(prices[1]));
                break;
            case R.id.rb_six_month://6月按钮
                if (payListener!=null)
                    payListener.onPay(String.valueOf(6), String.valueOf(prices[2]));
                break;
            case R.id.rb_twelve_month://12月按钮
                if (payListener!=null)
                    payListener.onPay(String.valueOf(12), String.valueOf(prices[3]));
                break;
        }

    }

    public interface OnGoToPayListener{
        void onPay(String months, String price);
    }

    public OnGoToPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(OnGoToPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * The input is one comma-separated string, such as "10,27,50,96", which gives prices[0] = "10"
     * for one month through prices[3] = "96" for twelve. At least four entries are needed, because
     * the twelve-month path reads index 3. Extra entries are ignored.
     */
    public void setPrices(String priceList) {
        this.prices = priceList.split(",");
        priceText.setText(prices[0]);
        // Checking the one-month button through the RadioGroup keeps submitPay's default choice
        // matched to the price shown above.
        oneMonthButton.setChecked(true);
    }


}
