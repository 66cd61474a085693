// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model.Conversation): the conversation types.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Holds fewer types than IMLib, which also has chatroom (4) and customer service (5).
     */
    public enum ConversationType {
        PRIVATE(1, "private"),
        DISCUSSION(2, "discussion"),
        GROUP(3, "group"),
        SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
