/*
 * Lays out activity images as fixed-width RecyclerView cells. The constructor takes the display
 * width, subtracts the outer margins and the gaps between columns, and divides the rest evenly
 * among the columns. Each created cell takes that width, with an image height scaled from the
 * activity's width and height. Binding then loads each item's picture as a thumbnail requested at
 * that cell width.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class ActListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context mContext;
    int mWidth = 0;
    List<ActivityBeanData.ActBean> mList;
    ActivityBeanData.ActivityItemBean dataBean;

    /**
     * dataBean must be non-null, since its borders are read before it is stored; a cloumNum of 0
     * is treated as 4 columns.
     */
    public ActListAdapter(Context mContext, List<ActivityBeanData.ActBean> mList, int cloumNum, ActivityBeanData.ActivityItemBean dataBean) {
        this.mContext = mContext;
        this.mList = mList;

        int l=0;
        int r=0;
        // A four-entry border list supplies left and right from entries 1 and 3. Any other
        // non-empty list uses entry 0 for both sides, and an empty one leaves both at 0.
        if(!ListUtils.isEmpty(dataBean.getExternalBorder())){
            if(dataBean.getExternalBorder().size()==4){
                l=UIHelper.dip2px(dataBean.getExternalBorder().get(1));
                r=UIHelper.dip2px(dataBean.getExternalBorder().get(3));
            }else{
                l=UIHelper.dip2px(dataBean.getExternalBorder().get(0));
                r=l;
            }
        }
        // Example: 1080px display, 4 columns, l=r=20, inner border 10: (1080-40-30)/4 = 252px per
        // item.
        int width=(UIHelper.getDisplayWidth()-(l+r)-dataBean.getInnerBorder()*((cloumNum==0?4:cloumNum)-1))/(cloumNum==0?4:cloumNum);
        mWidth=width;//水平剩余空间平分
        this.dataBean=dataBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_secondpage, viewGroup, false);
        view.getLayoutParams().width = mWidth;
        // This is float division, so a zero width gives infinity or NaN instead of throwing; the
        // check below then replaces the ratio with 0.3.
        float sf = (float) dataBean.getHeight()/dataBean.getWidth();
        if(dataBean.getHeight()==0||dataBean.getWidth()==0){
            sf = 0.3f ;
        }
        // Height scales from the full display width, not the cell width: with height 300, width
        // 1000 and a 1080px display, 0.3 × 1080 gives 324px.
        int h=(int) (UIHelper.getDisplayWidth()*sf);
        view.findViewById(R.id.image).getLayoutParams().height = h;
        final ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityBeanData.ActBean item = mList.get(position);
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        GenericDraweeHierarchy hierarchy = holder.image.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        // FIT_XY stretches the picture to fill the cell whatever its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getActPicUrl(), UrlUtil.TARGET_SMALL,mWidth,mWidth),holder.image);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) Utils.findViewById(itemView, R.id.image);
        }
    }
}
