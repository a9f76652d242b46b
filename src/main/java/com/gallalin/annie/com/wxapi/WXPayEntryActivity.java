package com.gallalin.annie.com.wxapi;

/** Where WeChat delivers pay results (the SDK's contract); WXEntryActivity handles them. */
public class WXPayEntryActivity extends WXEntryActivity {
}
