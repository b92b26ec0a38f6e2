/*
 * Reloads one procedure by oid. It fetches its definition rows from an EDB query and its full
 * argument signature from pg_get_function_arguments, then uses each row to refresh the procedure's
 * own fields and add one argument. Array and user-defined argument types and default values come
 * from the signature, which is cut on commas and indexed by argument position.
 */
package com.raldaro.toad.edb.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.postgre.model.PgProcedure;
import com.raldaro.toad.postgre.model.PgRoutineArgument;
import com.raldaro.toad.postgre.model.type.VolatilityType;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;

public class EdbProcedureObjectLoader extends SqlDbObjectLoader<PgProcedure> {
  private static final String EDB_PROCEDURE_DEF_QID = "EDB_PROCEDURE_DEFINITION";

  @Override
  public boolean doReload(PgProcedure dbo, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
    // The oid is bound as the definition query's only parameter.
    Object[] args = new Object[] { dbo.getOid() };
    MetadataDataset ds = pool.fetchMetadata(new Executable(EdbQueryLibrary.query(EDB_PROCEDURE_DEF_QID), args), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

    // Stays empty when the signature query returns no row. The empty string then turns off both
    // signature lookups below.
    String typeFullArgumentList = "";
    MetadataDataset arguments_ds = pool.fetchMetadata(
        new Executable("select * from pg_get_function_arguments(?);", new Object[] { Long.valueOf(dbo.getOid()), }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    // Only the first row's signature is read.
    if (arguments_ds.next()) {
      typeFullArgumentList = arguments_ds.getString("pg_get_function_arguments");
    }

    // Cleared before the loop, so a repeated reload rebuilds the list rather than appending to it.
    // If there are no rows, the list stays empty.
    dbo.getRoutineArguments().clear();

    while (ds.next()) {
      // Checked once per row, so a cancelled load stops between arguments.
      watcher.checkProgress();

      // Read as a Float and rounded by Math.round to an int; for example, 100.5 becomes 101.
      Float costValue = (Float) ds.get("cost");

      // Procedure-level fields are set again on every row, so the values from the last row stand.
      dbo.setBody(ds.getString("body"));
      dbo.setBinarySource(ds.getString("binary_source"));
      dbo.setCost(Math.round(costValue));
      dbo.setLanguageType(ds.getString("language_type"));
      String owner = ds.getString("procedure_owner");
      dbo.setOwnerUserName(owner == null ? "" : owner);
      dbo.setVolatilityType(VolatilityType.getType(ds.getString("provolatile")));
      dbo.setComment(ds.getString("obj_description"));
      // The match is exact and case-sensitive. A null value or any text other than IN, OUT or
      // INOUT leaves the mode UNKNOWN.
      RoutineArgument.ArgumentMode inout = RoutineArgument.ArgumentMode.UNKNOWN;
      {
        String argumentModeString = ds.getString("in_out");
        if (argumentModeString != null) {
          if (argumentModeString.equals("IN"))
            inout = RoutineArgument.ArgumentMode.IN;
          else if (argumentModeString.equals("OUT"))
            inout = RoutineArgument.ArgumentMode.OUT;
          else if (argumentModeString.equals("INOUT"))
            inout = RoutineArgument.ArgumentMode.IN_OUT;
        }
      }
      String type = ds.getString("argument_type");
      String argumentName = ds.getString("argument_name") == null ? "" : ds.getString("argument_name");
      // A row with no name, no mode and no type still sets the procedure fields above but adds no
      // argument.
      if (Str.isEmpty(argumentName) && inout == RoutineArgument.ArgumentMode.UNKNOWN && Str.isEmpty(type)) {
        continue;
      }

      int position = ds.getInt("position");

      // Array and user-defined types are taken from the full argument signature
      if (!Str.isEmpty(type)) {
        if ("array".equalsIgnoreCase(type) || "user-defined".equalsIgnoreCase(type)) {
          // Example: the signature "a integer, x integer[] DEFAULT NULL::integer[]" at position 2
          // gives the element " x integer[] DEFAULT NULL::integer[]". Removing "x" and the leading
          // spaces, then cutting at DEFAULT, leaves "integer[] ".
          if (!typeFullArgumentList.isEmpty() && position > 0 && typeFullArgumentList.split(",").length >= position) {
            // Signature is split on commas, so position 1 maps to index 0; a type containing
            // commas would misalign.
            String fullAttrData = typeFullArgumentList.split(",")[position - 1].replace(argumentName, "").replaceFirst("^ +", "").split("DEFAULT")[0];
            type = fullAttrData;
          }
        }
      }

      // Scale and precision are null when their columns are null; otherwise each is read as an int
      // and boxed as a Long. The constructor also gets a new empty list.
      RoutineArgumentDataTypeMetadata metadata = new RoutineArgumentDataTypeMetadata((ds.get("data_scale") == null ? null : Long.valueOf(ds.getInt("data_scale"))),
      (ds.get("data_precision") == null ? null : Long.valueOf(ds.getInt("data_precision"))), new ArrayList<>());
      RoutineArgument attr = new PgRoutineArgument(dbo, argumentName, inout, type, metadata);

      attr.setPosition(position);
      attr.setLength(ds.get("data_length") == null ? null : Long.valueOf(ds.getInt("data_length")));
      // Every argument loaded here gets overload "1".
      attr.setOverload("1");

      // Bounds check guards the lookup of the default value, as it does the type lookup above.
      if (!typeFullArgumentList.isEmpty() && position > 0 && typeFullArgumentList.split(",").length >= position) {
        // Trimmed here, unlike in the type lookup, so the element starts with the argument name
        // that hasArgumentDefaultValue tests.
        String fullAttrData = typeFullArgumentList.split(",")[position - 1].trim();
        if (hasArgumentDefaultValue(fullAttrData, argumentName, dbo.getConnector())) {
          // Takes the text after the first " DEFAULT "; for example, "x integer DEFAULT 5" gives
          // "5".
          String defaultValueString = fullAttrData.split(" DEFAULT ")[1].trim();
          if (!Str.isEmpty(defaultValueString)) {
            DefaultValue value = new DefaultValue(attr, defaultValueString, attr.getConnector());
            attr.setDefaultValue(value);
          }
        }
      }
      dbo.getRoutineArguments().add(attr);
    }
    // True whenever the definition query returned any row, even if every row was skipped as empty.
    if (ds.getRowCount() > 0)
      return true;
    else
      return false;
  }

  /**
   * True only when the element starts with the argument name as formatted by the connector's text
   * helper and also contains " DEFAULT " with spaces on both sides.
   */
  private boolean hasArgumentDefaultValue(String argString, String argName, IConnector connector) {
    return argString.startsWith(connector.getTextHelper().makeScriptName(argName)) && argString.contains(" DEFAULT ") ? true : false;
  }

}
