/*
 * Passes PermissionManager's answer on whether a permission rationale should be shown to the
 * waiting Flutter method-channel result as a boolean success.
 */
package com.baseflow.permissionhandler;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ShouldShowRationaleCallback implements PermissionManager.ShouldShowRequestPermissionRationaleSuccessCallback {
  public final Result result;

  public ShouldShowRationaleCallback(Result result) {
    this.result = result;
  }

  @Override
  public final void onSuccess(boolean shouldShowRationale) {
    this.result.success(shouldShowRationale);
  }
}
