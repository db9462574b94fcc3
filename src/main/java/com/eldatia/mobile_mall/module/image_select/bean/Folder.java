/*
 * Describes one image folder and holds its images. Two folders are equal when their paths match,
 * ignoring case.
 */
package com.eldatia.mobile_mall.module.image_select.bean;

import java.util.List;

public class Folder {
    public String   name;     //当前文件夹的名字
    public String   path;     //当前文件夹的路径
    public Image cover;    //当前文件夹需要要显示的缩略图
    public List<Image> images; //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        // A non-Folder argument throws ClassCastException, which is caught, and equality falls
        // back to identity. A null argument reaches super.equals and returns false.
        try {
            Folder other = (Folder) o;
            if (other != null) {
                return this.path.equalsIgnoreCase(other.path);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
