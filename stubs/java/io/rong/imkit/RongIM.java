// Stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongIM). No chat server can be reached here: connect
// reports RC_NET_UNAVAILABLE, no message ever arrives, and the local unread count is 0. The conversation
// screens are opened the way IMKit opens them, by a "rong://<package>/..." VIEW intent that the app's
// manifest routes to its own activities.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();

    private static Context appContext;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private OnSendMessageListener sendMessageListener;
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The server cannot be reached: the callback gets RC_NET_UNAVAILABLE. */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        }
        return RongIMClient.getInstance();
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Registers the observer and tells it, from the main thread's queue, the current count (no message is stored, so 0). */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... conversationTypes) {
        if (observer == null) {
            return;
        }
        unreadObservers.add(observer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(0);
            }
        });
    }

    /** Counts the unread messages of the local store, which never receives any. */
    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        startView(context, uri);
    }

    /** @param supportedConversation conversation type name -> whether that type is shown aggregated */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() ? "true" : "false");
            }
        }
        startView(context, builder.build());
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        android.content.ComponentName declared = intent.resolveActivity(context.getPackageManager());
        if (declared == null) {
            Log.w(TAG, "no activity declared for " + uri);
            return;
        }
        // the activity the system resolves the intent to, named as the system would start it
        context.startActivity(intent.setComponent(declared));
    }

    public interface OnSendMessageListener {
        /** May change the message before it is sent; returning null drops it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST, NOT_FOLLOWED, UNKNOWN
    }
}
