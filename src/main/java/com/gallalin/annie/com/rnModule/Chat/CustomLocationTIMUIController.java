/*
 * Fills a chat message's content area with a location card and makes the card open driving
 * directions in a map app. onDraw inflates the card layout and fills its two text views from the
 * message's address data. It then installs a click listener that turns the message's latitude and
 * longitude into a baidumap direction URI and starts it from the main activity. A null message
 * gets a fallback text on draw and a toast on click instead.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.utils.DemoLog;

/**
 * 绘制自定义位置消息，点击后跳转百度地图导航
 */
public class CustomLocationTIMUIController {

    /**
     * Log tag shared by the click listener's error and info messages.
     */
    private static final String TAG = CustomLocationTIMUIController.class.getSimpleName();

    /**
     * 在这里定义了如何绘制自定义的位置消息
     *
     * @param viewGroup 整个自定义消息内容部分的viewgroup
     * @param data      CustomLocationMessage的实例
     */
    public static void onDraw(ICustomMessageViewGroup viewGroup, final CustomLocationMessage data,ReactContext mReactContext) {
        // 将自定义布局注入到消息内容区域
        View contentView = LayoutInflater.from(MainApplication.getApplication()).inflate(R.layout.chat_location_message_layout, null, false);
        // The layout is inflated with no parent, so it only joins the message view through this
        // call; the text views below are then filled in place.
        viewGroup.addMessageContentView(contentView);

        // 位置自定义消息的UI数据
        TextView addressDesc = contentView.findViewById(R.id.test_custom_message_loction_tv);
        TextView addressDescSub = contentView.findViewById(R.id.test_custom_message_loction_subtitle_tv);
        ImageView img = contentView.findViewById(R.id.test_custom_location);
        // 真正显示的逻辑
        if (data == null) {
            // 没有位置数据时的处理

            addressDesc.setText("不支持的自定义消息");
        } else {

            String locationDescribe;
            String locationDescribeSub;

            // Both address blocks can run, and each overwrites the two text views, so when
            // addressInfo and address are both set, address wins. When both are null, the views
            // keep whatever text the layout gives them.
            if(data.addressInfo != null){
                // The title joins the description with province and town in brackets, for example
                // description D, province P and town T give D(PT). The subtitle runs province,
                // city, town and street together with no separators.
                locationDescribe = data.addressInfo.locationDescribe+"("+data.addressInfo.province+data.addressInfo.town+")";
                locationDescribeSub = data.addressInfo.province+data.addressInfo.city+data.addressInfo.town+data.addressInfo.street;
                addressDesc.setText(locationDescribe);
                addressDescSub.setText(locationDescribeSub);
            }

            if(data.address != null){
                locationDescribe = data.address.locationDescribe+"("+data.address.province+data.address.town+")";
                locationDescribeSub = data.address.province+data.address.city+data.address.town+data.address.street;
                addressDesc.setText(locationDescribe);
                addressDescSub.setText(locationDescribeSub);
            }
        }

        // 消息的点击事件
        contentView.setClickable(true);
        // The listener captures data, so the click decides null or not from the message this view
        // was drawn for, not from any later message.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    // 没有位置数据时的处理
                    DemoLog.e(TAG, "Do what?");

                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }

                    try {
                        // The destination is latitude then longitude, joined by a comma with no
                        // name part; each value is turned into text by %s. For example, latitude
                        // 31.2 and longitude 121.4 give destination=31.2,121.4.
                        String mapUri = String.format("baidumap://map/direction?destination=%s,%s&mode=driving&src=com.gallalin.annie.com",data.latitude,data.longitude);
                        // The intent carries only the URI, so the system chooses the handler by
                        // the baidumap scheme; with no handler installed, startActivity throws the
                        // exception caught below, and the tap only logs.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(mapUri));
                        MainApplication.getApplication().getMainActivity().get().startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        // 未安装百度地图
                        DemoLog.i(TAG, "请安装百度地图");
                    }
            }
        });
    }
}
