/*
 * Reloads one PostgreSQL function by its oid through the PG_FUNCTION_DEFINITION query. Each row
 * repeats the function-level columns and may also describe one argument. doReload overwrites the
 * function's own properties from every row. Unless the function is a PgTriggerFunction, it then
 * builds a PgRoutineArgument from that row's argument columns. isValidPosition drops rows whose
 * position lies past the non-table entries of proargmodes, and hasArgumentDefaultValue decides
 * whether the matching part of the "arguments" text carries a default. After the rows, the return
 * type is appended as a final unnamed OUT argument.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.PgArgumentsDataTypeExtractor;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgFunction;
import com.raldaro.toad.postgre.model.PgDefaultValue;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.postgre.model.type.VolatilityType;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Loads the definition of a PgFunction.
 * 
 * 
 */
public class PgFunctionObjectLoader extends
                                   SqlDbObjectLoader<AbstractPgFunction>
{

    /**
     * Query id of the function definition.
     * 
     */
    private static final String PG_FUNCTION_DEF_QID =
                    "PG_FUNCTION_DEFINITION";

    /**
     * True when the argument text starts with the name as the connector's text helper writes it in
     * scripts and also contains " DEFAULT "; for name x, "x integer DEFAULT 5" qualifies but "x
     * integer" does not.
     */
    private boolean hasArgumentDefaultValue(
                    String definition,
                    String argumentName,
                    IConnector connector)
    {
        return definition.startsWith(connector.getTextHelper()
                        .makeScriptName(argumentName))
                        && definition.contains(" DEFAULT ");
    }

    /**
     * With a blank or non-braced proargmodes value every position is accepted; otherwise the
     * position may not exceed the number of modes other than "t".
     */
    private boolean isValidPosition(
                    MetadataDataset data,
                    int position)
    {
        String input = data.getString("proargmodes");

        if (Str.isBlank(input)
                        || !Pattern.matches("^\\{.*\\}$", input)) {
            return true;
        }

        // Strips the braces and counts the entries that are not "t", the PostgreSQL mode for
        // RETURNS TABLE columns; "{i,o,t,t}" gives 2, so position 3 is rejected.
        int realSize =
                        Arrays.stream(
                                        input.substring(1,
                                                        input.length()
                                                                        - 1)
                                                        .split(","))
                                        .filter(x -> !"t".equals(x))
                                        .collect(Collectors.toList())
                                        .size();

        return position <= realSize;

    }

    /**
     * Returns true when the query produced any row, and rebuilds the argument list from scratch on
     * every call.
     */
    @Override
    public boolean doReload(
                    AbstractPgFunction function,
                    IExecutorPool pool,
                    ProgressWatcher key)
                    throws InterruptedException
    {
        Executable exec =
                        new Executable(PgQueryLibrary
                                        .query(PG_FUNCTION_DEF_QID),
                                        new Object[]
                                        { function.getOid() });

        MetadataDataset data =
                        pool.fetchMetadata(exec,
                                        ExecutorOperationPriority.BACKGROUD_LOADING,
                                        key);

        // Clearing first keeps a reload from adding a second copy of each argument.
        function.getRoutineArguments().clear();
        while (data.next()) {
            key.checkProgress();

            String allArguments = data.getString("arguments");
            Float cost = (Float) data.get("cost");
            function.setBody(data.getString("body"));
            function.setBinarySource(data.getString("binary_source"));
            // The cost column is read as a Float and rounded, so under Math.round 0.5 becomes 1.
            function.setCost(Math.round(cost));
            function.setOutParamType(data.get("return_type").toString());
            function.setLanguageType(data.getString("language_type"));
            String owner = data.getString("procedure_owner");
            // A null owner is stored as an empty string.
            function.setOwnerUserName(owner == null ? "" : owner);
            // Only "true", in any letter case, sets returns-set; null or any other text gives
            // false.
            function.setReturnsSet(Boolean.parseBoolean(data
                            .getString("ret_set")));
            function.setVolatilityType(VolatilityType.getType(data
                            .getString("provolatile")));
            function.setComment(data.getString("obj_description"));

            // For trigger functions the first row's properties are enough and no arguments are
            // read, but the return-type argument below is still added.
            if (function instanceof PgTriggerFunction) {
                break;
            }

            // Any in_out value other than IN, OUT or INOUT, including null, leaves the mode
            // UNKNOWN.
            ArgumentMode mode = ArgumentMode.UNKNOWN;
            String inOut = data.getString("in_out");
            if (inOut != null) {
                if (inOut.equals("IN")) {
                    mode = ArgumentMode.IN;
                }
                else if (inOut.equals("OUT")) {
                    mode = ArgumentMode.OUT;
                }
                else if (inOut.equals("INOUT")) {
                    mode = ArgumentMode.IN_OUT;
                }
            }
            String type = data.getString("argument_type");
            String name =
                            data.getString("argument_name") == null ? ""
                                            : data
                                                            .getString("argument_name");
            if (Str.isEmpty(name) && mode == ArgumentMode.UNKNOWN
                            && Str.isEmpty(type)) {
                // row carries no argument
                continue;
            }
            // Position is 1-based: below it indexes the comma-split arguments text at position -
            // 1.
            int position = data.getInt("position");

            if (!isValidPosition(data, position)) {
                continue;
            }

            // The declared type is worked out from the full arguments text, the row's own type and
            // the position together.
            String argType =
                            new PgArgumentsDataTypeExtractor(allArguments,
                                            type, position).getDataType();

            // Scale and precision are wrapped as Long only when the column is present, so a
            // missing value stays null instead of becoming 0.
            RoutineArgument arg =
                            new PgRoutineArgument(
                                            function,
                                            name,
                                            mode,
                                            argType,
                                            new RoutineArgumentDataTypeMetadata(
                                                            data.get("data_scale") == null ? null
                                                                            : new Long(
                                                                                            data.getInt("data_scale")),
                                                            data.get("data_precision") == null ? null
                                                                            : new Long(
                                                                                            data.getInt("data_precision")),
                                                            new ArrayList<>()));
            arg.setPosition(position);
            // Length follows the same rule as scale and precision: it stays null when the column
            // is absent.
            arg.setLength(data.get("data_length") == null ? null : new Long(
                            data.getInt("data_length")));
            // Every loaded argument gets overload "1".
            arg.setOverload("1");


            // Splits the arguments text on commas and checks the entry at position - 1 for a
            // default; the length check keeps the index in range. With "a integer, b text DEFAULT
            // 'x'" and position 2, the entry is "b text DEFAULT 'x'".
            if (!Str.isEmpty(allArguments) && position > 0
                            && allArguments.split(",").length >= position) {
                String argumentDef =
                                allArguments.split(",")[position - 1]
                                                .trim();
                if (hasArgumentDefaultValue(
                                argumentDef,
                                name,
                                function.getConnector())) {
                    // Takes the trimmed text after the first " DEFAULT "; in the example above
                    // that is "'x'".
                    String defaultValue =
                                    argumentDef.split(" DEFAULT ")[1]
                                                    .trim();
                    // A blank default after the keyword is ignored.
                    if (!Str.isEmpty(defaultValue)) {

                        arg.setDefaultValue(new PgDefaultValue(
                                        arg,
                                        defaultValue,
                                        arg.getConnector()));


                    }
                }
            }


            function.getRoutineArguments().add(arg);
        }

        // The function's return type becomes a trailing unnamed OUT argument with default type
        // metadata; when the return type is null, no such argument is added.
        if (function.getOutParamType() != null) {
            function.getRoutineArguments().add(
                            new PgRoutineArgument(
                                            function,
                                            "",
                                            RoutineArgument.ArgumentMode.OUT,
                                            function.getOutParamType(),
                                            IDataTypeMetadata.DEFAULT));
        }

        return data.getRowCount() > 0;
    }

}
