package com.obdedor.JiaBianSupermarket;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import localserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, under Robolectric, against the local replacement of the shop's servers: starts the
 * server and points the app's three base URLs at it, launches screens, follows the screens they start (and hands
 * results back when one finishes), taps and types into views found by their id names, and reads what is shown.
 */
public class AppDriver {

    public final ShopServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> startedBy = new ArrayList<>();
    private Activity last;
    private final Set<Intent> servicesRun = Collections.newSetFromMap(new IdentityHashMap<>());

    public AppDriver() throws Exception {
        // the support library keeps one LocalBroadcastManager for the process: a new app gets a new one, as on a device
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        server = ShopServer.start(0);
        CstJiaBian.SHOPS_BASE_URL = server.url();
        CstJiaBian.SHORT_BASE_URL = server.url();
        CstJiaBian.ACTIVITY_BASE_URL = server.url();
        pointUploadsAt(server);
        hostServices();
        hostMedia(server);
        MediaStoreStandIn.host();
    }

    /**
     * Does for the app's bound services what a device does: one instance of each, shared by
     * every binding (of an intent naming the service), whose onBind binder reaches the bound ServiceConnection
     * (Robolectric by itself connects bindings to no service). The app binds these four; they are created here, before any screen binds them.
     */
    public static void hostServices() {
        Class<?>[] bound = {com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService.class,
                com.obdedor.JiaBianSupermarket.system.services.NewAudioPlayerService.class,
                com.obdedor.JiaBianSupermarket.system.services.ThreePlayService.class,
                com.obdedor.JiaBianSupermarket.system.services.OtherPlayService.class};
        for (Class<?> cls : bound) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            android.app.Service service = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    /**
     * The device's media player under the host (Robolectric's ShadowMediaPlayer): the server's course audio streams
     * play for the duration the seed gives them; any other address (an outside host) never gets ready, as a stream
     * that can't be reached.
     */
    public static void hostMedia(ShopServer server) {
        for (localserver.Store.Course c : server.store.seed.courses) {
            for (localserver.Store.Audio a : c.audios) {
                String url = a.audioUrl.startsWith("http") ? a.audioUrl : server.url() + a.audioUrl;
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(a.duration * 1000, 100));
            }
        }
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, -1));
    }

    /**
     * Points the served Qiniu SDK at the server. The app builds its UploadManager with the default configuration, whose
     * zone (AutoZone) would ask https://uc.qbox.me, a fixed address, for the upload hosts of the token's access key and
     * bucket, and keeps the answer; no setting reaches that. So the answer is put in the SDK's keeping beforehand: the
     * server's tokens (access key "local", bucket "local", see common/getQNToken) upload to the server, as form posts.
     */
    public static void pointUploadsAt(ShopServer server) throws Exception {
        java.lang.reflect.Constructor<?> index = Class.forName("com.qiniu.android.common.AutoZone$ZoneIndex")
                .getDeclaredConstructor(String.class, String.class);
        index.setAccessible(true);
        java.lang.reflect.Field zones = com.qiniu.android.common.AutoZone.class.getDeclaredField("zones");
        zones.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<Object, Object> known = (java.util.Map<Object, Object>) zones.get(com.qiniu.android.common.AutoZone.autoZone);
        known.put(index.newInstance("local", "local"),
                com.qiniu.android.common.FixedZone.createZoneInfo(new String[]{server.url().replaceAll("^http://|/$", "")}));
    }

    public void stop() {
        server.stop();
    }

    /** A user of the server, logged in in the app (the app keeps what its login screen keeps: id, phone, name). */
    public localserver.Store.User loggedIn(String tel) {
        localserver.Store.User user = server.store.newUser(tel);
        user.pwd = "abc123";
        com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication.userInfo.setUserId(String.valueOf(user.id));
        com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication.userInfo.setUserTel(user.tel);
        com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication.userInfo.setUserName(user.name);
        return user;
    }

    /**
     * Places an order for the user through the server's checkout paths, as the app's cart and order confirmation call them:
     * an address (address/add, the first time), the product put in the cart n times (cart/status/add), then
     * order/v2/add/next. The order starts unpaid (status 0).
     */
    public localserver.Store.Order placeOrder(localserver.Store.User user, long prodId, int n) throws Exception {
        if (address(user) == null) {
            post("address/add", "userId=" + user.id + "&receiver=张三&telPhone=" + user.tel + "&address=北京市朝阳区&addressInfo=1号楼&gender=1&label=1");
        }
        for (int i = 0; i < n; i++) {
            post("cart/status/add", "userId=" + user.id + "&prodId=" + prodId + "&prodAttribute=");
        }
        StringBuilder carts = new StringBuilder();
        for (localserver.Store.CartRow c : server.store.carts) {
            if (c.userId == user.id) {
                carts.append(carts.length() == 0 ? "" : ",").append(c.cartId);
            }
        }
        post("order/v2/add/next", "userId=" + user.id + "&addressId=" + address(user).id
                + "&remark=请放门口&prodSource=1&cartIdString=" + carts);
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    private localserver.Store.Address address(localserver.Store.User user) {
        for (localserver.Store.Address a : server.store.addresses) {
            if (a.userId == user.id) {
                return a;
            }
        }
        return null;
    }

    /** Posts a form to the server, as the app does. */
    public void post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            body.append(body.length() == 0 ? "" : "&").append(kv[0]).append('=').append(java.net.URLEncoder.encode(kv[1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    public static String pkg() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    /** The manifest's launcher activity. */
    public Activity launch() throws Exception {
        return launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg()));
    }

    public Activity launch(Intent intent) throws Exception {
        return launch(intent, null);
    }

    private Activity launch(Intent intent, ShadowActivity.IntentForResult forResult) throws Exception {
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        startedBy.add(forResult);
        idle(1500);
        return settle();
    }

    /**
     * Opens the screen, lets the user do what is given there, and has them leave it before the server answers what it
     * asked (the server is held meanwhile); then the answers come, to the closed screen.
     */
    public void leaveBeforeReplies(Intent intent, java.util.function.Consumer<Activity> there) throws Exception {
        synchronized (server.store) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            idle(1500);
            there.accept(screen.get());
            idle(1500);
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        for (int waited = 0; waited < 10000 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; waited += 300) {
            idle(300);
        }
        idle(500);
    }

    /** The screen on top (the last one, once all have closed). */
    public Activity current() {
        return stack.isEmpty() ? last : stack.get(stack.size() - 1).get();
    }

    /** Waits for the app's work (main-thread posts, server replies), then follows a screen it started or finished. */
    public Activity settle() throws Exception {
        idle(500);
        // services the app started run; replies still on their way are waited for (at most 10 s)
        for (int waited = 0; waited < 30000 && (runServices() || waited < 10000 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0); waited += 300) {
            idle(300);
        }
        // the last replies were posted to the main looper as their calls ended: run them, and a frame to lay out their rows
        idle(100);
        Activity top = current();
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (top.isFinishing()) {
            ShadowActivity.IntentForResult by = startedBy.remove(startedBy.size() - 1);
            ShadowActivity shadow = shadowOf(top);
            stack.remove(stack.size() - 1).pause().stop().destroy();
            last = top;
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (by != null) {
                    shadowOf(below.get()).receiveResult(by.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (next == null) {
                    below.restart().resume();
                    return settle();
                }
            }
        }
        if (next != null && next.intent.getComponent() != null) {
            return launch(next.intent, next.requestCode >= 0 ? next : null);
        }
        if (next != null && answerAsThePhone(top, next.intent)) {
            return settle();
        }
        return current();
    }

    /**
     * The phone's own apps, for the implicit intents the app starts for a result: the gallery (ACTION_PICK,
     * GET_CONTENT) picks the media store's picture, the crop app hands back the picture cropped square and scaled to
     * outputX x outputY (return-data), the camera writes a photo to the location it is handed. False for any other.
     */
    private static boolean answerAsThePhone(Activity top, Intent asked) throws Exception {
        android.content.ContentResolver resolver = top.getContentResolver();
        Intent result = new Intent();
        String action = String.valueOf(asked.getAction());
        if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
            result.setData(MediaStoreStandIn.PICTURE);
        } else if (action.equals("com.android.camera.action.CROP")) {
            Bitmap picture;
            try (java.io.InputStream in = resolver.openInputStream(asked.getData())) {
                picture = android.graphics.BitmapFactory.decodeStream(in);
            }
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
            result.putExtra("data", Bitmap.createScaledBitmap(square, asked.getIntExtra("outputX", side), asked.getIntExtra("outputY", side), true));
        } else if (action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)) {
            try (java.io.OutputStream out = resolver.openOutputStream((android.net.Uri) asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                MediaStoreStandIn.plainPicture(0xFF2E7D32).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            return false;
        }
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, result);
        return true;
    }

    /**
     * The phone's media store (authority "media"): one plain picture at the start, in shared storage; the files it
     * is asked to scan (as Android does with a file:// location handed to the camera) get an entry too. It answers
     * queries of an entry (_id, _data, mime_type) and opens an entry's file to read or write.
     */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        static final android.net.Uri PICTURE = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build();
        private final List<File> files = new ArrayList<>();

        static Bitmap plainPicture(int color) {
            Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            return picture;
        }

        /** Shared storage mounted, as on a phone, with the media store and its picture in it. */
        static void host() throws Exception {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            File picture = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "plain.png");
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                plainPicture(0xFF1565C0).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get().files.add(picture);
        }

        private File file(android.net.Uri uri) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            if ("scan_file".equals(method)) {
                files.add(new File(arg));
                out.putParcelable(Intent.EXTRA_STREAM, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(files.size())).build());
            }
            return out;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            rows.addRow(new Object[]{uri.getLastPathSegment(), file(uri).getPath(), "image/png"});
            return rows;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Runs the IntentServices the app started since the last call (each handles its intent, as on a device on its
     * worker thread); other services are left as started. True if any ran.
     */
    public boolean runServices() {
        boolean ran = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (!servicesRun.add(intent) || intent.getComponent() == null) {
                continue;
            }
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
                    ran = true;
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return ran;
    }

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // the main looper's clock keeps pace with the time waited, so that delayed posts run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id name: in a popup or dialog on top first, then the screen. */
    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : find(roots.get(i), id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + idName + " shown on " + current().getClass().getSimpleName());
    }

    /** The shown view with this id name in the row (list item) that shows the text rowText. */
    public View view(String idName, String rowText) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", pkg());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<>();
            findAll(roots.get(i), id, all);
            for (View v : all) {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    List<View> same = new ArrayList<>();
                    findAll(p, id, same);
                    if (same.size() > 1) {
                        break;
                    }
                    if (("\n" + texts(p)).contains("\n" + rowText + "\n")) {
                        return v;
                    }
                }
            }
        }
        throw new AssertionError("no view " + idName + " in a row showing " + rowText + " on " + current().getClass().getSimpleName());
    }

    public Activity tap(String idName, String rowText) throws Exception {
        view(idName, rowText).performClick();
        return settle();
    }

    /** Taps the shown text (a tag, a button, a list entry): the list item or the nearest clickable view that holds it. */
    public Activity tapText(String text) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return settle();
                }
                if (v.isClickable()) {
                    v.performClick();
                    return settle();
                }
            }
        }
        throw new AssertionError("no clickable text " + text + " shown on " + current().getClass().getSimpleName());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void findAll(View v, int id, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findAll(g.getChildAt(i), id, into);
            }
        }
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        texts(v, b);
        return b.toString();
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity tap(String idName) throws Exception {
        view(idName).performClick();
        return settle();
    }

    /** Taps the middle of the view with this id name by finger (down, up), reaching what is drawn there, e.g. a pager's page. */
    public Activity touch(String idName) throws Exception {
        View v = view(idName);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /**
     * Pulls the view with this id name down by finger from its top (a pull to refresh), then lets the app settle. A
     * SwipeRefreshLayout tells its listener only when its spinner's view animation ends (View.onAnimationEnd), which
     * Robolectric's animation runner never calls; so once the pull has set it refreshing, its listener is told here.
     */
    public Activity pullDown(String idName) throws Exception {
        View v = view(idName);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 1210, 0));
        if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) {
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(v, "mListener").onRefresh();
        }
        idle(500);
        return settle();
    }

    /** Scrolls the list with this id name to its last row, as a fling would, and lets it come to rest (a list that loads more at its end does). */
    public Activity scrollToEnd(String idName) throws Exception {
        RecyclerView list = (RecyclerView) view(idName);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(300);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        return settle();
    }

    public AppDriver type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return this;
    }

    public Activity back() throws Exception {
        current().onBackPressed();
        return settle();
    }

    /** Answers the screen's pending permission request as a user tapping "allow" would. */
    public Activity allow() throws Exception {
        Activity a = current();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        return settle();
    }

    /** The latest toast's text, or "". */
    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** Every visible text of the windows shown (screen, popups, dialogs), one a line. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        for (View root : roots()) {
            texts(root, b);
        }
        return b.toString();
    }

    /** The visible texts of the screen on top and of the popups and dialogs over it (not of the screens below), one a line. */
    public String screenTexts() {
        StringBuilder b = new StringBuilder();
        View top = current().getWindow().getDecorView();
        List<View> roots = roots();
        for (int i = Math.max(0, roots.indexOf(top)); i < roots.size(); i++) {
            texts(roots.get(i), b);
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), b);
            }
        }
    }

    /** The windows a user sees: the top screen's and those shown over it (popups, dialogs), not the screens beneath. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        View top = current().getWindow().getDecorView();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v == top) {
                roots.clear();
            }
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        if (roots.isEmpty()) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** Writes a PNG of the screen on top. */
    public void screenshot(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
