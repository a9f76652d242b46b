/*
 * Refills the one shared provider, then calls back before returning; a null callback only
 * refreshes it.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent UI kit's ConversationManagerKit: builds the conversation list from
 * TIMManager's conversations that have messages, latest first, into one shared provider.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final ConversationProvider provider = new ConversationProvider();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        List<TIMConversation> withMessages = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getLastMsg() != null) {
                withMessages.add(c);
            }
        }
        withMessages.sort((a, b) -> Long.compare(b.getLastMsg().timestamp(), a.getLastMsg().timestamp()));
        List<ConversationInfo> list = new ArrayList<>();
        for (TIMConversation c : withMessages) {
            TIMMessage last = c.getLastMsg();
            TIMElem elem = last.getElementCount() > 0 ? last.getElement(0) : null;
            String text = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : null;
            // Title is just the peer; only the first element's text is read.
            list.add(new ConversationInfo(c.getPeer(), c.getPeer(), text));
        }
        provider.setDataSource(list);
        if (callBack != null) {
            callBack.onSuccess(provider);
        }
    }
}
