package com.gallalin.annie.com.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.rnModule.APPCommonMoudle;
import com.gallalin.annie.com.rnModule.ShareModule;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat delivers its answers here (and, for payments, to WXPayEntryActivity). The answer to the
 * SendAuth request of ShareModule.auth gives a granted sign-in's code to the JS callback kept in
 * ShareModule.authCallback; a cancel or an error gives nothing, as on the QQ path. The result of
 * the PayReq that APPCommonMoudle.WXpay sends gives its errCode to APPCommonMoudle.payCallback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && ShareModule.authCallback != null) {
            ShareModule.authCallback.invoke(((SendAuth.Resp) resp).code);
        } else if (resp instanceof PayResp && APPCommonMoudle.payCallback != null) {
            APPCommonMoudle.payCallback.invoke(resp.errCode);
        }
    }
}
