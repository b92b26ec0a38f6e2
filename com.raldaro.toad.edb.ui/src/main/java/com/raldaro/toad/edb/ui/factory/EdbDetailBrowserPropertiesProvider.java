/*
 * Fills the detail browser's property rows for EDB synonyms and packages, adding these two visits
 * to the PostgreSQL 11 provider. Each visit clears the shared data first, so the rows shown belong
 * only to the last object visited.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.model.visitor.IEdbPackageVisitor;
import com.raldaro.toad.edb.core.model.visitor.IEdbSynonymVisitor;
import com.raldaro.toad.model.IType;
import com.raldaro.toad.postgre.ui.factory.PgDetailBrowserPropertiesProvider11;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;

import java.util.Optional;

public class EdbDetailBrowserPropertiesProvider extends PgDetailBrowserPropertiesProvider11 implements IEdbSynonymVisitor, IEdbPackageVisitor {

    public EdbDetailBrowserPropertiesProvider(PropertiesViewerInput data,
            DatabaseSystemFactoryService dbSystemFactoryService) {
        super(data, dbSystemFactoryService);
    }

    @Override
    public void visit(IEdbSynonym synonym) {
        // Clearing first drops rows from an earlier visit, leaving exactly the five synonym rows.
        data.clear();

        data.add("Target Name", synonym.getObjectName());
        data.add("Target Schema", synonym.getObjectOwner());
        // A synonym with no resolved target type shows "<unknown>" rather than failing on null.
        data.add("Target Type", Optional.ofNullable(synonym.getDboType()).map(IType::getName).orElse("<unknown>"));
        data.add("Synonym Schema", synonym.getParentName());
        // A synonym without a database link shows an empty value.
        data.add("Database Link", Optional.ofNullable(synonym.getDbLinkName()).orElse(""));
    }

    @Override
    public void visit(IEdbPackage pkg) {
        // Clearing first leaves exactly the four package rows.
        data.clear();

        data.add("Name", pkg.getName());
        data.add("Schema", pkg.getParentName());
        // Validity is shown as "Yes" or "No" rather than as a boolean.
        data.add("Valid", pkg.isValid() ? "Yes" : "No");
        data.add("Comment", pkg.getComment());
    }

}
