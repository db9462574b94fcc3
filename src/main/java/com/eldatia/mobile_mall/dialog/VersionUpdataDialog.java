/*
 * Presents the release title, version name and numbered change notes from a
 * VersionBean.VersionInfo inside the BaseDialog frame, then routes the user's choice by the force
 * flag. The action registered through setOnCancelListener downloads the update: in the foreground
 * with UpdataProgressDialog when force is "0", otherwise through UpdateService. The action
 * registered through setOnSureListener clears all activities and finishes the owner when force is
 * "0", and otherwise only dismisses. Back follows the same split, closing every activity or just
 * the dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.service.UpdateService;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionUpdataDialog extends BaseDialog {

    private ListView mContentListView;
    private List<String> mContentList = new ArrayList<>();
    private VersionBean.VersionInfo versionBean;

    public VersionUpdataDialog(Context context, VersionBean.VersionInfo versionBean) {
        super(context);
        // versionBean must be stored before initDialog and initEvent, which both read it.
        this.versionBean = versionBean;
        initDialog();
        initEvent();
    }

    private void initDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_version_updata, null);
        mContentListView = (ListView) view.findViewById(R.id.list_dialog);
        setContent(view);
        // Title and version name are joined with no separator, so any spacing has to come from the
        // data.
        setTitleText(versionBean.getTitle() + versionBean.getVersionname());
        // An empty change list leaves the list view without an adapter.
        setContentList(versionBean.getList());
        setLeftBtnText("我要升级");
        setRightBtnText("暂不更新");
        setCanceledOnTouchOutside(false);
    }

    private void initEvent() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With force "0" Back closes every activity instead of the dialog; returning
                    // true below consumes all keys, so Back has no other effect.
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
        setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = versionBean.getUrl();
                // Force "0" runs the download in a foreground progress dialog; any other value
                // hands url, directory and fileName to UpdateService as extras.
                if ("0".equals(versionBean.getForce())) {
                    UpdataProgressDialog dialog = new UpdataProgressDialog(getContext(), url,
                         "/eldatia_mobile/zdl_apks" , "eldatia_mobile.apk");
                    dialog.show();
                } else {
                    Intent intent = new Intent(getContext(), UpdateService.class);
                    intent.putExtra("url", url);
                    intent.putExtra("directory", "/eldatia_mobile/zdl_apks");
                    intent.putExtra("fileName", "eldatia_mobile.apk");
                    // getOwnerActivity is non-null only when the dialog was built with an Activity
                    // context or given an owner.
                    getOwnerActivity().startService(intent);
                }
                // The prompt closes in both branches once the download has been started.
                dismiss();
            }
        });
        setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(versionBean.getForce())) {
                    ActivityManager.getInstance().clearAllActivity();
                    // After the activity stack is cleared the owner is finished as well, so
                    // declining with force "0" leaves no screen open.
                    getOwnerActivity().finish();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setContentList(List<String> dataList) {
        // Null or empty input returns early and keeps any list already shown.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        mContentList.clear();
        mContentList.addAll(dataList);

        // A new adapter is built over the shared mContentList on every call.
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
            // Rows are numbered from 1, e.g. position 0 shows "1、".
            holder.setText(R.id.tv_order_number, (position + 1) + "、");
            holder.setText(R.id.tv_new_zone_content, item);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(String content);
    }
}
