/*
 * Works out which open strategy the detail browser gets for a model object, using visitor double
 * dispatch. getStrategy passes the factory to the object's accept method, the matching visit
 * overload stores its choice in the strategy field, and getStrategy then reads that field back.
 * Each visit overload here stores null, so for Redshift the factory yields no strategy whenever
 * accept reaches one of them. The field is shared across calls on the same instance, so the read
 * must come after the accept call.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;

public class RedshiftOpenStrategyFactory implements IOpenStrategyFactory, 
                                                    IDboVisitor, 
                                                    ISqlTableVisitor, 
                                                    IViewVisitor,
                                                    ISequenceVisitor,
                                                    IAggregateVisitor,
                                                    ITriggerVisitor,
                                                    IFunctionVisitor,
                                                    ITriggerFunctionVisitor,
                                                    IUserDefinedTypeVisitor,
                                                    IIndexVisitor,
                                                    IConstraintVisitor,
                                                    IColumnVisitor,
                                                    IDomainVisitor,
                                                    ICollationVisitor,
                                                    IRoleVisitor,
                                                    IRuleVisitor,
                                                    IMaterializedViewVisitor,
                                                    ISchemaVisitor,
                                                    IDatabaseVisitor,
                                                    IPgForeignTableVisitor,
                                                    IServerVisitor {

    // The visit overloads write this during accept and getStrategy reads it afterwards; it is
    // protected, so a subclass overriding a visit method can store a non-null strategy here.
    protected IOpenStrategy strategy;
    @Override
    public IOpenStrategy getStrategy(final IDbo dbo) {
        // Calling accept first is what fills the field; if the object's accept reached no visit
        // overload, the value left from an earlier call would be returned. A null dbo throws
        // NullPointerException here.
        dbo.accept(this);
        return strategy;
    }

    // Handles objects whose accept passes the general IDbo type; clearing the field here keeps a
    // result from a previous call from being reused.
    @Override
    public void visit(final IDbo dbo) {
        strategy = null;
    }
    // Columns clear the field too; this overload is written on one line but behaves like the
    // others.
    @Override
    public void visit(final IColumn column) { strategy = null; }

    @Override
    public void visit(final IIndex dbo) {
        strategy = null;
    }

    @Override
    public void visit(final IView view) {
        strategy = null;
    }

    @Override
    public void visit(final IMaterializedView materializedView) {
    	strategy = null;
    }
    
    @Override
    public void visit(final ISqlTable table) {
        strategy = null;
    }

    // Foreign tables come from the PostgreSQL model interfaces rather than the shared ones, yet
    // get the same null strategy.
    @Override
    public void visit(IPgForeignTable table) {
    	strategy = null;
    }
    
    @Override
    public void visit(IRole dbo) {
    	strategy = null; 
    }

	// Rules, collations and domains, like the other object kinds below, end with a null strategy.
	@Override
	public void visit(IRule rule) {
    	strategy = null;
	}
	
	@Override
	public void visit(ICollation collation) {
    	strategy = null;    
	}
	
	@Override
	public void visit(IDomain domain) {
    	strategy = null;
	}
	
	@Override
	public void visit(IConstraint constraint) {
    	strategy = null;
	}
	
	@Override
	public void visit(IUserDefinedType dbo) {
    	strategy = null;
	}
	
	// A trigger function yields no strategy.
	@Override
	public void visit(ITriggerFunction triggerFunction) {
		strategy = null;
	}
	
	@Override
	public void visit(IFunction function) {
		strategy = null;		
	}
	
	@Override
	public void visit(ITrigger trigger) {
		strategy = null;
	}
	
	@Override
	public void visit(IAggregate aggregate) {
		strategy = null;
	}
	
	@Override
	public void visit(ISequence sequence) {
		strategy = null;
	}
	
	@Override
	public void visit(ISchema schema) {
		strategy = null;
	}
	
	@Override
	public void visit(IDatabase database) {
		strategy = null;
	}
	
	// Server, database and schema nodes also clear the field, so asking for the strategy of a node
	// at the top of the tree returns null as well.
	@Override
	public void visit(IServer server) {
		strategy = null;
	}
}
