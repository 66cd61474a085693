/*
 * Copies the refund detail screen's views into fields of RefundDetailActivity and later clears
 * them. bind looks up each view by its resource ID in the given source and casts it to the field's
 * type. unbind sets the same fields back to null, in the same order. Neither method keeps state of
 * its own: everything lives in the target, so bind must run before the fields are read, and unbind
 * only once they are no longer needed.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdedor.JiaBianSupermarket.R;

/**
 * Holds no state, so one instance can bind any number of activities; each call works only on the
 * target it is given.
 */
public class RefundDetailActivity$$ViewBinder implements ButterKnife.ViewBinder<RefundDetailActivity>
{

    /**
     * Views are looked up in source. Each lookup is required: a missing ID makes findRequiredView
     * throw, naming the quoted field. A view of a different type fails at the cast.
     */
    @Override public void bind(ButterKnife.Finder finder, final RefundDetailActivity target, Object source)
    {
        // The IDs and field names here must match the activity's @InjectView declarations. A new
        // field there needs a line here and a line in reset.
        target.ivStatusOne = (ImageView) finder.findRequiredView(source, R.id.iv_status_one, "field 'ivStatusOne'");
        // Lookups run top to bottom with no rollback. If one ID is absent, the fields above it
        // stay set and those below keep their old values.
        target.lineOne = (ImageView) finder.findRequiredView(source, R.id.line_one, "field 'lineOne'");
        target.ivStatusTwo = (ImageView) finder.findRequiredView(source, R.id.iv_status_two, "field 'ivStatusTwo'");
        target.lineTwo = (ImageView) finder.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
        target.ivStatusThree = (ImageView) finder.findRequiredView(source, R.id.iv_status_three, "field 'ivStatusThree'");
        // From here the fields are TextViews; the status icons and the two lines above are
        // ImageViews. Changing a view's class in the layout means changing its cast here.
        target.tvStatusOne = (TextView) finder.findRequiredView(source, R.id.tv_status_one, "field 'tvStatusOne'");
        target.tvTimeOneUp = (TextView) finder.findRequiredView(source, R.id.tv_time_one_up, "field 'tvTimeOneUp'");
        target.tvTimeOneDown = (TextView) finder.findRequiredView(source, R.id.tv_time_one_down, "field 'tvTimeOneDown'");
        target.tvStatusTwo = (TextView) finder.findRequiredView(source, R.id.tv_status_two, "field 'tvStatusTwo'");
        target.tvTimeTwoUp = (TextView) finder.findRequiredView(source, R.id.tv_time_two_up, "field 'tvTimeTwoUp'");
        target.tvTimeTwoDown = (TextView) finder.findRequiredView(source, R.id.tv_time_two_down, "field 'tvTimeTwoDown'");
        target.tvStatusThree = (TextView) finder.findRequiredView(source, R.id.tv_status_three, "field 'tvStatusThree'");
        target.tvTimeThreeUp = (TextView) finder.findRequiredView(source, R.id.tv_time_three_up, "field 'tvTimeThreeUp'");
        target.tvTimeThreeDown = (TextView) finder.findRequiredView(source, R.id.tv_time_three_down, "field 'tvTimeThreeDown'");
        // The product and refund fields do not depend on the status rows above. Their order only
        // decides which missing view is reported first.
        target.ivGoodIcon = (ImageView) finder.findRequiredView(source, R.id.iv_good_icon, "field 'ivGoodIcon'");
        target.tvGoodName = (TextView) finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'");
        target.tvOrderTime = (TextView) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
        target.tvGoodDetailInfo = (TextView) finder.findRequiredView(source, R.id.tv_good_detail_info, "field 'tvGoodDetailInfo'");
        target.tvRefundReason = (TextView) finder.findRequiredView(source, R.id.tv_refund_reason, "field 'tvRefundReason'");
        target.tvRefundMoney = (TextView) finder.findRequiredView(source, R.id.tv_refund_money, "field 'tvRefundMoney'");
        target.tvRefundTime = (TextView) finder.findRequiredView(source, R.id.tv_refund_time, "field 'tvRefundTime'");
        target.tvRefundNumber = (TextView) finder.findRequiredView(source, R.id.tv_refund_number, "field 'tvRefundNumber'");
    }

    /**
     * Clears every bound field so the activity holds no view references. After this, any use of
     * these fields throws NullPointerException.
     */
    @Override public void unbind(RefundDetailActivity target)
    {
        // Nulling leaves the views and their source untouched; a later bind call fills the fields
        // again.
        target.ivStatusOne = null;
        target.lineOne = null;
        target.ivStatusTwo = null;
        target.lineTwo = null;
        target.ivStatusThree = null;
        target.tvStatusOne = null;
        target.tvTimeOneUp = null;
        target.tvTimeOneDown = null;
        target.tvStatusTwo = null;
        target.tvTimeTwoUp = null;
        target.tvTimeTwoDown = null;
        target.tvStatusThree = null;
        target.tvTimeThreeUp = null;
        target.tvTimeThreeDown = null;
        target.ivGoodIcon = null;
        target.tvGoodName = null;
        target.tvOrderTime = null;
        target.tvGoodDetailInfo = null;
        target.tvRefundReason = null;
        target.tvRefundMoney = null;
        target.tvRefundTime = null;
        target.tvRefundNumber = null;
    }
}
