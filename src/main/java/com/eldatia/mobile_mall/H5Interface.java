package com.eldatia.mobile_mall;

/**
 * Addresses of the H5 pages and JSON configs the app opens.
 */
public class H5Interface {
    /**
     * Global settings (CacheEntity) read at start-up; MainPresenter appends a timestamp to it.
     */
    public static final String GLOBAL_CONFIG = "https://app.mall.example/mallapi/api/mobile/config/globalConfig";
    /**
     * The mall college page opened from the "my" tab.
     */
    public static final String MOBILE_MALL_SERVICE = "https://app.mall.example/h5/mall-college/index.html";
}
