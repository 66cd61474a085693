/*
 * Shows a server-supplied list of study categories under a fixed header, opens a category's detail
 * page on tap, and keeps a play-status icon in step with a bound audio service. initViews wires
 * the views, then starts the category request and the service binding; both finish asynchronously
 * and in either order. When the service connects, its binder is stored and a message to the
 * handler redraws the icon, and onResume redraws it again on each return to the screen. Tapping
 * the icon opens the audio player for the service's current item, and onDestroy releases the
 * binding.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewCategoryAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NewCategoryListActivity extends BaseCustomFullActivity {

    /**
     * Message code posted once the audio service connects; the handler answers it by redrawing the
     * play-status icon.
     */
    private static final int MSG_PLAY_STATUS = 0X01;
    private Context context;
    private ListView categoryList;
    private NewCategoryAdapter adapter;
    private ImageView backButton;
    private HttpUtils httpUtils;
    private List<NewStudyCategoryItemBean.DataBean> categories;
    /**
     * Null until onServiceConnected runs, so every reader checks it before use.
     */
    private AudioPlayerService.MyBinder audioBinder; //音频Binder
    private MyConnection serviceConnection;
    private ImageView playStatusView;
    /**
     * A Handler built without a Looper argument uses the Looper of the thread creating the
     * activity, so the icon update runs on the UI thread where Glide's into() must be called.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_STATUS:
                    // If the binder is still null the message is dropped; the next onResume
                    // redraws the icon instead.
                    if (audioBinder != null) {
                        UtilLog.debug("myBinder != null");
                        if (audioBinder.isPlaying()) {
                            UtilLog.debug("handler myBinder isPlaying");
                            // Playing shows the animated GIF with disk caching off; not playing
                            // shows the static image.
                            Glide.with(context).load(R.mipmap.category_play_now)
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(playStatusView);
                        } else {
                            UtilLog.debug("handler myBinder isPlaying  else");
                            Glide.with(context).load(R.mipmap.category_play_status).into(playStatusView);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        // Kept in a field because the handler, onResume, onClick and the item listener all pass it
        // to Glide or the dispatcher.
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_new_categoey_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        UtilLog.debug("onResume()");
        // The binding is asynchronous, so the first resume usually finds the binder null and only
        // logs; the connect message then covers that first draw.
        if (audioBinder != null) {
            UtilLog.debug("myBinder != null");
            if (audioBinder.isPlaying()) {
                UtilLog.debug("onResume myBinder isPlaying" );
                Glide.with(context).load(R.mipmap.category_play_now)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(playStatusView);
            } else {
                UtilLog.debug("onResume myBinder isPlaying  else" );
                Glide.with(context).load(R.mipmap.category_play_status).into(playStatusView);
            }
        } else {
            UtilLog.debug("myBinder == null");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        categoryList = (ListView) findViewById(R.id.lv_category);
        backButton = (ImageView) findViewById(R.id.iv_back);
        playStatusView = (ImageView) findViewById(R.id.iv_play_status);
        //添加头部
        View header = LayoutInflater.from(this).inflate(R.layout.category_header, null);
        // Added before setAdapter, which older ListView versions require; the header takes
        // position 0, so every row's position is one past its index in categories.
        categoryList.addHeaderView(header);

        // Starts with no data; showCategories supplies the list once the request succeeds.
        adapter = new NewCategoryAdapter(this, null);
        categoryList.setAdapter(adapter);
        backButton.setOnClickListener(this);
        playStatusView.setOnClickListener(this);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps arriving before the response, or after an empty one, find categories null
                // or empty and are ignored.
                if (UtilList.isNotEmpty(categories) && (UtilList.getCount(categories)) > 0) {
                    UtilLog.debug("position=" + position);
                    // the list header takes position 0
                    if (position != 0) {
                        // Example: the third data row has position 3, so it opens
                        // categories.get(2).
                        JiaBianDispatcher.openCategoryDetail(NewCategoryListActivity.this.context, String.valueOf(categories.get(position - 1).getId()));
                    }
                }
            }
        });

        // The request and the binding are both asynchronous; neither waits for the other.
        requestCategoryData();
        bindAudioService();
    }

    private void requestCategoryData() {
        // Request errors show a toast; the list keeps its current contents.
        httpUtils.postWithHeaders("learn/cate/list", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("requestCategoryData onError e=" + e);
                ToastUtil.showToast("加载失败，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("requestCategoryData=" + response);
                showCategories(response);
            }
        });
    }

    /**
     * Malformed or null JSON returns quietly. The adapter changes only when the result equals
     * RESULT_CODE_200 and the data list is non-null and non-empty.
     */
    private void showCategories(String response) {
        Gson gson = new Gson();
        NewStudyCategoryItemBean middleItemsBean;
        try {
            middleItemsBean = gson.fromJson(response, NewStudyCategoryItemBean.class);
        } catch (JsonParseException e) {
            middleItemsBean = null;
        }
        if (middleItemsBean == null) {
            return;
        }
        String result = middleItemsBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
            if (middleItemsBean.getData() != null) {
                // Assigned before the size check, so an empty reply empties categories, and taps
                // are ignored while the adapter keeps its earlier rows.
                categories = middleItemsBean.getData();
                if ((UtilList.getCount(categories)) > 0) {
                    UtilLog.debug("UtilList.getCount(dataBeanList) > 0");
                    adapter.setDataList(categories);
                    adapter.notifyDataSetChanged();
                } else {
                    UtilLog.debug("UtilList.getCount(dataBeanList) == 0");
                }
            }
        }
    }

    //绑定音频服务
    private void bindAudioService() {

        try {
            Intent intent = new Intent();
            intent.setClass(context, AudioPlayerService.class);
            serviceConnection = new MyConnection();
            // BIND_AUTO_CREATE starts the service if it isn't running; the binding lasts until
            // onDestroy unbinds it.
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_status:
                if (audioBinder != null) {
                    // Both branches open the player with type "1", so any non-null current item
                    // opens it whether or not audio is playing. Only a missing item shows the
                    // toast, and a null binder makes the tap do nothing.
                    if (audioBinder.isPlaying() && (audioBinder.getCurrentItem() != null)) {
                        // 音频在后台播放，就打开音频播放页面
                        JiaBianDispatcher.openAudioPlayerOfType(context, audioBinder.getCurrentItem(), String.valueOf(1));
                    } else if ((audioBinder.getCurrentItem() != null)) {
                        JiaBianDispatcher.openAudioPlayerOfType(context, audioBinder.getCurrentItem(), String.valueOf(1));
                    } else {
                        ToastUtil.showToast("当前无播放音频，请手动播放。");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked against null because it is assigned only inside bindAudioService.
        if (serviceConnection != null) unbindService(serviceConnection);
    }

    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before the message is sent, so the handler finds it non-null
            // when it runs.
            audioBinder = (AudioPlayerService.MyBinder) service;
            UtilLog.debug("MyConnection AudioPlayerService ");
            handler.sendEmptyMessage(MSG_PLAY_STATUS);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
