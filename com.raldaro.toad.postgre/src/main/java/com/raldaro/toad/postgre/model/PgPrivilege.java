package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IPrivilegeList;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IPrivilegeVisitor;

/**
 * Postgre privilege object.
 */
public class PgPrivilege extends AbstractPgObject implements IPrivilege {
    
    private final IPrivilegeList privilege;

    /**
     * Create an instance of <code>PgPrivilege</code>.
     * @param parent the role the privilege belongs to
     * @param dbStructDef the database structure definitions
     * @param privilege the privilege itself
     */
    public PgPrivilege(IDbo parent, IDbStructDef dbStructDef, IPrivilegeList privilege) {
        // The name is taken from the privilege text, so a null privilege fails at this point.
        super(parent, dbStructDef, privilege.toString(), ModelType.PRIVILEGE);
        this.privilege = privilege;
    }

    /**
     * {@inheritDoc} 
     */
    public IPrivilegeList getPrivilege() {
        return privilege;
    }

    
    /**
     * {@inheritDoc} 
     */
    @Override
    public String getName() {
        // Reads the name again from the privilege instead of using the stored name, so both always
        // agree.
        return privilege.toString();
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void accept(IDboVisitor visitor) {
        // An IPrivilegeVisitor gets this privilege itself; all other visitors go to the base
        // handling.
        if (visitor instanceof IPrivilegeVisitor) {
            ((IPrivilegeVisitor)visitor).visit(this);
        }
        else {
            super.accept(visitor);
        }
    }

}
