/*
 * Permission prompt popup built from the permission_pop layout. Its confirm and content text views
 * are public fields, so the caller can set their text. The popup registers itself as the confirm
 * view's click listener and returns no show or dismiss animation.
 */
package com.gallalin.annie.com;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class RejustPermissionPop extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    public TextView tv_Determine;
    public TextView tv_content;


    public RejustPermissionPop(Activity context) {
        super(context);
    }


    /**
     * The base popup calls this to get its content, and the public text views are only assigned
     * once it has run.
     */
    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.permission_pop);
        tv_Determine = popupView.findViewById(R.id.tv_Determine);
        tv_content = popupView.findViewById(R.id.tv_content);
        // Routes the confirm view's taps to this popup's onClick.
        setViewClickListener(this, tv_Determine);
        return popupView;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected Animation onCreateShowAnimation() {
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

}
