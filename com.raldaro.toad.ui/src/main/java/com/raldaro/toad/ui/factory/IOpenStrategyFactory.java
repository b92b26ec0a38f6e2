/*
 * Maps an IDbo to the IOpenStrategy that opens it; the DEFAULT returns null, so callers must
 * handle a missing strategy.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;

public interface IOpenStrategyFactory {
    final static String TABLE_DATA = "com.raldaro.edge.detailbrowser.table.data";

    IOpenStrategyFactory DEFAULT = dbo -> null;

    IOpenStrategy getStrategy(IDbo dbo);
}
