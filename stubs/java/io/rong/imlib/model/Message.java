// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model.Message): a chat message and its content.
package io.rong.imlib.model;

public class Message {

    private MessageContent content;

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
