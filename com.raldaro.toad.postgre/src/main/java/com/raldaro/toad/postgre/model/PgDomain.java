/*
 * Models a PostgreSQL domain as an object identified by an OID. It keeps the base type, not-null
 * flag, constraint definition and name, collation and default value as plain values, each filled
 * in through its setter. accept sends visitors to the most specific overload it can, and
 * createDetail supplies the shared PostgreSQL detail class tagged as a domain.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgDomainVisitor;

public class PgDomain extends AbstractPgOidObject implements IPgDomain {

    /**
     * Each attribute stays null, or false for the flag, until its setter runs, and the getters
     * return it unchanged, so callers must expect null for anything not loaded.
     */
    private String baseType = null;
    private boolean notNull = false;
    private String constraintDef = null;
    private String collation = null;
    private String defaultValue = null;
    private String constraintName = null;

    public PgDomain(IDbo parent, IDbStructDef definition, String name, long oid) {
        super(parent, definition, name, ModelType.DOMAIN, oid);
    }

    @Override
    public void accept(IDboVisitor visitor) {
        // The Pg-specific visitor is checked before the generic domain visitor, so a visitor that
        // implements both gets the Pg overload, and anything else falls back to the superclass
        // dispatch.
        if (visitor instanceof IPgDomainVisitor) {
            ((IPgDomainVisitor)visitor).visit(this);
        } else if (visitor instanceof IDomainVisitor) {
            ((IDomainVisitor)visitor).visit(this);
        } else {
           super.accept(visitor);
        }
    }

    @Override
    public String getBaseType() {
        return baseType;
    }

    @Override
    protected IDboDetail createDetail() {
        // There is no domain-specific detail class; the generic PostgreSqlDetail is told which
        // object type it describes.
        return new PostgreSqlDetail(this, DatabaseObjectType.DOMAIN);
    }

    @Override
    public String getCollation() {
        return collation;
    }

    @Override
    public String getConstraintDef() {
        return constraintDef;
    }

    @Override
    public String getConstraintName() {
        return constraintName;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean getTypNotNull() {
        // Reports the notNull field, which is false for a new domain until setTypNotNull(true) is
        // called.
        return notNull;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    public void setConstraintDef(String constraintDef) {
        this.constraintDef = constraintDef;
    }

    public void setConstraintName(String constraintName) {
        this.constraintName = constraintName;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setTypNotNull(boolean notNull) {
        this.notNull = notNull;
    }
}
