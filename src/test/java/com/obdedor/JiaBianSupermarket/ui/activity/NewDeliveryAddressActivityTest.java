/*
 * Covers delivery addresses reached from the Mine tab. `openAddForm` walks Mine → address list →
 * add form. The first test adds an address, changes it and deletes it, checking both screen and
 * store. The second feeds the form one field at a time to hit each validation toast. The third
 * seeds two addresses and a cart line through direct server posts, then picks an address from the
 * confirm-order screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delivery addresses from the Mine tab: add (region from the picker), change, delete, the form's checks, choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewDeliveryAddressActivityTest {

    private AppDriver app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = app.loggedIn("13800000001");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openAddForm() throws Exception {
        // Index 3 selects the Mine tab.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), JiaBianHomeActivity.class).putExtra("index", 3));
        assertEquals(NewDeliveryAddressActivity.class, app.tap("rl_deliver_address").getClass());
        assertEquals(NewAddAddressActivity.class, app.tap("ll_add_address").getClass());
    }

    @Test
    public void addChangeAndDeleteAnAddress() throws Exception {
        openAddForm();
        app.type("user_name", "张三").type("user_contact_phone", "13912345678").type("et_delivery_detail_address", "中山路1号");
        app.tap("tv_delivery_address");
        // Confirming the picker untouched keeps its first region, which the next line expects.
        app.tapText("确定");
        assertEquals("北京市 东城区", ((TextView) app.view("tv_delivery_address")).getText().toString());
        assertEquals(NewDeliveryAddressActivity.class, app.tap("btn_confirm").getClass());
        // The list joins region and detail with no separator.
        assertTrue(app.screenTexts().contains("北京市 东城区中山路1号"));
        Store.Address saved = app.server.store.addresses.get(0);
        assertEquals(user.id, saved.userId);
        assertEquals("13912345678", saved.telPhone);
        assertNull(saved.coordinate); // no location fix came, so no coordinate is sent

        // Taps the edit button in the row whose text contains the name.
        assertEquals(NewChangeAddressActivity.class, app.tap("address_edit", "张三").getClass());
        app.type("user_name", "李四").type("et_delivery_detail_address", "人民路2号");
        assertEquals(NewDeliveryAddressActivity.class, app.tap("btn_confirm").getClass());
        assertEquals("地址修改成功", AppDriver.toast());
        assertTrue(app.screenTexts().contains("李四"));
        assertTrue(app.screenTexts().contains("北京市 东城区人民路2号"));

        // Delete asks first; "确定" confirms it.
        app.tap("address_delete", "李四");
        app.tapText("确定");
        assertEquals("删除地址成功", AppDriver.toast());
        assertTrue(app.server.store.addresses.isEmpty());
        assertTrue(!app.screenTexts().contains("李四"));
    }

    @Test
    public void theAddFormNamesWhatIsMissingOrWrongAndSendsNothing() throws Exception {
        openAddForm();
        // Each row is field id, value typed, expected toast. `type` changes only that field, so
        // entries build up: each step fixes the previous complaint and exposes the next. A
        // 10-digit phone and one starting with 2 are both rejected. Even with the detail filled,
        // the region is still missing, so the last row keeps the address toast.
        String[][] steps = {
                {"user_name", "", "请输入联系人"},
                {"user_name", "张三", "请输入联系人电话"},
                {"user_contact_phone", "1391234567", "请输入正确的联系人电话"},
                {"user_contact_phone", "23912345678", "请输入正确的联系人电话"},
                {"user_contact_phone", "13912345678", "请输入收货地址"},
                {"et_delivery_detail_address", "中山路1号", "请输入收货地址"},
        };
        for (String[] step : steps) {
            app.type(step[0], step[1]).tap("btn_confirm");
            // The typed value is the assertion message, naming which step failed.
            assertEquals(step[1], step[2], AppDriver.toast());
        }
        assertEquals(NewAddAddressActivity.class, app.current().getClass());
        assertTrue(app.server.store.addresses.isEmpty());
    }

    @Test
    public void anAddressChosenFromTheListGoesToTheOrder() throws Exception {
        // Addresses and the cart line are created by posting straight to the server, skipping the
        // forms.
        app.post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=13900000001&address=北京市 东城区&addressInfo=中山路1号&gender=1&label=0");
        app.post("address/add", "userId=" + user.id + "&receiver=李四&telPhone=13900000002&address=上海市 黄浦区&addressInfo=人民路2号&gender=2&label=2");
        app.post("cart/status/add", "userId=" + user.id + "&prodId=101&prodAttribute=");
        // Source type "3" plus the id of the only cart row makes the order screen build from that
        // cart.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), NewConfirmOrderActivity.class)
                .putExtra("sourceType", "3").putExtra("cartIdString", String.valueOf(app.server.store.carts.get(0).cartId)));
        assertEquals(NewDeliveryAddressActivity.class, app.tap("rl_address_info").getClass());
        // Tapping a row returns to the order screen with that address filled in.
        assertEquals(NewConfirmOrderActivity.class, app.tapText("张三").getClass());
        assertEquals("张三", ((TextView) app.view("tv_delivery_user_name")).getText().toString());
        assertEquals("北京市 东城区中山路1号", ((TextView) app.view("tv_order_delivery_address")).getText().toString());
    }
}
