/*
 * Marks outgoing RongIM messages before they are sent: onSend puts the extra string "user" on
 * text, image, voice and rich-content messages, leaves other content types unchanged, and returns
 * the same message object, while onSent returns false without looking at its arguments.
 */
package com.obdedor.JiaBianSupermarket.rongyun;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MySendMessageListener implements RongIM.OnSendMessageListener {

    private static final String TAG = "MySendMessageListener";

    @Override
    public Message onSend(Message message) {
        // If getContent returns null, every instanceof check fails and the message passes through
        // unmarked.
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            ((TextMessage) content).setExtra("user");
        }
        if (content instanceof ImageMessage) {
            ((ImageMessage) content).setExtra("user");
        }
        if (content instanceof VoiceMessage) {
            ((VoiceMessage) content).setExtra("user");
        }
        if (content instanceof RichContentMessage) {
            ((RichContentMessage) content).setExtra("user");
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

}
