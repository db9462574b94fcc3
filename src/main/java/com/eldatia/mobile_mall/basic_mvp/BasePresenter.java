package com.eldatia.mobile_mall.basic_mvp;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.torsanix.androideventbus.EventBus;

/**
 * Base of the presenters. It holds the context and the view (mViewCallback). BasicActivity and
 * BasicFragment call onCreate and onDestroy; by default these register this presenter with the
 * EventBus and unregister it, when isRegisterEvent() says so. Presenters that register themselves
 * override both.
 */
public class BasePresenter<V> {
    protected Context context;
    protected V mViewCallback;
    private boolean mRegistered;

    public BasePresenter(Context context, V viewCallback) {
        this.context = context;
        this.mViewCallback = viewCallback;
        initModel();
    }

    /**
     * Creates the presenter's models; runs at the end of the constructor, before the subclass's
     * own fields are set.
     */
    protected void initModel() {
    }

    /**
     * Whether the base onCreate registers this presenter for @Subscriber events.
     */
    public boolean isRegisterEvent() {
        return false;
    }

    public void onCreate() {
        if (isRegisterEvent() && !mRegistered) {
            EventBus.getDefault().register(this);
            mRegistered = true;
        }
    }

    public void onDestroy() {
        if (mRegistered) {
            EventBus.getDefault().unregister(this);
            mRegistered = false;
        }
    }

    /**
     * A loopj handler that parses the reply into clazz and posts the bean (or an ErrorEntity) on
     * the EventBus under tag.
     */
    protected <T> HttpResponseHandler<T> generateHandler(Class<T> clazz, String tag, Context context) {
        return new HttpResponseHandler<>(clazz, tag, context);
    }

    public Context getContext() {
        return context;
    }

    public V getViewCallback() {
        return mViewCallback;
    }
}
