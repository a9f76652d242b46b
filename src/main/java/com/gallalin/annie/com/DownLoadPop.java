package com.gallalin.annie.com;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallalin.annie.com.widget.FlikerProgressBar;

import razerdp.basepopup.BasePopupWindow;

/** Popup built from download_pop: a title and a progress bar for the RN patch download. */
public class DownLoadPop extends BasePopupWindow {

    public TextView tv_title;
    public FlikerProgressBar round_flikerbar;

    public DownLoadPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.download_pop);
        tv_title = view.findViewById(R.id.tv_title);
        round_flikerbar = view.findViewById(R.id.round_flikerbar);
        return view;
    }
}
