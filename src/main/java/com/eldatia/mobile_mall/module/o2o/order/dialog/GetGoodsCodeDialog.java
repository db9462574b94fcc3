/*
 * Shows an order's pickup code. It builds a QR image from the DrawInfo link and adds the code
 * text, a pickup-time line, a warehouse address and an optional route button. The constructor only
 * inflates and sizes the dialog; bindGetInfo must be called afterwards to fill the views, and
 * newInstance does both in one step. bindGetInfo keeps the DrawInfo, shop name and sale type in
 * fields so that onClick can later enlarge the QR code or open DriveRouteActivity.
 */
package com.eldatia.mobile_mall.module.o2o.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.ShowBigImageDialog;
import com.eldatia.mobile_mall.module.common.activity.DriveRouteActivity;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.order_entity.DrawInfo;
import com.torsanix.utils.ext.StringUtils;

public class GetGoodsCodeDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView qrCodeImg;
    private TextView mGetCodeTxt;
    private TextView mWarehouseAddressTxt;
    private TextView mGetTimeTxt;
    private TextView mCloseTxt;
    private ImageView mRouteImage;

    /**
     * Set by bindGetInfo for use in onClick; null before binding or when bound with null.
     */
    private DrawInfo mDrawInfo;
    private String mSaleType;
    private String shopName;

    public GetGoodsCodeDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_get_goods_code);
        qrCodeImg = findViewById(R.id.img_get_code);
        mGetCodeTxt = findViewById(R.id.txt_code);
        mWarehouseAddressTxt = findViewById(R.id.txt_get_address);
        mGetTimeTxt = findViewById(R.id.txt_get_time);
        mRouteImage = findViewById(R.id.img_route);
        mCloseTxt = findViewById(R.id.txt_i_know);

        // The dialog handles all three clicks itself and tells them apart by view id in onClick.
        mRouteImage.setOnClickListener(this);
        mCloseTxt.setOnClickListener(this);
        qrCodeImg.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Multiplying before dividing keeps integer division from dropping more; 1080 px gives
        // 5*1080/6 = 900.
        layoutParams.width = 5 * UIHelper.getDisplayWidth() / 6;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Route button visibility is first set from saleType, then hidden again below when the address
     * is null. As a result it shows only for saleType "12" with a non-null address. When drawInfo
     * is null, only the route button is touched and the other views keep their current content.
     */
    public void bindGetInfo(DrawInfo drawInfo, String shopName, String saleType) {
        mDrawInfo = drawInfo;
        mSaleType = saleType;
        this.shopName = shopName;
        if ("12".equals(saleType))
            mRouteImage.setVisibility(View.VISIBLE);
        else
            mRouteImage.setVisibility(View.GONE);
        if (drawInfo != null) {
            // The QR code is drawn at 98 dp; with an empty link the image is left unchanged.
            if (!TextUtils.isEmpty(drawInfo.getLink())) {
                Bitmap bitmap = PictureUtils.create2DCode(drawInfo.getLink(), UIHelper.dip2px(98));
                qrCodeImg.setImageBitmap(bitmap);
            }
            // hasNotDraw selects the styling: "0" and "2" strike the code through in grey, and "1"
            // shows it in color c_17c13b. Any other value leaves the code and time views
            // untouched.
            if ("0".equals(drawInfo.getHasNotDraw())) {
                mGetCodeTxt.getPaint().setAntiAlias(true);
                // setFlags replaces the paint's whole flag set, so anti-aliasing is restored in
                // the same call alongside the strike-through.
                mGetCodeTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                mGetCodeTxt.setText(drawInfo.getDrawCode() != null ? drawInfo.getDrawCode() : "");
                mGetCodeTxt.setTextColor(getContext().getResources().getColor(R.color.c_ccc));
                mGetTimeTxt.setText("3.自提时间:  " + drawInfo.getDrawTime());
            } else if ("1".equals(drawInfo.getHasNotDraw())) {
                mGetCodeTxt.setText(new ColorStringBuilder().append(drawInfo.getDrawCode() == null ? "" : drawInfo.getDrawCode(), getContext().getResources().getColor(R.color.c_17c13b)).toSpannable());
                ColorStringBuilder builder = new ColorStringBuilder();
                String content;
                // For saleType "12" the line shows the latest pickup time from getLastDrawTime;
                // otherwise it shows the pickup time from getDrawTime. An empty value hides the
                // whole time line, and null becomes "" so the builder always gets a string.
                if ("12".equals(mSaleType)) {
                    builder.append("3.最迟提货时间:  ", getContext().getResources().getColor(R.color.c_222222));
                    content = drawInfo.getLastDrawTime() != null ? drawInfo.getLastDrawTime() : "";
                    if (StringUtils.isEmpty(drawInfo.getLastDrawTime())) {
                        mGetTimeTxt.setVisibility(View.GONE);
                    }
                } else {
                    builder.append("3.自提时间:  ", getContext().getResources().getColor(R.color.c_222222));
                    content = drawInfo.getDrawTime() != null ? drawInfo.getDrawTime() : "";
                    if (StringUtils.isEmpty(drawInfo.getDrawTime())) {
                        mGetTimeTxt.setVisibility(View.GONE);
                    }
                }
                builder.append(content, getContext().getResources().getColor(R.color.c_222222));
                mGetTimeTxt.setText(builder.toSpannable());
            } else if ("2".equals(drawInfo.getHasNotDraw())) {
                mGetCodeTxt.getPaint().setAntiAlias(true);
                mGetCodeTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                mGetCodeTxt.setText(drawInfo.getDrawCode() == null ? "" : drawInfo.getDrawCode());
                mGetCodeTxt.setTextColor(getContext().getResources().getColor(R.color.c_ccc));
                ColorStringBuilder builder = new ColorStringBuilder();
                String content;
                // Same label and time selection as the "1" branch; only the code styling differs.
                if ("12".equals(mSaleType)) {
                    builder.append("3.最迟提货时间:  ", getContext().getResources().getColor(R.color.c_222222));
                    content = drawInfo.getLastDrawTime() != null ? drawInfo.getLastDrawTime() : "";
                    if (StringUtils.isEmpty(drawInfo.getLastDrawTime())) {
                        mGetTimeTxt.setVisibility(View.GONE);
                    }
                } else {
                    builder.append("3.自提时间:  ", getContext().getResources().getColor(R.color.c_222222));
                    content = drawInfo.getDrawTime() != null ? drawInfo.getDrawTime() : "";
                    if (StringUtils.isEmpty(drawInfo.getDrawTime())) {
                        mGetTimeTxt.setVisibility(View.GONE);
                    }
                }
                builder.append(content, getContext().getResources().getColor(R.color.c_222222));
                mGetTimeTxt.setText(builder.toSpannable());
            }
            // With a null address only the label is shown, and the route button is hidden because
            // onClick would pass this address to the route screen.
            if (drawInfo.getAddress() == null) {
                mWarehouseAddressTxt.setText("仓库地址:  ");
                mRouteImage.setVisibility(View.GONE);
            } else {
                mWarehouseAddressTxt.setText("仓库地址:  " + drawInfo.getAddress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.txt_i_know == v.getId()) {
            dismiss();
        } else if (R.id.img_get_code == v.getId()) {
            if (mDrawInfo != null && !StringUtils.isEmpty(mDrawInfo.getLink())) {
                // The enlarged code is generated again from the link at 130 dp rather than scaling
                // the 98 dp bitmap.
                Bitmap bitmap = PictureUtils.create2DCode(mDrawInfo.getLink(), UIHelper.dip2px(130));
                ShowBigImageDialog bigImageDialog = new ShowBigImageDialog(getContext());
                bigImageDialog.setBitmap(bitmap);
                bigImageDialog.show();
            }
        } else if (R.id.img_route == v.getId()) {
            if (mDrawInfo != null) {
                // Opens the route screen with the shop coordinates and address from DrawInfo and
                // the shop name given to bindGetInfo.
                DriveRouteActivity.startMe(getContext(),
                        mDrawInfo.getShopLatitude(),
                        mDrawInfo.getShopLongitude(),
                        shopName,
                        mDrawInfo.getAddress());
            }
        }
    }

    /**
     * Builds and binds in one call; the caller still has to call show().
     */
    public static GetGoodsCodeDialog newInstance(Context context, DrawInfo drawInfo, String shopName, String saleType) {
        GetGoodsCodeDialog dialog = new GetGoodsCodeDialog(context);
        dialog.bindGetInfo(drawInfo, shopName, saleType);
        return dialog;
    }
}
