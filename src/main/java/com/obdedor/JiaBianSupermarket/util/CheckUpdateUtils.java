/*
 * Runs a one-shot version check. checkUpdate posts to the version API, the callback hands the raw
 * reply to parseVersion, and parseVersion calls showUpdateDialog only when the reply qualifies.
 * The activity is kept from construction and used later to build the dialog and launch the link.
 * The dialog is built in the response callback, so that callback has to run on the main thread.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdedor.JiaBianSupermarket.BuildConfig;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianApi;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 版本更新: asks the main server for the latest version (data: versionNo, versionDesc,
 * versionUrl). A versionNo above this build's version code offers the update in a dialog; its
 * confirm button opens versionUrl for download. Failures stay silent.
 */
public class CheckUpdateUtils {

    private Activity activity;

    public CheckUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate() {
        HttpUtils.getInstance().postWithHeaders(CstJiaBianApi.VERSION_UPDATE_API, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("checkUpdate onError");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("checkUpdate onResponse=" + response);
                parseVersion(response);
            }
        });
    }

    private void parseVersion(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any other code, including a missing result field (optString gives ""), ends the
            // check without a dialog.
            if (!CstJiaBian.RESULT_CODE_200.equals(jsonObject.optString("result"))) {
                return;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return;
            }
            // A missing versionNo reads as 0 and a missing url as "", and either one stops the
            // dialog. Example: with version code 12, versionNo 13 and a url show the dialog, but
            // versionNo 12 does not.
            int versionNo = data.optInt(CstJiaBian.KEY_NAME.VERSION_NO_KEY, 0);
            String versionDesc = data.optString(CstJiaBian.KEY_NAME.VERSION_DESC_KEY);
            String versionUrl = data.optString(CstJiaBian.KEY_NAME.VERSION_URL_KEY);
            if (versionNo > BuildConfig.VERSION_CODE && versionUrl.length() > 0) {
                showUpdateDialog(versionDesc, versionUrl);
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object lands here and is only printed.
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(String versionDesc, final String versionUrl) {
        // The reply can arrive after the user has left the page, and a finishing activity cannot
        // host a dialog, so the offer is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(versionDesc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
