/*
 * Screen for sending written feedback with up to five attached photos. The title comes from the
 * "title" intent extra and falls back to a built-in default when that extra is missing or empty.
 * Tapping a grid cell lets MultiAdapte start an image picker with request code 1. onActivityResult
 * then scales each picked image and replaces the grid's list with the paths of the scaled files.
 * commit sends the text and those paths to the presenter, sugesstionOk closes the screen, and the
 * scaled files are marked for deletion when the activity is destroyed.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.personal_center.adapter.MultiAdapte;
import com.eldatia.mobile_mall.module.personal_center.presenter.SugesstionViewPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.ISugesstionView;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.utils.EmojiFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SugesstionActivity extends BasicActivity implements ISugesstionView {

    private static final int ADDFEEDBACK = 0;
    private static final int CHOOSE_PHOTOES = 1;
    private Activity context = this;
    private EditText mFankui;
    private ImageView mBack;
    private TextView mTitle;
    private SugesstionViewPresenter mPresenter;
    private GridView mGridview;
    private MultiAdapte adapter;
    /**
     * The list handed to the grid adapter. After a pick it holds paths of scaled copies, not the
     * picked originals, and commit submits it.
     */
    private List<String> photoes= new ArrayList<>();
    /**
     * Replaced on every non-empty pick, so it holds only the latest batch that onDestroy marks for
     * deletion.
     */
    List<String> tempPhotos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_fankui);
    }

    @Override
    public void initView() {
        mBack = Utils.findViewById(context,R.id.back);
        mTitle = Utils.findViewById(context, R.id.title);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mTitle.setText("意见反馈");
        }else
        mTitle.setText(getIntent().getStringExtra("title"));
        mFankui = Utils.findViewById(context, R.id.fankui);
        mGridview = Utils.findViewById(context, R.id.gridview);
        adapter = new MultiAdapte(context, photoes, R.layout.gridview_item_select_photo);
        mGridview.setAdapter(adapter);
        // The request code 1 must equal CHOOSE_PHOTOES so the picker's result reaches
        // onActivityResult. The 5 caps both the photo count and when the add cell appears.
        adapter.setRequestCodeAndMaxNum(1, 5);
        mFankui.setFilters(new InputFilter[]{new EmojiFilter()});


    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first request. commit uses mPresenter directly, so it relies on
        // this having run before.
        if (mPresenter == null) {
            mPresenter = new SugesstionViewPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHOOSE_PHOTOES:
                if (resultCode == RESULT_OK) {
                    List<String> datas = data.getStringArrayListExtra("select_result");
                    // The picker gets the original paths back as its next preselection, while
                    // photoes gets scaled copies in the same order.
                    adapter.setSelectedPaths(datas);
                    // An empty or missing selection leaves the displayed photos unchanged.
                    if (datas != null && datas.size() > 0) {
                        photoes.clear();
                        tempPhotos = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            File file = PictureUtils.scal(datas.get(i));
                            tempPhotos.add(file.getAbsolutePath());
                        }
                        photoes.addAll(tempPhotos);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    public void commit(View view) {
        String s = mFankui.getText().toString();
        if (TextUtils.isEmpty(s)) {
            Utils.showToast("请输入您要反馈的问题");
        } else {
            mPresenter.sugesstion(s, photoes);
        }
    }

    @Override
    public void sugesstionOk() {
        onBackPressed();

    }

    @Override
    protected void onDestroy() {
        for (int i = 0; tempPhotos!=null&&i < tempPhotos.size(); i++) {
            File file=new File(tempPhotos.get(i));
            // deleteOnExit only schedules removal for when the VM exits normally, so the files
            // stay on disk while the process runs.
            file.deleteOnExit();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The back key, the title-bar back arrow and a successful submit all come through here, so
        // the keyboard is hidden on every exit path.
        Utils.hideKeyboard(this, mFankui);
        super.onBackPressed();
    }
}
