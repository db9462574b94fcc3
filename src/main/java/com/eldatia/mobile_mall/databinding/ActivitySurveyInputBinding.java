/*
 * Holds the views with ids in the survey input layout: the product name and price fields, the scan
 * and picture controls, the code and match labels, and the commit button, each found once from the
 * root when the binding is built.
 */
package com.eldatia.mobile_mall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldatia.mobile_mall.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding of layout activity_survey_input: its views with ids, looked up from the root.
 */
public class ActivitySurveyInputBinding extends ViewDataBinding {
    public final Button btnCommit;
    public final EditText etProductName;
    public final EditText etProductPrice;
    public final ImageView ivDeletePic;
    public final ImageView ivScan;
    public final SimpleDraweeView sdSelectPic;
    public final TextView tvInputGbCode;
    public final TextView tvMatchAction;
    public final TextView tvMatchDescription;

    /**
     * Each lookup searches the root's tree and yields null if that id is missing from the inflated
     * layout.
     */
    public ActivitySurveyInputBinding(View root) {
        super(root);
        btnCommit = root.findViewById(R.id.btn_commit);
        etProductName = root.findViewById(R.id.et_product_name);
        etProductPrice = root.findViewById(R.id.et_product_price);
        ivDeletePic = root.findViewById(R.id.iv_delete_pic);
        ivScan = root.findViewById(R.id.iv_scan);
        sdSelectPic = root.findViewById(R.id.sd_select_pic);
        tvInputGbCode = root.findViewById(R.id.tv_input_gb_code);
        tvMatchAction = root.findViewById(R.id.tv_match_action);
        tvMatchDescription = root.findViewById(R.id.tv_match_description);
    }
}
