/*
 * Callback that a collection invokes on every status change.
 */
package com.raldaro.toad.dbmodel.impl;

public interface ICollectionStatusChangeListener {
    public void onStatusChange();
}
