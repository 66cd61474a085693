/*
 * Shows a back button over a list of four fixed strategy images, which listImageAdapter renders
 * from contentImageIds. Page starts and ends are reported to Umeng analytics on resume and pause.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.adapter.listImageAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;

/***
 * 游戏攻略Activity
 */
public class GameStrategyActivity extends BaseCustomFullActivity implements View.OnClickListener {

    private ListView contentListView;

    private RelativeLayout backLayout;              //返回item
    private Context context;                        //上下文
    private ImageView bannerImage;
    /**
     * Drawable ids handed to the adapter, in this order.
     */
    private int[] contentImageIds = {R.mipmap.content_one, R.mipmap.content_two, R.mipmap.content_three, R.mipmap.content_four};    //自定义图片ids


    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        int colorId = getResources().getColor(R.color.status_bar_color);
        setStatusBarColor(colorId);
        setContentView(R.layout.activity_game_strategy);
    }

    @Override
    protected void initViews() {

        contentListView = (ListView) findViewById(R.id.list_view);

        listImageAdapter contentImageAdapter = new listImageAdapter(this, contentImageIds);
        contentListView.setAdapter(contentImageAdapter);

        backLayout = (RelativeLayout) findViewById(R.id.rl_iv_back);

        // Handled in onClick, where this row finishes the activity.
        backLayout.setOnClickListener(this);

        context = this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //友盟统计
    @Override
    protected void onResume() {
        // onPageStart and onResume here pair with onPageEnd and onPause in onPause, keyed by the
        // simple class name, so each visit to this page is timed separately.
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
