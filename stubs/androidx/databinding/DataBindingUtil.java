// Stand-in for the outside library androidx.databinding: only the members this app calls, written from its callers.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Inflates a layout and wraps it in its binding class. The class is found by name: layout
 * activity_config_red_packet gives ActivityConfigRedPacketBinding in package
 * (application package).databinding, made through its (View) constructor.
 */
public class DataBindingUtil {
    private static final String FALLBACK_PACKAGE = "com.eldatia.mobile_mall";

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        Context context = root.getContext();
        String layoutName = context.getResources().getResourceEntryName(layoutId);
        String className = bindingClassName(layoutName);
        ClassLoader loader = DataBindingUtil.class.getClassLoader();
        Class<?> type = null;
        for (String pkg : new String[]{context.getPackageName(), FALLBACK_PACKAGE}) {
            try {
                type = Class.forName(pkg + ".databinding." + className, true, loader);
                break;
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        if (type == null) {
            throw new IllegalArgumentException("no binding class " + className + " for layout " + layoutName);
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (T) constructor.newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /** activity_config_red_packet -> ActivityConfigRedPacketBinding */
    static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (char c : layoutName.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.append("Binding").toString();
    }
}
