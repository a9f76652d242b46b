package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

/** Stand-in for the Tencent UI kit's InputLayout: a row of the input panel's actions. */
public class InputLayout extends LinearLayout {
    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a clickable child showing the unit's icon and title that calls the unit's listener. */
    public void addAction(InputMoreActionUnit unit) {
        TextView action = new TextView(getContext());
        action.setGravity(Gravity.CENTER);
        action.setCompoundDrawablesWithIntrinsicBounds(0, unit.getIconResId(), 0, 0);
        action.setText(unit.getTitleId());
        action.setOnClickListener(unit.getOnClickListener());
        addView(action, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
