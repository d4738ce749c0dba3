/*
 * Reports to the waiting Flutter method-channel result, as its success value, whether
 * AppSettingsManager managed to open the app's settings screen.
 */
package com.baseflow.permissionhandler;

import io.flutter.plugin.common.MethodChannel.Result;

public final class OpenAppSettingsCallback implements AppSettingsManager.OpenAppSettingsSuccessCallback {
  public final Result result;

  public OpenAppSettingsCallback(Result result) {
    this.result = result;
  }

  @Override
  public final void onSuccess(boolean hasOpenedAppSettings) {
    this.result.success(hasOpenedAppSettings);
  }
}
