/*
 * Decides whether the rename command is offered for a database object by visiting it: each visit
 * overload stores its answer in one boolean field, and supports() returns that field. A caller
 * therefore has to visit the object before asking supports(), and the answer always belongs to the
 * most recent visit. Most object kinds are accepted unconditionally, the plain IDbo overload
 * rejects, and columns are accepted only after checks on the server version and on the column's
 * owner.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.extensions.IPgTypeTable;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgRenameDboCommandSupportResolver implements IDboCommandSupportResolver, 
								  						  IPgColumnVisitor, 
								  						  IPgTableVisitor, 
								  						  IViewVisitor, 
								  						  IUserDefinedTypeVisitor, 
								  						  IMaterializedViewVisitor, 
								  						  ITriggerVisitor, 
                                                          IIndexVisitor, 
                                                          IRuleVisitor, 
                                                          ISequenceVisitor, 
                                                          ITablespaceVisitor, 
                                                          IRoleVisitor, 
                                                          ICollationVisitor,
                                                          IDomainVisitor, 
                                                          IConstraintVisitor, 
                                                          IPgForeignTableVisitor,
                                                          IFunctionVisitor, 
                                                          IAggregateVisitor, 
                                                          IDatabaseVisitor, 
                                                          IProcedureVisitor, 
                                                          ITriggerFunctionVisitor {

	/**
	 * Only state in the resolver. Every visit overload assigns it, so a reused instance never
	 * carries an earlier object's answer into the next visit.
	 */
	private boolean supports;

	/**
	 * The generic IDbo overload always answers false.
	 */
	@Override
	public void visit(IDbo dbo) {
		supports = false;
	}

	@Override
	public boolean supports() {
		return supports;
	}

	@Override
	public void visit(IPgColumn column) {
		// Column renaming needs a connected server whose version is at least 9.0. For example, 8.4
		// gives false and the owner lookup below is skipped; 9.6 gives true and the owner checks
		// may still turn it off.
		supports = column.getConnector().getVersion().doubleVersion >= 9.0;
		if(supports) {
			IDbo tableDbo;
			try {
				// Looking up the owner can fail with OwnerObjectNotFoundException. The catch below
				// turns that failure into a refusal instead of letting it escape.
				tableDbo = OwnerableHelper.getOwner(column);
				switch (tableDbo.getType()) {					
					case TABLE:
					case FOREIGN_TABLE:
						// The typed-table check runs only when the owner is an IPgTable. An owner
						// of either accepted type that is not an IPgTable keeps the true answer.
						if(tableDbo instanceof IPgTable) {
							IPgTable table = (IPgTable) tableDbo;
							// A table that carries an IPgTypeTable extension takes its columns
							// from a type, so its columns are refused. Without that extension
							// (null) the column stays renameable.
							IPgTypeTable typeTable = (IPgTypeTable) table.getExtension(IPgTypeTable.class);
							if(typeTable != null) {
								supports = false;
							}
						}
						break;
					// Columns owned by anything other than a table or a foreign table are refused.
					default:
						supports = false;
				}
			} catch (OwnerObjectNotFoundException e) {
				supports= false;
			}
		}
	}

	@Override
	public void visit(IView view) {
		// Views, like the remaining kinds below, are accepted without any version or owner check.
		supports = true;

	}

	@Override
	public void visit(IPgTable table) {
		// Tables are always accepted, even though their columns may be refused through the
		// typed-table check above.
		supports = true;
	}

	@Override
	public void visit(IPgForeignTable table) {
	    // Foreign tables are accepted, matching the FOREIGN_TABLE case allowed for column owners.
	    supports = true;
	}

	@Override
	public void visit(IRole dbo) {
		supports = true;	
	}

	@Override
	public void visit(ITablespace dbo) {
		supports = true;
	}

	@Override
	public void visit(ISequence sequence) {
		supports = true;
	}

	@Override
	public void visit(IRule rule) {
		supports = true;	
	}

	@Override
	public void visit(IIndex dbo) {
		supports = true;
	}

	@Override
	public void visit(ITrigger trigger) {
		supports = true;
	}

	@Override
	public void visit(IMaterializedView materializedView) {
		supports = true;
	}

	@Override
	public void visit(IUserDefinedType dbo) {
		supports = true;		
	}

	@Override
	public void visit(ICollation collation) {
		supports = true;
		
	}

	@Override
	public void visit(IDomain domain) {
		supports = true;
	}

	@Override
	public void visit(IConstraint constraint) {
	    supports = true;	
	}

	@Override
	public void visit(IFunction function) {
		supports = true;
	}

	@Override
	public void visit(IAggregate aggregate) {
		supports = true;
	}

	@Override
	public void visit(IDatabase database) {
		// Databases are accepted here too. No check is made on whether the connection is currently
		// using the database.
		supports = true;
	}

	@Override
	public void visit(IProcedure procedure) {
		supports = true;
	}

	@Override
	public void visit(ITriggerFunction triggerFunction) {
		// Trigger functions are accepted unconditionally, the same as plain functions and
		// procedures.
		supports = true;
	}

}
