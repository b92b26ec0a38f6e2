package com.raldaro.toad.model.visitor;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.IUser;

/**
 * Script names: the object's name, optionally prefixed by its parents' script names joined with
 * dots.
 */
public class DefaultScriptNameCreatingVisitor
        implements INameCreatingVisitor
                    , IDatabaseVisitor, ISchemaVisitor, IIndexColumnVisitor, IColumnVisitor
                    , IRuleVisitor, IUserVisitor, IRoleVisitor, IServerVisitor {

    protected String name;
    protected final boolean withParent;

    /**
     * Protected so subclasses decide how it is created.
     */
    protected DefaultScriptNameCreatingVisitor(boolean withParent) {
        this.withParent = withParent;
    }

    /**
     * Create script name of provided parent and add as prefix to current name
     * @param parent The dbo parent whose name becomes the prefix
     */
    protected void addParent(IDbo parent) {
        // Parent recursion stops at the model, which never becomes part of the prefix.
        if (parent instanceof IDbModel) // The model itself is not part of the name
            return;
        // Subclasses override this to give parents their own quoting or naming rules.
        INameCreatingVisitor visitor = newVisitor(parent);
        parent.accept(visitor);
        // Prefix is built after this object's name is set; for parent "s" and name "t" the result
        // is "s.t".
        name = visitor.getName() + "." + name;
    }

    /**
     * Create visitor used for creating parent script name 
     * @param parent The dbo parent
     * @return The visitor that can create the parent name
     */
    protected INameCreatingVisitor newVisitor(IDbo parent) {
        return new DefaultScriptNameCreatingVisitor(withParent);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Hook for subclasses to quote or alter each name part; by default returns it unchanged.
     */
    protected String makeName(String name) {
        return name;
    }

    @Override
    public void visit(IColumn host) {
        name = makeName(host.getName());
        // No null check here, unlike the generic overload, so a column is expected to have a
        // parent.
        if (withParent)
            addParent(host.getParent());
    }

    @Override
    public void visit(IDatabase host) {
        // Databases, rules, schemas, users, roles and servers are named alone, with no parent
        // prefix.
        name = makeName(host.getName());
    }

    @Override
    public void visit(IDbo host) {
        name = makeName(host.getName());
        // Objects without a parent are named alone even when withParent is set.
        if (withParent && host.getParent() != null)
            addParent(host.getParent());
    }

    @Override
    public void visit(IIndexColumn host) {
        name = makeName(host.getName());
        if (withParent)
            addParent(host.getParent());
    }

    @Override
    public void visit(IRule host) {
        name = makeName(host.getName());
    }

    @Override
    public void visit(ISchema host) {
        name = makeName(host.getName());
    }

    @Override
    public void visit(IUser host) {
        name = makeName(host.getName());
    }

    @Override
    public void visit(IRole host) {
        name = makeName(host.getName());
    }

    @Override
    public void visit(IServer host) {
        name = makeName(host.getName());
    }

}
