/*
 * Draws a version-1 shop card inside a custom message bubble and makes it clickable. The card
 * shows the shop's main area, name and monthly transfer fee, and Glide loads the businessLicence
 * string into the image view. Tapping the card sends the shop id to JS as clickChatShopCell.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.utils.DemoLog;

public class CustomHelloTIMUIController {
    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent,  CustomShopMessage data, ReactContext reactContext) {
        LayoutInflater layoutInflater = LayoutInflater.from(MainApplication.getApplication());
        // Inflated with the application context and no parent, then added to the message group as
        // the bubble's content.
        View contentView = layoutInflater.inflate(R.layout.test_custom_message_layout1, null, false);
        parent.addMessageContentView(contentView);

        TextView shopDistrict = contentView.findViewById(R.id.test_custom_message_shopDistrict);
        TextView shopaddress = contentView.findViewById(R.id.test_custom_message_shopaddress);
        TextView shopFree = contentView.findViewById(R.id.test_custom_message_shopfree);
        ImageView imageView = contentView.findViewById(R.id.shop_font_imageId);

        // A null message shows only the unsupported text. A message without shopDetail leaves the
        // three text fields and the image as inflated.
        if (data == null) {
            shopDistrict.setText("不支持的自定义消息");
        } else {
            if (data.shopDetail != null){
                // The double is concatenated as Java prints it, so a transferFee of 3000 shows as
                // 3000.0元/月.
                String fee = data.shopDetail.getTransferFee()+"元/月";
                shopaddress.setText(data.shopDetail.getShopName());
                shopDistrict.setText(data.shopDetail.getMainAreaName());
                shopFree.setText(fee);
                //加载图片
                Glide.with(reactContext).load(data.shopDetail.getBusinessLicence()).into(imageView);
            }

        }
        contentView.setClickable(true);
        // 点击商铺卡片时把 shopId 通知给 RN
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the same nulls as the drawing code, showing a toast instead of
                // emitting an event when the card has no shop.
                if (data == null || data.shopDetail == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                WritableMap params = Arguments.createMap();
                params.putInt("shopId",data.shopDetail.getShopId());
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("clickChatShopCell", params);
            }
        });
    }

}
