package com.netease.meeting.runtime.flutter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.yunxin.kit.meeting.loader.IFlutterCallThrough;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MeetingFlutterFragment extends FlutterFragment implements IFlutterCallThrough {

    /**
     * Plugins that are added to the engine when this fragment configures it and removed again
     * when it cleans the engine up.
     */
    private static final String[] fixPlugins = {"com.baseflow.permissionhandler.PermissionHandlerPlugin", "com.weltador.openfile.OpenFilePlugin"};

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Super runs first, so the fixed plugins are added after anything super registers; cleanup
        // removes them before super runs.
        super.configureFlutterEngine(flutterEngine);
        addPlugins(flutterEngine);
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        removePlugins(flutterEngine);
        super.cleanUpFlutterEngine(flutterEngine);
    }

    /**
     * The first failure ends the loop and is only printed, so plugins after the failing one are
     * not added.
     */
    private void addPlugins(FlutterEngine flutterEngine) {
        try {
            for (String clzName : fixPlugins) {
                Class<?> clz = Class.forName(clzName);
                flutterEngine.getPlugins().add((FlutterPlugin) clz.newInstance());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes by class; as in addPlugins, one failure skips the remaining plugins.
     */
    private void removePlugins(FlutterEngine flutterEngine) {
        try {
            for (String clzName : fixPlugins) {
                Class clz = Class.forName(clzName);
                flutterEngine.getPlugins().remove(clz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {@link MeetingFlutterFragment} instances that use a cached {@link FlutterEngine}
     * and carry additional extras in their arguments.
     */
    public static class MeetingFragmentBuilder extends CachedEngineFragmentBuilder {

        private Bundle extras;

        /**
         * extras may be null, in which case only the base arguments are used.
         */
        public MeetingFragmentBuilder(@NonNull String engineId, Bundle extras) {
            super(MeetingFlutterFragment.class, engineId);
            this.extras = extras;
        }

        /**
         * The arguments of the base builder, with the extras added when present.
         */
        @Override
        @NonNull
        protected Bundle createArgs() {
            Bundle fragmentArgs = super.createArgs();
            if (this.extras != null) {
                // A key in extras overwrites a base-builder argument with the same name.
                fragmentArgs.putAll(extras);
            }
            return fragmentArgs;
        }
    }

}
