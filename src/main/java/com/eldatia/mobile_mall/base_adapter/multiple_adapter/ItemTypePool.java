package com.eldatia.mobile_mall.base_adapter.multiple_adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Global registry of item view providers, one per content class. The view type of a content
 * class is its index in the registry.
 */
public final class ItemTypePool {
    private static final List<Class<?>> sContents = new ArrayList<>();
    private static final List<ItemViewProvider> sProviders = new ArrayList<>();

    private ItemTypePool() {
    }

    /**
     * Registers the provider for a content class; registering a class again replaces its provider.
     */
    public static synchronized void register(Class<?> clazz, ItemViewProvider provider) {
        int index = sContents.indexOf(clazz);
        if (index >= 0) {
            sProviders.set(index, provider);
        } else {
            sContents.add(clazz);
            sProviders.add(provider);
        }
    }

    public static synchronized void clear() {
        sContents.clear();
        sProviders.clear();
    }

    /**
     * View type of a content class (a registered superclass also matches), or -1.
     */
    public static synchronized int indexOf(Class<?> clazz) {
        int index = sContents.indexOf(clazz);
        if (index >= 0) return index;
        for (int i = 0; i < sContents.size(); i++) {
            if (sContents.get(i).isAssignableFrom(clazz)) return i;
        }
        return -1;
    }

    public static synchronized ItemViewProvider getProviderByIndex(int index) {
        return sProviders.get(index);
    }
}
