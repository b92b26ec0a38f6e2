/*
 * Models a package specification whose model parent is the package's parent, holding the package,
 * a body and the source text given at construction. It reports no compile errors, no wrapping and
 * no debug compilation, without asking the database. It keeps a validity flag that starts true and
 * changes only through setValid. Loading is delegated to the parent container, and visitors are
 * dispatched to the most specific interface they implement.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.edb.core.model.visitor.IEdbSpecVisitor;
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
import com.raldaro.toad.model.visitor.ICompilableVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISpecVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;

public class EdbSpec extends AbstractPgObject implements ISpec, IOwnerable {
	private final IBody body;
	private final String source;
	private boolean valid = true;
	private final IDbo pkg;

	public EdbSpec(final IDbo pkg, final IDbStructDef dbStructDef, final String name, final IBody functionBody,
			final String source) {
		// The spec hangs under the package's parent, not the package itself. A null pkg throws
		// NullPointerException here, and pkg is kept separately for getOwner.
		super(pkg.getParent(), dbStructDef, name, ModelType.PACKAGE_BODY);
		this.body = functionBody;
		this.source = source;
		this.pkg = pkg;
	}

	@Override
	public IOwner getOwner() {
		// A new Owner wrapper is built on each call around the package passed to the constructor.
		return new Owner(pkg);
	}

	@Override
	protected void doLoad(final LoadType loadType, final ProgressWatcher watcher) {
		// Loading a spec reloads its parent container with the same load type. The progress
		// watcher is not passed on.
		getParent().load(loadType);
	}

	@Override
	public <T extends IDbo> IDbo findChild(final INamedUnit identifier, final boolean forceLoad) {
		// A spec exposes no children, so every lookup yields null whatever forceLoad is.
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
	public String getSource() {
		return source;
	}

	@Override

	public BooleanCollectionResult hasCompileErrors(final boolean forceLoad) {
		// Answered as false without any database check, whatever forceLoad is.
		return new BooleanCollectionResult(false);
	}

	@Override

	public BooleanCollectionResult hasErrors(final boolean forceLoad) {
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
	protected IDboDetail createDetail() {
		return new PostgreSqlDetail(this, DatabaseObjectType.PACKAGE);
	}

	/**
	 * isValid reports the last value set here, or true if this was never called.
	 */
	public void setValid(final boolean valid) {
		this.valid = valid;
	}

	@Override
	public void accept(final IDboVisitor visitor) {
		// Order matters: a visitor implementing several of these interfaces gets only the first
		// matching visit. An EDB spec visitor wins over a spec visitor, which wins over a
		// compilable visitor, and any other visitor falls back to the superclass dispatch.
		if(visitor instanceof IEdbSpecVisitor){
			((IEdbSpecVisitor)visitor).visit(this);
		}else if(visitor instanceof ISpecVisitor){
			((ISpecVisitor)visitor).visit(this);
		}else if(visitor instanceof ICompilableVisitor) {
			((ICompilableVisitor)visitor).visit(this);
		}else{
			super.accept(visitor);
		}
	}
}
