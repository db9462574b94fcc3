/*
 * Half-screen bottom dialog that lists vouchers for an order and lets the user tick some and
 * confirm. setData builds a VoucherSelectItemAdapter from the list and the exclude map, then shows
 * the count and total of the adapter's current selection. Each item click calls onItemClick, which
 * recomputes both and stores the total in reduceMoney. Pressing OK passes the adapter's selected
 * list to VoucherDialogClick and dismisses, while the close icon only dismisses. setExclude must
 * be called before setData, and setVoucherClick before OK is pressed.
 */
package com.eldatia.mobile_mall.module.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.order.adapter.VoucherSelectItemAdapter;
import com.torsanix.model.order_entity.OrderMessageBean.VoucherInfo;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class VoucherSelectListDialog extends Dialog implements View.OnClickListener, VoucherSelectItemAdapter.ItemClick {
    private ImageView mIvClose;
    private Button mBtnOk;
    private ListView mListView;
    private VoucherSelectItemAdapter mAdapter;
    private TextView mTvCount;
    private TextView mTvMoney;
    private DecimalFormat mFormat=new DecimalFormat("#0.00");
    /**
     * Total discount of the current selection, rewritten by setData and by every item click, so a
     * value set earlier through setReduceMoney is replaced.
     */
    private double reduceMoney=0.00;
    VoucherDialogClick voucherClick;

    public VoucherSelectListDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_voucherselect_list);
        initWindow();
        initView();
        initEvent();
    }
    
    
    
    public void setVoucherClick(VoucherDialogClick voucherClick) {
        this.voucherClick = voucherClick;
    }



	/**
	 * Handed to the adapter only when setData runs, so replacing it later does not reach an
	 * adapter that is already built.
	 */
	private Map<String, List<String>> exclude;

    public Map<String, List<String>> getExclude() {
        return exclude;
    }

    public void setExclude(Map<String, List<String>> exclude) {
        this.exclude = exclude;
    }

	public double getReduceMoney(){
    	return reduceMoney;
    }
    
    public void setReduceMoney(double reduceMoney) {
        this.reduceMoney = reduceMoney;
    }


	private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math: a 1920-pixel-high screen gives 960, and 1921 also gives 960.
        params.height = MyDisplayMetrics.getDisPlayMetrics().heightPixels*1/2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mListView = (ListView) findViewById(R.id.listview);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // Needs setVoucherClick and setData to have run first, or this dereferences null.
                voucherClick.setSelectVouchers(mAdapter.getSelectItem());
                dismiss();
                break;
        }
    }

    public void setData(List<VoucherInfo> bean){
        mAdapter = new VoucherSelectItemAdapter(getContext(),bean,R.layout.item_voucherselect,exclude);
        mListView.setAdapter(mAdapter);
        // The labels become visible at once, so an empty starting selection shows a count of 0 and
        // ¥ 0.00.
        setTextValue(mAdapter.getSelectItem());
        mAdapter.setItemClick(this);
    }
    
	@Override
	public void onItemClick() {
		List<VoucherInfo> selList = mAdapter.getSelectItem();
		mAdapter.notifyDataSetChanged();//只负责优惠券个数价格刷新
		// An empty selection hides both labels and resets reduceMoney to zero.
		if(selList == null || selList.size() == 0){
			reduceMoney = 0.00;
			mTvCount.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
		}else{
			setTextValue(selList);//负责抵扣价格刷新
		}
	}
	
	/**
	 * Two vouchers worth 5.0 and 10.5 give a count of "2" and "¥ 15.50". The sum is a double, so
	 * 0.1 + 0.2 still prints as 0.30 through the #0.00 pattern.
	 */
	private void setTextValue(List<VoucherInfo> selList){
		mTvCount.setVisibility(View.VISIBLE);
        mTvMoney.setVisibility(View.VISIBLE);
	    mTvCount.setText(String.format(getContext().getString(R.string.vouchermoney_remark),selList.size()+""));
	    double money=0.00;
        for(VoucherInfo info:selList){
            money+=info.getSubtractMoney();
        }
        reduceMoney = money;// 优惠券总金额
        mTvMoney.setText("¥ "+mFormat.format(money));
	}

	
	
	/**
	 * Receives the adapter's selected list when OK is pressed.
	 */
	public interface VoucherDialogClick{
		public void setSelectVouchers(List<VoucherInfo> list);
    }
}
