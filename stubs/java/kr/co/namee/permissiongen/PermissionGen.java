// Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionGen, not served by any registry): asks for the
// runtime permissions not yet granted and calls the caller's @PermissionSuccess / @PermissionFail method whose
// requestCode matches.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private String[] mPermissions;
    private int mRequestCode;
    private final Object object;

    private PermissionGen(Object object) {
        this.object = object;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen permissions(String... permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public void request() {
        requestPermissions(object, mRequestCode, mPermissions);
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        requestPermissions(activity, requestCode, permissions);
    }

    public static void needPermission(Fragment fragment, int requestCode, String[] permissions) {
        requestPermissions(fragment, requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        requestResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        requestResult(fragment, requestCode, permissions, grantResults);
    }

    private static Context getContext(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        }
        return ((Fragment) object).getActivity();
    }

    private static void requestPermissions(Object object, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doExecute(object, PermissionSuccess.class, requestCode);
            return;
        }
        List<String> denied = new ArrayList<String>();
        Context context = getContext(object);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            doExecute(object, PermissionSuccess.class, requestCode);
            return;
        }
        String[] toAsk = denied.toArray(new String[denied.size()]);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, toAsk, requestCode);
        } else {
            ((Fragment) object).requestPermissions(toAsk, requestCode);
        }
    }

    private static void requestResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        doExecute(object, allGranted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /** Calls the caller's method carrying the given annotation with this request code. */
    private static void doExecute(Object object, Class<? extends Annotation> annotation, int requestCode) {
        for (Method method : object.getClass().getDeclaredMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a == null) {
                continue;
            }
            int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                    : ((PermissionFail) a).requestCode();
            if (code == requestCode) {
                // Unlike PermissionGen, which prints and swallows any failure of the called
                // method, this stub rethrows it: a RuntimeException thrown by the method as it is,
                // anything else wrapped in IllegalStateException, so the exception reaches the
                // caller of request() or onRequestPermissionsResult().
                try {
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }
}
