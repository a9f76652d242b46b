package com.tencent.qcloud.tim.uikit.modules.conversation;

/** Stand-in for the Tencent UI kit's ConversationInfo: one row of the conversation list. */
public class ConversationInfo {
    private final String id;
    private final String title;
    private final String lastMessageText;

    public ConversationInfo(String id, String title, String lastMessageText) {
        this.id = id;
        this.title = title;
        this.lastMessageText = lastMessageText;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The last message's text, or null when it is not a text message. */
    public String getLastMessageText() {
        return lastMessageText;
    }
}
