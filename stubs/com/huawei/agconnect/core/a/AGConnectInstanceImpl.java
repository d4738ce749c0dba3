// Stand-in for Huawei AGConnect core (agconnect-core, closed repository): the AGConnectInstance
// registry behind AGConnectInstance.initialize/getDefaultInstance/fromConfig.
package com.huawei.agconnect.core.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import agconnect.AGConnectInstance;
import agconnect.AGConnectOptions;
import agconnect.AGConnectOptionsBuilder;

public class AGConnectInstanceImpl extends AGConnectInstance {
    private static AGConnectInstance defaultInstance;
    private static final Map<AGConnectOptions, AGConnectInstance> instances = new HashMap<>();
    private final AGConnectOptions options;

    private AGConnectInstanceImpl(AGConnectOptions options) {
        this.options = options;
    }

    @Override
    public Context getAppContext() {
        return options.getContext();
    }

    @Override
    public AGConnectOptions getConfig() {
        return options;
    }

    public static synchronized AGConnectInstance getDefault() {
        return defaultInstance;
    }

    public static synchronized AGConnectInstance forOptions(AGConnectOptions options) {
        AGConnectInstance instance = instances.get(options);
        if (instance == null) {
            instance = new AGConnectInstanceImpl(options);
            instances.put(options, instance);
        }
        return instance;
    }

    public static synchronized void initDefault(Context context) {
        if (defaultInstance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultInstance = new AGConnectInstanceImpl(new AGConnectOptionsBuilder().build(app));
        }
    }
}
