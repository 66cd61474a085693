/*
 * Outgoing calls go from sendData through queueMessage to dispatchMessage. A JSON message is
 * built, held in startupMessageQueue until the first onPageFinished, then handed to the page with
 * evaluateJavascript on the main thread. Incoming text comes through BridgeInterface.send and is
 * posted to the main thread for handleMessageFromJs. That method either matches an answer by its
 * responseId to a waiting callback in responseCallbacks, or passes the data to a named handler or
 * the default one. Callback ids from the two sides stay apart through their prefixes, java_cb_ in
 * Java and cb_ in the page.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.agm.lib.base.utils.UtilLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewJavascriptBridge for a WebView: Java and the page's script send each other messages.
 * <p>
 * When a page has loaded, the bridge script is put into it. It makes window.WebViewJavascriptBridge
 * (init, send, registerHandler, callHandler) and fires the document event
 * WebViewJavascriptBridgeReady. A message is a JSON object: {handlerName, data, callbackId} for a
 * call, {responseId, responseData} for an answer. The page sends through the JavaScript interface
 * _WebViewJavascriptBridge; Java sends through WebViewJavascriptBridge._handleMessageFromJava.
 * <p>
 * On the Java side registerHandler names a handler the page can call, callHandler calls one the
 * page registered, and the handler given to the constructor gets the page's plain send calls.
 * Handlers run on the main thread. Calls made before the bridge is in the page wait for it.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJB";
    /**
     * The name is joined into BRIDGE_JS as well as registered in the constructor, so the page
     * always calls the interface under the name Java registered.
     */
    private static final String INTERFACE_NAME = "_WebViewJavascriptBridge";

    /**
     * The leading check returns when window.WebViewJavascriptBridge already exists, so injecting
     * the script again into the same page does not replace the bridge or lose its pending
     * callbacks.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messageHandlers={};var responseCallbacks={};var uniqueId=1;var defaultHandler=null;"
            + "function doSend(message,responseCallback){"
            + "if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}"
            + INTERFACE_NAME + ".send(JSON.stringify(message));}"
            + "function init(messageHandler){defaultHandler=messageHandler;}"
            + "function send(data,responseCallback){doSend({data:data},responseCallback);}"
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler;}"
            + "function callHandler(handlerName,data,responseCallback){"
            + "doSend({handlerName:handlerName,data:data},responseCallback);}"
            + "function handleMessageFromJava(messageJSON){"
            + "var message=JSON.parse(messageJSON);"
            + "if(message.responseId){var callback=responseCallbacks[message.responseId];"
            + "if(callback){callback(message.responseData);delete responseCallbacks[message.responseId];}return;}"
            + "var responseCallback=null;"
            + "if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){doSend({responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=message.handlerName?messageHandlers[message.handlerName]:defaultHandler;"
            + "if(handler){handler(message.data,responseCallback);}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromJava:handleMessageFromJava};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    /**
     * Passed to a handler so it can answer the caller; the value given to callback becomes the
     * answer's data.
     */
    public interface WVJBResponseCallback {
        public void callback(Object data);
    }

    public interface WVJBHandler {
        public void request(Object data, WVJBResponseCallback callback);
    }

    protected WebView webView;

    private final WVJBHandler messageHandler;
    /**
     * Handlers the page can call by name; registering a name a second time replaces the earlier
     * handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Callbacks waiting for the page's answer, keyed by the callbackId sent with the call; each is
     * removed when its answer arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null until the first onPageFinished; after that it is null, and messages go out at once.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Pre-incremented, so the first id is java_cb_1.
     */
    private long uniqueId = 0;
    private boolean logging = false;

    /**
     * The constructor does not install this object as the client; onPageFinished runs, and the
     * queue is flushed, only once it is set with setWebViewClient.
     */
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    /**
     * With a null responseCallback no callbackId is sent, so the page's handler gets no way to
     * answer.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // An empty name or a null handler is dropped without notice.
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            // Null data leaves out the key, so in the page message.data is undefined.
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final JSONObject message) {
        log("SEND", message);
        // JSONObject.quote makes the message a JS string literal; the page parses it.
        final String script = "WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");";
        // WebView calls must be made on the main thread, so from another thread the script is
        // posted to it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * A message from the page: an answer to one of our calls, or a call to one of our handlers.
     */
    private void handleMessageFromJs(String messageJSON) {
        JSONObject message;
        try {
            // Text that is not a JSON object is logged and dropped, and no answer goes back.
            message = new JSONObject(messageJSON);
        } catch (JSONException e) {
            UtilLog.debug(TAG + " bad message: " + messageJSON);
            return;
        }
        log("RCVD", message);

        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // Removing the callback makes each one fire at most once, and a second answer with the
            // same id is ignored.
            WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
            if (responseCallback != null) {
                responseCallback.callback(dataOf(message, "responseData"));
            }
            return;
        }

        WVJBResponseCallback responseCallback;
        // When the page sent a callbackId, the handler's answer is sent back as a {responseId,
        // responseData} message, which the page's script routes to its stored callback.
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    queueMessage(response);
                }
            };
        } else {
            // Without a callbackId a no-op callback is passed in, so handlers can always call it
            // without checking for null.
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    // the page wants no answer
                }
            };
        }

        WVJBHandler handler;
        String handlerName = message.optString("handlerName", null);
        if (handlerName != null) {
            handler = messageHandlers.get(handlerName);
            // A call to an unregistered name is logged and gets no answer, so any callback waiting
            // in the page never runs.
            if (handler == null) {
                UtilLog.debug(TAG + " no handler for message from JS: " + handlerName);
                return;
            }
        } else {
            // The handler from the constructor takes the page's send calls that name no handler;
            // if it is null, those are dropped.
            handler = messageHandler;
            if (handler == null) {
                return;
            }
        }
        // A failing handler is logged, so the exception does not escape the Runnable posted to the
        // main thread.
        try {
            handler.request(dataOf(message, "data"), responseCallback);
        } catch (Exception e) {
            UtilLog.debug(TAG + " handler failed: " + e);
        }
    }

    /**
     * Both a missing key (opt returns null) and JSON null come back as Java null.
     */
    private static Object dataOf(JSONObject message, String key) {
        Object data = message.opt(key);
        return data == JSONObject.NULL ? null : data;
    }

    /**
     * Puts the bridge script into the loaded page, then sends what waited for it.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is injected on every page load, because a new page starts without it.
        view.evaluateJavascript(BRIDGE_JS, null);
        if (startupMessageQueue != null) {
            // The queue is detached before sending, so it is flushed only on the first load, and
            // later messages skip it.
            List<JSONObject> queue = startupMessageQueue;
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Already on the main thread, the work runs at once and keeps its order; from other
        // threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void log(String action, Object message) {
        if (logging) {
            UtilLog.debug(TAG + " " + action + ": " + message);
        }
    }

    /**
     * What the page's script calls; the calls come on a binder thread and are handled on the main
     * thread.
     */
    private class BridgeInterface {
        /**
         * Only methods marked with this annotation can be called from the page's script.
         */
        @JavascriptInterface
        public void send(final String messageJSON) {
            // Posting keeps the maps and all handlers on the main thread, off the thread the call
            // arrives on.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(messageJSON);
                }
            });
        }
    }
}
