package okhttp.callback;

import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.basic_entity.Result;

import okhttp.utils.TypeUtils;

/**
 * Parses the body into Result&lt;T&gt;, T being the type argument the anonymous subclass names.
 */
public abstract class GenericsV2Callback<T> extends Callback<Result<T>> {

    @Override
    public Result<T> parseNetworkResponse(String body, int id) throws Exception {
        return GsonUtils.getGson().fromJson(body, TypeUtils.getType(GenericsCallback.typeArgument(getClass())));
    }
}
