// Stand-in for the China Merchants Bank secure keyboard (cmb.pb.util.CMBKeyboardFunc), which takes over
// the bank page's keyboard links. That keyboard is not here, so no URL is taken over.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** @return whether the URL was handled (and the page must not load it) */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
