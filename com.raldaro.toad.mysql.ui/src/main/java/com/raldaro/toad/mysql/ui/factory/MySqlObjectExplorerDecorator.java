/*
 * Appends a styled child count to object explorer labels, but only for JSON-typed SQL columns and
 * for sub-columns of type array or object. One shared instance is created lazily through a holder
 * class.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.mysql.core.type.v57.JSON;
import com.raldaro.toad.ui.factory.IObjectExplorerDecorator;

import org.eclipse.jface.viewers.StyledString;

public class MySqlObjectExplorerDecorator implements IObjectExplorerDecorator {

    private static class LazyHolder {
        private static final MySqlObjectExplorerDecorator INSTANCE = new MySqlObjectExplorerDecorator();
    }

    public static MySqlObjectExplorerDecorator getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlObjectExplorerDecorator() {
    }

    @Override
    public void decorate(StyledString ss, String countString, IDbo model, IDbo parent) {
        // The data type is compared by identity with the JSON singleton, so only that exact
        // instance matches. Labels that match neither branch are left unchanged.
        if (model instanceof ISqlColumn && ((ISqlColumn) model).getSqlDataType() == JSON.getInstance()) {
            ss.append(countString, StyledString.COUNTER_STYLER);
        } else if (model instanceof ISubColumn && (((ISubColumn) model).getSubColumnType() == ISubColumn.SubColumnType.ARRAY || ((ISubColumn) model).getSubColumnType() == ISubColumn.SubColumnType.OBJECT)) {
            ss.append(countString, StyledString.COUNTER_STYLER);
        }
    }
}
