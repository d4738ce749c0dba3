/*
 * Forwards the permission status integer from a PermissionManager check straight to the waiting
 * Flutter method-channel result as its success value.
 */
package com.baseflow.permissionhandler;

import io.flutter.plugin.common.MethodChannel.Result;

public final class CheckPermissionsCallback implements PermissionManager.CheckPermissionsSuccessCallback {
  public final Result result;

  public CheckPermissionsCallback(Result result) {
    this.result = result;
  }

  @Override
  public final void onSuccess(int permissionStatus) {
    this.result.success(permissionStatus);
  }
}
