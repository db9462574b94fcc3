package com.eldatia.mobile_mall.module.bluetooth.printutil;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.module.bluetooth.print.GPrinterCommand;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.seller_entity.SellerOrderDetailBean;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays out the seller's order ticket as ESC/POS command blocks: shop name, order number and time,
 * one line per product, totals, payment and delivery, the receiver and the buyer's note.
 * Text is encoded as GBK (which has only the full-width ￥); a Chinese character takes two columns.
 */
public class PrintOrderDataMaker {
    private final Context mContext;
    private final SellerOrderDetailBean mOrder;
    private final int mWidth;
    private final int mHeight;

    /**
     * @param width  paper width in millimetres: 80 gives 48 columns, anything else 32 (58 mm)
     * @param height unused limit of the ticket length, kept with the width
     */
    public PrintOrderDataMaker(Context context, SellerOrderDetailBean order, int width, int height) {
        mContext = context;
        mOrder = order;
        mWidth = width;
        mHeight = height;
    }

    /**
     * The blocks of the ticket for the given paper width; an empty list if there is no order.
     */
    public List<byte[]> getPrintData(int type) {
        List<byte[]> data = new ArrayList<>();
        if (mOrder == null) {
            return data;
        }
        int columns = type == 80 ? 48 : 32;
        DecimalFormat money = new DecimalFormat("#0.00");
        String line = repeat('-', columns);

        data.add(GPrinterCommand.reset);
        data.add(GPrinterCommand.center);
        data.add(GPrinterCommand.textSizeLarge);
        data.add(GPrinterCommand.bold);
        data.add(text(nonNull(mOrder.getShopName()) + "\n"));
        data.add(GPrinterCommand.boldCancel);
        data.add(GPrinterCommand.textSizeNormal);
        data.add(GPrinterCommand.left);
        data.add(text(line + "\n"));
        data.add(text("订单号：" + nonNull(mOrder.getOrderId()) + "\n"));
        data.add(text("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(mOrder.getCreateTime())) + "\n"));
        data.add(text(line + "\n"));

        int count = 0;
        List<DingdanItemBean> products = mOrder.getProducts();
        if (products != null) {
            for (DingdanItemBean item : products) {
                count += item.getQuantity();
                data.add(text(nonNull(item.getProductName()) + "\n"));
                String right = "￥" + money.format(item.getPrice() * item.getQuantity());
                data.add(text(twoColumns("x" + item.getQuantity(), right, columns) + "\n"));
            }
        }
        data.add(text(line + "\n"));
        data.add(text(twoColumns("商品数量", String.valueOf(count), columns) + "\n"));
        data.add(text(twoColumns("商品总额", "￥" + money.format(mOrder.getAmount()), columns) + "\n"));
        data.add(text(twoColumns("运费", "￥" + money.format(mOrder.getFreight()), columns) + "\n"));
        data.add(GPrinterCommand.bold);
        data.add(text(twoColumns("实付", "￥" + money.format(mOrder.getAmount()), columns) + "\n"));
        data.add(GPrinterCommand.boldCancel);
        data.add(text(twoColumns("支付方式", nonNull(mOrder.getPayMethod()), columns) + "\n"));
        data.add(text(line + "\n"));
        boolean delivery = mOrder.getLogisticsType() == 1;
        data.add(text("配送方式：" + (delivery ? "物流配送" : "自提") + "\n"));
        data.add(text("收货人：" + nonNull(mOrder.getReceiver()) + "\n"));
        data.add(text("电话：" + nonNull(mOrder.getPhone()) + "\n"));
        if (delivery) {
            data.add(text("地址：" + nonNull(mOrder.getProvince()) + nonNull(mOrder.getCity())
                    + nonNull(mOrder.getArea()) + nonNull(mOrder.getAddress()) + "\n"));
        }
        if (!TextUtils.isEmpty(mOrder.getMessage())) {
            data.add(text("备注：" + mOrder.getMessage() + "\n"));
        }
        data.add(GPrinterCommand.center);
        data.add(text(line + "\n"));
        data.add(text("谢谢惠顾\n"));
        data.add(GPrinterCommand.walkPaper);
        return data;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Columns the text takes on the printer: two for each non-ASCII character.
     */
    static int columnsOf(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return n;
    }

    /**
     * Left text, spaces, right text, filling the line; at least one space if they do not fit.
     */
    static String twoColumns(String left, String right, int columns) {
        int spaces = columns - columnsOf(left) - columnsOf(right);
        return left + repeat(' ', Math.max(spaces, 1)) + right;
    }

    private static byte[] text(String s) {
        try {
            return s.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
