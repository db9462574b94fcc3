/*
 * Holds a backend answer for category content: the inherited result and desc, and a RightTypeData
 * carrying one Adverts entry and a list of SencondCategoryBean groups. Each group has a name and a
 * list of RightTypeBean entries, so a caller goes through data, then getsCategorys(), then each
 * getTcategorys(). Every nested class is Serializable, so the whole answer serializes with the
 * outer bean.
 */
package com.torsanix.model.category_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class RightTyeListV2Bean extends BaseEntity {

    private RightTyeListV2Bean.RightTypeData data;

    public RightTyeListV2Bean.RightTypeData getData() {
        return data;
    }

    public void setData(RightTyeListV2Bean.RightTypeData data) {
        this.data = data;
    }

    /**
     * An advert entry made of three strings: bannerUrl, jumpType and a list of params. Nothing
     * here checks that params fits jumpType, and params may be null or empty.
     */
    public static class Adverts implements Serializable {

        private String jumpType;
        private List<String> params;
        private String bannerUrl;

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }
    }

    /**
     * One leaf entry with newId, name and icon, all strings. The same type fills
     * CategoryItemBean's list.
     */
    public static class RightTypeBean implements Serializable {

        private String newId;
        private String name;
        private String icon;

        public String getNewId() {
            return newId;
        }

        public void setNewId(String newId) {
            this.newId = newId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * advert is a single object while sCategorys is a list, and either may be null. The accessors
     * getsCategorys and setsCategorys keep the field's lower-case s.
     */
    public static class RightTypeData implements Serializable {

        private RightTyeListV2Bean.Adverts advert;
        private List<RightTyeListV2Bean.SencondCategoryBean> sCategorys;

        public RightTyeListV2Bean.Adverts getAdvert() {
            return advert;
        }

        public void setAdvert(RightTyeListV2Bean.Adverts advert) {
            this.advert = advert;
        }

        public List<RightTyeListV2Bean.SencondCategoryBean> getsCategorys() {
            return sCategorys;
        }

        public void setsCategorys(List<RightTyeListV2Bean.SencondCategoryBean> sCategorys) {
            this.sCategorys = sCategorys;
        }
    }

    /**
     * A second-level group: name heads the group and tcategorys lists its RightTypeBean entries.
     * An empty list gives a group with a name and no entries.
     */
    public static class SencondCategoryBean implements Serializable {

        private String name;
        private List<RightTyeListV2Bean.RightTypeBean> tcategorys;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RightTyeListV2Bean.RightTypeBean> getTcategorys() {
            return tcategorys;
        }

        public void setTcategorys(List<RightTyeListV2Bean.RightTypeBean> tcategorys) {
            this.tcategorys = tcategorys;
        }
    }
}
