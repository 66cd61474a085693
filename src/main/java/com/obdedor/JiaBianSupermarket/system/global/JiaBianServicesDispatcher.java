/*
 * Starts the app's background services with explicit Intents, one static helper per service,
 * copying the caller's arguments into extras under the keys each service reads. Several helpers
 * first check the global JiaBianApplication.userInfo and, when its user id is "0", open the
 * password login screen through JiaBianDispatcher instead of starting anything. Exceptions from
 * building the intent or calling startService are caught and only logged through UtilLog, so
 * callers never learn whether a service started. Every helper returns void, so any result of the
 * work arrives later from the service, not from these calls.
 */
package com.obdedor.JiaBianSupermarket.system.global;

import android.content.Context;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.system.control.ClearShopCartServices;
import com.obdedor.JiaBianSupermarket.system.control.NewShopCartServices;
import com.obdedor.JiaBianSupermarket.system.control.ProductChangCountServices;
import com.obdedor.JiaBianSupermarket.system.control.ShoppingCartServices;
import com.obdedor.JiaBianSupermarket.system.services.CollectionProductListServices;
import com.obdedor.JiaBianSupermarket.system.services.GetCategorySecondServices;
import com.obdedor.JiaBianSupermarket.system.services.GetFirstCategoryServices;
import com.obdedor.JiaBianSupermarket.system.services.GetProductAllServices;
import com.obdedor.JiaBianSupermarket.system.services.GetProductOtherServices;
import com.obdedor.JiaBianSupermarket.system.services.GetShopInfoServices;
import com.obdedor.JiaBianSupermarket.system.services.NewGetCategorySecondServices;
import com.obdedor.JiaBianSupermarket.system.services.NewOneShopCartService;
import com.obdedor.JiaBianSupermarket.system.services.ProductAddService;
import com.obdedor.JiaBianSupermarket.system.services.ProductCollectionServices;
import com.obdedor.JiaBianSupermarket.system.services.ProductReduceService;
import com.obdedor.JiaBianSupermarket.system.services.ShopCartDeleteService;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

/**
 * Stateless; every helper is static and starts its service from the Context it is given, and
 * calling a helper again while its service is running delivers another intent to that same service
 * rather than creating a second instance.
 */
public class JiaBianServicesDispatcher {
    /**
     * 获取商铺信息数据
     *
     * @param context
     */
    public static void startShopInfoService(Context context, String shopId, String userId) {
        // Both ids go in as given, so a null stays null and the service sees a missing extra; an
        // exception from startService, such as the platform refusing to start a service from the
        // background, is caught below and only logged.
        try {
            Intent intent = new Intent(context, GetShopInfoServices.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.info("serviceToGetShopInfo Exception " + e);
        }
    }

    /**
     * 筛选条件
     *
     * @param context
     */
    public static void startFirstCategoryService(Context context, String shopId, String userId) {
        try {
            Intent intent = new Intent(context, GetFirstCategoryServices.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            // The log text names serviceToGetShopInfo, the same as in startShopInfoService, so log
            // lines from these two helpers read alike.
            UtilLog.info("serviceToGetShopInfo Exception " + e);
        }
    }

    /**
     * 分类 第二级
     *
     * @param context
     */
    public static void startCategorySecondService(Context context, String superiorId) {
        try {
            Intent intent = new Intent(context, GetCategorySecondServices.class);
            intent.putExtra("superiorId", superiorId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.info("serviceTwo Exception " + e);
        }
    }

    /**
     * 分类 第二级
     *
     * @param context
     */
    public static void startNewCategorySecondService(Context context, String superiorId) {
        // Identical to startCategorySecondService except for the target class
        // NewGetCategorySecondServices; callers choose the service by choosing the helper.
        try {
            Intent intent = new Intent(context, NewGetCategorySecondServices.class);
            intent.putExtra("superiorId", superiorId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.info("serviceTwo Exception " + e);
        }
    }

    /**
     * 全部商品
     *
     * @param context
     */
    public static void startProductAllService(Context context, String userId, String shopId, String parentId, String currentPage) {
        try {
            Intent intent = new Intent(context, GetProductAllServices.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("parentId", parentId);
            // currentPage is already a String, so String.valueOf resolves to the Object overload:
            // a null page becomes the four-character text "null" rather than a missing extra,
            // while shopId, parentId and userId pass null through unchanged.
            intent.putExtra("currentPage", String.valueOf(currentPage));
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.info("serviceAll Exception " + e);
        }
    }

    /**
     * 其他商品
     *
     * @param context
     */
    public static void startProductOtherService(Context context, String userId, String shopId, String parentId, String currentPage) {
        try {
            Intent intent = new Intent(context, GetProductOtherServices.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("userId", userId);
            intent.putExtra("parentId", parentId);
            intent.putExtra("currentPage", String.valueOf(currentPage));
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.info("serviceOther Exception " + e);
        }
    }

    /**
     * 商品收藏
     */
    public static void startProductCollectionService(Context context, String userId, String prodId) {
        // The login gate reads the global user id, not the userId argument; while userInfo holds
        // "0" the login screen opens and no service starts, whatever userId contains. The check
        // sits outside the try, so an exception thrown by it reaches the caller.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            try {
                Intent intent = new Intent(context, ProductCollectionServices.class);
                intent.putExtra("userId", userId);
                // prodId goes through String.valueOf, so a null becomes "null", while userId above
                // is put as given and can arrive missing.
                intent.putExtra("prodId", String.valueOf(prodId));
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceProductCollection Exception " + e);
            }
        }
    }
    /**
     * 商品加
     */
    public static void startProductAddService(Context context, String userId, String prodId, String prodAttribute, String cartId,String tag) {
        // Same gate as startProductCollectionService: a logged-out user gets the login screen
        // instead of an add request.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            UtilLog.info("  ProductAddService");
            try {
                Intent intent = new Intent(context, ProductAddService.class);
                // Every id goes through String.valueOf, turning a null into the text "null"; only
                // tag is put as given, so it alone can arrive at the service as a missing extra.
                intent.putExtra("userId", String.valueOf(userId));
                intent.putExtra("prodId", String.valueOf(prodId));
                intent.putExtra("prodAttribute", String.valueOf(prodAttribute));
                intent.putExtra("cartId", String.valueOf(cartId));
                intent.putExtra("tag", tag);
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceProductAdd Exception " + e);
            }
        }
    }

    /**
     * 商品减
     */
    public static void startProductReduceService(Context context, String userId, String prodId, String prodAttribute,String cartId) {
        // Same gate and String.valueOf handling as the add helper, but no tag is passed to the
        // service.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            try {
                UtilLog.info("  ProductReduceService");
                Intent intent = new Intent(context, ProductReduceService.class);
                intent.putExtra("userId", String.valueOf(userId));
                intent.putExtra("prodId", String.valueOf(prodId));
                intent.putExtra("prodAttribute", String.valueOf(prodAttribute));
                intent.putExtra("cartId", String.valueOf(cartId));
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceProductReduce Exception " + e);
            }
        }
    }

    /**
     * 获取一个商铺的购物车列表
     */
    public static void startNewOneShopCartService(Context context, String userId) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            try {
                UtilLog.info("serviceShopCart  NewOneShopCartService");
                Intent intent = new Intent(context, NewOneShopCartService.class);
                intent.putExtra("userId", String.valueOf(userId));
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceNewOneShopCart Exception " + e);
            }
        }
    }

    /**
     * 删除购物车
     */
    public static void startShopCartDeleteService(Context context, String cartIdString) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {
            try {
                UtilLog.info("serviceDeleteShopCart  ShopCartDeleteService");
                Intent intent = new Intent(context, ShopCartDeleteService.class);
                intent.putExtra("cartIdString", cartIdString);
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceDeleteShopCart Exception " + e);
            }
        }
    }



    /**
     * 收藏商品列表
     */
    public static void startCollectionProductListService(Context context, String userid) {
        // Unlike the gated helpers, this checks the userid argument rather than the global user,
        // and with "0" it returns without prompting a login. Calling equals on the literal means a
        // null userid does not throw and is treated like a logged-in id, so the service is
        // started.
        if(!"0".equals(userid)){
            try {
                Intent intent = new Intent(context, CollectionProductListServices.class);
                intent.putExtra("userId", userid);
                context.startService(intent);
            } catch (Exception e) {
                UtilLog.info("serviceCollectionProductList Exception " + e);
            }
        }
    }

    /**
     * 购物车列表（旧版商品列表页）
     */
    public static void serviceShoppingCart(Context context, String userId) {
        // The legacy helpers from here down have no login gate and log failures with UtilLog.error
        // rather than UtilLog.info.
        try {
            Intent intent = new Intent(context, ShoppingCartServices.class);
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.error("serviceShoppingCart Exception " + e);
        }
    }

    /**
     * 购物车信息（旧版商品列表页）
     */
    public static void serviceShopCart(Context context, String userId) {
        try {
            Intent intent = new Intent(context, NewShopCartServices.class);
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.error("serviceShopCart Exception " + e);
        }
    }

    /**
     * 清空购物车（旧版商品列表页）
     */
    public static void serviceShoppingClear(Context context, String userId) {
        try {
            Intent intent = new Intent(context, ClearShopCartServices.class);
            intent.putExtra("userId", userId);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.error("serviceShoppingClear Exception " + e);
        }
    }

    /**
     * 修改购物车商品数量（status "1" 加，"0" 减）
     */
    public static void serviceProductChange(Context context, String shopId, String prodId, String userId, String status) {
        // All four values are put as given, with no String.valueOf, so null arguments reach the
        // service as missing extras.
        try {
            Intent intent = new Intent(context, ProductChangCountServices.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("prodId", prodId);
            intent.putExtra("userId", userId);
            intent.putExtra("status", status);
            context.startService(intent);
        } catch (Exception e) {
            UtilLog.error("serviceProductChange Exception " + e);
        }
    }

}
