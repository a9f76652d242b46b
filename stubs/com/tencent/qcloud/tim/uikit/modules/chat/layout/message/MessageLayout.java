package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Stand-in for the Tencent UI kit's MessageLayout: a column of message rows (avatar and bubble).
 * Custom messages are drawn by the registered draw listener, text messages as a TextView.
 */
public class MessageLayout extends LinearLayout {
    private int avatarResId;
    private int avatarRadius;
    private int[] avatarSize = {40, 40};
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAvatar(int resId) {
        avatarResId = resId;
    }

    /** Corner radius in dp. */
    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    /** Width and height in dp. */
    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
    }

    public void addMessage(MessageInfo info) {
        MessageHolder holder = new MessageHolder(getContext(), info.getTIMMessage().isSelf());
        // This stub draws only custom and text elements, so any other element, or a message with
        // no element, leaves an empty bubble; the UI kit also draws image, sound, video and file
        // messages.
        TIMElem elem = info.getElement();
        if (elem instanceof TIMCustomElem) {
            if (onCustomMessageDrawListener != null) {
                onCustomMessageDrawListener.onDraw(holder, info);
            }
        } else if (elem instanceof TIMTextElem) {
            TextView text = new TextView(getContext());
            text.setText(((TIMTextElem) elem).getText());
            holder.addMessageContentView(text);
        }
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One message row: the avatar beside the content area, on the right for own messages. */
    private class MessageHolder extends LinearLayout implements ICustomMessageViewGroup {
        private final FrameLayout content;

        MessageHolder(Context context, boolean self) {
            super(context);
            setGravity(self ? Gravity.END : Gravity.START);
            ImageView avatar = new ImageView(context);
            if (avatarResId != 0) {
                avatar.setImageResource(avatarResId);
            }
            GradientDrawable clip = new GradientDrawable();
            clip.setCornerRadius(dp(avatarRadius));
            avatar.setBackground(clip);
            avatar.setClipToOutline(true);
            avatar.setLayoutParams(new LayoutParams(dp(avatarSize[0]), dp(avatarSize[1])));
            content = new FrameLayout(context);
            addView(self ? content : avatar);
            addView(self ? avatar : content);
        }

        @Override
        public void addMessageContentView(View view) {
            content.addView(view);
        }
    }
}
