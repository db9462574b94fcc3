package okhttp.callback;

import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.basic_entity.Result;

import java.lang.reflect.Type;

/**
 * Parses the body with the type given to the constructor, normally TypeUtils.getType(X.class)
 * or TypeUtils.getListType(X.class), i.e. Result&lt;X&gt; or Result&lt;List&lt;X&gt;&gt;.
 */
public abstract class GenericsTypeCallback<T> extends Callback<Result<T>> {
    private final Type mType;

    public GenericsTypeCallback(Type type) {
        mType = type;
    }

    @Override
    public Result<T> parseNetworkResponse(String body, int id) throws Exception {
        return GsonUtils.getGson().fromJson(body, mType);
    }
}
