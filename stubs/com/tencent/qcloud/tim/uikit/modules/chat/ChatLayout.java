package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * Stand-in for the Tencent UI kit's ChatLayout: a title bar, the messages of the bound
 * conversation and the input panel; sent messages go into the conversation and are drawn.
 */
public class ChatLayout extends LinearLayout {
    private static final int HISTORY_COUNT = 20;
    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private TIMConversation conversation;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        addView(titleBar);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Adds the default panels: the scrolling message list and the input panel below it. */
    public void initDefault() {
        if (inputLayout.getParent() != null) {
            return;
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(messageLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Binds to the chat's conversation and draws its latest messages, oldest first. */
    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setText(chatInfo.getChatName());
        messageLayout.removeAllViews();
        TIMConversation bound = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        conversation = bound;
        bound.getMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                if (conversation != bound) {
                    return;
                }
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    messageLayout.addMessage(new MessageInfo(msgs.get(i)));
                }
            }
        });
    }

    /** Sends into the bound conversation and draws the message once it is sent. */
    public void sendMessage(MessageInfo info, boolean retry) {
        // This stub ignores retry, whereas the UI kit uses it to resend a message whose send
        // failed.
        TIMConversation target = conversation;
        if (target == null) {
            return;
        }
        target.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("sendMessage fail: " + code + "=" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (conversation == target) {
                    messageLayout.addMessage(info);
                }
            }
        });
    }
}
