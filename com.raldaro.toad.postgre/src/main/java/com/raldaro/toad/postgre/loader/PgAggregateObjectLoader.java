/*
 * Loads a PostgreSQL aggregate's definition and its argument list into a PgAggregate. It first
 * finds the aggregate's oid from its name and comma-joined argument types, falling back to the oid
 * already held. That oid then drives two queries: the definition query, with one row per argument,
 * and pg_get_function_arguments, whose text supplies full argument types, ordered-set positions
 * and DEFAULT values. Arguments are rebuilt from scratch on each reload, and
 * PgAggregateLoaderCommons.updateParameters runs only after all of them are collected.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgAggregate;
import com.raldaro.toad.postgre.model.PgAggregateArgument;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PgAggregateObjectLoader extends SqlDbObjectLoader<PgAggregate> {
  private static final String PG_AGGREGATE_DEF_QID = "PG_AGGREGATE_DEFINITION";
  private static final String PG_AGGREGATE_FIND_QID = "PG_AGGREGATE_FIND_OID";

  @Override
  public boolean doReload(PgAggregate pgAggregate, IExecutorPool executorPool, ProgressWatcher progressWatcher) throws InterruptedException {
    // Holds exactly one oid, which is shared by both later queries.
    List<Long> params = new ArrayList<Long>();

    // Builds the type signature from the arguments loaded so far, for example "integer,text" for
    // two arguments.
    String argumentList = pgAggregate.getRoutineArguments().stream().map(arg -> arg.getDataType()).collect(Collectors.joining(","));

    // find the aggregate with this exact name and argument signature
    MetadataDataset oidDs = executorPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_AGGREGATE_FIND_QID), new Object[] { pgAggregate.getName(), argumentList }),
                                                       ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);

    if(oidDs.next()) {
      params.add(oidDs.getLong("oid")); // if there is any aggregate
    } else {
      // A row from the lookup takes priority; the stored oid is used only when no row matched.
      params.add(pgAggregate.getOid()); // if no aggregate was found, use the current oid
    }

    Executable q = new Executable(PgQueryLibrary.query(PG_AGGREGATE_DEF_QID), params.toArray(new Long[0]));
    MetadataDataset ds = executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING,
                                                    progressWatcher);
    int numberOfOrderedParameters = 0;
    String arguments = "";

    Executable q2 = new Executable("select * from pg_get_function_arguments(?);", params.toArray(new Long[0]));

    MetadataDataset ds2 = executorPool.fetchMetadata(q2, ExecutorOperationPriority.BACKGROUD_LOADING,
                                                     progressWatcher);

    if (ds2.next()) {
      progressWatcher.checkProgress();
      arguments = ds2.getString("pg_get_function_arguments");
      if (arguments == null) {
        arguments = "";
      }
    }

    // The ordered-set part follows " ORDER BY ". For example, "a integer ORDER BY b text, c int"
    // gives 1 direct parameter, so positions above 1 are ordered. With no ORDER BY, or with more
    // than one, the count stays 0.
    String[] argsWithoutOrderedParams = arguments.split(" ORDER BY ");
    if (argsWithoutOrderedParams.length == 2) {
      numberOfOrderedParameters = argsWithoutOrderedParams[0].split(",").length;
    }
    // Turning the separator into a comma puts direct and ordered arguments in one list, so
    // position N maps to index N-1. For example, "a integer ORDER BY b text" becomes "a integer,b
    // text".
    arguments = arguments.replaceAll(" ORDER BY ", ",");

    // The list is cleared before rows are read, so a repeated reload does not duplicate arguments.
    pgAggregate.getRoutineArguments().clear();
    while (ds.next()) {
      progressWatcher.checkProgress();

      //load aggregate properties
      pgAggregate.setOutParamType(ds.get("return_type").toString());
      String ownerName = ds.getString("procedure_owner");
      ownerName = ownerName == null ? "" : ownerName;
      pgAggregate.setOwnerUserName(ownerName);
      pgAggregate.setReturnsSet(Boolean.parseBoolean(ds.getString("ret_set")));
      pgAggregate.setSFunc(ds.getString("sfunc"));
      pgAggregate.setFinalFunc(ds.getString("finalfunc"));
      String sortOp = ds.getString("sortop");
      String[] splitSortOp = sortOp.split("[.]");
      // Keeps only the text after the last dot. For example, "public.>" gives ">", and a value
      // with no dot is kept whole.
      sortOp = splitSortOp[splitSortOp.length - 1];
      pgAggregate.setSortop(sortOp);
      pgAggregate.setBaseType(ds.getString("base_type"));
      pgAggregate.setInitval(ds.getString("initval"));
      pgAggregate.setLanguageType(ds.getString("language_type"));
      pgAggregate.setComment(ds.getString("obj_description"));

      //load parameter properties
      RoutineArgument.ArgumentMode mode = RoutineArgument.ArgumentMode.UNKNOWN;
      String strMode = ds.getString("in_out");
      if (strMode != null) {
        if (strMode.equals("IN")) {
          mode = RoutineArgument.ArgumentMode.IN;
        } else if (strMode.equals("OUT")) {
          mode = RoutineArgument.ArgumentMode.OUT;
          // getOutParamType was set from this same row a few lines above. When it is "record" and
          // no position-0 argument has been collected yet, the loop stops and no further rows are
          // read.
          if(pgAggregate.getOutParamType().equals("record") && pgAggregate.getRoutineArguments()
             .stream()
             .filter(e -> e.getPosition() == 0).count() == 0) {
            break;
          }
        } else if (strMode.equals("INOUT")) {
          mode = RoutineArgument.ArgumentMode.IN_OUT;
        }
      }
      String argumentType = ds.getString("argument_type");
      String argumentName = ds.getString("argument_name") == null ? "" : ds.getString("argument_name");

      // Rows with no name, no known mode and no type carry no argument, so they are skipped.
      if(Str.isEmpty(argumentName) && mode == RoutineArgument.ArgumentMode.UNKNOWN && Str.isEmpty(argumentType)) {
        continue;
      }

      int position = ds.getInt("position");
      if(!Str.isEmpty(argumentType)) {
        // For these generic type labels, the concrete type is taken from the
        // pg_get_function_arguments text instead.
        if("array".equalsIgnoreCase(argumentType) || "user-defined".equalsIgnoreCase(argumentType)) {
          if(!Str.isEmpty(arguments)) {
            String[] argsArr = arguments.split(",");
            if (position > 0 && argsArr.length >= position) {
              // Removes the argument name and leading spaces, and the next split drops any DEFAULT
              // clause. For example, "b text DEFAULT 1" with name "b" gives "text ".
              argumentType = argsArr[position - 1].replace(argumentName, "").replaceFirst("^ +", "");
              String[] types = argumentType.split("DEFAULT");
              argumentType = types[0];
            }
          }
        }
      }

      // Scale and precision are left null when their columns are null, rather than read as
      // numbers.
      RoutineArgumentDataTypeMetadata metadata = new RoutineArgumentDataTypeMetadata((ds.get("data_scale") == null ? null : Long.valueOf(ds.getInt("data_scale"))),
                                                                                     (ds.get("data_precision") == null ? null : Long.valueOf(ds.getInt("data_precision"))),
                                                                                     new ArrayList<>());
      RoutineArgument argument = new PgAggregateArgument(pgAggregate, argumentName, mode, argumentType, metadata);
      argument.setPosition(position);
      argument.setLength(ds.get("data_length") == null ? null : Long.valueOf(ds.getInt("data_length")));
      // The overload is always set to "1" here.
      argument.setOverload("1");

      // The position must point inside the comma-separated list, so position 0 and positions past
      // its end get no default.
      if (!Str.isEmpty(arguments) && position > 0 && arguments.split(",").length >= position) {
        String argumentTypeWithDefaultValue = arguments.split(",")[position - 1].trim();
        if (this.hasArgumentDefaultValue(argumentTypeWithDefaultValue, argumentName, pgAggregate.getConnector())) {
          // Takes the text after the first " DEFAULT ". For example, "b text DEFAULT 5" gives "5".
          String defaultValue = argumentTypeWithDefaultValue.split(" DEFAULT ")[1].trim();
          if (!Str.isEmpty(defaultValue)) {
            DefaultValue dv = new DefaultValue(argument, defaultValue, argument.getConnector());
            argument.setDefaultValue(dv);
          }
        }
      }

      pgAggregate.getRoutineArguments().add(argument);
    }

    // The direct-parameter count is applied after all arguments are collected.
    PgAggregateLoaderCommons.updateParameters(pgAggregate.getRoutineArguments(), numberOfOrderedParameters);

    // The result reports whether the definition query returned any rows, not whether any argument
    // was added.
    if (ds.getRowCount() > 0) {
      return true;
    }
    return false;
  }
  /**
   * Returns true only when the first string starts with the connector's script name for the second
   * string and also contains " DEFAULT ".
   */
  private boolean hasArgumentDefaultValue(String argumentName, String argumentType, IConnector connector) {
    if (!argumentName.startsWith(connector.getTextHelper().makeScriptName(argumentType))) {
      return false;
    }

    if (!argumentName.contains(" DEFAULT ")) {
      return false;
    }
    return true;
  }
}
