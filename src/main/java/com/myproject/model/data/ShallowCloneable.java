/*
 * Implementers return a copy of themselves; BaseLoader redelivers such copies of its cached
 * result.
 */
package com.myproject.model.data;

/**
 * 不使用深度clone(序列化再反序列化)
 */
public interface ShallowCloneable {

    public ShallowCloneable shallowClone();

}
