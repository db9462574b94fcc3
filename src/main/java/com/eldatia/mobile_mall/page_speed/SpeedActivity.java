/*
 * Activity that swaps image views for tracking subclasses during inflation and times how long its
 * layout takes to be set. onCreate drops any saved fragment state, installs the inflater factory
 * before the AppCompat setup, then runs setContentView inside Util.countTime, so the logged
 * duration covers inflation through the factory.
 */
package com.eldatia.mobile_mall.page_speed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;
import androidx.fragment.app.FragmentManager;

import com.eldatia.mobile_mall.Monitor.trackView.TrackImageView;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;

public class SpeedActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 100;
    private Dialog mLoadingDialog;
    private TextView txt_network_error;
    private FrameLayout mContentLayout;
    private ViewStub mContentViewStub;
    private View mContentView;
    private View mEmptyLayoutLl;
    private ViewStub mEmptyLayoutStub;
    private View mErrorLayout;
    private ViewStub mErrorLayoutStub;
    private NetworkChangeReceive networkChangeReceive;
    private FragmentManager fragmentManager;
    private boolean mStatusBarTransparent = false;
    private View mPartErrorView;
    private ProgressBar mPageLoadingView;
    private TextView mReloadTxt;
    private IntentFilter intentFilter;
    private ViewStub mTopNetError;
    private View mTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nulling the saved fragments entry keeps the FragmentManager from recreating fragments
        // after a restore, so the activity always starts with none.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Must come before super.onCreate: AppCompat tries to install its own factory there, and a
        // second setFactory on the same LayoutInflater throws IllegalStateException.
        setOurFactory();
        super.onCreate(savedInstanceState);
        Util.countTime(new CallBack() {
            @Override
            public void doSometing() {
                setContentView(R.layout.activity_accountsetting);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    private void setOurFactory() {
        LayoutInterceptFactory2 factory = new LayoutInterceptFactory2();
        LayoutInflater inflater = LayoutInflater.from(this);
        LayoutInflaterCompat.setFactory(inflater, factory);
    }

    /**
     * 将ImageView和SimpleDraweeView替换为可追踪的控件
     */
    class LayoutInterceptFactory2 implements LayoutInflaterFactory {

        /**
         * Called for every tag this activity's inflater inflates. Only the exact tag "ImageView"
         * and the fully qualified SimpleDraweeView name are replaced; a tag such as
         * "android.widget.ImageView" falls to the default branch.
         */
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            switch (name) {
                case "ImageView":
                    view = new TrackImageView(context, attrs);
                    break;
                case "com.facebook.drawee.view.SimpleDraweeView":
                    view = new TrackSimpleDraweeView(context, attrs);
                    break;
                // Because this factory takes AppCompat's place, other tags go to the AppCompat
                // delegate so they still get their AppCompat versions; a null result lets the
                // inflater build the view itself.
                default:
                    AppCompatDelegate delegate = getDelegate();
                    view = delegate.createView(parent, name, context, attrs);
            }
            return view;
        }
    }

    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so pass an Activity context.
     */
    public static void statMe(Context context) {
        context.startActivity(new Intent(context, SpeedActivity.class));
    }


    class NetworkChangeReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.getActiveNetworkInfo();
        }
    }
}
