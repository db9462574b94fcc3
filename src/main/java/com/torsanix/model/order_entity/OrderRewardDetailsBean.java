/*
 * Holds one row of an order reward details list: a layout type, three layout values kept as
 * instance fields, a position and a lazily created OrderDetailsInfoBean. A shallow clone is also
 * provided.
 */
package com.torsanix.model.order_entity;

public class OrderRewardDetailsBean implements Cloneable {
	/**
	 * Public, non-static and non-final, so each instance holds its own copies of 1, 2 and 3, and
	 * any of them can be reassigned.
	 */
	public int layoutOne = 1;		//位置确认
    public int layoutTwo = 2;		//固定标题
	public int layoutThree = 3;		//消息弹出
    
	private int orderPosition;//表识对象位置
    
    public int getOrderPosition() {
		return orderPosition;
	}

	public void setOrderPosition(int orderPosition) {
		this.orderPosition = orderPosition;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	private int layoutType;
    private OrderDetailsInfoBean orderDetailsInfoBean;
    
    
    /**
     * Lazy: builds and keeps an OrderDetailsInfoBean on first read, so this getter never returns
     * null.
     */
    public OrderDetailsInfoBean getOrderDetailsInfoBean() {
    	if (orderDetailsInfoBean == null) {
			orderDetailsInfoBean = new OrderDetailsInfoBean();
		}
		return orderDetailsInfoBean;
	}
    
    public void setOrderDetailsInfoBean(OrderDetailsInfoBean orderDetailsInfoBean) {
		this.orderDetailsInfoBean = orderDetailsInfoBean;
	}
    
    @Override  
    public OrderRewardDetailsBean clone() { 
    	OrderRewardDetailsBean o = null;  
        try {  
            // Object.clone makes a shallow copy: the int fields are copied, but the clone shares
            // the same OrderDetailsInfoBean as the original. The catch path prints the stack trace
            // and returns null.
            o = (OrderRewardDetailsBean) super.clone();  
        } catch (CloneNotSupportedException e) {  
            e.printStackTrace();  
        }   
        return o;  
    }  
    
}
