package okhttp.callback;

import com.eldatia.mobile_mall.network_helper.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the whole body into T, the type argument the anonymous subclass names
 * (new GenericsCallback&lt;HomeInfoEntity&gt;() {...}).
 */
public abstract class GenericsCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(String body, int id) throws Exception {
        return GsonUtils.getGson().fromJson(body, typeArgument(getClass()));
    }

    /**
     * The first type argument given to the generic superclass of clazz (Object when raw).
     */
    static Type typeArgument(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType) && superclass instanceof Class
                && superclass != Object.class) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
