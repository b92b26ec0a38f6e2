/*
 * Visits a database object to find the table, view or materialized view it stands for, following
 * synonyms to their targets. Callers accept the resolver on a model, then read getQueryable and
 * getSynonym. An instance keeps its results, so each model needs a fresh one.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;

public class SqlQueryableResolver implements IDboVisitor, ISqlTableVisitor, IViewVisitor, IMaterializedViewVisitor, ISynonymVisitor {

    /**
     * Null when neither the object nor a synonym's target is one of the three queryable kinds.
     */
    private ISqlQueryable queryable = null;
    private ISynonym synonym = null;

    @Override
    public void visit(ISynonym synonym) {
        // Recorded before the target is followed, so for a chain A to B to a table the field ends
        // as B, the synonym nearest the table.
        this.synonym = synonym;
        // A null target leaves queryable null, and AliasModelMapCreator then skips the entry.
        IDbo dbo = synonym.getDBO(true);
        if (dbo != null) {
            dbo.accept(this);
        }
    }

    @Override
    public void visit(IMaterializedView materializedView) {
        queryable = (ISqlQueryable) materializedView;
    }

    @Override
    public void visit(IView view) {
        queryable = (ISqlQueryable) view;
    }

    @Override
    public void visit(ISqlTable table) {
        queryable = table;
    }

    /**
     * Any other object records nothing.
     */
    @Override
    public void visit(IDbo dbo) {
    }

    public ISqlQueryable getQueryable() {
        return queryable;
    }

    public ISynonym getSynonym() {
        return synonym;
    }

}
