package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's TIMManager: login state, each user's conversations and the
 * listeners kept in memory in this process (there is no IM server). Callbacks arrive posted on the
 * main thread.
 */
public class TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser;
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final List<TIMMessageUpdateListener> updateListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Without a server the signature can't be checked, so only empty values are refused. */
    public void login(String userId, String userSig, TIMCallBack cb) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> cb.onError(ERR_INVALID_PARAMETERS, "userId or userSig is empty"));
            return;
        }
        synchronized (this) {
            loginUser = userId;
        }
        post(cb::onSuccess);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack cb) {
        boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = loginUser != null;
            loginUser = null;
        }
        if (wasLoggedIn) {
            post(cb::onSuccess);
        } else {
            post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
        }
    }

    /** The logged-in user's conversation with the peer; logged out, one that is kept nowhere. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return new TIMConversation(type, peer);
        }
        return conversations.computeIfAbsent(loginUser, user -> new LinkedHashMap<>())
                .computeIfAbsent(type + ":" + peer, key -> new TIMConversation(type, peer));
    }

    /** The logged-in user's conversations; none when logged out. */
    public synchronized List<TIMConversation> getConversationList() {
        return loginUser == null ? new ArrayList<>() : new ArrayList<>(conversations.getOrDefault(loginUser, new LinkedHashMap<>()).values());
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void addMessageUpdateListener(TIMMessageUpdateListener listener) {
        updateListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized void removeMessageUpdateListener(TIMMessageUpdateListener listener) {
        updateListeners.remove(listener);
    }

    synchronized List<TIMMessageUpdateListener> updateListeners() {
        return new ArrayList<>(updateListeners);
    }
}
