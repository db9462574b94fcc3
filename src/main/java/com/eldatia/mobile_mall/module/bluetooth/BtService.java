/*
 * Background service that turns the order detail carried by an incoming intent into printer byte
 * commands and appends them to the shared print queue. onHandleIntent stores the order in a field
 * and then calls printTest, which reads that field, so the order of those two steps matters. The
 * other helpers feed the same queue, obtained with the application context, with a fixed text
 * test, a single raw array or a bitmap read from assets.
 */
package com.eldatia.mobile_mall.module.bluetooth;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eldatia.mobile_mall.module.bluetooth.print.GPrinterCommand;
import com.eldatia.mobile_mall.module.bluetooth.print.PrintPic;
import com.eldatia.mobile_mall.module.bluetooth.print.PrintQueue;
import com.eldatia.mobile_mall.module.bluetooth.printutil.PrintOrderDataMaker;
import com.torsanix.model.seller_entity.SellerOrderDetailBean;
import com.torsanix.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BtService extends IntentService {
    private SellerOrderDetailBean sellerOrderDetailBean;

    public BtService() {
        super("BtService");
    }

    public BtService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is read under the key "SellerOrderDetailBean"; when it is absent the field
        // becomes null and printing still goes ahead with null.
        sellerOrderDetailBean = (SellerOrderDetailBean) intent.getSerializableExtra("SellerOrderDetailBean");
        if(sellerOrderDetailBean != null){
            LogUtil.d("chg","数据是"+ sellerOrderDetailBean.getReceiver());
        }
        printTest();

    }

    private void printTest() {
        // The same value 58 is passed both when constructing the maker and when requesting its
        // data.
        PrintOrderDataMaker printOrderDataMaker = new PrintOrderDataMaker(this,sellerOrderDetailBean,
                58, 255);
        List<byte[]> datas = printOrderDataMaker.getPrintData(58);
        ArrayList<byte[]> list = (ArrayList<byte[]>) datas;
        PrintQueue.getQueue(getApplicationContext()).add(list);
    }

    private void printTesttwo(int count) {
        try {
            ArrayList<byte[]> datas = new ArrayList<byte[]>();
            // Each round appends a reset, the GBK-encoded test text and three print commands, so
            // count 2 yields ten arrays.
            for (int i = 0; i < count; i++) {
                datas.add(GPrinterCommand.reset);
                datas.add("蓝牙打印测试\n蓝牙打印测试\n蓝牙打印测试\n\n".getBytes("gbk"));
                datas.add(GPrinterCommand.print);
                datas.add(GPrinterCommand.print);
                datas.add(GPrinterCommand.print);
            }
            PrintQueue.getQueue(getApplicationContext()).add(datas);
        } catch (UnsupportedEncodingException e) {
            // The encoding failure happens before add, so nothing from the batch is enqueued.
            e.printStackTrace();
        }
    }

    private void print(byte[] datas) {
        // Null or zero-length arrays are skipped, so this method never queues an empty job.
        if (datas == null || datas.length <= 0) {
            return;
        }
        PrintQueue.getQueue(getApplicationContext()).add(datas);
    }

    private void printBitmapTest() {
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(getAssets().open("icon_empty_bg.bmp"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(bis);

        PrintPic pg = PrintPic.getInstance();
        pg.init(bitmap);
        // Recycling comes after init so the bitmap is still usable when it is handed to PrintPic.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        byte[] bytes = pg.printDraw();
        List<byte[]> datas = new ArrayList<>();
        datas.add(GPrinterCommand.reset);
        datas.add(GPrinterCommand.print);
        datas.add(bytes);
        Log.e("BtService", "image bytes size is :" + bytes.length);
        datas.add(GPrinterCommand.print);
        PrintQueue.getQueue(getApplicationContext()).add(bytes);
    }
}
