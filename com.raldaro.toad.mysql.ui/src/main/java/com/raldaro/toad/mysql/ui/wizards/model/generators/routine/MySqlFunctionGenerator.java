/*
 * Builds a new MySQL function from wizard input, supplying a placeholder body and a resolved
 * return type. The shared routine generator then applies the remaining attributes and parameters.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators.routine;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlRoutineBuilder;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DbDataTypeSqlRepresentationFactory;
import com.raldaro.toad.model.type.IDbDataTypeSqlRepresentation;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlFunction;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutine;
import com.raldaro.toad.ui.wizards.model.generators.IObjectsToWorksheetGenerator;

public class MySqlFunctionGenerator extends MySqlRoutineGenerator implements IObjectsToWorksheetGenerator {

    @Override
    protected String getSource() {
        // Placeholder body that compiles as a function returning NULL, so the generated script is
        // valid before the user writes any real code.
        return "BEGIN RETURN NULL; END";
    }

    public String getSelection() {
        return "";
    }

    @Override
    protected IMySqlRoutineBuilder getBuilder(final IMySqlCommonBuilderFactory dboBuilderFactory, final IConnector connector,
            final IContainer parent, final WMySqlRoutine routine) {

        WMySqlFunction function = (WMySqlFunction) routine;

        // The wizard's return type text is looked up in the type helper. When the helper resolves
        // it, that type's SQL generating name, built with default metadata, replaces the raw text.
        // Otherwise the typed text is passed through unchanged.
        DbDataType dataType = connector.getDataTypeHelper().getType(function.getReturnType(), false);

        String suffix = function.getReturnType();

        if (dataType != null) {
            IDbDataTypeSqlRepresentation sqlRepresentation = new DbDataTypeSqlRepresentationFactory(dataType,
                    IDataTypeMetadata.DEFAULT).create();
            suffix = sqlRepresentation.getSqlGeneratingName();
        }

        return dboBuilderFactory.function(parent, function.getName(), getSource(), suffix);
    }
}
