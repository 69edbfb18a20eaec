/*
 * Single-method callback for a confirm event; implementers put their response in confirmListener.
 */
package com.myproject.interfaces;

public interface OnConfirmListener {

    public void confirmListener();
}
