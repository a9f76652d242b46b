/*
 * Each load goes through ConversationManagerKit; the first success wraps the provider's data in an
 * adapter that draws title and last message, and the click handler reads rows from that same
 * adapter to build the JS event.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.gallalin.annie.com.R;

/**
 * The IM conversation list. It loads when created and when attached, and follows every later load through the
 * shared provider; a tap sends onClickConversationCell with the conversation's id and title.
 */
public class ConversationView extends LinearLayout {
    private final ListView listView;
    /**
     * Null until the first successful load, then kept; reload never replaces it.
     */
    private ArrayAdapter<ConversationInfo> adapter;

    public ConversationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.conversation_view, this);
        listView = findViewById(R.id.conversation_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows exist only once the adapter is set, so a tap always finds it non-null.
            ConversationInfo info = adapter.getItem(position);
            // The cast below needs the view to be built with a ReactContext; the event is
            // addressed to this view's id so JS can match it to the component.
            WritableMap map = Arguments.createMap();
            map.putString("id", info.getId());
            map.putString("title", info.getTitle());
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onClickConversationCell", map);
        });
        // Loads right away, and again on each attach so the provider's list is fetched fresh when
        // the view returns to a window.
        reload();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reload();
    }

    private void reload() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Later successes skip this block; the provider, holding the attached adapter,
                // refreshes what is shown.
                if (adapter == null) {
                    ConversationProvider provider = (ConversationProvider) data;
                    // The adapter uses the provider's data source list itself, so changes the
                    // provider makes to that list appear through the adapter.
                    adapter = new ArrayAdapter<ConversationInfo>(getContext(), android.R.layout.simple_list_item_1, provider.getDataSource()) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // simple_list_item_1 is a single TextView, so the cast holds.
                            TextView row = (TextView) super.getView(position, convertView, parent);
                            ConversationInfo info = getItem(position);
                            String last = info.getLastMessageText();
                            // Title alone when there is no last message text, otherwise two lines,
                            // e.g. "Shop chat\nSee you".
                            row.setText(last == null ? info.getTitle() : info.getTitle() + "\n" + last);
                            return row;
                        }
                    };
                    // Attaching lets the provider tell the adapter when its data changes.
                    provider.attachAdapter(adapter);
                    listView.setAdapter(adapter);
                }
            }

            // Failures are ignored: the list keeps what it showed, or stays empty if no load has
            // succeeded.
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }
}
