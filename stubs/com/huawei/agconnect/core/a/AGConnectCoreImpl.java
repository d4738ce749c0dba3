// Stand-in for Huawei AGConnect core (agconnect-core, closed repository): the default AGConnectCore.
package com.huawei.agconnect.core.a;

import agconnect.AGConnectCore;

public class AGConnectCoreImpl extends AGConnectCore {
}
