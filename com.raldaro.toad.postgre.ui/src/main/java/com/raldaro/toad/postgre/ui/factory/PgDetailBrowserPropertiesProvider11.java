/*
 * Extends the base properties provider with rows for procedures through the extra procedure
 * visitor interface, while every other object kind keeps the inherited overloads.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;

public class PgDetailBrowserPropertiesProvider11 extends PgDetailBrowserPropertiesProvider implements IPgProcedureVisitor {

    public PgDetailBrowserPropertiesProvider11(PropertiesViewerInput data, DatabaseSystemFactoryService dbSystemFactoryService) {
        super(data, dbSystemFactoryService);
    }

    @Override
    public void visit(IPgProcedure procedure) {
        data.clear();
        data.add("Name", procedure.getName());
        data.add("Schema", procedure.getParentName());
        data.add("OID", Long.toString(procedure.getOid()));
        // Counts every routine argument, unlike the function overload, and shows no return type or
        // returns-set rows.
        data.add("Number of Parameters", String.valueOf(procedure.getRoutineArguments().size()));
        data.add("Cost", String.valueOf(procedure.getCost()));
        // A missing language becomes an empty row instead of failing.
        data.add("Language", procedure.getLanguagetype().orElse("").toUpperCase());
        data.add("Owner", procedure.getOwnerUserName());
        data.add("Comment", procedure.getComment());
    }


}
