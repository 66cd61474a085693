/*
 * Shows up to three received coupons in fixed slots inside a popup and dims the host Activity's
 * window while it is open. After construction, showCoupons makes slots visible and fills them from
 * the list in order. The close button just dismisses. The go-use button dismisses and then calls
 * onGoUseCoupon on the listener set through setClickListener. Unlike the confirm popups here, this
 * one is outside-touchable with a background drawable set, so it can also be closed by touching
 * outside it. Every close goes through the overridden dismiss, which restores the window's alpha
 * to 1.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CouponItemBean;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.util.List;

/**
 * Description:获得优惠券弹窗
 */
public class GetCouponPop extends PopupWindow implements View.OnClickListener {

    private Button closeButton, goUseButton;//关闭按钮，去使用按钮
    private LinearLayout couponOneLayout, couponTwoLayout, couponThreeLayout;//第一张，第二张，第三张优惠券的布局
    private TextView couponOneName, couponTwoName, couponThreeName;//第一张，第二张，第三张优惠券的名字
    private TextView couponOneTime, couponTwoTime, couponThreeTime;//第一张，第二张，第三张优惠券的时间
    /**
     * These views hold the category line for each slot. bindCouponOne/Two/Three fill them as the
     * category name followed by two spaces and "可用".
     */
    private TextView couponOneCategory, couponTwoCategory, couponThreeCategory;
    private TextView couponOneMoney, couponTwoMoney, couponThreeMoney;//第一张，第二张，第三张优惠券的金额
    /**
     * These views hold the minimum-spend line for each slot, formatted from the
     * R.string.coupon_of_limit_money resource with the coupon's condition amount.
     */
    private TextView couponOneLimitMoney, couponTwoLimitMoney, couponThreeLimitMoney;

    OnBtnClicker clickListener;
    private Context context;

    public GetCouponPop(Context context){
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public GetCouponPop(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        // An empty background drawable together with setOutsideTouchable(true) lets a touch
        // outside the popup close it. The close goes through the overridden dismiss, so the alpha
        // is restored on that path too.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initView();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        params.alpha = 0.5f;
        // The logged value is the host window's LayoutParams, with alpha already set to 0.5.
        UtilLog.info("params="+params);
        ((Activity)context).getWindow().setAttributes(params);
    }

    /**
     * The constructor calls this method. It looks up every slot view that the bind methods write
     * to, so those methods depend on it having run.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_get_coupon, null);
        closeButton = (Button) view.findViewById(R.id.btn_close);
        goUseButton = (Button) view.findViewById(R.id.btn_go_use);

        couponOneLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_one);
        couponOneName = (TextView) view.findViewById(R.id.tv_coupon_name_one);
        couponOneTime = (TextView) view.findViewById(R.id.tv_coupon_time_one);
        couponOneCategory = (TextView) view.findViewById(R.id.tv_coupon_category_one);
        couponOneMoney = (TextView) view.findViewById(R.id.tv_coupon_money_one);
        couponOneLimitMoney = (TextView) view.findViewById(R.id.tv_coupon_limit_money_one);

        couponTwoLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_two);
        couponTwoName = (TextView) view.findViewById(R.id.tv_coupon_name_two);
        couponTwoTime = (TextView) view.findViewById(R.id.tv_coupon_time_two);
        couponTwoCategory = (TextView) view.findViewById(R.id.tv_coupon_category_two);
        couponTwoMoney = (TextView) view.findViewById(R.id.tv_coupon_money_two);
        couponTwoLimitMoney = (TextView) view.findViewById(R.id.tv_coupon_limit_money_two);

        couponThreeLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_three);
        couponThreeName = (TextView) view.findViewById(R.id.tv_coupon_name_three);
        couponThreeTime = (TextView) view.findViewById(R.id.tv_coupon_time_three);
        couponThreeCategory = (TextView) view.findViewById(R.id.tv_coupon_category_three);
        couponThreeMoney = (TextView) view.findViewById(R.id.tv_coupon_money_three);
        couponThreeLimitMoney = (TextView) view.findViewById(R.id.tv_coupon_limit_money_three);

        closeButton.setOnClickListener(this);
        goUseButton.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = ((Activity)context).getWindow().getAttributes();
        attributes.alpha = 1f;
        ((Activity)context).getWindow().setAttributes(attributes);
    }

    /**
     * The list count picks how many slots to fill, always starting from the first. For example,
     * two coupons fill slots one and two from indices 0 and 1 and leave the third slot's
     * visibility untouched. A count above three, or zero, matches no case, so nothing is bound.
     * This method only ever sets slots to VISIBLE and never hides one.
     */
    public void showCoupons(List<CouponItemBean.DataBean> couponList){
        switch (UtilList.getCount(couponList)){
            case 1:
                couponOneLayout.setVisibility(View.VISIBLE);
                bindCouponOne(couponList.get(0));
                break;
            case 2:
                couponOneLayout.setVisibility(View.VISIBLE);
                bindCouponOne(couponList.get(0));
                couponTwoLayout.setVisibility(View.VISIBLE);
                bindCouponTwo(couponList.get(1));
                break;
            case 3:
                couponOneLayout.setVisibility(View.VISIBLE);
                bindCouponOne(couponList.get(0));
                couponTwoLayout.setVisibility(View.VISIBLE);
                bindCouponTwo(couponList.get(1));
                couponThreeLayout.setVisibility(View.VISIBLE);
                bindCouponThree(couponList.get(2));
                break;
        }
    }

    /**
     * Each slot binder follows the same steps. The validity line is the start and end times, each
     * formatted as yyyy.MM.dd by UtilDate, joined by "-". The amount is turned into text by
     * concatenating it with an empty string.
     */
    private void bindCouponOne(CouponItemBean.DataBean couponBean){
        couponOneName.setText(couponBean.getName());
        String startTime = UtilDate.formatDate(couponBean.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(couponBean.getEndTime(), "yyyy.MM.dd");
        couponOneTime.setText(startTime + "-" + endTime);
        couponOneCategory.setText(couponBean.getCateName() + "  可用");
        couponOneMoney.setText(couponBean.getCouponAmount() + "");
        couponOneLimitMoney.setText(context.getString(R.string.coupon_of_limit_money, couponBean.getConditionAmount()));
    }

    private void bindCouponTwo(CouponItemBean.DataBean couponBean){
        couponTwoName.setText(couponBean.getName());
        String startTime = UtilDate.formatDate(couponBean.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(couponBean.getEndTime(), "yyyy.MM.dd");
        couponTwoTime.setText(startTime + "-" + endTime);
        couponTwoCategory.setText(couponBean.getCateName() + "  可用");
        couponTwoMoney.setText(couponBean.getCouponAmount() + "");
        couponTwoLimitMoney.setText(context.getString(R.string.coupon_of_limit_money, couponBean.getConditionAmount()));
    }

    private void bindCouponThree(CouponItemBean.DataBean couponBean){
        couponThreeName.setText(couponBean.getName());
        String startTime = UtilDate.formatDate(couponBean.getStartTime(), "yyyy.MM.dd");
        String endTime = UtilDate.formatDate(couponBean.getEndTime(), "yyyy.MM.dd");
        couponThreeTime.setText(startTime + "-" + endTime);
        couponThreeCategory.setText(couponBean.getCateName() + "  可用");
        couponThreeMoney.setText(couponBean.getCouponAmount() + "");
        couponThreeLimitMoney.setText(context.getString(R.string.coupon_of_limit_money, couponBean.getConditionAmount()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close://点击关闭弹窗
                dismiss();
                break;
            case R.id.btn_go_use://点击去使用弹窗
                // Dismissed before the callback, so onGoUseCoupon runs with the host window back at
                // alpha 1.
                dismiss();
                // Nothing checks clickListener for null, so setClickListener must be called before
                // the go-use button can be tapped.
                clickListener.onGoUseCoupon();
                break;
        }
    }

    public interface OnBtnClicker{
        void onGoUseCoupon();
    }

    public OnBtnClicker getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnBtnClicker clickListener) {
        this.clickListener = clickListener;
    }
}
