/*
 * Forwards the integer service status from a ServiceManager check to the waiting Flutter
 * method-channel result as its success value.
 */
package com.baseflow.permissionhandler;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ServiceSuccessCallback implements ServiceManager.SuccessCallback {
  public final Result result;

  public ServiceSuccessCallback(Result result) {
    this.result = result;
  }

  @Override
  public final void onSuccess(int serviceStatus) {
    this.result.success(serviceStatus);
  }
}
