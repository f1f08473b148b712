/*
 * Callback contract that receives the new boolean state of a switch whenever it changes.
 */
package com.example.changemoney.interfacee;

public interface OnChangedListener {
	public void OnChanged(boolean switchState);
}
