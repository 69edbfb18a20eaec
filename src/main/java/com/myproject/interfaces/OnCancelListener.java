/*
 * Single-method callback for a cancel event; implementers put their response in cancelListener.
 */
package com.myproject.interfaces;

public interface OnCancelListener {

    public void cancelListener();
}
