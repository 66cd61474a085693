// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.RongIMClient): the chat server is out of reach here,
// so a connect reports that the network is unavailable and nothing is ever received.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Error codes a call can report. */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "Network is unavailable."),
        RC_CONN_NOT_AUTHRORIZED(31004, "Token is incorrect."),
        UNKNOWN(-1, "Unknown error.");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        /** Called with the user id once the connection is up. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        /** The server refused the token. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many messages are still to come in this batch */
        boolean onReceived(Message message, int left);
    }
}
