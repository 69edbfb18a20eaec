/*
 * Receives loading-state updates: the initial state, start, text progress values and stop, each
 * with whether data exists.
 */
package com.myproject.model.data;

public interface ProgressNotifiable {

    public void init(boolean hasData, boolean isLoading);

    public void startLoading(boolean hasData);

    public void setValue(String value);

    public void stopLoading(boolean hasData, boolean isLoading);

}
