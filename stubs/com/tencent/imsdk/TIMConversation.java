package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMConversation: keeps its messages in memory, oldest first. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The latest message, or null when there is none. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Up to count messages older than last (all when last is null), latest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.post(() -> cb.onSuccess(result));
    }

    /** Stores the message, then reports its new status to the update listeners and the callback. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.self = true;
        synchronized (this) {
            messages.add(msg);
        }
        TIMManager.post(() -> {
            List<TIMMessage> updated = Collections.singletonList(msg);
            for (TIMMessageUpdateListener l : manager.updateListeners()) {
                if (l.onMessagesUpdate(updated)) {
                    break;
                }
            }
            cb.onSuccess(msg);
        });
    }
}
