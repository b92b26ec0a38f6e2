/*
 * Loads the functions under a parent dbo. getMetadataDataset runs the function-list query, and
 * loadFromMetadataDataset turns its rows into functions. Each row carries one function's header
 * fields plus at most one argument. Rows are grouped into a local map keyed by oid, so a function
 * and its argument list are built across several rows. isValidPosition checks each argument row
 * against that row's proargmodes before the argument is created. The collection is filled only
 * after the last row is read.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.PgArgumentsDataTypeExtractor;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The list of PgFunctions under a parent dbo.
 * 
 */
public class PgFunctionListLoader extends
                                  ManagedSqlDboListLoader<PgFunction>
{
    /**
     * Key handed to PgQueryLibrary.query to obtain the SQL text for the list.
     */
    private static String PG_FUNCTION_LIST_QID = "PG_FUNCTION_LIST";

    @Override
    protected void loadFromMetadataDataset(
                    IDboCollection<PgFunction> collection,
                    MetadataDataset data,
                    ProgressWatcher watcher)
                    throws InterruptedException
    {
        // The query returns one row per argument, so rows are grouped by oid and each function is
        // built once.
        Map<Long, PgFunction> map = new HashMap<Long, PgFunction>();

        while (data.next()) {
            watcher.checkProgress();

            // The oid is boxed to a Long map key; Long equality compares values, so rows for the
            // same function find the same entry.
            Long oid = data.getLong("oid");
            PgFunction func = map.get(oid);
            // Function-level fields are read only from the first row seen for an oid.
            if (func == null) {
                // Name and oid come from the first row of the group; later rows with this oid only
                // add arguments to the object kept in the map.
                func =
                                new PgFunction(collection.getParent(),
                                                collection.getDbStructDef(),
                                                data.getString("procedure_name"),
                                                data.getLong("oid"));

                map.put(oid, func);
                // return_type must not be null, or toString throws.
                func.setOutParamType(data.get("return_type").toString());
                String owner = data.getString("procedure_owner");
                func.setOwnerUserName(owner == null ? "" : owner);
                // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
                // other text, such as "t", gives false.
                func.setReturnsSet(Boolean.parseBoolean(data
                                .getString("ret_set")));
            }

            // Mode stays UNKNOWN for null or any text other than exactly IN, OUT or INOUT; the
            // match is case-sensitive, so "in" is UNKNOWN.
            ArgumentMode mode = ArgumentMode.UNKNOWN;
            String inOut = data.getString("in_out");
            if (inOut != null) {
                if ("IN".equals(inOut)) {
                    mode = ArgumentMode.IN;
                }
                else if ("OUT".equals(inOut)) {
                    mode = ArgumentMode.OUT;
                }
                else if ("INOUT".equals(inOut)) {
                    mode = ArgumentMode.IN_OUT;
                }
            }
            String type = data.getString("argument_type");
            String name = data.getString("argument_name");
            // Without an arguments column the extractor is given an empty string instead of null.
            String allArguments =
                            (data.exists("arguments") ? data
                                            .getString("arguments") : "");
            // A row with no name, no known mode and no type is a function without arguments; it
            // still creates the function but adds no argument.
            if (Str.isEmpty(name) && mode == ArgumentMode.UNKNOWN
                            && Str.isEmpty(type)) {
                continue;
            }
            // The position is read only after the no-argument check, so argument-less rows never
            // reach getInt or isValidPosition.
            int position = data.getInt("position");

            // Drops positions beyond the number of entries in proargmodes that are not "t", e.g.
            // "{i,o,t}" allows positions 1 and 2.
            if (!isValidPosition(data, position)) {
                continue;
            }

            // The stored data type comes from the extractor, which is given the full argument
            // text, this row's type and the position, rather than from argument_type alone.
            String argType =
                            new PgArgumentsDataTypeExtractor(allArguments,
                                            type, position).getDataType();

            // Scale and precision become null when their columns are null; otherwise they are read
            // with getInt and boxed to Long.
            RoutineArgument arg =
                            new PgRoutineArgument(
                                            func,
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
            // data_length is parsed from its string form, so any value that is not a whole number
            // throws NumberFormatException.
            arg.setLength(data.get("data_length") == null ? null : new Long(
                            data.get("data_length").toString()));
            // Every argument is tagged overload "1".
            arg.setOverload("1");
            // Arguments are appended in row order, so each list follows the order in which the
            // query returns rows.
            func.getRoutineArguments().add(arg);
        }

        // Functions are added only after all rows are read, so each holds its full argument list.
        map.values().forEach(collection::put);
    }

    private boolean isValidPosition(
                    MetadataDataset data,
                    int position)
    {
        // proargmodes is read from the current row, so this check must run before data.next()
        // moves on.
        String input = data.getString("proargmodes");

        // A missing or unbraced proargmodes value places no limit on positions.
        if (Str.isEmpty(input) || !Pattern.matches("^\\{.*\\}$", input)) {
            return true;
        }

        // Counts the entries between the braces that are not exactly "t". For example, "{i,t,t}"
        // keeps one entry, so only position 1 passes. "{}" leaves one empty entry, so it also
        // allows position 1.
        int realSize =
                        Arrays.stream(
                                        input.substring(1,
                                                        input.length()
                                                                        - 1)
                                                        .split(","))
                                        .filter(x -> !"t".equals(x))
                                        .collect(Collectors.toList())
                                        .size();

        // A position of zero or below always passes this test.
        return position <= realSize;

    }

    @Override
    protected MetadataDataset getMetadataDataset(
                    IDboCollection<PgFunction> collection,
                    IExecutorPool pool,
                    ProgressWatcher watcher)
                    throws InterruptedException
    {
        // The parent's name is bound as the query's parameter.
        return pool.fetchMetadata(
                        new Executable(PgQueryLibrary
                                        .query(PG_FUNCTION_LIST_QID),
                                        new Object[] { collection.getParent().getName() }),
                        ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
