/*
 * Builds a new MySQL procedure with a placeholder body. Unlike the function generator, it resolves
 * no return type, and the shared routine generator adds the other attributes and parameters.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators.routine;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlRoutineBuilder;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutine;
import com.raldaro.toad.ui.wizards.model.generators.IObjectsToWorksheetGenerator;

public class MySqlProcedureGenerator extends MySqlRoutineGenerator implements IObjectsToWorksheetGenerator {

    @Override
    protected IMySqlRoutineBuilder getBuilder(final IMySqlCommonBuilderFactory dboBuilderFactory,
            final IConnector connector, final IContainer parent, final WMySqlRoutine routine) {
        return dboBuilderFactory.procedure(parent, routine.getName(), getSource());
    }

    @Override
    protected String getSource() {
        // Empty block holding a comment placeholder between CRLF line breaks, which gives the user
        // a body to edit.
        return "BEGIN \r\n /**/ \r\n END";
    }

    public String getSelection() {
        return "";
    }
}
