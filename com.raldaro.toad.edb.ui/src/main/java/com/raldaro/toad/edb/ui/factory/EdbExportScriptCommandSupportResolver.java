/*
 * Decides whether script export applies to an object for EDB. Variables and methods are rejected,
 * and any other database object is judged by the PostgreSQL export resolver. The answer is held in
 * a field set by the last visit, so supports must be read after the object accepts this visitor.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.IVariableVisitor;
import com.raldaro.toad.postgre.ui.factory.PgExportScriptCommandSupportResolver;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class EdbExportScriptCommandSupportResolver implements IDboCommandSupportResolver, IMethodVisitor, IVariableVisitor {
    
    /**
     * Starts false, so supports returns false before any visit.
     */
    private boolean supports;
    
    @Override
    public void visit(IVariable variable) {
        supports = false;
        
    }
    
    @Override
    public void visit(IMethod method) {
        supports = false;
    }
    
    @Override
    public void visit(IDbo dbo) {
        // A fresh PostgreSQL resolver is made for each visit, so its answer never carries over
        // from an earlier object.
        PgExportScriptCommandSupportResolver pgResolver = new PgExportScriptCommandSupportResolver();
        dbo.accept(pgResolver);
        
        supports = pgResolver.supports();
    }
    
    @Override
    public boolean supports() {
        return supports;
    }
}
