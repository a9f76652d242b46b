package com.gallalin.annie.com.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.rnModule.APPCommonMoudle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat delivers the result of the PayReq that APPCommonMoudle.WXpay sends here. Its errCode goes
 * to the JS callback kept in APPCommonMoudle.payCallback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && APPCommonMoudle.payCallback != null) {
            APPCommonMoudle.payCallback.invoke(resp.errCode);
        }
    }
}
