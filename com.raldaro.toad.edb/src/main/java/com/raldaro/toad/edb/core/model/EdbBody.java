/*
 * Models the body of an EDB package as a fixed source string plus a valid flag. The object given
 * as root is kept as the owner, while the base class receives root's parent, so the body sits
 * beside the package in the tree rather than under it, and loading the body loads that parent.
 * Compile state is constant: no compile errors, no errors, not compiled with debug, not wrapped,
 * and no child lookup. Visitors are matched against the EDB body, body and compilable interfaces
 * in that order, with the base class as the fallback.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.edb.core.model.visitor.IEdbBodyVisitor;
import com.raldaro.toad.model.BooleanCollectionResult;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IBodyVisitor;
import com.raldaro.toad.model.visitor.ICompilableVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;

public class EdbBody extends AbstractPgObject implements IBody, IOwnerable {

    private final String source;
    private final ISpec spec;
    private boolean valid = true;
    private final IDbo pkg;

    public EdbBody(final IDbo root, final IDbStructDef dbsd, final String name, final ISpec spec, final String source) {
        // The parent is root.getParent(), not root. For example, when EdbPackage passes itself as
        // root, the body's parent is the package's own parent, and pkg holds the package.
        super(root.getParent(), dbsd, name, ModelType.PACKAGE_BODY);
        this.spec = spec;
        this.source = source;
        this.pkg = root;
    }

    @Override
    public IOwner getOwner() {
        // A new Owner is created on each call and wraps the package held as pkg, not the tree
        // parent.
        return new Owner(pkg);
    }

    @Override
    protected void doLoad(final LoadType type, final ProgressWatcher progress) {
        // Loading is handed entirely to the parent, and the progress watcher is not passed on. The
        // body therefore reloads whatever that parent's load brings in.
        getParent().load(type);
    }

    @Override
    public <T extends IDbo> IDbo findChild(final INamedUnit key, final boolean constructIfAbsent) {
        // Returns null for every key, whatever the value of constructIfAbsent.
        return null;
    }

    @Override
    public Collection<ICompileError> getCompileErrors() {
        return Collections.emptyList();
    }

    @Override
    protected IDboDetail createDetail() {
        return new PostgreSqlDetail(this, DatabaseObjectType.PACKAGE_BODY);
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public ISpec getSpecification() {
        return spec;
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
    public void setValid(final boolean valid) {
        // Only this setter changes the flag, which starts as true; nothing here derives validity
        // from compile results.
        this.valid = valid;
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        // Order matters: a visitor that implements several of these interfaces receives only the
        // first matching visit.
        if (visitor instanceof IEdbBodyVisitor)
            ((IEdbBodyVisitor) visitor).visit(this);
        else if (visitor instanceof IBodyVisitor)
            ((IBodyVisitor) visitor).visit(this);
        else if (visitor instanceof ICompilableVisitor)
            ((ICompilableVisitor) visitor).visit(this);
        else
            super.accept(visitor);
    }
}
