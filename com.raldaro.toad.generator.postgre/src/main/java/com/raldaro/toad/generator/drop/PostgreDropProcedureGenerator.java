/*
 * Produces DROP PROCEDURE IF EXISTS statements. A routine is named by its quoted name and a
 * parameter signature, so a given overload can be targeted, and any other object falls back to its
 * full name. One shared instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Optional;
import java.util.stream.Collectors;

public class PostgreDropProcedureGenerator extends PostgreDropGenerator{

    private static PostgreDropProcedureGenerator instance = null;

    private PostgreDropProcedureGenerator(){

    }

    public static PostgreDropProcedureGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropProcedureGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "PROCEDURE";
    }

    @Override
    protected String getName(IObject dbo) {
        // Each parameter becomes its optional mode script with a trailing space, then its datatype
        // name. Entries are joined by commas with no spaces. For example, one parameter with mode
        // script INOUT and type int4 gives p(INOUT int4), and no parameters gives p().
        if(dbo instanceof PostgreRoutine){
            PostgreRoutine routine = (PostgreRoutine) dbo;
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(PgTextHelper.getInstance().makeScriptName(routine.getName()));
            nameBuilder.append("(")
                    .append(routine.getParameters()
                            .stream()
                            .map(param -> new StringBuilder()
                                    .append(Optional
                                            .ofNullable(param.getParameterMode())
                                            .flatMap(p -> Optional.of(new StringBuilder().append(p.getScript()).append(" ").toString()))
                                            .orElse(""))
                            .append(param.getDatatypeName()).toString())
                            .collect(Collectors.joining(",")))
                    .append(")");

            return nameBuilder.toString();
        }
        // The full name used here for non-routines is not quoted by makeScriptName.
        return dbo.getFullName();
    }
}
