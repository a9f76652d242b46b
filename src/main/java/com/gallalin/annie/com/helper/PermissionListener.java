package com.gallalin.annie.com.helper;

/** 权限 */
public interface PermissionListener {

  // 全部申请
  void allGranted();
}
