package com.eldatia.mobile_mall.utils;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Memory-trim registry handed to the image pipeline: it keeps the caches that register, so
 * they can be asked to give memory back.
 */
public final class FrescoMemoryManager implements MemoryTrimmableRegistry {
    private static final FrescoMemoryManager INSTANCE = new FrescoMemoryManager();
    private final List<MemoryTrimmable> mTrimmables = new CopyOnWriteArrayList<>();

    private FrescoMemoryManager() {
    }

    public static FrescoMemoryManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmable != null) {
            mTrimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        mTrimmables.remove(trimmable);
    }
}
