/*
 * Sends user feedback text, with optional images, to the server. sugesstion shows a loading dialog
 * and either posts at once or first uploads the image files through BusinessInsertUploadFile. That
 * upload reports back through onCallback or uploadFail. commitMessage builds the JSON body from
 * the upload result and the stored text, then posts it. The reply returns through EventBus under
 * the COMMIT_MESSAGE tag to two subscribers that differ only by parameter type. Register in
 * onCreate before any reply can arrive, and unregister in onDestroy.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.ISugesstionView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.BusinessInsertUploadFile;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SugesstionViewPresenter extends BasePresenter<ISugesstionView> implements BusinessInsertUploadFile.Callback{
    final String SUGESSTION = "sugesstion";
    /**
     * Holds the text between sugesstion and commitMessage, because the upload is asynchronous and
     * its callback carries only the result map.
     */
    String mContent;
    final String COMMIT_MESSAGE = "commit_message";
    public SugesstionViewPresenter(Context context, ISugesstionView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    public void sugesstion(String message,List<String> imgUrls){
        mContent = message;
        mViewCallback.showLoadingDialog();
        // An empty list skips the upload, and commitMessage(null) then posts an empty "path"
        // array. A null list throws here.
        if(imgUrls.size()<=0){
            commitMessage(null);
        }else {
            File[] pictures = new File[imgUrls.size()];
            for(int i = 0; i < imgUrls.size(); i++){
                pictures[i] = new File(imgUrls.get(i));
            }
            Map<String,Object> map = new HashMap<>();
            // All files travel under the single "path" key as one array.
            map.put("path",pictures);
            BusinessInsertUploadFile.getInstance().uploadFile(context,map,this);
        }
    }

    @Subscriber(tag = COMMIT_MESSAGE)
    public void onSugesstionEvent(BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        Utils.showToast(bean.getDesc());
        mViewCallback.sugesstionOk();
    }
    @Subscriber(tag = COMMIT_MESSAGE)
    public void onSugesstionError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        Utils.showToast(bean.getDesc());
    }

    @Override
    public void onCallback(Map<String, Object> resultMap) {
        commitMessage(resultMap);
    }

    @Override
    public void uploadFail() {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,"上传图片失败");
    }

    public void commitMessage(Map<String, Object> resultMap){

        JSONArray jsonArray = new JSONArray();
        if(resultMap != null){
            // Each value of the upload result becomes one array element, in the map's iteration
            // order, and the keys are dropped.
            for(Map.Entry<String,Object> entry : resultMap.entrySet()){
                jsonArray.put(entry.getValue());
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path",jsonArray);
            jsonObject.put("message",mContent);
            jsonObject.put("terminalCode", "001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing COMMIT_MESSAGE to generateHandler routes the response to the two subscribers
        // above.
        RestUtils.postJsonObject(context, "https://app.mall.example/life-app-user/apis/v2/users/mobile/commitFeedback"
                , jsonObject, generateHandler(BaseEntity.class, COMMIT_MESSAGE,context));
    }
}
