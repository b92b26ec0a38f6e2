/*
 * Reports every visited object as unsupported. visit always clears the flag, and supports()
 * returns that flag, which is also false before any visit.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class RedshiftDboCommandSupportResolver implements IDboCommandSupportResolver {

    private boolean supports;

    @Override
    public void visit(IDbo dbo) {
        supports = false;
    }

    @Override
    public boolean supports() {
        return supports;
    }

}
