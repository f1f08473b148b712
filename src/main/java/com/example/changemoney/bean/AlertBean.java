package com.example.changemoney.bean;

/**
 * 推送订单的详情，与当前订单详情相同
 */
public class AlertBean extends CurrentOrderBean {
}
