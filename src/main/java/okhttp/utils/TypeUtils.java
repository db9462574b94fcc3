package okhttp.utils;

import com.google.gson.reflect.TypeToken;
import com.torsanix.model.basic_entity.Result;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Types for GenericsTypeCallback: the reply envelope Result around the data type.
 */
public class TypeUtils {

    /**
     * Result&lt;clazz&gt;.
     */
    public static Type getType(Type clazz) {
        return TypeToken.getParameterized(Result.class, clazz).getType();
    }

    /**
     * Result&lt;List&lt;clazz&gt;&gt;.
     */
    public static Type getListType(Type clazz) {
        return getType(TypeToken.getParameterized(List.class, clazz).getType());
    }
}
