/*
 * Visitor over IDbo objects that also exposes a list of path strings through getPath. The DEFAULT
 * instance ignores every visit and returns an immutable empty list, so callers get no path rather
 * than null.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.util.Collections;
import java.util.List;

public interface IObjectExplorerPathsProvider extends IDboVisitor {
    IObjectExplorerPathsProvider DEFAULT = new IObjectExplorerPathsProvider() {
        @Override
        public void visit(IDbo dbo) {
            // do nothing
        }
        @Override
        public List<String> getPath() {
            return Collections.emptyList();
        }
    };

    List<String> getPath();
}
