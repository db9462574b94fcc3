package com.eldatia.mobile_mall.base_adapter.multiple_adapter;

import com.torsanix.model.basic_entity.TypeItem;

/**
 * Wraps contents into TypeItems that share the factory's extra tag.
 */
public class TypeItemFactory {
    private final String mExtra;

    private TypeItemFactory(Builder builder) {
        mExtra = builder.extra;
    }

    /**
     * The item's type is the content class's index in ItemTypePool at this moment (-1 while it is
     * not registered); MultiTypeAdapter resolves it again from the content class.
     */
    public TypeItem newItem(Object content) {
        int type = content == null ? -1 : ItemTypePool.indexOf(content.getClass());
        return new TypeItem(type, content, mExtra);
    }

    public static class Builder {
        private String extra;

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public TypeItemFactory build() {
            return new TypeItemFactory(this);
        }
    }
}
