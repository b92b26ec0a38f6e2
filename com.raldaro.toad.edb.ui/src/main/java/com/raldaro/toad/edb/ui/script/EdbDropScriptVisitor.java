/*
 * Pg drop-script visitor set up with the caller's cascade flag and with OwnerableHelper::findOwner
 * as the way to look up an object's owner.
 */
package com.raldaro.toad.edb.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.postgre.ui.script.PostgreDropScriptVisitor;

public class EdbDropScriptVisitor extends PostgreDropScriptVisitor {

    public EdbDropScriptVisitor(boolean cascade) {
        super(cascade, OwnerableHelper::findOwner);
    }

}
