package okhttp.callback;

import com.torsanix.model.basic_entity.ErrorEntity;

import okhttp3.Call;

/**
 * Outcome of a request sent through OkHttpUtils. parseNetworkResponse runs on OkHttp's worker
 * thread with the body of a successful reply; onSuccess and onError run on the main thread.
 * onError gets a null call when the request was never sent (empty url, no network).
 */
public abstract class Callback<T> {
    private Object flag;

    /**
     * Any value the caller wants back in onSuccess/onError (set before the request is sent).
     */
    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public Object getFlag() {
        return flag;
    }

    public abstract T parseNetworkResponse(String body, int id) throws Exception;

    public abstract void onError(Call call, ErrorEntity e, int id);

    public abstract void onSuccess(T response, int id);
}
