/*
 * Models an EDB package that holds an optional specification and an optional body, each built from
 * its source text when the package is constructed. A blank source leaves that part null.
 * hasSpecification, hasBody and getSource all read those fields, and the setters and removeBody
 * can replace or drop the parts later. Compile-related queries return fixed answers: no compile
 * errors, no errors, not compiled with debug, not wrapped, and no children found. Grants are
 * offered from a fixed list of six privilege types, and details are built as PostgreSQL grantable
 * details.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.model.BooleanCollectionResult;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.ICompilableVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IObjectWithSpecAndBodyVisitor;
import com.raldaro.toad.model.visitor.IPackageVisitor;
import com.raldaro.toad.postgre.model.AbstractPgGrantableDBO;
import com.raldaro.toad.postgre.model.detail.PgGrantableDetail;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;
import java.util.Collections;

public class EdbPackage extends AbstractPgGrantableDBO implements IEdbPackage {

    /**
     * getUsedPrivilegeTypes returns this same array instance on every call.
     */
    private static final GrantType[] GRANT_TYPES = new GrantType[] { GrantType.SELECT, GrantType.INSERT,
                                                                     GrantType.UPDATE, GrantType.DELETE,
                                                                     GrantType.REFERENCES, GrantType.EXECUTE };

    private EdbSpec spec;
    private EdbBody body;
    private boolean valid = true;

    public EdbPackage(final IDbo parent, final IDbStructDef dbsd, final String name, final String specSrc,
                      final String bodySrc, final long oid) {
        super(parent, dbsd, name, ModelType.PACKAGE, oid);
        // Both parts receive this package as root, so the body's tree parent becomes this
        // package's parent (see EdbBody). Example: a blank specSrc gives spec null, so
        // hasSpecification is false and getSource is null.
        this.spec = Str.isBlank(specSrc) ? null : new EdbSpec(this, dbsd, name, null, specSrc);
        this.body = Str.isBlank(bodySrc) ? null : new EdbBody(this, dbsd, name, null, bodySrc);
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        // Checked in order: a visitor that implements several of these interfaces gets only the
        // first match, so an EDB package visitor wins over the generic spec-and-body visitor.
        if (visitor instanceof IEdbPackageVisitor)
            ((IEdbPackageVisitor) visitor).visit(this);
        else if (visitor instanceof IObjectWithSpecAndBodyVisitor)
            ((IObjectWithSpecAndBodyVisitor) visitor).visit(this);
        else if (visitor instanceof IPackageVisitor)
            ((IPackageVisitor) visitor).visit(this);
        else if (visitor instanceof ICompilableVisitor)
            ((ICompilableVisitor) visitor).visit(this);
        else
            super.accept(visitor);
    }

    @Override
    public <T extends IDbo> IDbo findChild(final INamedUnit key, final boolean constructIfAbsent) {
        // Returns null for every key, whatever the value of constructIfAbsent.
        return null;
    }

    @Override
    public IBody getBody() {
        return body;
    }

    @Override
    public Collection<ICompileError> getCompileErrors() {
        return Collections.emptyList();
    }

    @Override
    public ISpec getSpecification() {
        return spec;
    }

    @Override
    public GrantType[] getUsedPrivilegeTypes() {
        return GRANT_TYPES;
    }

    @Override
    public boolean hasBody() {
        return body != null ? true : false;
    }

    @Override
    public BooleanCollectionResult hasCompileErrors(final boolean force) {
        return new BooleanCollectionResult(false);
    }

    @Override
    public BooleanCollectionResult hasErrors(final boolean force) {
        return new BooleanCollectionResult(false);
    }

    @Override
    public boolean hasSpecification() {
        return spec != null ? true : false;
    }

    @Override
    public boolean isCompiledWithDebug() {
        return false;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isWrapped() {
        return false;
    }

    @Override
    public void removeBody() {
        // After this call hasBody is false until setBody supplies a new body; the spec is
        // untouched.
        this.body = null;
    }

    @Override
    public void setValid(final boolean valid) {
        this.valid = valid;
    }

    @Override
    protected IDboDetail createDetail() {
        return new PgGrantableDetail(this, DatabaseObjectType.PACKAGE);
    }
    
    @Override
    public String getSource() {
    	// The package's source is the spec's source only. Body text is never included, and the
    	// result is null when there is no spec.
    	return spec != null ? spec.getSource() : null;
    }

	/**
	 * Accepts null, which has the same effect as removeBody.
	 */
	public void setBody(EdbBody body) {
		this.body = body;
	}

	/**
	 * A null spec makes hasSpecification false and getSource null.
	 */
	public void setSpec(EdbSpec spec) {
		this.spec = spec;
	}
}
