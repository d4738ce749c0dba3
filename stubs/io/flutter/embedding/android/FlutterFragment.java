// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// a fragment that shows an engine, here the cached engine named in its arguments; it attaches the
// engine to its activity and calls configureFlutterEngine when attached, and calls
// cleanUpFlutterEngine and detaches the engine from the activity when detached. Its view shows what
// the Dart program draws; the Dart side's SystemNavigator.pop (channel flutter/platform) closes the
// fragment's activity.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String PLATFORM_CHANNEL = "flutter/platform";
    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String engineId = getArguments() == null ? null : getArguments().getString(ARG_CACHED_ENGINE_ID);
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), PLATFORM_CHANNEL, JSONMethodCodec.INSTANCE).setMethodCallHandler((call, result) -> {
                if ("SystemNavigator.pop".equals(call.method) && getActivity() != null) {
                    getActivity().finish();
                }
                result.success(null);
            });
            flutterEngine.getActivityControlSurface().attachToActivity(getActivity());
            configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        View drawn = flutterEngine == null ? null : flutterEngine.getDartExecutor().createView(inflater.getContext());
        if (drawn != null) {
            view.addView(drawn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    public void onDetach() {
        if (flutterEngine != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), PLATFORM_CHANNEL, JSONMethodCodec.INSTANCE).setMethodCallHandler(null);
            cleanUpFlutterEngine(flutterEngine);
            flutterEngine.getActivityControlSurface().detachFromActivity();
            flutterEngine = null;
        }
        super.onDetach();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass, String engineId) {
            this.fragmentClass = fragmentClass;
            this.engineId = engineId;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            return args;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                fragment.setArguments(createArgs());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate " + fragmentClass.getName(), e);
            }
        }
    }
}
