package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgRuleVisitor;

/**
 * Postgre rule object.
 */
public class PgRule extends AbstractPgObject implements IPgRule {
    /**
     * Holds the name of the table or view the rule belongs to, which is not the model parent.
     */
    private final String ownerName;

    /**
     * Create an instance of <code>PgRule</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definition
     * @param name The rule name
     * @param ownerName the view or table name the rule belongs to
     */
	public PgRule(IDbo parent, IDbStructDef dbStructDef, String name, String ownerName) {
		super(parent, dbStructDef, name, ModelType.RULE);
		this.ownerName = ownerName;
	}

    /**
     * {@inheritDoc} 
     */
    @Override
    public String getParentName() {
		return ownerName;
	}

    /**
     * @see com.raldaro.toad.postgre.model.AbstractPgObject#createDetail()
     */
    protected IDboDetail createDetail() {
        // The detail is tagged with the rule object type so it loads rule details.
        return new PostgreSqlDetail(this, DatabaseObjectType.RULE);
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void accept(IDboVisitor visitor) {
        // The PostgreSQL rule visitor is checked before the generic rule visitor.
        if (visitor instanceof IPgRuleVisitor) {
            ((IPgRuleVisitor)visitor).visit(this);
        }
        else if (visitor instanceof IRuleVisitor) {
            ((IRuleVisitor)visitor).visit(this);
        }
        else {
            super.accept(visitor);
        }
    }
    
	public IOwner getOwner() {
		// Each call builds a new owner: the parent's name and type, plus the owning table or view
		// name marked as queryable.
		return new Owner(getParent().getName(), getParent().getType(), this.getParentName(), ModelType.QUERYABLE);
	}

}
