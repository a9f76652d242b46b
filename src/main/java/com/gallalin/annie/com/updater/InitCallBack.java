package com.gallalin.annie.com.updater;

import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.InitData;

/**
 * Result of the init request, on the main thread.
 */
public interface InitCallBack {
    void onSuccess(HttpResult<InitData> initDataHttpResult);

    void onError(Throwable e);
}
