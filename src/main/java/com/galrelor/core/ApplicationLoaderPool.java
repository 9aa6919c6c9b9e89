/*
 * Keeps one ApplicationLoader per lifecycle key, creating it on the first get for that key and
 * returning the same loader afterwards; these loaders are separate from
 * ApplicationLoader.getInstance().
 */
package com.galrelor.core;

import java.util.HashMap;
import java.util.Map;

public class ApplicationLoaderPool {

    private static ApplicationLoaderPool INSTANCE = new ApplicationLoaderPool();
    private Map<String, ApplicationLoader> mPool = new HashMap<>();

    public static ApplicationLoader get(String lifecycle) {
        ApplicationLoader loader = INSTANCE.mPool.get(lifecycle);
        if (loader == null) {
            loader = new ApplicationLoader();
            INSTANCE.mPool.put(lifecycle, loader);
        }
        return loader;
    }
}
