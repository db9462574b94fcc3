package com.torsanix.utils;

import com.alibaba.fastjson.JSON;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;

/**
 * Converts between beans that share field names.
 */
public class ModelConvertUtil {

    private ModelConvertUtil() {
    }

    /** A product detail holding every field of the list product that has the same name. */
    public static ProductDetailBean convert(ProductBean bean) {
        if (bean == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(bean), ProductDetailBean.class);
    }
}
