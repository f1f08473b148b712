/*
 * Adds the employeeID int to CodeHint's code and hint, readable through a getter only.
 */
package com.example.changemoney.bean;

public class LoginBean extends CodeHint {
	private int employeeID;

	public int getEmployeeID() {
		return employeeID;
	}
}
