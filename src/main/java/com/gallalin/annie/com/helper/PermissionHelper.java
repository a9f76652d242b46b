/*
 * Requests storage-write and phone-state permissions for an activity and keeps prompting until
 * both are granted or the user is sent to system settings. requestPermission asks for both through
 * RxPermissions and calls allGranted only when both are granted. Otherwise judgePermissions checks
 * each permission and shows one of two popups: one asks again when dismissed, and the other opens
 * the app's settings page. Both popups are built once in the constructor.
 */
package com.gallalin.annie.com.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.RejustPermissionPop;
import com.gallalin.annie.com.RequestPermissionPop;

import razerdp.basepopup.BasePopupWindow;

public class PermissionHelper {

  /**
   * Must be an AppCompatActivity: the constructor, the popups and the settings launch all cast it,
   * so any other Context type throws ClassCastException.
   */
  private Context context;
  private PermissionListener listener;
  private RxPermissions rxPermissions;
  /**
   * Order matters: index 0 is storage and index 1 is phone state, and the request and the
   * rationale checks rely on that.
   */
  private String[] permissions = {
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
  };
  private RequestPermissionPop requestPermissionPop;
  private RejustPermissionPop rejustPermissionPop;

  public PermissionHelper(Context context, PermissionListener listener) {
    this.context = context;
    this.listener = listener;
    rxPermissions = new RxPermissions((AppCompatActivity) context);

    initPopwindow();
  }

  public void requestPermission() {
    rxPermissions
        .request(permissions[0], permissions[1])
        .subscribe(
            granted -> {
              // RxPermissions emits true only when every requested permission is granted, so a
              // single denial leads to judgePermissions.
              if (granted) {
                listener.allGranted();
              } else {
                judgePermissions();
              }
            });
  }

  /**
   * Checks against the application context, so no activity is needed. Example: below API 23 it
   * returns true even if a permission is missing; on API 23 and above, with only storage granted,
   * it returns false.
   */
  public static boolean havePermissions() {
    Context appContext = MainApplication.getApplication();
    boolean storageGranted = false;
    boolean phoneStateGranted = false;
    if (appContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
      storageGranted = true;
    }
    if (appContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
      phoneStateGranted = true;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || storageGranted && phoneStateGranted) {
      return true;
    }
    return false;
  }

  private void judgePermissions() {
    Context appContext = MainApplication.getApplication();
    boolean storageGranted = false;
    boolean phoneStateGranted = false;
    if (appContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
      storageGranted = true;
    }
    if (appContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
      phoneStateGranted = true;
    }
    // Only one branch runs: storage missing alone, phone state missing alone, or otherwise both
    // missing, since this runs only after a failed request.
    if (!storageGranted && phoneStateGranted) {
      // Below API 23 no popup is shown in any branch and the listener is not called.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A false rationale after a denial means the user chose not to be asked again, so the
        // settings popup replaces another request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
            (Activity) context, permissions[0])) {
          rejustPermissionPop.tv_content.setText("请到【权限管理】——允许通过【读写手机存储】权限,确保app正常使用!");
          rejustPermissionPop.showPopupWindow();
        } else {
          requestPermissionPop.tv_content.setText("这是app软件运行必要权限,请允许通过!");
          requestPermissionPop.showPopupWindow();
        }
      }
    } else if (!phoneStateGranted && storageGranted) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
            (Activity) context, permissions[1])) {
          rejustPermissionPop.tv_content.setText("请到【权限管理】——允许通过【获取手机信息】权限,确保app正常使用!");
          rejustPermissionPop.showPopupWindow();
        } else {
          requestPermissionPop.tv_content.setText("这是app软件运行必要权限,请允许通过!");
          requestPermissionPop.showPopupWindow();
        }
      }
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Settings are suggested only when neither permission may show a rationale; if either
        // still can, the request popup asks again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) context, permissions[0])
            && !ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) context, permissions[1])) {
          rejustPermissionPop.tv_content.setText(
              "请到【权限管理】——允许通过【读写手机存储】、【获取手机信息】权限,确保app正常使用!");
          rejustPermissionPop.showPopupWindow();
        } else {
          requestPermissionPop.tv_content.setText("这是app软件运行必要权限,请允许通过!");
          requestPermissionPop.showPopupWindow();
        }
      }
    }
  }

  private void initPopwindow() {
    requestPermissionPop = new RequestPermissionPop((AppCompatActivity) context);
    requestPermissionPop.tv_Determine.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View view) {
            requestPermissionPop.dismiss();
          }
        });
    // The follow-up runs on any dismissal, not only on the button, so closing this popup always
    // requests the permissions again.
    requestPermissionPop.setOnDismissListener(
        new BasePopupWindow.OnDismissListener() {
          public void onDismiss() {
            requestPermission();
          }
        });

    rejustPermissionPop = new RejustPermissionPop((AppCompatActivity) context);
    rejustPermissionPop.tv_Determine.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View view) {
            rejustPermissionPop.dismiss();
          }
        });
    rejustPermissionPop.setOnDismissListener(
        new BasePopupWindow.OnDismissListener() {
          public void onDismiss() {
            // Opens this app's system details page; the result returns to the activity's
            // onActivityResult with request code 10099.
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(
                Uri.fromParts(
                    "package", MainApplication.getApplication().getPackageName(), null));
            ((AppCompatActivity) context).startActivityForResult(localIntent, 10099);
          }
        });
  }
}
