package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native's ReactInstanceManagerBuilder. */
public class ReactInstanceManagerBuilder {
    private Application application;
    private String jsBundleFile;
    private final List<ReactPackage> packages = new ArrayList<>();
    private boolean useDeveloperSupport;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    /** The app always gives a bundle file, so an asset name is not kept. */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        return this;
    }

    /** Only a dev server would use it; there is none. */
    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        packages.addAll(reactPackages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    /**
     * Ignored here, whereas React Native starts the manager in the given lifecycle state.
     */
    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        return this;
    }

    /**
     * No checks are made here, whereas React Native's build throws when no Application was set.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, jsBundleFile, packages, useDeveloperSupport);
    }
}
