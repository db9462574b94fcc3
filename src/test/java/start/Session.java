package start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: waiting for the app, and signing in through its own login screen. */
public final class Session {

    public static final String USER_ID = "10001";
    public static final String PHONE = "13800138000";

    private Session() {
    }

    /** Lets the main looper and the network threads run for about {@code tenths} tenths of a second. */
    public static void settle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper and the network threads run a tenth of a second at a time until {@code done} holds, for at
     * most {@code tenths} tenths, and says whether it holds: for what an answer sets that only comes after another
     * answer, whose time no fixed wait can promise.
     */
    public static boolean settleUntil(BooleanSupplier done, int tenths) throws InterruptedException {
        for (int i = 0; i < tenths && !done.getAsBoolean(); i++) {
            settle(1);
        }
        return done.getAsBoolean();
    }

    /** Opens {@code type} with the given intent's extras, after installing the app as a device would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        StartApp.install();
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in with a password through LoginActivity, the stand-in answering the login as the mall's server would; the screen is then closed. */
    public static void signIn(BackendStub backend) throws Exception {
        backend.put("POST", "/passport/api/mobile/login", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"result\":\"000\","
                + "\"userId\":\"" + USER_ID + "\",\"sessionId\":\"session-" + USER_ID + "\",\"token\":\"token-" + USER_ID + "\","
                + "\"userName\":\"Tester\",\"phone\":\"" + PHONE + "\",\"accType\":1,\"userType\":1}}");
        StartApp.install();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        ActivityController<LoginActivity> screen = org.robolectric.Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.Zhanghao)).setText(PHONE);
        ((EditText) login.findViewById(R.id.Mima)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.login(login.findViewById(R.id.btn_login));
        settle(10);
        screen.pause().stop().destroy();
        assertTrue("signed in", UserOperation.getInstance().isUserLogin());
    }

    /** The first shown view with this id under root. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the screen where {@code view} is, as a finger would (the tap goes to whatever takes it there). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls whatever holds {@code view} until it is on screen, as a finger would, and returns it. */
    public static View reveal(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The first web view under root. */
    public static WebView web(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = web(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands text to the scanner screen that {@code from} just started, as if its camera had read that code. */
    public static void scan(Activity from, String text) {
        Robolectric.buildActivity(com.xys.libzxing.zxing.activity.CaptureActivity.class, shadowOf(from).getNextStartedActivity()).create().get()
                .handleDecode(new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
    }
}
