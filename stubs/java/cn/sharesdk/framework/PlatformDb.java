// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), the stored account of one platform; nothing
// is ever stored since no sign-in succeeds here.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    void removeAccount() {
        userId = null;
    }
}
