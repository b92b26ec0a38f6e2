/*
 * Renders one column definition for CREATE TABLE as a fixed sequence. It writes the quoted name,
 * then the data type (through DataTypeClauseGenerator), then foreign-table OPTIONS, COLLATE, the
 * nullability keyword, DEFAULT and an identity clause. Optional parts are chosen by extensions
 * looked up on the column itself. Nested generators receive the same settings map, so they follow
 * the caller's options. One shared instance is created lazily and reused.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreForeignTableColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class TableColumnClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreColumn> {

    private static TableColumnClauseGenerator instance = null;

    public static TableColumnClauseGenerator getInstance(){
        if (instance == null){
            instance = new TableColumnClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreColumn given, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder scriptBuilder = new PostgreScriptBuilder();

        scriptBuilder.appendName(given.getName());

        // The data type is delegated to DataTypeClauseGenerator with the same settings, so type
        // formatting lives in one place.
        scriptBuilder.append(given.getDataType(), DataTypeClauseGenerator.getInstance(), settings);

        final IPostgreForeignTableColumn foreignTableExtension = given.getExtension(IPostgreForeignTableColumn.class);
        // OPTIONS is written only when the column carries the foreign-table extension. Ordinary
        // table columns never get this block.
        if(foreignTableExtension != null){
            // Each option becomes its own small builder: the option name, then its value appended
            // as a literal. appendListWithPrefix collects these builders after the OPTIONS
            // keyword.
            scriptBuilder.appendListWithPrefix("OPTIONS", true,(given0, given1) -> {
                ForeignTableColumnOption object = given0;
                PostgreScriptBuilder builder = new PostgreScriptBuilder();
                builder.append(object.getOptionName());
                builder.appendLiteral(object.getOptionValue());
                return builder;
            }, settings, foreignTableExtension.getOptions());
        }

        if(given.getCollation() != null){
            // The collation reference is built by PostgreDbReferenceGenerator and given the name
            // of the column's container, so the column must have a container whenever a collation
            // is set.
            scriptBuilder.appendWithPrefix("COLLATE",
                    PostgreDbReferenceGenerator.getInstance().getScript(given.getCollation(), settings, given.getContainer().getName()), given.getCollation());
        }

        // Only an explicit TRUE selects NULL. Both FALSE and null fall into the else branch, which
        // passes NOT NULL to append together with the Boolean value itself.
        if(given.isNullable() != null && given.isNullable()){
            scriptBuilder.append("NULL", given.isNullable());
        } else{
            scriptBuilder.append("NOT NULL", given.isNullable());
        }

        if(given.getDefaultValue() != null){
            scriptBuilder.appendWithPrefix("DEFAULT",given.getDefaultValue());
        }

        // The identity clause comes from an extension. When it is present,
        // GeneratedAsIdentityGenerator renders it as the last part of the column.
        final GeneratedAsIdentityClause identityClause = given.getExtension(GeneratedAsIdentityClause.class);
        if(identityClause != null){
            scriptBuilder.append(GeneratedAsIdentityGenerator.getInstance().getScript(identityClause, settings), identityClause);
        }else{
            scriptBuilder.appendEmpty(identityClause);
        }
        return scriptBuilder;
    }


}
