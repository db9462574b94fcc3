/*
 * Models the order confirmation data used at checkout. The outer bean holds totals, the delivery
 * address, deductions, voucher rules and a list of per-shop entries. Nested static classes
 * describe vouchers, a ticket list with an exclusion map, products, freight details, shops, tip
 * texts and logistic hints. Data nests downward: the outer bean holds ShopMessage entries, and
 * each ShopMessage holds its Product and FreightDetail lists and an InvoiceBean. Most members are
 * plain fields with pass-through accessors; getReduceMoney sums two deductions, and getInvoiceBean
 * creates its bean on first read. Several fields start with non-default values.
 */
package com.torsanix.model.order_entity;

import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderMessageBean {
    /**
     * Public fields with no accessors, read and written directly by callers.
     */
    public String preOrderId;
    public String tuanId;
    /**
     * Null until set; no accessor here creates an address on demand, unlike getInvoiceBean in
     * ShopMessage.
     */
    ReceiveAddressBean address;
    double            amount;
    /**
     * totalProductAmount and totalFreight are set from outside; nothing here derives them from
     * shopList.
     */
    double            totalProductAmount;
    double            totalFreight;
    /**
     * Per-shop breakdown of the order; the list reference is stored and returned directly, so
     * edits made through the getter change this bean.
     */
    List<ShopMessage> shopList;
    /**
     * Starts true, so a bean whose source never sets this field still allows submission; it reads
     * true until something sets it false.
     */
    boolean canSubmitOrder = true;
    double            packetMoney;//收钱码
    double            cantakeMoney;//取现额
    double            ECardAmount;//电子券减免
    String  voucherRule;//使用规则
    /**
     * An int count that reads 0 both when unset and when no vouchers are usable.
     */
    int     noVoucher;//可用优惠券张数
    String  freightRegular;
    String  notPayHint;
    TipInfo tipInfo;
    /**
     * Holds the voucher list and exclusion map; null until set.
     */
    TicketInfo      ticketInfo;//优惠券对象
    private boolean realName;//是否需要实名认证


    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isCanSubmitOrder() {
        return canSubmitOrder;
    }

    public void setCanSubmitOrder(boolean canSubmitOrder) {
        this.canSubmitOrder = canSubmitOrder;
    }

    public double getECardAmount() {
        return ECardAmount;
    }

    public void setECardAmount(double ECardAmount) {
        this.ECardAmount = ECardAmount;
    }

    public TipInfo getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(TipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getNotPayHint() {
        return notPayHint;
    }

    public void setNotPayHint(String notPayHint) {
        this.notPayHint = notPayHint;
    }

    public String getFreightRegular() {
        return freightRegular;
    }

    public void setFreightRegular(String freightRegular) {
        this.freightRegular = freightRegular;
    }

    public int getNoVoucher() {
        return noVoucher;
    }

    public void setNoVoucher(int noVoucher) {
        this.noVoucher = noVoucher;
    }

    public String getVoucherRule() {
        return voucherRule;
    }

    public void setVoucherRule(String voucherRule) {
        this.voucherRule = voucherRule;
    }

    /**
     * Declared between accessors rather than with the other fields; its position has no effect,
     * and it defaults to 0.0 like the other doubles.
     */
    double  voucherAmount;//电子券减免额度

    public double getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(double voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public double getPacketMoney() {
        return packetMoney;
    }

    public void setPacketMoney(double packetMoney) {

        this.packetMoney = packetMoney;
    }

    public double getCantakeMoney() {
        return cantakeMoney;
    }

    public void setCantakeMoney(double cantakeMoney) {
        this.cantakeMoney = cantakeMoney;
    }

    /**
     * Computed on each call and never stored: it returns packetMoney plus cantakeMoney, so 12.5
     * and 7.5 give 20.0. It has no setter, so changing either field changes the result.
     */
    public double getReduceMoney() {
        return packetMoney + cantakeMoney;
    }

    public ReceiveAddressBean getAddress() {
        return address;
    }

    public void setAddress(ReceiveAddressBean address) {
        this.address = address;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalProductAmount() {
        return totalProductAmount;
    }

    public void setTotalProductAmount(double totalProductAmount) {
        this.totalProductAmount = totalProductAmount;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public List<ShopMessage> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopMessage> shopList) {
        this.shopList = shopList;
    }

    public TicketInfo getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    //优惠券信息
    public static class VoucherInfo {
        /**
         * One voucher: an id, an int type, fullMoney and subtractMoney amounts, a use-date string,
         * a remark and a usable count; every field except isSelected is package-private.
         */
        String voucherId;
        int type;
        double fullMoney;
        double subtractMoney;
        /**
         * Public and initialised to true, so every voucher starts selected; the field can be
         * changed directly or through setSelected, which writes the same field.
         */
        public boolean isSelected=true;
        String useDate;
        String voucherRemark;
        int canUseCount;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(double fullMoney) {
            this.fullMoney = fullMoney;
        }

        public double getSubtractMoney() {
            return subtractMoney;
        }

        public void setSubtractMoney(double subtractMoney) {
            this.subtractMoney = subtractMoney;
        }

        public String getUseDate() {
            return useDate;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }

        public String getVoucherRemark() {
            return voucherRemark;
        }

        public void setVoucherRemark(String voucherRemark) {
            this.voucherRemark = voucherRemark;
        }

        public int getCanUseCount() {
            return canUseCount;
        }

        public void setCanUseCount(int canUseCount) {
            this.canUseCount = canUseCount;
        }
    }

    /**
     * Groups the voucher list with an exclusion map; both fields stay null until set and are
     * returned by reference.
     */
    public static class TicketInfo {
        List<VoucherInfo> ticketList;
        /**
         * Maps each String key to a list of Strings; private and null until setExclude is called.
         */
        private Map<String, List<String>> exclude;

        public List<VoucherInfo> getTicketList() {
            return ticketList;
        }

        public void setTicketList(List<VoucherInfo> ticketList) {
            this.ticketList = ticketList;
        }

        public Map<String, List<String>> getExclude() {
            return exclude;
        }

        public void setExclude(Map<String, List<String>> exclude) {
            this.exclude = exclude;
        }
    }

    /**
     * Implements Serializable but declares no serialVersionUID, so Java derives one from the class
     * structure; adding, removing or retyping fields changes it, and earlier serialised forms then
     * fail to deserialise.
     */
    public static class Product implements Serializable {
        String skuId;
        String productName;
        String productLogo;
        String skuDesc;
        /**
         * activityPrice and price are kept side by side; no accessor chooses between them, so
         * callers decide which one applies.
         */
        double activityPrice;
        double price;
        String activityId;
        String saleType;
        int quantity;
        /**
         * Public, unlike the other fields in this class, and has no accessor.
         */
        public String priceId;
        String agentShopId;
        String section;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getAgentShopId() {
            return agentShopId;
        }

        public void setAgentShopId(String agentShopId) {
            this.agentShopId = agentShopId;
        }

        public boolean isHaveStock() {
            return haveStock;
        }

        public void setHaveStock(boolean haveStock) {
            this.haveStock = haveStock;
        }

        public boolean isInRange() {
            return inRange;
        }

        public void setInRange(boolean inRange) {
            this.inRange = inRange;
        }

        //增加判断商品是否有库存；商品是否在区域范围内配送
        boolean inRange=true;
        /**
         * Like inRange above, starts true, so a product counts as in stock unless something sets
         * it false; declaring these after their accessors has no effect on behaviour.
         */
        boolean haveStock=true;

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductLogo() {
            return productLogo;
        }

        public void setProductLogo(String productLogo) {
            this.productLogo = productLogo;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        public void setSkuDesc(String skuDesc) {
            this.skuDesc = skuDesc;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * One freight-type line for a shop: type name and code, product logo strings, an amount, a
     * description and a shop name; it is Serializable with no declared serialVersionUID, like
     * Product.
     */
    public static class FreightDetail implements Serializable {
        String      freightTypeName;
        String      freightTypeCode;
        List<String> commodityLogoList;
        /**
         * Amount for this freight type, separate from ShopMessage.freight; nothing here sums the
         * list into the shop total.
         */
        double      freight;
        String freightDesc;
        String shopName;

        public String getFreightDesc() {
            return freightDesc;
        }

        public void setFreightDesc(String freightDesc) {
            this.freightDesc = freightDesc;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getFreightTypeName() {
            return freightTypeName;
        }

        public void setFreightTypeName(String freightTypeName) {
            this.freightTypeName = freightTypeName;
        }

        public List<String> getCommodityLogoList() {
            return commodityLogoList;
        }

        public void setCommodityLogoList(List<String> commodityLogoList) {
            this.commodityLogoList = commodityLogoList;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public String getFreightTypeCode() {
            return freightTypeCode;
        }

        public void setFreightTypeCode(String freightTypeCode) {
            this.freightTypeCode = freightTypeCode;
        }
    }


    /**
     * One shop within the order: its products, freight lines, delivery options, pickup choice,
     * invoice settings and messages. Fields are spread among the accessors, and several have
     * defaults set where they are declared.
     */
    public static class ShopMessage implements Serializable {
       /**
        * The only private field in this class; every other field is package-private or public.
        */
       private boolean existsCrossBorder;
        String  shopId;
        String  shopName;
        double freight;
        /**
         * Products of this shop, typed as the nested Product class.
         */
        List<Product>                  products;
        String freightDesc;
        List<FreightDetail> freightDetailList;
        String shopType;
        /**
         * A String here, while BehalfOrderMessageBean stores logisticsType as an int, so values
         * moved between them need a conversion.
         */
        String logisticsType;
        String ztDate;
        /**
         * defT and defM have no initialiser, so each reads 0 until set.
         */
        int                       defT;
        int                       defM;
        /**
         * Same DeliveryBean element type as deliveryTypeList in BehalfOrderMessageBean.
         */
        List<DeliveryBean> deliveryTypes;


        /**
         * peisong, preferential and hdxczt are declared apart from each other and from their
         * accessors; they default to false, 0.0 and false.
         */
        boolean peisong;

        public boolean isExistsCrossBorder() {
            return existsCrossBorder;
        }

        public void setExistsCrossBorder(boolean existsCrossBorder) {
            this.existsCrossBorder = existsCrossBorder;
        }

        public List<DeliveryBean> getDeliveryTypes() {
            return deliveryTypes;
        }

        public void setDeliveryTypes(List<DeliveryBean> deliveryTypes) {
            this.deliveryTypes = deliveryTypes;
        }

        public double getPreferential() {
            return preferential;
        }

        public void setPreferential(double preferential) {
            this.preferential = preferential;
        }

        public boolean isHdxczt() {
            return hdxczt;
        }

        public void setHdxczt(boolean hdxczt) {
            this.hdxczt = hdxczt;
        }

        public boolean isPeisong() {
            return peisong;
        }

        public void setPeisong(boolean peisong) {
            this.peisong = peisong;
        }

        double                    preferential;
        boolean                   hdxczt;

        public int getDefM() {
            return defM;
        }

        public void setDefM(int defM) {
            this.defM = defM;
        }

        public int getDefT() {
            return defT;
        }

        public void setDefT(int defT) {
            this.defT = defT;
        }

        /**
         * Starts false, so self-pickup is unavailable until set; because the field name begins
         * with is, its accessors are isCanSelfGet and setCanSelfGet.
         */
        boolean isCanSelfGet = false;//是否可以自提
        /**
         * Defaults to 1 rather than 0, so a new ShopMessage already has a delivery method selected
         * without any setter call.
         */
        int  psMehtod = 1;//选择的配送方式
        /**
         * ztAddress, ztPosition and ztTime are public with no accessors; ztPosition reads 0 until
         * assigned.
         */
        public String     ztAddress;//自提地址
        public int ztPosition;//自提地址位置，当psMehtod==2时用到
        public String ztTime;//自提时间段
        String     terminal;//数字代表商铺的哪一个终端的营业时间
        /**
         * Kept as a String, so the state is carried as text rather than a boolean; null until set.
         */
        String     canRequireInvoice;//是否可以开发票，如果可以则看员工是否可以，读取其中的可开发票属性，消费者、企业、员工都可以开发票，其中的任何一个，则说明可以开发票，否则为不可以
        String     canNotRequireInvoiceReason;//不能开票的原因
        InvoiceBean invoiceBean;//发票信息
        String      logisticsHint;
        /**
         * Starts as an empty string instead of null, so getMessage returns a non-null value until
         * setMessage passes null.
         */
        String      message = "";
        /**
         * Public, starts true, and has no accessor, so it is read and changed directly on the
         * field.
         */
        public boolean isInitState = true;

        public boolean isCanSelfGet() {
            return isCanSelfGet;
        }

        public void setCanSelfGet(boolean canSelfGet) {
            isCanSelfGet = canSelfGet;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getCanRequireInvoice() {
            return canRequireInvoice;
        }

        public void setCanRequireInvoice(String canRequireInvoice) {
            this.canRequireInvoice = canRequireInvoice;
        }

        public String getCanNotRequireInvoiceReason() {
            return canNotRequireInvoiceReason;
        }

        public void setCanNotRequireInvoiceReason(String canNotRequireInvoiceReason) {
            this.canNotRequireInvoiceReason = canNotRequireInvoiceReason;
        }

        public InvoiceBean getInvoiceBean() {
            // Created lazily: the first read with no bean stored builds a new InvoiceBean and
            // keeps it. This getter therefore never returns null, and changes made to the returned
            // object persist on the shop. Calling setInvoiceBean(null) makes the next read build a
            // fresh one.
            if (invoiceBean == null) {
                invoiceBean = new InvoiceBean();
            }
            return invoiceBean;
        }

        public void setInvoiceBean(InvoiceBean invoiceBean) {
            this.invoiceBean = invoiceBean;
        }

        public String getLogisticsHint() {
            return logisticsHint;
        }

        public void setLogisticsHint(String logisticsHint) {
            this.logisticsHint = logisticsHint;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        String     shopLogo;

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        String     tip;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        /**
         * Set explicitly to 0, the same value Java would give it.
         */
        int          distribution = 0;

        public int getDistribution() {
            return distribution;
        }

        public void setDistribution(int distribution) {
            this.distribution = distribution;
        }

        /**
         * Defaults to false here, unlike Product.inRange, which starts true, so a shop counts as
         * out of range until set.
         */
        boolean isInRange;

        public boolean isInRange() {
            return isInRange;
        }

        public void setInRange(boolean inRange) {
            isInRange = inRange;
        }

        public int getPsMehtod() {
            return psMehtod;
        }

        public void setPsMehtod(int psMehtod) {
            this.psMehtod = psMehtod;
        }

        /**
         * Stored separately from the products list; nothing here recomputes it from quantities or
         * prices.
         */
        double shopProductAmount;

        public double getShopProductAmount() {
            return shopProductAmount;
        }

        public void setShopProductAmount(double shopProductAmount) {
            this.shopProductAmount = shopProductAmount;
        }

        public String getZtDate() {
            return ztDate;
        }

        public void setZtDate(String ztDate) {
            this.ztDate = ztDate;
        }

        public String getLogisticsType() {
            return logisticsType;
        }

        public void setLogisticsType(String logisticsType) {
            this.logisticsType = logisticsType;
        }

        public List<FreightDetail> getFreightDetailList() {
            return freightDetailList;
        }

        public void setFreightDetailList(List<FreightDetail> freightDetailList) {
            this.freightDetailList = freightDetailList;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public String getFreightDesc() {
            return freightDesc;
        }

        public void setFreightDesc(String freightDesc) {
            this.freightDesc = freightDesc;
        }


        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    /**
     * Three optional text entries named one, two and three, each null until set.
     */
    public static class TipInfo {
        String one;
        String two;
        String three;

        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public String getThree() {
            return three;
        }

        public void setThree(String three) {
            this.three = three;
        }

        public String getTwo() {
            return two;
        }

        public void setTwo(String two) {
            this.two = two;
        }
    }


    /**
     * Two hint texts, one for normal orders and one for pre-sale orders, each null until set.
     */
    public static class LogisticHint {
        String normal;//普通物流提示
        String preSale;//预售订单提示

        public String getPreSale() {
            return preSale;
        }

        public void setPreSale(String preSale) {
            this.preSale = preSale;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }
    }
}
