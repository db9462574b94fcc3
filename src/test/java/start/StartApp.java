package start;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.mobile_mall.module.common.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric), with the backend stand-in up and filled
 * from -Dstart.data, from SplashActivity on (or the activity -Dstart.activity with the extras
 * -Dstart.extras="key=value;key:int=1;key:double=2.5;key:boolean=true"), signed in first through
 * the app's login with -Dstart.signIn=true, follows the screens it leads to, then prints the texts
 * of the shown screen and saves a PNG of it (-Dstart.png). Run through the README's command.
 */
@RunWith(MallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start();
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            backend.load(new File(data));
        }
        if (Boolean.getBoolean("start.signIn")) {
            Session.signIn(backend);
        }
        Activity shown = run(intent(System.getProperty("start.activity", ""), System.getProperty("start.extras", "")),
                Integer.getInteger("start.seconds", 6));
        System.out.println("SCREEN " + shown.getClass().getName());
        List<View> windows = windows(shown);
        for (View window : windows) {
            for (String text : texts(window)) {
                System.out.println("TEXT " + text);
            }
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        save(windows, png);
        System.out.println("PNG " + png.getAbsolutePath());
        for (BackendStub.Request request : backend.requests()) {
            System.out.println("REQUEST " + request);
        }
    }

    static Intent intent(String activity, String extras) throws ClassNotFoundException {
        Intent intent;
        if (activity.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName("com.eldatia.mobile_mall", SplashActivity.class.getName());
        } else {
            intent = new Intent();
            intent.setClassName("com.eldatia.mobile_mall", Class.forName(activity).getName());
        }
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":double")) {
                    intent.putExtra(key.substring(0, key.length() - 7), Double.parseDouble(value));
                } else if (key.endsWith(":boolean")) {
                    intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * Installs the app as a device would: signed, here with this build's own certificate (the
     * backend stand-in's self-signed one), not the maker's, so the app's signature checks see an
     * unofficial build.
     */
    public static void install() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        byte[] certificate = store.getCertificate(store.aliases().nextElement()).getEncoded();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
    }

    /** Starts the intent's activity and follows each activity it starts, for about {@code seconds}. */
    @SuppressWarnings("unchecked")
    public static Activity run(Intent intent, int seconds) throws Exception {
        install();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity current = Robolectric.buildActivity(type, intent).setup().get();
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        return current;
    }

    /** The root views of the shown windows: the activity's, then the dialogs over it. */
    @SuppressWarnings("unchecked")
    public static List<View> windows(Activity activity) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (View view : (List<View>) global.getMethod("getWindowViews").invoke(instance)) {
            if (view.isShown() && !views.contains(view)) {
                views.add(view);
            }
        }
        return views;
    }

    /** The texts of the shown views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the windows one over the other (dialogs centred, as they are shown) into a PNG. */
    static void save(List<View> windows, File png) throws Exception {
        View root = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            canvas.save();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
