/*
 * Shows an update prompt with numbered change notes and two ButterKnife-bound buttons, centered,
 * dimmed and three quarters of the screen wide. The constructor sets the layout, binds views,
 * fills the list and installs the Back handler in that order, since the list view exists only
 * after binding. The force flag of VersionBean.VersionInfo decides the outcome: with "0", Back
 * clears every activity, cancel also finishes the owner, and update runs a foreground
 * UpdataProgressDialog. With any other value cancel and Back just dismiss, and update starts
 * UpdateService in the background.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.service.UpdateService;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.ui.NoScrollListView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionUpdateNewDialog extends Dialog {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.list_dialog)
    NoScrollListView mContentListView;
    private List<String> mContentList = new ArrayList<>();
    private VersionBean.VersionInfo versionBean;


    public VersionUpdateNewDialog(Context context, VersionBean.VersionInfo versionBean) {
        super(context, R.style.CitySelectDialogStyle);
        this.versionBean = versionBean;
        // setContentView must come before ButterKnife.bind, which finds the annotated views in the
        // inflated layout; initDialog then needs the bound list view.
        setContentView(R.layout.dialog_version_updata_new);
        ButterKnife.bind(this);
        initDialog();
        initEvent();
    }

    private void initDialog() {
        /**
         * 获取Dialog的window窗口
         * 获取窗口的属性
         * Gravity(对齐方式)
         * dimAmount(背景的透明度)
         */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dims the background to half; width is three quarters of the display, e.g. 720 px gives
        // 540 px.
        lp.dimAmount = 0.5f;
        lp.width = UIHelper.getDisplayWidth() * 3 / 4;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Null or empty notes leave the list without an adapter.
        setContentList(versionBean.getList());
        setCanceledOnTouchOutside(false);
    }

    private void initEvent() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With force "0" Back closes all activities instead of the dialog; true is
                    // returned for every key, so no default handling runs.
                    if ("0".equals(versionBean.getForce())) {
                        //强制更新
                        ActivityManager.getInstance().clearAllActivity();
                    } else {
                        dialog.dismiss();
                    }
                }
                return true;
            }
        });

    }

    public void setContentList(List<String> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        // Contents are copied into mContentList, and a fresh adapter is attached on each call.
        mContentList.clear();
        mContentList.addAll(dataList);

        DialogListAdapter adapter = new DialogListAdapter(getContext(),
                mContentList, R.layout.item_version_updata_list);
        mContentListView.setAdapter(adapter);
    }


    private class DialogListAdapter extends CommonAdapter<String> {
        public DialogListAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            // Numbering starts at 1 with a period, e.g. position 2 shows "3.".
            holder.setText(R.id.tv_order_number, (position + 1) + ".");
            holder.setText(R.id.tv_new_zone_content, item);
        }
    }

    /**
     * Both buttons share one handler that switches on the clicked view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Declining with force "0" clears all activities and finishes the owner, which
                // needs an owner activity to be set.
                if ("0".equals(versionBean.getForce())) {
                    ActivityManager.getInstance().clearAllActivity();
                    getOwnerActivity().finish();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_update:
                String url = versionBean.getUrl();
                // Force "0" downloads in a foreground progress dialog; any other value starts
                // UpdateService with url, directory and fileName extras.
                if ("0".equals(versionBean.getForce())) {
                    UpdataProgressDialog dialog = new UpdataProgressDialog(getContext(), url,
                            "/eldatia_mobile/zdl_apks", "eldatia_mobile.apk");
                    dialog.show();
                } else {
                    Intent intent = new Intent(getContext(), UpdateService.class);
                    intent.putExtra("url", url);
                    intent.putExtra("directory", "/eldatia_mobile/zdl_apks");
                    intent.putExtra("fileName", "eldatia_mobile.apk");
                    getOwnerActivity().startService(intent);
                }
                // The prompt is dismissed after either download path starts.
                dismiss();
                break;
        }
    }

}
