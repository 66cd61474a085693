/*
 * Collects a new delivery address (receiver name, gender, phone, region, detail line and label)
 * and posts it to address/add on the main server. During setup, province_data.json from assets is
 * parsed into three index-aligned lists that feed a three-level province/city/area picker, and
 * location permissions are requested. Once they are granted, Baidu location delivers one fix; its
 * province, city and district become the initial region text through a Handler, and its
 * coordinates are kept as text for the request. The contact button requests contacts permission,
 * opens the system contact picker and copies the chosen contact's phone number into the phone
 * field. submitForm validates in order and stops at the first failure; saveAddress posts, and on
 * the success code it returns RESULT_ADDRESS_ADDED, broadcasts an address update and finishes.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProvinceBean;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.BaiduLocationUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class NewAddAddressActivity extends BaseCustomTopActivity {

    /**
     * The what-code that locationHandler checks before touching the region view.
     */
    private static final int MSG_LOCATION = 1;
    /**
     * Passed to setResult on a successful save, so the calling screen compares the result against
     * 202.
     */
    public static final int RESULT_ADDRESS_ADDED = 202;
    private RadioGroup genderGroup;
    private RadioGroup labelGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private Button addressListButton;
    private Button confirmButton;
    private RadioButton nothingRadio;
    private RadioButton companyRadio;
    private RadioButton homeRadio;
    private RadioButton schoolRadio;
    private TextView deliveryAddressView;
    private EditText detailAddressEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private String locationAddress;
    /**
     * Only the first non-null fix is used; after it, the flag is cleared and location updates are
     * stopped.
     */
    private boolean isFirstLocate = true;
    private BaiduLocationUtil locationUtil;
    /**
     * Set in onDestroy; locationHandler checks it so a message delivered late does not write into
     * a destroyed screen.
     */
    private boolean destroyed = false;
    private double latitude;
    private double longitude;
    /**
     * Ties the contact picker started in openContact to the matching check in onActivityResult.
     */
    private static final int REQUEST_CONTACT = 1000;
    private OptionsPickerView pickerView;
    private TextView titleView;
    private Map<String, String> params;
    private String cityName;
    /**
     * Created with the no-argument constructor during construction, so it binds to the looper of
     * the thread that builds the activity.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOCATION) {
                if (!destroyed) {
                    String address = (String) msg.obj;
                    deliveryAddressView.setText(address);
                }
            }
        }
    };
    private PoiInfo poiInfo;
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is only logged. isFirstLocate stays true, so a later non-null fix is
            // still used.
            if (bdLocation == null) {
                UtilLog.debug("bdLocation == null");
            } else {
                UtilLog.debug(" else  bdLocation == null");
                //第一次进入需要获取定位并设置当前的信息
                if (isFirstLocate) {
                    UtilLog.debug("isFirstIn ==" + isFirstLocate);
                    locationAddress = bdLocation.getAddrStr();
                    String bdLocationDistrict = bdLocation.getDistrict();
                    String bdLocationProvince = bdLocation.getProvince();
                    String bdLocationCity = bdLocation.getCity();
                    // The three parts are joined with no separator, so province "A", city "B" and
                    // district "C" become "ABC".
                    String address = bdLocationProvince + bdLocationCity + bdLocationDistrict;
                    UtilLog.debug("province=" + bdLocationProvince + "bdLocationCity=" + bdLocationCity + "," + "district=" + bdLocationDistrict);
                    cityName = bdLocation.getCity();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    // Replacing the sentinel text here is what makes saveAddress include a
                    // coordinate.
                    latitudeText = String.valueOf(latitude);
                    longitudeText = String.valueOf(longitude);
                    // The region text is posted through locationHandler instead of being set here,
                    // so the update passes through its destroyed check.
                    Message msg = Message.obtain();
                    msg.obj = address;
                    msg.what = MSG_LOCATION;
                    locationHandler.sendMessage(msg);
                    // Clearing the flag and stopping the client together ensure that any further
                    // callback only logs.
                    isFirstLocate = false;
                    locationUtil.stop();
                } else {
                    UtilLog.debug("isFirstIn ==" + isFirstLocate);
                }
            }
        }
    };
    /**
     * Coordinate text stays the string form of Double.MIN_VALUE until a fix arrives, and
     * saveAddress builds the coordinate from it.
     */
    private String latitudeText = Double.MIN_VALUE + "";
    private String longitudeText = Double.MIN_VALUE + "";
    private String poiLatitude;
    private String poiLongitude;
    /**
     * The three lists are index-aligned: provinces[i] owns cityLists[i][j], which owns
     * areasByProvince[i][j][k], and the picker and its listener rely on that alignment.
     */
    ArrayList<ProvinceBean> provinces = new ArrayList<>();
    ArrayList<List<String>> cityLists = new ArrayList<>();
    ArrayList<List<List<String>>> areasByProvince = new ArrayList<>();
    /**
     * Scratch lists that parseProvinceData reassigns on each iteration; the finished lists live on
     * only through the three outer lists.
     */
    ArrayList<String> cityNames;
    ArrayList<String> areaNames;
    ArrayList<List<String>> areasByCity;


    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        this.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("新增地址");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_add_address_new);
        locationUtil = BaiduLocationUtil.getInstance();
        // The asset must be parsed before initPickerView hands the three lists to the picker.
        parseProvinceData(FileUtils.readAssetAsString(NewAddAddressActivity.this, "province_data.json"));
        initPickerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unregistering so that any message already queued is dropped by the handler.
        destroyed = true;
        if (locationUtil != null) {
            locationUtil.Unregister(locationListener);
        }
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.user_name);
        genderGroup = (RadioGroup) findViewById(R.id.rg_user_gender);
        labelGroup = (RadioGroup) findViewById(R.id.rg_label);
        manRadio = (RadioButton) findViewById(R.id.rb_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_woman);
        phoneEdit = (EditText) findViewById(R.id.user_contact_phone);
        addressListButton = (Button) findViewById(R.id.user_address_list);
        deliveryAddressView = (TextView) findViewById(R.id.tv_delivery_address);
        detailAddressEdit = (EditText) findViewById(R.id.et_delivery_detail_address);
        nothingRadio = (RadioButton) findViewById(R.id.rb_nothing);
        companyRadio = (RadioButton) findViewById(R.id.rb_company);
        homeRadio = (RadioButton) findViewById(R.id.rb_home);
        schoolRadio = (RadioButton) findViewById(R.id.rb_school);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        addressListButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        // Both radio groups start with a checked button, so submitForm always finds a selection
        // unless the user clears it.
        setDefaultChecks();
        // Request code 101 routes the result to the @PermissionSuccess and @PermissionFail methods
        // for 101; location only starts once baiduLocation runs.
        PermissionGen.with(NewAddAddressActivity.this).addRequestCode(101).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).request();
    }

    private void setDefaultChecks() {
        manRadio.setChecked(true);
        nothingRadio.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Here the back icon asks for confirmation instead of finishing directly.
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitForm();
                break;
            case R.id.user_address_list:
                requestContactPermission();
                break;
            case R.id.tv_delivery_address:
                pickerView.show();
                break;
            case R.id.iv_back_home:
                showDiscardDialog();
                break;
            default:
                break;
        }
    }

    private void showDiscardDialog() {
        // The positive button finishes the activity; the negative button has no listener, so it
        // only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定要放弃编辑地址信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void requestContactPermission() {
        // Request code 390 routes the result to openContact or failopenContact.
        PermissionGen.with(NewAddAddressActivity.this).addRequestCode(390).permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every permission result to PermissionGen, which calls the annotated method whose
        // request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 101)
    public void baiduLocation() {
        UtilLog.debug("baiduLocation() {");
        // Registers locationListener; the first non-null fix fills the region and coordinates.
        locationUtil.getLocation(this, locationListener);
    }

    @PermissionFail(requestCode = 101)
    public void failbaiduLocation() {
        ToastUtil.showToast(UIUtils.getStringById(R.string.no_permissions));
    }

    @PermissionSuccess(requestCode = 390)
    public void openContact() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in onActivityResult
        // under REQUEST_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    @PermissionFail(requestCode = 390)
    public void failopenContact() {
        ToastUtil.showToast(UIUtils.getStringById(R.string.no_permissions));
    }

    /**
     * Checks run in this order: name, then phone (empty, length 11, mobile format), then region
     * and detail. Each failure shows a toast and returns before anything is sent.
     */
    private void submitForm() {
        String receiver = nameEdit.getText().toString().trim();
        if (UtilString.isEmpty(receiver)) {
            ToastUtil.showToast("请输入联系人");
            return;
        }
        //1、先	获取性别
        int gender = 1;
        int male = 1;
        int female = 2;
        int checkedId = genderGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_man:
                gender = male;
                break;
            case R.id.rb_woman:
                gender = female;
                break;
        }
        //2、获取标签
        int label = 0;
        int LABEL_NOTHING = 0;
        int LABEL_COMPANY = 1;
        int LABEL_HOME = 2;
        int LABEL_SCHOOL = 3;
        int checkedLabelId = labelGroup.getCheckedRadioButtonId();
        switch (checkedLabelId) {
            case R.id.rb_nothing:
                label = LABEL_NOTHING;
                break;
            case R.id.rb_company:
                label = LABEL_COMPANY;
                break;
            case R.id.rb_home:
                label = LABEL_HOME;
                break;
            case R.id.rb_school:
                label = LABEL_SCHOOL;
                break;
        }
        String telPhone = phoneEdit.getText().toString().trim();
        if (UtilString.isEmpty(telPhone)) {
            ToastUtil.showToast("请输入联系人电话");
            return;
        }
        // The length check runs before the format check, so a 10-digit entry is rejected here with
        // the same message.
        if (telPhone.length() != 11) {
            ToastUtil.showToast("请输入正确的联系人电话");
            return;
        }
        if (!UtilString.isMobileNumber(telPhone)) {
            ToastUtil.showToast("请输入正确的联系人电话");
            return;
        }
        String address = deliveryAddressView.getText().toString().trim();
        String addressInfo = detailAddressEdit.getText().toString().trim();
        // Both the region text (from location or the picker) and the typed detail line must be
        // non-empty.
        if (UtilString.isEmpty(address) || UtilString.isEmpty(addressInfo)) {
            ToastUtil.showToast("请输入收货地址");
            return;
        }
        saveAddress(receiver, telPhone, address, addressInfo, gender, String.valueOf(label));
    }

    private void saveAddress(String receiver, String telPhone, String address, String addressInfo, int gender, String label) {
        HttpUtils httpUtils = HttpUtils.getInstance();
        // Kept in a field and rebuilt on every save, so a retry sends fresh values.
        params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("receiver", receiver);
        params.put("telPhone", telPhone);
        params.put("address", address);
        params.put("addressInfo", addressInfo);
        params.put("gender", String.valueOf(gender));
        params.put("label", label);
        // A coordinate is added when either text differs from the Double.MIN_VALUE sentinel, in
        // longitude,latitude order; latitude 22.5 and longitude 114.0 give "114.0,22.5".
        if (!(Double.MIN_VALUE + "").equals(latitudeText) || !(Double.MIN_VALUE + "").equals(longitudeText)) {
            //1、选择地图上的位置
            if (poiInfo != null) {
                poiLatitude = String.valueOf(poiInfo.location.latitude);
                poiLongitude = String.valueOf(poiInfo.location.longitude);
                String coordinate = poiLongitude + "," + poiLatitude;
                params.put("coordinate", coordinate);
            } else {
                //2、系统定位的坐标
                String coordinate = longitudeText + "," + latitudeText;
                params.put("coordinate", coordinate);
            }
        }
        httpUtils.postFormToMainServer("address/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the screen stays open, so the user can tap confirm again.
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Only CODE_20002 counts as success; any other code leaves the screen open
                    // without a message.
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        Intent intent = new Intent();
                        // The result is set before finish so that the caller receives
                        // RESULT_ADDRESS_ADDED.
                        setResult(RESULT_ADDRESS_ADDED, intent);
                        //发送地址更新
                        BroadCastManager.sendAddressUpdate(JiaBianApplication.appContext);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through without changes.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            String number;
            ContentResolver contentResolver = getContentResolver();
            // The first row of the picked contact URI gives the contact's _id, which is used to
            // look up its phone rows.
            Cursor managedQuery = managedQuery(data.getData(), null, null, null, null);
            managedQuery.moveToFirst();
            int idColumnIndex = managedQuery.getColumnIndex("_id");
            String contactId = managedQuery.getString(idColumnIndex);
            // Selects the rows of the phone table that belong to this contact id.
            Cursor query = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // Each row overwrites the field, so for a contact with two numbers the second one is
            // shown.
            while (query.moveToNext()) {
                number = query.getString(query.getColumnIndex("data1"));
                // Spaces and dashes are removed, then a country prefix is stripped: "+86
                // 123-4567-8901" becomes "+8612345678901" and then "12345678901".
                number = number.replace(" ", "");
                number = number.replace("-", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                if (number.startsWith("86")) {
                    number = number.substring(2);
                }
                phoneEdit.setText(number);
            }
            // Closes the phone cursor once the loop ends.
            query.close();
        }
    }


    /**
     * Expects an array of {name, city:[{name, area:[strings]}]}. A JSONException stops the parse,
     * leaving in the lists whatever provinces were appended before it.
     */
    public void parseProvinceData(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String name = jsonObject.getString("name");
                // The province is appended first and its city and area lists at the end of the
                // iteration, which keeps all three lists at the same index.
                provinces.add(new ProvinceBean(name));
                JSONArray cityJsonArray = jsonObject.optJSONArray("city");
                cityNames = new ArrayList<>();
                areasByCity = new ArrayList<>();
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    JSONObject cityJson = cityJsonArray.optJSONObject(j);
                    String cityName = cityJson.optString("name");
                    cityNames.add(cityName);
                    areaNames = new ArrayList<>();
                    JSONArray areaJson = cityJson.optJSONArray("area");
                    for (int k = 0; k < areaJson.length(); k++) {
                        String areaName = areaJson.getString(k);
                        areaNames.add(areaName);
                    }
                    areasByCity.add(areaNames);
                }
                areasByProvince.add(areasByCity);
                cityLists.add(cityNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker once, and onClick only shows it.
     */
    private void initPickerView() {
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String pickerViewText = provinces.get(options1).getPickerViewText();
                String address = "";
                // For these names the city level is left out of the text, giving "province area";
                // all other provinces give "province city area", separated by spaces.
                if ("北京市".equals(pickerViewText) || "上海市".equals(pickerViewText) || "天津市".equals(pickerViewText) || "重庆市".equals(pickerViewText) ||
                        "澳门".equals(pickerViewText) || "香港".equals(pickerViewText) || "台湾省".equals(pickerViewText)) {
                    address = provinces.get(options1).getPickerViewText()
                            + " "
                            + areasByProvince.get(options1).get(options2).get(options3);
                } else {
                    address = provinces.get(options1).getPickerViewText()
                            + " "
                            + cityLists.get(options1).get(options2)
                            + " "
                            + areasByProvince.get(options1).get(options2).get(options3);
                }
                // A picked region replaces the located region, and submitForm sends this text as
                // the address.
                deliveryAddressView.setText(address);
            }
        })
                .setOutSideCancelable(false)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(16)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isCenterLabel(false)
                .build();

        // Hands the three index-aligned lists to the three wheels in province, city, area order.
        pickerView.setPicker(provinces, cityLists, areasByProvince);//三级选择器
    }

}
