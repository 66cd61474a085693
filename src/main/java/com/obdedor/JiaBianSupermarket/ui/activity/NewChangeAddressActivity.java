/*
 * Edits one existing delivery address, passed in through the "address" intent extra, then posts an
 * update or a delete to the server. The form is prefilled from that extra; a phone number can be
 * taken from a picked contact, and the region comes from a three-level province/city/district
 * picker. That picker is built from an asset JSON file in initLayout, before any click can open
 * it. Province, city and district names sit in parallel lists that share the same indices. After a
 * successful update or delete, an address-update broadcast goes out and the screen closes.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProvinceBean;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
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

public class NewChangeAddressActivity extends BaseCustomTopActivity {
    /**
     * Passed to startActivityForResult in openContact and matched in onActivityResult.
     */
    private static final int REQUEST_PICK_CONTACT = 100;
    private ImageButton backButton;
    private ImageButton deleteButton;
    private Button addressListButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private RadioGroup genderGroup;
    private RadioGroup labelGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private TextView deliveryAddressView;
    private EditText detailAddressEdit;
    private RadioButton noLabelRadio;
    private RadioButton companyRadio;
    private RadioButton homeRadio;
    private RadioButton schoolRadio;
    private Button confirmButton;
    private OptionsPickerView pickerView;
    /**
     * Parallel lists: for province index i, cityNamesByProvince.get(i) holds its city names and
     * districtNamesByProvince.get(i).get(j) holds the districts of city j. cityNames,
     * districtNamesByCity and districtNames are scratch fields that parseProvinceData replaces on
     * every loop pass.
     */
    ArrayList<ProvinceBean> provinces = new ArrayList<>();
    ArrayList<String> cityNames;
    ArrayList<List<String>> cityNamesByProvince = new ArrayList<>();
    ArrayList<String> districtNames;
    ArrayList<List<String>> districtNamesByCity;
    ArrayList<List<List<String>>> districtNamesByProvince = new ArrayList<>();
    private HttpUtils httpUtils;
    /**
     * Loaded from the intent in fillAddressFields; its id identifies the record in both the update
     * and the delete request.
     */
    private DeliveryAddressBean.DeliveryAddressInfo editingAddress;

    /**
     * Here this hook only sets the status bar tint and colour.
     */
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        setCustomTopLayout(R.layout.layout_change_address_header);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_address_new);

        // Parsing has to come first, because initAddressPicker hands these lists to setPicker.
        parseProvinceData(FileUtils.readAssetAsString(this, "province_data.json"));
        initAddressPicker();
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.go_back);
        deleteButton = (ImageButton) findViewById(R.id.go_delete);
        nameEdit = (EditText) findViewById(R.id.user_name);
        genderGroup = (RadioGroup) findViewById(R.id.rg_user_gender);
        labelGroup = (RadioGroup) findViewById(R.id.rg_label);
        manRadio = (RadioButton) findViewById(R.id.rb_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_woman);
        phoneEdit = (EditText) findViewById(R.id.user_contact_phone);
        addressListButton = (Button) findViewById(R.id.user_address_list);
        deliveryAddressView = (TextView) findViewById(R.id.tv_delivery_address);
        detailAddressEdit = (EditText) findViewById(R.id.et_delivery_detail_address);
        noLabelRadio = (RadioButton) findViewById(R.id.rb_nothing);
        companyRadio = (RadioButton) findViewById(R.id.rb_company);
        homeRadio = (RadioButton) findViewById(R.id.rb_home);
        schoolRadio = (RadioButton) findViewById(R.id.rb_school);

        confirmButton = (Button) findViewById(R.id.btn_confirm);

        addressListButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);

        fillAddressFields();
    }

    /**
     * Needs the "address" extra; its getters are called without a null check.
     */
    private void fillAddressFields() {
        editingAddress = (DeliveryAddressBean.DeliveryAddressInfo) getIntent()
                .getSerializableExtra("address");
        nameEdit.setText(editingAddress.getReceiver());
        // Gender 0 clears both buttons, 1 checks man and 2 checks woman; any other value leaves
        // the group as inflated. validateAndSubmit maps the buttons back to the same codes.
        if (editingAddress.getGender() == 0) {
            genderGroup.clearCheck();
        } else if (editingAddress.getGender() == 1) {
            manRadio.setChecked(true);
        } else if (editingAddress.getGender() == 2) {
            womanRadio.setChecked(true);
        }
        phoneEdit.setText(editingAddress.getTelPhone());
        deliveryAddressView.setText(editingAddress.getAddress());
        detailAddressEdit.setText(editingAddress.getAddressInfo());

        // Label 0 to 3 maps to none, company, home and school, the same codes validateAndSubmit
        // sends back; other values check nothing.
        if (editingAddress.getLabel() == 0) {
            noLabelRadio.setChecked(true);
        } else if (editingAddress.getLabel() == 1) {
            companyRadio.setChecked(true);
        } else if (editingAddress.getLabel() == 2) {
            homeRadio.setChecked(true);
        } else if (editingAddress.getLabel() == 3) {
            schoolRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                validateAndSubmit();
                break;
            case R.id.user_address_list:
                requestContactPermission();
                break;
            case R.id.tv_delivery_address:
                // The picker was built in initLayout, so it already holds the region lists.
                pickerView.show();
                break;
            case R.id.go_back:
                // Leaving discards the edits, so a confirm dialog comes first; Cancel just closes
                // the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定要放弃修改地址信息吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.go_delete:
                // The delete request is sent only after the user confirms.
                new AlertDialog.Builder(this)
                        .setTitle("删除地址")
                        .setMessage("确定要删除地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;

            default:
                break;
        }
    }

    private void requestContactPermission() {
        // Request code 390 routes the result to the @PermissionSuccess or @PermissionFail method
        // with the same code.
        PermissionGen.with(this)
                .addRequestCode(390)
                .permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .request();
    }

    @PermissionSuccess(requestCode = 390)
    public void openContact() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result Intent's
        // data.
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                REQUEST_PICK_CONTACT);
    }

    @PermissionFail(requestCode = 390)
    public void failopenContact() {
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            // 获得联系人的ID，
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // 获得联系人的电话号码的cursor；
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                    null);

            // Each number overwrites the field, so a contact with several numbers ends up showing
            // the last one.
            while (phone.moveToNext()) {
                String number = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Example: "+86 123-45" loses spaces and dashes to become "+8612345", then the
                // "+86" check strips it to "12345". A bare "8612345" is trimmed to "12345" by the
                // second check.
                number = number.replace(" ", "").replace("-", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                if (number.startsWith("86")) {
                    number = number.substring(2);
                }

                phoneEdit.setText(number);
            }
            phone.close();
        }
    }

    /**
     * Does nothing without a loaded address. Only result CODE_20004 counts as deleted; other
     * results and unparsable replies leave the screen open with no message.
     */
    public void deleteAddress() {
        if (editingAddress != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(editingAddress.getId()));
            httpUtils.postFormToMainServer("address/delete", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                public void handleResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        if (CstJiaBian.CODE_20004.equals(result)) {
                            // Lets other screens that listen for address updates reload their
                            // lists.
                            BroadCastManager.sendAddressUpdate(NewChangeAddressActivity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Checks name, phone and detail address in that order; the first empty one shows a toast and
     * stops. The region text from the picker is sent without a check.
     */
    private void validateAndSubmit() {
        String name = nameEdit.getText().toString().trim();
        if (UtilString.isEmpty(name)) {
            ToastUtil.showToast("请选择联系人");
            return;
        }

        int gender;
        // With nothing checked the id is -1, which falls to default and sends gender 0.
        switch (genderGroup.getCheckedRadioButtonId()) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
            default:
                gender = 0;
                break;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast("请选择联系电话");
            return;
        }

        String address = deliveryAddressView.getText().toString().trim();
        String detailAddress = detailAddressEdit.getText().toString().trim();
        if (UtilString.isEmpty(detailAddress)) {
            ToastUtil.showToast("请输入地址");
            return;
        }

        int label;
        // Same label codes as fillAddressFields: home 2, company 1, school 3, anything else 0.
        switch (labelGroup.getCheckedRadioButtonId()) {
            case R.id.rb_home:
                label = 2;
                break;
            case R.id.rb_company:
                label = 1;
                break;
            case R.id.rb_school:
                label = 3;
                break;
            default:
                label = 0;
                break;
        }

        updateAddress(gender, name, phone, address, detailAddress, label);

    }

    /**
     * Sends every field as a form string under the existing id. Only result CODE_20006 counts as
     * success; any other result or unparsable reply shows the failure toast and keeps the form
     * open.
     */
    private void updateAddress(int gender, String name, String phone, String address,
            String detailAddress, int label) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(editingAddress.getId()));
        params.put("receiver", name);
        // Requires a logged-in user in JiaBianApplication.userInfo.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("telPhone", phone);
        params.put("address", address);
        params.put("addressInfo", detailAddress);
        params.put("gender", String.valueOf(gender));
        params.put("label", String.valueOf(label));

        httpUtils.postFormToMainServer("address/update", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");

                    if (CstJiaBian.CODE_20006.equals(result)) {
                        ToastUtil.showToast("地址修改成功");
                        // The application context still works for the broadcast after this
                        // activity finishes.
                        BroadCastManager.sendAddressUpdate(JiaBianApplication.appContext);
                        finish();
                    } else {
                        ToastUtil.showToast("地址修改失败，请稍后重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("地址修改失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Expects an array of {"name", "city": [{"name", "area": [district strings]}]}. A
     * JSONException ends the loop and is only printed; provinces already parsed remain.
     */
    public void parseProvinceData(String response) {

        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.optJSONObject(i);
                String provinceName = province.getString("name");
                provinces.add(new ProvinceBean(provinceName));

                JSONArray citys = province.optJSONArray("city");
                cityNames = new ArrayList<>();
                districtNamesByCity = new ArrayList<>();

                // Each city adds one name to cityNames and one district list to
                // districtNamesByCity, so both stay index-aligned per city.
                for (int j = 0; j < citys.length(); j++) {
                    JSONObject city = citys.optJSONObject(j);
                    String cityName = city.optString("name");
                    cityNames.add(cityName);
                    districtNames = new ArrayList<>();
                    JSONArray districts = city.optJSONArray("area");
                    for (int k = 0; k < districts.length(); k++) {
                        String districtName = districts.getString(k);
                        districtNames.add(districtName);
                    }
                    districtNamesByCity.add(districtNames);
                }
                // Added once per province, after its cities, so index i in each outer list matches
                // provinces.get(i).
                districtNamesByProvince.add(districtNamesByCity);
                cityNamesByProvince.add(cityNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAddressPicker() {
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // options1, option2 and option3 are the selected indices into the province, city and
            // district levels.
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // 返回的分别是三个级别的选中位置
                String address = provinces.get(options1).getPickerViewText();
                String text = null;
                // For the listed names the city level is left out, so the text reads "province
                // district". Any other province gives "province city district", with single spaces
                // between parts.
                if ("北京市".equals(address) || "上海市".equals(address) || "天津市".equals(address)
                        || "重庆市".equals(address) || "澳门".equals(address) || "香港".equals(address)
                        || "台湾省".equals(address)) {
                    text = provinces.get(options1).getPickerViewText() + " " + districtNamesByProvince.get(options1).get(option2).get(option3);
                } else {
                    text = provinces.get(options1).getPickerViewText() + " " +
                            cityNamesByProvince.get(options1).get(option2) + " " +
                            districtNamesByProvince.get(options1).get(option2).get(option3);
                }
                deliveryAddressView.setText(text);
            }
        }).setOutSideCancelable(false)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(16)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isCenterLabel(false)
                .build();


        //三级联动效果
        pickerView.setPicker(provinces, cityNamesByProvince, districtNamesByProvince);
    }

}
