package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.module_category.ModuleCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 17: a module's category page lists its categories and shows the picked one's sub-categories. */
@RunWith(MallTestRunner.class)
public class CategoriesJobTest {

    @Test
    public void moduleCategoriesShowAndSwitch() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mobile-mall/apis/v1/commodity/queryCategoryListByModule", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"categoryVoList\":["
                + "{\"categoryName\":\"Fruit\",\"categoryList\":[{\"secondCategoryId\":\"31\",\"secondCategoryName\":\"Apples\"},{\"secondCategoryId\":\"32\",\"secondCategoryName\":\"Pears\"}]},"
                + "{\"categoryName\":\"Drinks\",\"categoryList\":[{\"secondCategoryId\":\"41\",\"secondCategoryName\":\"Juice\"}]}]}}");
        ModuleCategoryActivity activity = Session.open(ModuleCategoryActivity.class,
                new Intent().putExtra("moduleId", "m7"));
        Session.settle(15);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Fruit") && texts.contains("Drinks") && texts.contains("Apples") && texts.contains("Pears"));
        assertTrue(backend.requests("/mobile-mall/apis/v1/commodity/queryCategoryListByModule").get(0).body.contains("\"moduleId\":\"m7\""));

        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Session.settle(5);
        texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Juice") && !texts.contains("Apples"));
    }
}
