package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent UI kit's ConversationProvider: the loaded conversations and the adapter showing them. */
public class ConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private BaseAdapter adapter;

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void attachAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    void setDataSource(List<ConversationInfo> list) {
        dataSource.clear();
        dataSource.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
