/*
 * Edits one saved delivery address, passed in as the "address" intent extra, and either saves it
 * through "address/update" or removes it through "address/delete". initViews binds the views and
 * then calls initData, which fills the form from that record. The user can pick a contact's phone
 * number, choose a floor in a wheel dialog and choose a label, or simply edit the text fields.
 * Dialog and listener choices are kept in floorNumber and strBtnSelected until changeAddress
 * builds the request. Either request, when it succeeds, sends an address-update broadcast and
 * closes the screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.BaiduLocationUtil;
import com.obdedor.JiaBianSupermarket.widget.WheelView;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private ImageButton goBack;
    private ImageButton goDelete;


    /**
     * Record being edited, read in initData. Its id identifies the address in both the update and
     * the delete request. initData dereferences it without a null check, so callers must always
     * put the extra.
     */
    private DeliveryAddressBean.DeliveryAddressInfo deliveryAddressInfo;
    private EditText mUserName;
    //输入联系号码
    private EditText mUserContactPhone;
    private RadioGroup mRgGender;
    private RadioButton mRbMan, mRbWoman;
    private EditText mEtDeliveryDetailAddress;
    private TextView mEtDeliveryAddress;
    private Button mUserAddressList;
    private Button mBtnConfirm;
    private BaiduLocationUtil baiduLocationUtil;
    private RadioButton mRbHaveNoElevator, mRbHaveElevator, mRbNothing, mRbCompany, mRbHome, mRbSchool;
    private RadioGroup mRgNoCompany, mRgHomeSchool;
    /**
     * Request code that links the contacts picker started in openContact to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_COEE = 100;
    /**
     * One listener per label button, each holding the code sent as "label": "0" for rb_nothing,
     * "1" for rb_company, "2" for rb_home and "3" for rb_school.
     */
    BtnSelected btnSelectedListener1 = new BtnSelected("0");
    BtnSelected btnSelectedListener2 = new BtnSelected("1");
    BtnSelected btnSelectedListener3 = new BtnSelected("2");
    BtnSelected btnSelectedListener4 = new BtnSelected("3");

    /**
     * floorNumber is the value sent as "floor". initData sets it from the record, and it changes
     * only when the wheel dialog is confirmed.
     */
    private RelativeLayout mRLChooseFloor;
    //楼层数字
    private int floorNumber;
    private TextView mTVFloorNumber;
    //String数组用户保存楼层
    String[] floorNames;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        setCustomTopLayout(R.layout.layout_change_address_header);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_address);
        //获取本地图 单例
        baiduLocationUtil = BaiduLocationUtil.getInstance();
    }

    /**
     * Views and listeners are set up before initData runs, because initData writes into these
     * views.
     */
    @Override
    protected void initViews() {
        goBack = (ImageButton) findViewById(R.id.go_back);
        goDelete = (ImageButton) findViewById(R.id.go_delete);
        mUserName = (EditText) findViewById(R.id.user_name);
        mRgGender = (RadioGroup) findViewById(R.id.rg_user_gender);
        mRbMan = (RadioButton) findViewById(R.id.rb_man);
        mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mUserContactPhone = (EditText) findViewById(R.id.user_contact_phone);
        mUserAddressList = (Button) findViewById(R.id.user_address_list);
        mEtDeliveryAddress = (TextView) findViewById(R.id.et_delivery_address);
        mEtDeliveryDetailAddress = (EditText) findViewById(R.id.et_delivery_detail_address);
        //有没有电梯
        mRbHaveNoElevator = (RadioButton) findViewById(R.id.rb_have_no_elevator);
        mRbHaveElevator = (RadioButton) findViewById(R.id.rb_have_elevator);
        //设置标签
        mRbNothing = (RadioButton) findViewById(R.id.rb_nothing);
        mRbCompany = (RadioButton) findViewById(R.id.rb_company);
        mRgNoCompany = (RadioGroup) findViewById(R.id.rg_no_company);
        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbSchool = (RadioButton) findViewById(R.id.rb_school);
        mRgHomeSchool = (RadioGroup) findViewById(R.id.rg_home_school);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        //选择楼层
        mRLChooseFloor = (RelativeLayout) findViewById(R.id.rl_choose_floor_number);
        //显示楼层
        mTVFloorNumber = (TextView) findViewById(R.id.user_floor_number);

        mUserAddressList.setOnClickListener(this);
        goBack.setOnClickListener(this);
        goDelete.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mRLChooseFloor.setOnClickListener(this);

        //位置标签
        mRbNothing.setOnClickListener(btnSelectedListener1);
        mRbCompany.setOnClickListener(btnSelectedListener2);
        mRbHome.setOnClickListener(btnSelectedListener3);
        mRbSchool.setOnClickListener(btnSelectedListener4);

        //初始化数据
        initData();
    }

    private void initData() {
        floorNames = getResources().getStringArray(R.array.floor);
        deliveryAddressInfo = (DeliveryAddressBean.DeliveryAddressInfo) getIntent().getSerializableExtra("address");
        //将刚才获取的数据显示到界面
        mUserName.setText(deliveryAddressInfo.getReceiver());
        // Gender codes are 0 for none (both buttons cleared), 1 for rb_man and 2 for rb_woman. Any
        // other value leaves the group as the layout set it.
        if (deliveryAddressInfo.getGender() == 0) {
            mRgGender.clearCheck();
        } else if (deliveryAddressInfo.getGender() == 1) {
            mRbMan.setChecked(true);
        } else if (deliveryAddressInfo.getGender() == 2) {
            mRbWoman.setChecked(true);
        }
        mUserContactPhone.setText(deliveryAddressInfo.getTelPhone());
        mEtDeliveryAddress.setText(deliveryAddressInfo.getAddress());
        mEtDeliveryDetailAddress.setText(deliveryAddressInfo.getAddressInfo());
        // isStair 0 checks "no elevator" and 1 checks "elevator". Other values check neither, and
        // changeAddress then sends -1.
        if (deliveryAddressInfo.getIsStair() == 0) {
            mRbHaveNoElevator.setChecked(true);
        } else if (deliveryAddressInfo.getIsStair() == 1) {
            mRbHaveElevator.setChecked(true);
        }
        // Label codes 0 to 3 check the matching button. Any other code checks nothing, but it is
        // still kept in strBtnSelected and sent back unchanged.
        strBtnSelected = String.valueOf(deliveryAddressInfo.getLabel());
        if (deliveryAddressInfo.getLabel() == 0) {
            mRbNothing.setChecked(true);
        } else if (deliveryAddressInfo.getLabel() == 1) {
            mRbCompany.setChecked(true);
        } else if (deliveryAddressInfo.getLabel() == 2) {
            mRbHome.setChecked(true);
        } else if (deliveryAddressInfo.getLabel() == 3) {
            mRbSchool.setChecked(true);
        }

        // floorNames must hold at least 11 entries. Floor 3 shows floorNames[2]. Floor 11 or
        // higher shows floorNames[10]. Floor 0 or below shows "未选".
        int floor = deliveryAddressInfo.getFloor();
        floorNumber = floor;
        if (floor >= 11) {
            mTVFloorNumber.setText(floorNames[10]);
        } else if (floor >= 1) {
            mTVFloorNumber.setText(floorNames[floor - 1]);
        } else {
            mTVFloorNumber.setText("未选");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_address_list:
                choosePeople();
                break;
            case R.id.go_back:
                // Leaving needs confirmation. Only the positive button finishes; the negative
                // button has a null listener and just dismisses.
                AlertDialog backDialog = new AlertDialog.Builder(this).setMessage("确定要放弃修改地址信息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setNegativeButton("取消", null).create();
                backDialog.show();
                break;
            case R.id.btn_confirm:
                changeAddress();
                break;
            case R.id.go_delete:
                ToastUtil.showToast("delete");
                // requestDelete runs only from the positive button of this dialog.
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("删除地址").setMessage("确定要删除地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDelete();
                            }
                        }).setNegativeButton("取消", null).create();
                dialog.show();
                break;

            case R.id.rl_choose_floor_number:
                //选择楼层的请求
                showChooseFloorDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for both contacts permissions under request code 390. PermissionGen then calls
     * openContact on grant or failopenContact on denial, matched by the same code in their
     * annotations.
     */
    private void choosePeople() {

        PermissionGen.with(this).addRequestCode(390)
                .permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();
    }

    @PermissionSuccess(requestCode = 390)
    public void openContact() {
        // Opens the system contact picker. The chosen contact comes back to onActivityResult under
        // REQUEST_COEE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_COEE);
    }

    @PermissionFail(requestCode = 390)
    public void failopenContact() {
        ToastUtil.show(UIUtils.getString(R.string.no_permissions));
    }

    /**
     * Receiver, phone and detail address must each be non-empty after trimming. Each failed check
     * shows a toast and returns before any request is sent. The coarse address text is not
     * checked.
     */
    private void changeAddress() {

        String receiver = mUserName.getText().toString().trim();
        if (UtilString.isEmpty(receiver)) {
            ToastUtil.show("请选择联系人");
            return;
        }
        // Stays 0 when neither gender button is checked, which matches the "none" code that
        // initData reads.
        int gender = 0;
        int checkedRadioButtonId = mRgGender.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
        }
        String phone = mUserContactPhone.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.show("请选择联系电话");
            return;
        }
        String address = mEtDeliveryAddress.getText().toString().trim();
        String addressInfo = mEtDeliveryDetailAddress.getText().toString().trim();
        if (UtilString.isEmpty(addressInfo)) {
            ToastUtil.show("请输入地址");
            return;
        }
        // -1 means neither elevator button is checked. The no-elevator check runs last, so 0 wins
        // if both report checked.
        int isStair = -1;
        if (mRbHaveElevator.isChecked()) {
            isStair = 1;
        }
        if (mRbHaveNoElevator.isChecked()) {
            isStair = 0;
        }
        requestUpdateAddress(gender, receiver, phone, address, addressInfo, isStair);
    }

    /**
     * The label comes from strBtnSelected, which changes only when a label button is tapped.
     * Otherwise it is the label the address already had.
     */
    private void requestUpdateAddress(int gender, String receiver, String phone, String address, String addressInfo, int isStair) {
        // Every form value is sent as a string. userId comes from the global
        // JiaBianApplication.userInfo, which must be non-null here.
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(deliveryAddressInfo.getId()));
        params.put("receiver", receiver);
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("telPhone", phone);
        params.put("address", address);
        params.put("addressInfo", addressInfo);
        params.put("gender", String.valueOf(gender));
        params.put("isStair", String.valueOf(isStair));
        //楼层
        params.put("floor", String.valueOf(floorNumber));
        params.put("label", strBtnSelected);
        // Runs asynchronously. A network error only shows a toast and keeps the screen and the
        // entered data.
        httpUtils.postFormToMainServer("address/update", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Only this exact result string counts as success. Any other result keeps the
                    // screen open with a failure toast. An unparseable body is logged and also
                    // shows the failure toast.
                    if (CstJiaBian.CODE_20006.equals(result)) {
                        ToastUtil.show("地址修改成功");
                        //发送广播,通知界面更新
                        BroadCastManager.sendAddressUpdate(JiaBianApplication.appContext);
                        finish();
                    } else {
                        ToastUtil.show("地址修改失败，请稍后重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("地址修改失败，请稍后重试！");
                }
            }
        });

    }

    //样式的初始化值
    private int defaultFloorNumber = 2;
    /**
     * defaultFloorNumber and floor hold the wheel's latest selection and are read only when the
     * floor dialog is confirmed. With the starting values, a confirm with no wheel movement sets
     * floorNumber to 1 and the text to "1楼".
     */
    private String floor = "1楼";

    /**
     * Builds a wheel over floorNames inside an AlertDialog, with offset 2, starting at index 0.
     * The wheel listener only records the index and the text; nothing is applied until the
     * positive button is pressed.
     */
    private void showChooseFloorDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.layout_wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(floorNames));
        wv.setSeletion(0);

        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                defaultFloorNumber = selectedIndex;
                floor = item;
            }
        });

        new AlertDialog.Builder(this).setTitle(
                "请选择楼层").setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored floor is the wheel index minus one. For example, index 4 stores floor
                // 3. The label changes only when the recorded item is non-blank.
                floorNumber = defaultFloorNumber - 1;
                if (UtilString.isNotBlank(floor)) {
                    mTVFloorNumber.setText(floor);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only handles a contact picked with RESULT_OK. A cancelled pick is skipped, so data is
        // not read.
        if (requestCode == REQUEST_COEE && resultCode == RESULT_OK) {
            // 得到的电话号码信息
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // 查询的字段
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // 取得联系人id
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId},
                    null);

            // Spaces and dashes are removed first, then a leading "+86" and then a leading "86"
            // are cut off. For example, "+86 138-0000-0000" becomes "13800000000". Each row
            // overwrites the field, so the last number listed stays.
            while (phone.moveToNext()) {
                String number = phone.getString(phone.getColumnIndex("data1")).replace(" ", "").replace("-", "");
                //去掉国家代码
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                if (number.startsWith("86")) {
                    number = number.substring(2);
                }
                mUserContactPhone.setText(number);
            }
            phone.close();
        }
    }

    /**
     * Posts only the record id. Only CODE_20004 broadcasts and closes the screen. Any other
     * result, or an unparseable body, leaves the screen open with no message.
     */
    public void requestDelete() {
        if (deliveryAddressInfo != null) {
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(deliveryAddressInfo.getId()));
            httpUtils.postFormToMainServer("address/delete", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.show(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        if (CstJiaBian.CODE_20004.equals(result)) {
                            //发送广播,通知界面更新
                            BroadCastManager.sendAddressUpdate(ChangeAddressActivity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    //存储btn的Id值
    String strBtnSelected = "0";

    /**
     * On a tap, stores this button's code as the label to send, then clears the other radio group.
     * Codes "0" and "1" clear the home/school group; codes "2" and "3" clear the nothing/company
     * group. This way only one label looks checked across both groups.
     */
    public class BtnSelected implements View.OnClickListener {
        public String btnId;

        public BtnSelected(String btnId) {
            this.btnId = btnId;
        }

        @Override
        public void onClick(View v) {
            strBtnSelected = btnId;
            if (btnId.equals("0") || btnId.equals("1")) {
                mRgHomeSchool.clearCheck();
            } else if (btnId.equals("2") || btnId.equals("3")) {
                mRgNoCompany.clearCheck();
            }
        }
    }
}
