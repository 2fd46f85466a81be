/* Stand-in for RongCloud's typing-status types (part of the local chat-service stand-in). */
package io.rong.imlib;

public class TypingMessage {

    public static class TypingStatus {
        private final String typingContentType;

        public TypingStatus(String typingContentType) {
            this.typingContentType = typingContentType;
        }

        /** The object name (MessageTag value) of what the other side is typing. */
        public String getTypingContentType() {
            return typingContentType;
        }
    }
}
