/*
 * Reloads one function's details from two queries keyed by its OID: definition rows, one per
 * argument, and a single comma-separated full argument list. The loader clears the old arguments,
 * copies function fields from each row, builds an argument per row and then appends the return
 * type as an unnamed OUT argument. The declared types of array and user-defined arguments, and any
 * default values, are cut from the full argument list by position.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.postgre.model.type.VolatilityType;
import com.raldaro.toad.redshift.core.ql.RedshiftQueryLibrary;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;

public class RedshiftFunctionObjectLoader extends SqlDbObjectLoader<PgFunction> {
    private static final String REDSHIFT_FUNCTION_DEF_QID = "REDSHIFT_FUNCTION_DEFINITION";
    private static final String REDSHIFT_FUNCTION_ARGUMENTS_QID = "REDSHIFT_FUNCTION_ARGUMENTS";

    @Override
    public boolean doReload(PgFunction parent, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
        Object[] params = new Object[]{parent.getOid()};
        MetadataDataset dataset = pool.fetchMetadata(new Executable(RedshiftQueryLibrary.query("REDSHIFT_FUNCTION_DEFINITION"), params),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
        String argumentsDataset = null;
        MetadataDataset argument_dataset = pool.fetchMetadata(new Executable(RedshiftQueryLibrary.query("REDSHIFT_FUNCTION_ARGUMENTS"),
                new Object[] {parent.getOid()}),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
        // Only the first row is read; if the query returns nothing the argument list stays null,
        // and type and default parsing are skipped.
        if (argument_dataset.next()) {
            argumentsDataset = argument_dataset.getString("pg_get_function_arguments");
        }
        // Cleared before parsing so a repeated reload does not append a second copy of every
        // argument.
        parent.getRoutineArguments().clear();
        parseDataset(dataset, parent,argumentsDataset, watcher);

        // The return type set from the definition rows becomes a trailing OUT argument with an
        // empty name and default type metadata.
        if (parent.getOutParamType() != null) {
            parent.getRoutineArguments().add(new PgRoutineArgument(parent,"", RoutineArgument.ArgumentMode.OUT, parent.getOutParamType(), IDataTypeMetadata.DEFAULT));
        }
        // Success means the definition query returned at least one row, whatever the argument
        // query found.
        if (dataset.getRowCount() > 0) {
            return true;
        }
        return false;
    }


    private void parseDataset(MetadataDataset dataset, PgFunction parent,String argumentsDataset, ProgressWatcher watcher) throws InterruptedException {
        // Function-level fields are rewritten on every row, so the values from the last row are
        // the ones kept.
        while (dataset.next()) {
            watcher.checkProgress();
            parent.setBody(dataset.getString("body"));
            parent.setBinarySource(dataset.getString("binary_source"));
            parent.setOutParamType(dataset.get("return_type").toString());
            parent.setLanguageType(dataset.getString("language_type"));
            parent.setReturnsSet(Boolean.parseBoolean(dataset.getString("ret_set")));
            parent.setVolatilityType(VolatilityType.getType(dataset.getString("provolatile")));
            parent.setComment(dataset.getString("obj_description"));
            RoutineArgument argument = parseRoutineArgument(dataset,argumentsDataset, parent);
            if (argument != null) {
                parent.getRoutineArguments().add(argument);
            }
        }
    }

    private RoutineArgument parseRoutineArgument(MetadataDataset dataset,String full_argList, PgFunction parent) {
        RoutineArgument.ArgumentMode mode = getArgumentMode(dataset);
        String argumentType = dataset.getString("argument_type");
        String argument_Name = dataset.getString("argument_name") == null ? "" : dataset.getString("argument_name");
        // A row with no name, an unknown mode and no type yields no argument, and the caller adds
        // nothing.
        if (Str.isEmpty(argument_Name) && mode == RoutineArgument.ArgumentMode.UNKNOWN && Str.isEmpty(argumentType))
            return null;
        // Position is 1-based: entry position - 1 of the split argument list belongs to this
        // argument.
        int position = dataset.getInt("position");
        // Array and user-defined types take their declared type from the full argument list
        if(!Str.isEmpty(argumentType) && !Str.isEmpty(full_argList) && isArrayOrUserDefinedDataType(argumentType)) {
        	 // Example: for the list "n int, vals integer[] DEFAULT NULL" and position 2, the
        	 // entry " vals integer[] DEFAULT NULL" loses the name and leading spaces and is cut
        	 // before DEFAULT, giving "integer[] " with its trailing space.
        	 argumentType = full_argList.split(",")[position - 1].replace(argument_Name, "").replaceFirst("^ +","").split("DEFAULT")[0];
	    }
        // Scale and precision stay null when their columns are null; otherwise the int value is
        // widened to long.
        RoutineArgumentDataTypeMetadata metadata = new RoutineArgumentDataTypeMetadata((dataset.get("data_scale") == null ? null: (long)dataset.getInt("data_scale")), (dataset.get("data_precision") == null ? null: (long)dataset.getInt("data_precision")), new ArrayList<>());
        RoutineArgument argument = new PgRoutineArgument(parent, argument_Name, mode, argumentType, metadata);
        argument.setPosition(position);
        argument.setLength((dataset.get("data_length") == null ? null: (long)dataset.getInt("data_length")));
        argument.setOverload("1");
        String default_value = null;
        // The bounds check keeps position - 1 inside the split list; a position of 0 or beyond the
        // list gets no default.
        if(!Str.isEmpty(full_argList) && position > 0 && full_argList.split(",").length >= position) {
        	default_value = full_argList.split(",")[position-1].trim();
    	    if(hasArgumentDefaultValue(default_value, argument_Name, parent.getConnector())) {
    	        // Example: the entry "n int DEFAULT 5" is split on " DEFAULT " to give "5"; an
    	        // empty result sets no default.
    	        default_value = default_value.split(" DEFAULT ")[1].trim();
           	    if(!Str.isEmpty(default_value)) {
                    argument.setDefaultValue(new DefaultValue(argument, default_value, argument.getConnector()));
                }
    	    }
        }
        return argument;
    }

    /**
     * Matching is exact and case-sensitive; a null in_out column or any other text leaves the mode
     * UNKNOWN.
     */
    private RoutineArgument.ArgumentMode getArgumentMode(MetadataDataset dataset) {
        RoutineArgument.ArgumentMode mode = RoutineArgument.ArgumentMode.UNKNOWN;
        String inout = dataset.getString("in_out");
        if (inout != null) {
            if (inout.equals("IN"))
                mode = RoutineArgument.ArgumentMode.IN;
            else if (inout.equals("OUT"))
                mode = RoutineArgument.ArgumentMode.OUT;
            else if (inout.equals("INOUT"))
                mode = RoutineArgument.ArgumentMode.IN_OUT;
        }
        return mode;
    }
    
    /**
     * Compares the type reported by the arguments row case-insensitively, so "ARRAY" and
     * "User-Defined" also match.
     */
    private boolean isArrayOrUserDefinedDataType(String data_type) {
    	return "array".equalsIgnoreCase(data_type) || "user-defined".equalsIgnoreCase(data_type) ;
    }
    
    /**
     * The entry must begin with the argument name as formatted by the connector's text helper and
     * also contain " DEFAULT " surrounded by spaces.
     */
    private boolean hasArgumentDefaultValue(String input,String arg_name,IConnector connector) {
    	return input.startsWith(connector.getTextHelper().makeScriptName(arg_name)) && input.contains(" DEFAULT ");
    }

}
