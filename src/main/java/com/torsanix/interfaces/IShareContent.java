package com.torsanix.interfaces;

/**
 * Content for sharing. The image can be given either as a URL or as a local path.
 */
public interface IShareContent {

    /**
     * 获取标题
     *
     * @return
     */
    String getTitle();

    /**
     * 获取内容
     *
     * @return
     */
    String getContent();

    /**
     * 获取图片url
     *
     * @return
     */
    String getImageUrl();

    /**
     * 获取图片路径
     *
     * @return
     */
    String getImagePath();

    /**
     * 获取分享地址
     *
     * @return
     */
    String getUrl();
}
