/*
 * Form for entering a surveyed product: national standard code, name, price and one picture. The
 * caller passes a parameter map, and the submit path adds the form fields to it before handing it
 * to SurveyInputPresenter.commit along with the picture paths. A code that arrives in the map is
 * matched at once, and a match fills in the name and a remote logo. A picture the user picks is
 * scaled to a local file, and either picture source clears the other. The presenter reports back
 * through matchSuccess, matchFail and commitSuccess. Back presses and the post-save dialog guard
 * against losing entered data.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databinding.ActivitySurveyInputBinding;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.profit_manager.presenter.SurveyInputPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.ISurveyInputView;
import com.eldatia.mobile_mall.module.seller_manager.activity.QueryGoodsResearchedActivity;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.torsanix.model.profit_entity.SurveyGbCodeResultBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyInputActivity extends BasicActivity implements ISurveyInputView{

    ActivitySurveyInputBinding mBinding;
    SurveyInputPresenter mPresenter;
    /**
     * Caller-supplied map that check() also writes into, so the values submitted include both the
     * caller's keys and the form fields.
     */
    Map<String,String> mParams;
    private static final int CHANGE_PIC = 0x78;
    /**
     * At most one picture source is active: picking a local picture blanks mRemotePicPath, and a
     * match or delete clears the local path.
     */
    String mLocalPicPath;
    String mRemotePicPath;
    /**
     * Holds a scaled copy that this screen created, so it can be deleted later; it stays null when
     * scaling returned the picked file itself.
     */
    private String mTempFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_survey_input,null,false);
        setContent(mBinding.getRoot());
    }

    @Override
    public void initView() {
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Unchecked cast from the serializable extra; startMe refuses a null map, and bindData
        // reads it without a null check.
        mParams = (Map<String, String>) intent.getSerializableExtra("params");
    }

    @Override
    public void bindData() {
        setTitle("录入商品资料");
        String gbCode = mParams.get("gbCode");
        if (!TextUtils.isEmpty(gbCode)) {
            mBinding.tvInputGbCode.setText(gbCode);
            // A code supplied by the caller is matched right away through the same presenter call
            // that the match button uses.
            mPresenter.matchGbCode(mBinding.tvInputGbCode.getText().toString().trim());
        }
    }

    @Override
    public void setListener() {
        mBinding.tvMatchAction.setOnClickListener(this);
        mBinding.btnCommit.setOnClickListener(this);
        mBinding.ivScan.setOnClickListener(this);
        mBinding.sdSelectPic.setOnClickListener(this);
        mBinding.ivDeletePic.setOnClickListener(this);
        mBinding.etProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString();
                int textLength;
                // A dot at position 0 or a missing dot (index -1) leaves the text alone. For
                // "12.345" the dot is at 2, textLength is 6-2-1=3, and delete(5,6) removes the
                // third decimal to give "12.34". Editing s fires this watcher again, so longer
                // tails are trimmed one character per pass until two decimals remain.
                int dot = money.indexOf(".");
                if (dot <= 0) {
                    return;
                }

                // 最多保留两位小数
                textLength = money.length() - dot - 1;
                if (textLength > 2) {
                    s.delete(dot+3,dot+4);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_match_action:
                mPresenter.matchGbCode(mBinding.tvInputGbCode.getText().toString().trim());
                break;
            case R.id.btn_commit:
                if (!check()) {
                    return;
                }
                // The map is submitted only after check() has written gbCode, productName and
                // price into it.
                mPresenter.commit(mParams,mLocalPicPath,mRemotePicPath);
                break;
            case R.id.iv_scan:
                finish();
                break;
            case R.id.sd_select_pic:
                // The camera picker opens only after the permission result reaches passPermission.
                requestNeedPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.iv_delete_pic:
                // Deleting clears both picture sources, so a later commit sends no picture path.
                mRemotePicPath = "";
                clearLocal();
                mBinding.sdSelectPic.setImageURI("");
                mBinding.ivDeletePic.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Validates the fields in order and writes each into mParams as soon as it passes, so a
     * failure on the name or price still leaves the earlier values stored in the map.
     */
    private boolean check() {
        String gbCode = mBinding.tvInputGbCode.getText().toString().trim();
        if (TextUtils.isEmpty(gbCode)) {
            ToastUtils.show(this,"请输入国标码");
            return false;
        }
        mParams.put("gbCode",gbCode);

        String name = mBinding.etProductName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this,"请输入商品名称");
            return false;
        }
        mParams.put("productName",name);

        String price = mBinding.etProductPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.show(this,"请输入商品价格");
            return false;
        }

        mParams.put("price",price);


        return true;
    }

    @Override
    public void passPermission(String permission) {
        if(Manifest.permission.CAMERA.equals(permission)){
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示相机
            intent.putExtra("show_camera", true);
            // 选择模式
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, CHANGE_PIC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used, and it is scaled before display.
        if (resultCode == RESULT_OK && requestCode==CHANGE_PIC){
            List<String> path = data.getStringArrayListExtra("select_result");
            mRemotePicPath = "";
            clearLocal();
            mLocalPicPath = PictureUtils.scal(path.get(0)).getPath();
            // When scaling produced a new file rather than returning the original path, the copy
            // is remembered so clearLocal or onDestroy can delete it.
            if (!path.get(0).equals(mLocalPicPath)) {
                mTempFile = mLocalPicPath;
            }

            mBinding.sdSelectPic.setImageURI("file://" + mLocalPicPath);
            mBinding.ivDeletePic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SurveyInputPresenter(this,this);
        }
        return mPresenter;
    }

    public static void startMe(Context context, Map<String,String> params) {
        if (params == null) {
            ToastUtils.show(context,"参数不能为空");
            return;
        }
        Intent intent = new Intent(context,SurveyInputActivity.class);
        intent.putExtra("params", (Serializable)params);
        context.startActivity(intent);
    }

    @Override
    public void matchSuccess(SurveyGbCodeResultBean bean) {
        // A match replaces the name and picture with the server values and switches to the remote
        // logo, dropping any local pick.
        mBinding.tvInputGbCode.setText(bean.getGbCode());
        mBinding.etProductName.setText(bean.getProductName());
        mBinding.sdSelectPic.setImageURI(bean.getProductLogo());
        mBinding.tvMatchDescription.setText(getMatchString(bean));

        mRemotePicPath = bean.getProductLogo();

        if (!TextUtils.isEmpty(mRemotePicPath)) {
            mBinding.ivDeletePic.setVisibility(View.VISIBLE);
        }

        clearLocal();
    }

    @Override
    public void matchFail() {
        mBinding.tvMatchDescription.setText("该国标码无匹配商品，请手动录入后重新匹配");
        ToastUtils.show(this,"该国标码无匹配商品，请手动录入后重新匹配");
    }

    @Override
    public void commitSuccess() {
        // After a save the dialog offers two outcomes: one handler dismisses and closes this
        // screen, while the other resets the form for another entry and opens the collected-goods
        // query screen.
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.hideTitleText();
        tipDialog.setMessage("保存成功！");
        tipDialog.setLeftBtnText("查看已收集的商品");
        tipDialog.setRightBtnText("继续扫一扫");
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        });

        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.tvInputGbCode.setText("");
                mBinding.etProductName.setText("");
                mBinding.etProductPrice.setText("");
                mBinding.sdSelectPic.setImageURI("");
                mBinding.tvMatchDescription.setText("输入国标码后点击匹配商品，可匹配商品名称和图片");
                mRemotePicPath = "";
                clearLocal();
                mBinding.ivDeletePic.setVisibility(View.INVISIBLE);

                // The query screen gets a fresh map with only salesmanCode, not the product fields
                // just saved.
                Map<String,String > params = new HashMap<>();
                params.put("salesmanCode",mParams.get("salesmanCode"));
                QueryGoodsResearchedActivity.startMe(SurveyInputActivity.this, params);

                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    @Override
    public void commitFail() {

    }

    /**
     * 清除生成的临时文件
     */
    private void clearLocal() {
        if (!TextUtils.isEmpty(mLocalPicPath)) {
            if(!TextUtils.isEmpty(mTempFile)){
                File temp = new File(mTempFile);
                temp.delete();
            }
            mLocalPicPath = "";
        }

    }

    /**
     * Each matched part is appended with a trailing "和", and the last character is then dropped.
     * With both a name and a logo, "该国标码已匹配商品名称和图片和" becomes "该国标码已匹配商品名称和图片".
     */
    public String getMatchString(SurveyGbCodeResultBean bean) {
        StringBuilder sb = new StringBuilder();
        sb.append("该国标码已匹配");
        if (!TextUtils.isEmpty(bean.getProductName())) {
            sb.append("商品名称和");
        }
        if (!TextUtils.isEmpty(bean.getProductLogo())) {
            sb.append("图片和");
        }

       return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * Returns true if any of the three text fields holds non-blank text; the picture alone does
     * not count.
     */
    private boolean queryBack() {
        if (!TextUtils.isEmpty(mBinding.tvInputGbCode.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(mBinding.etProductName.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(mBinding.etProductPrice.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With entered data a confirmation dialog appears; here its cancel handler closes the
        // screen and its sure handler only dismisses. With empty fields back works normally.
        if (queryBack()) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.hideTitleText();
            tipDialog.setMessage("选择不保存将返回上一页，录入的信息将清空");
            tipDialog.setLeftBtnText("确定退出");
            tipDialog.setRightBtnText("继续录入");
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    finish();
                }
            });

            tipDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the scaled copy on exit so it is not left behind once the screen is gone.
        if (!TextUtils.isEmpty(mTempFile)) {
            File temp = new File(mTempFile);
            temp.delete();
        }
    }
}
