/*
 * Adapter for personal-center grid cells built from PersonalItemBean entries. An icon value of 0
 * marks an empty cell, which is fully cleared. Any other value fills the title, optionally with a
 * red "(较低)" suffix, and loads an image. Value 1 takes its picture URL from cached configuration,
 * and every other value is used as a drawable resource id. The icon value is stored as the image
 * view's tag, so code reading the tag can tell which cell it is.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.utils.ColorStringBuilder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.user_entity.PersonalItemBean;

import java.util.List;

public class PersonalItemAdapter extends CommonAdapter<PersonalItemBean> {

	public PersonalItemAdapter(Context context, List<PersonalItemBean> datas,
                               int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, PersonalItemBean personModel,
                        int position) {
		// Every field is reset here because the holder may be recycled from a filled cell.
		if (personModel.getIcon() == 0) {
			holder.setImageResource(R.id.grid_personal_icon, 0);
			holder.getView(R.id.grid_personal_icon).setTag(null);
			holder.setText(R.id.grid_personal_name, "");
		} else {
			if(personModel.isSafe()){
		        // When isSafe is true the title is built as two colored parts, normal text
		        // followed by the suffix in the accent color.
		        ColorStringBuilder builder = new ColorStringBuilder();
		        builder.append(personModel.getTitle(), mContext.getResources().getColor(
		                R.color.text_1));
		        builder.append("(较低)", mContext.getResources().getColor(
		                R.color.c_f75b47));
				holder.setText(R.id.grid_personal_name, builder.toSpannable());
			}else {
				holder.setText(R.id.grid_personal_name, personModel.getTitle());
			}
			// The tag badge is hidden on every filled cell.
			holder.getView(R.id.img_tag).setVisibility(View.INVISIBLE);

			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.grid_personal_icon);
			if(1 == personModel.getIcon()){//积分中心icon直接用数据库中图片的url
				CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
				// When the cached URL is empty nothing is loaded for this cell.
				if (!TextUtils.isEmpty(cacheConfigOperation.getScoreInfo().getPicUrl())) {
					FrescoUtils.showThumb(cacheConfigOperation.getScoreInfo().getPicUrl(), simpleDraweeView);
				}
			}else {
				String url = "res://drawable/" + personModel.getIcon();
				Uri uri = Uri.parse(url);
				simpleDraweeView.setImageURI(uri);
			}
			holder.getView(R.id.grid_personal_icon).setTag(personModel.getIcon());
		}

	}
}
