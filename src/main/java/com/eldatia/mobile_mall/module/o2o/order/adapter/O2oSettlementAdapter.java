/*
 * Binds one settlement card per shop in an order-confirmation list, showing the delivery or
 * self-pickup choice, up to three product thumbnails, item count, amount, freight, discount, an
 * order-message box and an invoice row. convert reads and writes fields on each
 * OrderMessageBean.ShopMessage (pickup address, time, message, first-bind flag), so the data list
 * carries user choices across view recycling. Pickup and invoice clicks are forwarded by position
 * to listeners the host registers, and the host pushes its results back through setZtTime,
 * setPositionInvoice and setUseECard, each of which rebinds the whole list. The listeners should
 * be registered before the first bind.
 */
package com.eldatia.mobile_mall.module.o2o.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.order.widget.O2oPostListDetailDialog;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DeliveryBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter over shop entries whose rows use the layout id passed to the constructor; the rows must
 * contain every view id that convert looks up.
 */
public class O2oSettlementAdapter extends CommonAdapter<OrderMessageBean.ShopMessage> {
    private ClickInvoiceListener mInvoiceListener;
    private ZiTiOnClickListener mZiTiOnClickListener;
    private InputMethodManager inputMethodManager;
    /**
     * When true, the invoice row is hidden for every shop; it is changed only through setUseECard.
     */
    private boolean useECard;
    /**
     * Shared by all rows: it is set to false once any bound shop has a product with sale type
     * "11", and no code in this class sets it back to true.
     */
    private boolean hasInvoice = true;
    /**
     * Position of the row whose message box last gained focus; -1 means none, so no row gets focus
     * back after a rebind.
     */
    private int index = -1;
    /**
     * A single dialog instance, created once, is reused by every row's freight-detail click and
     * refilled with that row's shop each time.
     */
    private O2oPostListDetailDialog mPostListDialog;

    public O2oSettlementAdapter(final Context context, List<OrderMessageBean.ShopMessage> datas, int layoutId) {
        super(context, datas, layoutId);
        mPostListDialog = new O2oPostListDetailDialog(mContext);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void convert(ViewHolder holder, final OrderMessageBean.ShopMessage item, final int position) {
        holder.setText(R.id.tv_name, item.getShopName());
        final TextView send = (TextView) holder.getView(R.id.tv_sendType);
        final TextView dczj = (TextView) holder.getView(R.id.tv_dczj);
        RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radio_tab);
        RadioButton peisong = (RadioButton) holder.getView(R.id.cb_peisong);
        RadioButton ziti = (RadioButton) holder.getView(R.id.cb_ziti);
        final RelativeLayout mDeliveryTypeLayout = (RelativeLayout) holder.getView(R.id.ll_delivery_type);
        TextView tv_zt_time = (TextView) holder.getView(R.id.tv_zt_time);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        LinearLayout ll_zt_time = (LinearLayout) holder.getView(R.id.ll_zt_time);

        // The listener is attached before the setChecked calls below, so those calls also fire it
        // when they change the checked button. It replaces any listener left on a recycled view,
        // so callbacks always report this row's position.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_peisong://配送
                        mDeliveryTypeLayout.setVisibility(View.GONE);
                        if (mZiTiOnClickListener != null)
                            mZiTiOnClickListener.onPeiSongClick(position);
                        break;
                    case R.id.cb_ziti://自提
                        mDeliveryTypeLayout.setVisibility(View.VISIBLE);
                        if (mZiTiOnClickListener != null)
                            mZiTiOnClickListener.onNewZitiInfo(position, 2, item.ztTime);
                        break;
                }
            }
        });
        // Only the delivery case checks a button here; otherwise the pickup button is left as it
        // is, and the delivery-type block below may set it.
        if (item.isPeisong()) {
            peisong.setChecked(true);
            ziti.setChecked(false);
            mDeliveryTypeLayout.setVisibility(View.GONE);
        } else
            mDeliveryTypeLayout.setVisibility(View.VISIBLE);
        // On-site event pickup hides the time row and shows fixed place text. tv_dczj is the same
        // view as dczj, so its label is switched to "pickup location".
        if (item.isHdxczt()) {
            ll_zt_time.setVisibility(View.GONE);
            tv_address.setText("活动现场自提");
            TextView tv_zt_text = (TextView) holder.getView(R.id.tv_dczj);
            tv_zt_text.setText("自提地点");
        } else {
            dczj.setText("到仓自提");
            // With an empty stored address the text view keeps what it already shows.
            if (!TextUtils.isEmpty(item.ztAddress)) {
                tv_address.setText(item.ztAddress);
            }
            ll_zt_time.setVisibility(View.VISIBLE);
        }

        // The delivery-type list decides the controls: two or more types show the radio group, one
        // type shows a fixed label, and an empty or missing list shows only the label.
        if (!ListUtils.isEmpty(item.getDeliveryTypes())) {//控制自提与配送
            if (item.getDeliveryTypes().size() >= 2) {//自提和配送都允许,默认显示自提
                // isInitState is true only on the first bind of this shop, so self-pickup is
                // preselected once and later binds keep whatever the user chose.
                if (item.isInitState) {
                    peisong.setChecked(false);
                    ziti.setChecked(true);
                    item.isInitState = false;
                    // Copies the location and the first time description from each entry with type
                    // code 2. If several such entries exist, the last one wins. At least one time
                    // entry is needed, because get(0) is read directly.
                    for (int i = 0; i < item.getDeliveryTypes().size(); i++) {
                        if (item.getDeliveryTypes().get(i).getTypeCode() == 2) {
                            if (item.getDeliveryTypes().get(i).getSelfTakeInfo() != null) {
                                tv_address.setText(item.getDeliveryTypes().get(i).getSelfTakeInfo().getSelfTakeLocation());
                                item.ztAddress = item.getDeliveryTypes().get(i).getSelfTakeInfo().getSelfTakeLocation();
                                if (!TextUtils.isEmpty(item.getDeliveryTypes().get(i).getSelfTakeInfo().getSelfTakeTimes().get(0).getTimeDesc())) {
                                    item.ztTime = item.getDeliveryTypes().get(i).getSelfTakeInfo().getSelfTakeTimes().get(0).getTimeDesc();
                                }
                            }
                        }
                    }
                    // Reports the default pickup choice with type code 2 and the resolved time,
                    // which may still be null if no description was found.
                    mZiTiOnClickListener.onNewZitiInfo(position, 2, item.ztTime);
                }
                radioGroup.setVisibility(View.VISIBLE);
                send.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.ztTime)) {
                    tv_zt_time.setText(item.ztTime);
                }
                mDeliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelfDialog(position);
                    }
                });
            } else {//自提或者配送数组大小为1
                // A single type with code 2 means pickup only. The address row stays visible and
                // clickable, and its first-bind setup mirrors the two-type branch but reads entry
                // 0.
                if (item.getDeliveryTypes().get(0).getTypeCode() == 2) {
                    radioGroup.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                    send.setText("自提");
                    mDeliveryTypeLayout.setVisibility(View.VISIBLE);
                    mDeliveryTypeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelfDialog(position);
                        }
                    });
                    //仅首次绑定时初始化自提信息
                    if (item.isInitState) {
                        item.isInitState = false;
                        if (item.getDeliveryTypes().get(0).getSelfTakeInfo() != null) {
                            tv_address.setText(item.getDeliveryTypes().get(0).getSelfTakeInfo().getSelfTakeLocation());
                            item.ztAddress = item.getDeliveryTypes().get(0).getSelfTakeInfo().getSelfTakeLocation();
                            if (!TextUtils.isEmpty(item.getDeliveryTypes().get(0).getSelfTakeInfo().getSelfTakeTimes().get(0).getTimeDesc())) {
                                item.ztTime = item.getDeliveryTypes().get(0).getSelfTakeInfo().getSelfTakeTimes().get(0).getTimeDesc();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(item.ztTime)) {
                        tv_zt_time.setText(item.ztTime);
                    }
                } else {
                    // A single type that is not code 2 is shown as logistics delivery with no
                    // pickup row.
                    radioGroup.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);
                    send.setText("物流配送");
                    mDeliveryTypeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            radioGroup.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
        }

        // The remark appears only when the shop has products, the terminal is "2", the tip is
        // non-empty and psMehtod is 1; every other combination hides it.
        if (!ListUtils.isEmpty(item.getProducts())) {//存在商品
            if (!"2".equals(item.getTerminal())) {
                holder.getView(R.id.tv_remark).setVisibility(View.GONE);
            } else {
                if (item.getTip() == null || item.getTip().length() <= 0 || item.getPsMehtod() != 1) {
                    holder.getView(R.id.tv_remark).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_remark).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_remark)).setText(item.getTip());
                }
            }
        } else {
            holder.getView(R.id.tv_remark).setVisibility(View.GONE);
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
        if (!StringUtils.isEmpty(item.getShopLogo())) {
            FrescoUtils.showThumb(item.getShopLogo(), draweeView, UIHelper.dip2px(25), UIHelper.dip2px(25));
        }

        LinearLayout ll_product = (LinearLayout) holder.getView(R.id.ll_product);
        // Thumbnails are rebuilt from scratch on each bind so a recycled row never keeps the
        // previous shop's images.
        ll_product.removeAllViews();
        final List<OrderMessageBean.Product> products = item.getProducts();
        // At most three slots are filled. Slots 0 and 1 show the product logo at 75dp with 5dp
        // rounded corners, a border and a 7dp right margin. Slot 2 shows a fixed resource image at
        // 50dp instead of a product logo.
        for (int i = 0; i < products.size() && i < 3; i++) {
            SimpleDraweeView productDraweeView = new SimpleDraweeView(mContext);
            GenericDraweeHierarchy hierarchy = productDraweeView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            RoundingParams roundingParams = new RoundingParams();
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams relativeLayoutParams = null;
            if (i == 2) {
                relativeLayoutParams = new LinearLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50));
                Uri uri = Uri.parse("res://com.eldatia.mall/2131232124");
                productDraweeView.setImageURI(uri);
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50)));
                relativeLayout.addView(productDraweeView, new RelativeLayout.LayoutParams(UIHelper.dip2px(50), UIHelper.dip2px(50)));
            } else if (i < 2) {
                productDraweeView.setImageURI(UrlUtil.wrapImageByType(products.get(i).getProductLogo(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(75), UIHelper.dip2px(75)));
                roundingParams.setCornersRadius(UIHelper.dip2px(5));
                roundingParams.setBorder(Color.parseColor("#dedede"), 1);
                hierarchy.setRoundingParams(roundingParams);
                relativeLayoutParams = new LinearLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75));
                relativeLayoutParams.rightMargin = UIHelper.dip2px(7);
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75)));
                relativeLayout.addView(productDraweeView, new RelativeLayout.LayoutParams(UIHelper.dip2px(75), UIHelper.dip2px(75)));
            }
            // The sold-out overlay takes precedence. The out-of-range label appears only for
            // products in stock, out of range and not of sale type "14", and it is pinned to the
            // bottom of the tile.
            if (!products.get(i).isHaveStock()) {//无货
                ImageView noProduct = new ImageView(mContext);
                noProduct.setImageResource(R.drawable.ic_soldout);
                RelativeLayout.LayoutParams relativeLayoutParams_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams_.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(noProduct, relativeLayoutParams_);
            } else if (!products.get(i).isInRange() && !"14".equals(products.get(i).getSaleType())) {//超出配送范围
                TextView beyond = new TextView(mContext);
                beyond.setText("超出范围");
                beyond.setTextSize(10);
                beyond.setGravity(Gravity.CENTER);
                beyond.setTextColor(mContext.getResources().getColor(R.color.white));
                beyond.setBackgroundResource(R.drawable.out_of_range_bg);
                RelativeLayout.LayoutParams relativeLayoutParams_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayout.addView(beyond, relativeLayoutParams_);
            }
            // These parameters replace the ones set on relativeLayout just above. For slots 0 and
            // 1 they carry the right margin.
            ll_product.addView(relativeLayout, relativeLayoutParams);
        }
        // Scans every product, not only the three shown, for sale type "11".
        for (int i = 0; i < products.size(); i++) {
            if ("11".equals(products.get(i).getSaleType())) {
                hasInvoice = false;
                break;
            }
        }

        // Sums quantities across all products. For example, quantities 2, 1 and 3 display as
        // "共6件".
        int totleProduct = 0;
        for (OrderMessageBean.Product info : item.getProducts()) {
            totleProduct += info.getQuantity();
        }
        holder.getView(R.id.rl_product_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopProductListActivity.class);
                Bundle data = new Bundle();
                // Passes the full product list, not just the visible thumbnails, to the list
                // screen.
                data.putSerializable("products", (Serializable) item.getProducts());
                intent.putExtras(data);
                mContext.startActivity(intent);
            }
        });

        holder.setText(R.id.tv_allProduct, "共" + totleProduct + "件");
        // "#0.00" always gives two decimals and at least one integer digit, so 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        holder.setText(R.id.tv_money, "¥ " + new DecimalFormat("#0.00").format(item.getShopProductAmount()));

        TextView postDetail = (TextView) holder.getView(R.id.tv_post_detail);
        // Freight below 1e-5 counts as zero. Freight is also shown as zero when psMehtod is not 1;
        // in both cases the detail icon and the click handler are removed.
        if (item.getFreight() < 1e-5 || item.getPsMehtod() != 1) {
            postDetail.setOnClickListener(null);
            postDetail.setCompoundDrawables(null, null, null, null);
            holder.setText(R.id.tv_yunfei, "+ ¥ 0.00");
        } else {
            holder.setText(R.id.tv_yunfei, "+ ¥ " + new DecimalFormat("#0.00").format(item.getFreight()));
            postDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_gantanhao), null);
            postDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPostListDialog.setContentList(item);
                    mPostListDialog.show();
                }
            });
        }

        // The discount shows only above 0.0001 and is printed with Double's default formatting,
        // not the two-decimal format used above.
        if (item.getPreferential() > 0.0001) {
            holder.setText(R.id.tv_favourable_money, "-¥ " + item.getPreferential());
            holder.setVisible(R.id.tv_favourable_money, true);
            holder.setVisible(R.id.tv_favourable, true);
        } else {
            holder.setVisible(R.id.tv_favourable_money, false);
            holder.setVisible(R.id.tv_favourable, false);
        }
        final EditText msg = (EditText) holder.getView(R.id.edt_message);

        msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    index = position;
                }
            }
        });

        // The watcher is kept in the view's tag so a recycled EditText can drop the previous
        // shop's watcher. Without this, the setText call below would write this shop's message
        // into the old shop's entry.
        Object oldTextWatcher = msg.getTag();
        if (oldTextWatcher instanceof TextWatcher) {
            msg.removeTextChangedListener((TextWatcher) oldTextWatcher);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box stores "" rather than null. Because setText below runs after the
                // watcher is added, binding also writes the restored text back into the item, for
                // example turning a null message into "".
                if (TextUtils.isEmpty(editable)) {
                    item.setMessage("");
                } else {
                    item.setMessage(String.valueOf(editable));
                }
            }
        };

        msg.addTextChangedListener(textWatcher);
        msg.setTag(textWatcher);
        msg.setText(getItem(position).getMessage());

        // The invoice row needs three things: the shop allows invoices (canRequireInvoice is not
        // "0"), no e-card is in use, and no product of sale type "11" has been seen. In that case
        // getInvoiceBean must not be null.
        if (!"0".equals(item.getCanRequireInvoice()) && !useECard && hasInvoice) {
            holder.setVisible(R.id.rl_invoice, View.VISIBLE);
            holder.setOnClickListener(R.id.rl_invoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInvoiceListener != null) {
                        mInvoiceListener.onInvoice(position, item.getInvoiceBean());
                    }
                }
            });

            if (item.getInvoiceBean().isInvoiceRequired()) {
                holder.setText(R.id.tv_inventory, "开具发票");
            } else {
                holder.setText(R.id.tv_inventory, "不开发票");
            }
        } else {
            holder.setVisible(R.id.rl_invoice, View.GONE);
        }

        if (item.isExistsCrossBorder()) {
            holder.getView(R.id.tv_out).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_outremark).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_out).setVisibility(View.GONE);
            holder.getView(R.id.tv_outremark).setVisibility(View.GONE);
        }
        // Focus is cleared on every bind and restored only on the row last focused. This keeps the
        // cursor in the message box the user was editing after notifyDataSetChanged rebinds all
        // rows.
        msg.clearFocus();
        if (index != -1 && index == position) {
            inputMethodManager.hideSoftInputFromWindow(msg.getWindowToken(), 0);
            msg.requestFocus();
        }

        // Puts the caret after the restored text.
        msg.setSelection(msg.getText().length());
    }

    /**
     * Rebinds every row so each invoice row is shown or hidden to match the new setting.
     */
    public void setUseECard(boolean useECard) {
        this.useECard = useECard;
        notifyDataSetChanged();
    }

    /**
     * Pickup-row clicks only notify the host with the row position. The host is expected to answer
     * through setZtTime.
     */
    private void showSelfDialog(int position) {
        if (mZiTiOnClickListener != null)
            mZiTiOnClickListener.onNewZitiClick(position);
    }

    //设置自提时间
    public void setZtTime(int pos, String time, int selectedPosition) {
        // Stores the chosen time text and its index on the shop. The rebind then shows the time
        // through the ztTime checks in convert.
        getItem(pos).ztTime = time;
        getItem(pos).ztPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Only flags the shop for on-site event pickup. The time argument is not stored, and no rebind
     * is started, so the change appears on the next refresh.
     */
    public void setHdxcZt(final int pos, String time) {
        getItem(pos).setHdxczt(true);
    }

    public void setOnClickInvoiceListener(ClickInvoiceListener listener) {
        mInvoiceListener = listener;
    }

    public void setOnClickZiTiListener(ZiTiOnClickListener listener) {
        mZiTiOnClickListener = listener;
    }

    /**
     * Positions at or beyond the list size are ignored. Otherwise the bean replaces the shop's
     * invoice data, and the rebind updates the invoice label.
     */
    public void setPositionInvoice(int position, InvoiceBean bean) {
        if (null != mDatas && mDatas.size() > position) {
            mDatas.get(position).setInvoiceBean(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host to open invoice editing for a shop. The host returns the result
     * through setPositionInvoice.
     */
    public interface ClickInvoiceListener {
        void onInvoice(int position, InvoiceBean bean);
    }

    /**
     * Host callbacks for delivery choice. This adapter calls onNewZitiClick for pickup-row taps,
     * onNewZitiInfo with type code 2 when pickup is selected, and onPeiSongClick when delivery is
     * selected.
     */
    public interface ZiTiOnClickListener {
        void onZiTiClick(int position);

        void onNewZitiClick(int position);

        void onNewZitiInfo(int position, int payTypeCode, String timeName);

        void onPeiSongClick(int position);
    }

}
