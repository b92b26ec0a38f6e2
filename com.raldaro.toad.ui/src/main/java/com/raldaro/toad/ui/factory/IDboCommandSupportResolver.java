package com.raldaro.toad.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

/**
 * An interface that determines if command factory is aplicable.
 */
public interface IDboCommandSupportResolver extends IDboVisitor {
    /**
     * Fallback resolver: visiting does nothing and supports() is always true, so a factory using
     * it applies to every object.
     */
    IDboCommandSupportResolver DEFAULT = new IDboCommandSupportResolver() {
        @Override
        public void visit(IDbo dbo) {
            // do nothing
        }
        @Override
        public boolean supports() {
            return true; // supports everything
        }
    };

    /**
     * Return true if the factory is aplicable to visited object.
     */
    public boolean supports();
}
