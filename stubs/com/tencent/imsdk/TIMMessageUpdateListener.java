package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMMessageUpdateListener: told when a message's status changes. */
public interface TIMMessageUpdateListener {
    boolean onMessagesUpdate(List<TIMMessage> msgs);
}
