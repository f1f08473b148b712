/*
 * Maps numeric order status codes to Chinese display labels through a fixed chain of comparisons
 * and keeps no state.
 */
package com.example.changemoney.utils;

/**
 * 用于根据订单状态获取订单状态内容
 */
public class OrderState {
	public static String getState(int state) {
		if (state == -1) {
			return "创建";
		} else if (state == 0) {
			return "已预约";
		} else if (state == -3) {
			return "预约取消";
		} else if (state == -4) {
			return "拒绝接单";
		} else if (state == 1) {
			return "待回收";
		} else if (state == -2) {
			return "订单取消";
		} else if (state == 2) {
			return "已完成";
		} else if(state==6){
			return "订单关闭";
		}else{
			// Any code outside the eight listed, such as 3 or 5, gets an empty label.
			return "";
		}
	}
}
