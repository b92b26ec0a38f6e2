/*
 * Extends the PostgreSQL 11 object explorer path builder with packages and synonyms. Each visit
 * first visits the parent so that the parent's segments come first, then appends a folder name and
 * the object's display name.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.model.IPackage;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IPackageVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.postgre.ui.factory.PgObjectExplorerPathsProvider11;

public class EdbObjectExplorerPathsProvider extends PgObjectExplorerPathsProvider11 implements IPackageVisitor, ISynonymVisitor {
    
    private static final String PACKAGES = "Packages";
    
    private static final String SYNONYMS = "Synonyms";
    
    @Override
    public void visit(IPackage dbo) {
        // Example: a package under a schema gives the schema's segments, then "Packages", then the
        // package's display name.
        dbo.getParent().accept(this);
        path.add(PACKAGES);
        path.add(DboNameFactory.createDisplayName(dbo));
        
    }
    
    @Override
    public void visit(ISynonym synonym) {
        // The parent is visited first so the synonym's folder and name follow the parent's
        // segments.
        synonym.getParent().accept(this);
        path.add(SYNONYMS);
        path.add(DboNameFactory.createDisplayName(synonym));
        
    }
    
}
