/*
 * A compound view for writing one product review, with a product thumbnail, an emoji-filtered text
 * field, a photo grid and a three-way rating group. Callers set the item id and the image through
 * chained setters, then pass picked photo paths to updateLocalPhoto. That method scales each
 * photo, shows the results in the grid and records every scaled copy whose path differs from its
 * source. clearTempFile deletes those copies; it runs before each new non-empty selection and can
 * also be called by the owner. The text, the score and the displayed path list are read back
 * through getters.
 */
package com.eldatia.mobile_mall.module.comment.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.comment.adapter.LocalCommentAdapter;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.EmojiFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentLayout extends RelativeLayout {

    private SimpleDraweeView mProductImg;
    private ClearEditText mContentEditTxt;
    private GridView mPhotoGrid;
    private RadioGroup mScoreGroup;

    private int mCommentId;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<String> mFileList = new ArrayList<>();
    private List<String> tempPhotos = new ArrayList<>();
    /**
     * Rating code: "1" good, "2" middle, "3" bad; it stays "1" until the radio group reports a
     * change.
     */
    private String score = "1";

    private LocalCommentAdapter mAdapter;

    /**
     * Scaled copies that differ from their source path; clearTempFile deletes them.
     */
    private List<String> needDeleteTemp = new ArrayList<>();

    public CommentLayout(Context context) {
        super(context);
        initLayout();
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.layout_comment, this);
        mProductImg = (SimpleDraweeView) findViewById(R.id.img_product);
        mContentEditTxt = (ClearEditText) findViewById(R.id.edit_comment_content);
        mContentEditTxt.setFilters(new InputFilter[]{new EmojiFilter()});
        mPhotoGrid = (GridView) findViewById(R.id.grid_photo);
        mScoreGroup = (RadioGroup) findViewById(R.id.group_score);

        // Must run after the lookups above, because it uses the grid and the radio group.
        bindData();
    }

    private void bindData() {
        mAdapter = new LocalCommentAdapter(getContext(), mFileList, R.layout.item_comment);
        mPhotoGrid.setAdapter(mAdapter);
        mScoreGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other id leaves the previous score in place.
                switch (checkedId) {
                    case R.id.radio_good:
                        score = "1";
                        break;
                    case R.id.radio_middle:
                        score = "2";
                        break;
                    case R.id.radio_bad:
                        score = "3";
                        break;
                }
            }
        });
    }

    public CommentLayout setCommentId(int itemId) {
        mCommentId = itemId;
        // The item id goes to the adapter along with a limit of 3 photos.
        mAdapter.setRequestCodeAndMaxNum(itemId, 3);
        return this;
    }

    public List<String> getLocalFilePathList() {
        // Returns the live backing list, not a copy.
        return mFileList;
    }

    public String getCommentContent() {
        // Trimmed, so input made only of whitespace gives an empty string.
        return mContentEditTxt.getText().toString().trim();
    }

    public String getScore() {
        return score;
    }

    public CommentLayout setProductImage(String url) {
        // Loads an 80dp by 80dp thumbnail.
        FrescoUtils.showThumb(url, mProductImg, UIHelper.dip2px(80), UIHelper.dip2px(80));
        return this;
    }

    public void updateLocalPhoto(List<String> photoPath) {
        // The adapter always gets the raw selection, but the list below changes only for non-empty
        // input; null or empty leaves the old photos and temp files as they were.
        mAdapter.setSelectedPaths(photoPath);
        if (photoPath != null && photoPath.size() > 0) {
            // Deletes the copies from the previous selection before they are replaced.
            clearTempFile();
            mFileList.clear();
            tempPhotos = new ArrayList<>();
            for (int i = 0; i < photoPath.size(); i++) {
                String originPath = photoPath.get(i);
                // When scal returns the original file, the paths match and nothing is queued for
                // deletion.
                String newPath = PictureUtils.scal(photoPath.get(i)).getAbsolutePath();
                // scaled copies are temporary files and get deleted later
                if(!originPath.equals(newPath)) {
                    needDeleteTemp.add(newPath);
                }
                tempPhotos.add(newPath);
            }
            mFileList.addAll(tempPhotos);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void clearTempFile() {
        // The result of delete is ignored, and the list is cleared whether or not each file was
        // removed.
        for (String path : needDeleteTemp) {
            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                file.delete();
            }
        }
        needDeleteTemp.clear();
    }

}
