// Stand-in for MagicWindow mLink (com.zxinsight.Session), the deep-link / ads analytics session. No
// analytics server is reached here, so ending the session has nothing to send.
package com.zxinsight;

public class Session {

    /** Ends the analytics session when the app's process is about to be killed. */
    public static void onKillProcess() {
    }
}
