/*
 * Read-only holder for an order id and a status, exposed through getters only.
 */
package com.example.changemoney.bean;

public class CancelOrderBean {
	private int orderid;
	private int status;

	public int getOrderid() {
		return orderid;
	}

	public int getStatus() {
		return status;
	}
}
