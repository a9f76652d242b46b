/*
 * Exposes a string key-value store to JavaScript. Save, read and remove calls go to PrefsUtils
 * with the module's context, and each outcome returns through the callback.
 */
package com.gallalin.annie.com.rnModule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.gallalin.annie.com.utils.PrefsUtils;

public class APPSharePreference extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public APPSharePreference(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "APPSharePreference";
  }

  @ReactMethod
  public void saveData(String data, String value, Callback callback) {
    // data is the key; JS receives PrefsUtils' boolean success.
    boolean isSaveSuccess = PrefsUtils.putString(reactContext, data,value);
    callback.invoke(isSaveSuccess);
  }

  @ReactMethod
  public void getDataWithKey(String key, Callback callback) {
    // A missing key yields the null default, which reaches JS as null.
    String data = PrefsUtils.getString(reactContext,key,null);
    callback.invoke(data);
  }

  @ReactMethod
  public void removeWithkey(String key, Callback callback) {
    boolean isRemoveSuccess = PrefsUtils.removeKey(reactContext,key);
    callback.invoke(isRemoveSuccess);
  }
}
