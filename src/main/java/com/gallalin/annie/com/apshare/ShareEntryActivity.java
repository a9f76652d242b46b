package com.gallalin.annie.com.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

/**
 * <pre>
 *     desc   : 分享回调Activity
 * </pre>
 */


public class ShareEntryActivity extends ShareCallbackActivity {
}
