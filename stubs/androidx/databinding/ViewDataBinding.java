// Stand-in for the outside library androidx.databinding: only the members this app calls, written from its callers.
package androidx.databinding;

import android.view.View;

/**
 * Base of the binding classes: holds the root view of a bound layout. Subclasses (one per
 * layout, e.g. ActivityConfigRedPacketBinding for activity_config_red_packet) have a public or
 * protected constructor taking that root view and look up their views from it.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
