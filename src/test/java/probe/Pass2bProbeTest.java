package probe;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.databases.business.UserOperation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

/** Throwaway probe (pass2b). */
@RunWith(MallTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class Pass2bProbeTest {
    @Test
    public void probe() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        String data = System.getProperty("probe.data", "");
        if (!data.isEmpty()) {
            backend.load(new File(data));
        }
        java.util.Set<android.view.View> seen = new java.util.HashSet<>();
        for (String spec : System.getProperty("probe.list", "").split("\\|")) {
            if (spec.trim().isEmpty()) continue;
            String[] parts = spec.split("#", 2);
            Intent intent = new Intent();
            if (parts.length > 1) {
                for (String pair : parts[1].split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        String k = pair.substring(0, eq), v = pair.substring(eq + 1);
                        if (v.startsWith("i:")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
                        else if (v.startsWith("b:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(2)));
                        else if (v.startsWith("il:")) { java.util.ArrayList<Integer> l = new java.util.ArrayList<>(); for (String x : v.substring(3).split(",")) l.add(Integer.parseInt(x)); intent.putIntegerArrayListExtra(k, l); }
                        else intent.putExtra(k, v);
                    }
                }
            }
            int before = backend.requests().size();
            System.out.println("=== SCREEN " + parts[0]); org.robolectric.shadows.ShadowToast.reset();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(parts[0]);
                Activity a = Session.open(type, intent);
                Session.settle(Integer.getInteger("probe.tenths", 12));
                java.util.List<android.view.View> ws = StartApp.windows(a);
                System.out.println("TEXT " + StartApp.texts(ws.get(0)));
                for (android.view.View w : ws) {
                    if (w != ws.get(0) && !seen.contains(w)) System.out.println("DIALOG " + StartApp.texts(w));
                    seen.add(w);
                }
                if (Boolean.getBoolean("probe.png")) {
                    java.lang.reflect.Method save = StartApp.class.getDeclaredMethod("save", java.util.List.class, File.class);
                    save.setAccessible(true);
                    save.invoke(null, StartApp.windows(a), new File("/tmp/pass2b-" + type.getSimpleName() + ".png"));
                }
                rv(ws.get(0));
                System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                a.finish();
            } catch (Throwable t) {
                System.out.println("FAIL " + t);
                t.printStackTrace(System.out);
            }
            java.util.List<BackendStub.Request> rs = backend.requests();
            for (int i = before; i < rs.size(); i++) System.out.println("REQUEST " + rs.get(i));
        }
    }

    static void rv(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) v;
            System.out.println("RV " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "?") + " shown=" + v.isShown() + " h=" + v.getHeight() + " items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()) + " children=" + r.getChildCount());
            for (android.view.ViewParent q = v.getParent(); q instanceof android.view.View; q = q.getParent()) { android.view.View qv = (android.view.View) q; System.out.println("   in " + qv.getClass().getSimpleName() + " " + (qv.getId() > 0 ? qv.getResources().getResourceEntryName(qv.getId()) : "?") + " h=" + qv.getHeight() + " lp=" + (qv.getLayoutParams() == null ? "" : qv.getLayoutParams().height)); }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) rv(((android.view.ViewGroup) v).getChildAt(i));
        }
    }
}
