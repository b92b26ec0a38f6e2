/*
 * Loads one parent object's table constraints into its collection from two metadata queries.
 * loadObjects first gets every constraint's column list from getColumns, keyed by "table.conname".
 * It then walks the constraint rows and passes each to getConstraint, which picks a builder from
 * the constraint_type text. The unique, primary key and foreign key builders take their columns
 * from that shared map. The exclude builder parses the textual definition with regular
 * expressions, and the check builder strips the CHECK wrapper from its source text. Deferrability,
 * initial state and comment are set after the builder returns, and then the model is stored under
 * its key.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraintWithParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

public class Postgre94ConstraintLoader extends PostgreContainedDboLoader<IPostgreConstraint> {
  /**
   * Result column holding the index storage options that loadStorageParameters passes to
   * IndexStorageParametersExtractor.
   */
  private static final String RELOPTIONS = "reloptions";

  private static final long serialVersionUID = -8789537969987665664L;
  
  /**
   * Query identifiers handed to getFilteredSqlCommand: one yields a row per constraint, the other
   * a row per constrained column.
   */
  private static final String CONSTRAINTS_QUERY = "TABLE_CONSTRAINTS"; 
  private static final String CONSTRAINTS_COLUMNS_QUERY = "TABLE_CONSTRAINTS_COLUMNS";
  
  /**
   * One constrained column paired with the column it references in the parent table;
   * parentColumnName is read only by the foreign key builder.
   */
  private class ColumnPair {
    ColumnPair(String columnName, String parentColumnName) {
      this.columnName = columnName;
      this.parentColumnName = parentColumnName;
    }
    String columnName;
    String parentColumnName;
  }
  
  /**
   * Runs the column query once for the whole parent and groups rows by constraint, so the
   * per-constraint builders need no further queries.
   */
  private Map<String, List<ColumnPair>> getColumns(ContainedDbCollection<IPostgreConstraint> parentCol) throws CommandExecutionException {
    IExecutable sql = getFilteredSqlCommand(CONSTRAINTS_COLUMNS_QUERY, parentCol.getDbModel().getConnector(), "con1.conname", getParent(parentCol).getName());
    MetadataDataset ds = fetchMetadata(parentCol.getDbModel().getConnector(), sql, getParent(parentCol).getName());
    // LinkedHashMap plus append-per-row keeps each constraint's columns in the order the query
    // returns them; foreign key columns and referenced columns are later paired by that position.
    Map<String, List<ColumnPair>> ret = new LinkedHashMap<>();
    while (ds.next()) {
      String table = LoaderHelper.getString(ds, "table");
      String conname = LoaderHelper.getString(ds, "conname");
      String column = LoaderHelper.getString(ds, "column");
      String parentColumn = LoaderHelper.getString(ds, "parent_column");
      ColumnPair cp= new ColumnPair(column, parentColumn);
      // The key joins table and constraint name with a dot, e.g. table "orders" and conname
      // "orders_pk" give "orders.orders_pk". Builders look it up with model.getFullName(), so a
      // constraint whose full name has another form gets no columns.
      String conkey = table + "." + conname;
      if (ret.get(conkey) == null) {
        ret.put(conkey, new ArrayList<>());
      }
      ret.get(conkey).add(cp);
    }
    return ret;
  }
  
  @Override
  public void loadObjects(ContainedDbCollection<IPostgreConstraint> parentCol) throws Exception {
    // The collection is prepared before any rows are read, and each constraint is then added with
    // put.
    prepareCollection(parentCol);
    IExecutable sql = getFilteredSqlCommand(CONSTRAINTS_QUERY, parentCol.getDbModel().getConnector(), "c.conname", getParent(parentCol).getName());
    MetadataDataset ds = fetchMetadata(parentCol.getDbModel().getConnector(), sql, getParent(parentCol).getName());
    // The column map is built before the loop so every builder in this pass sees the same lookup.
    Map<String, List<ColumnPair>> columns = getColumns(parentCol);
    while (ds.next()) {
      IPostgreConstraint model = getConstraint(ds, parentCol, columns);
      // Both flags are read against the marker "YES", and each maps to one of two enum values, so
      // every model gets both a deferrable setting and an initial state.
      Boolean isDeferrable =  LoaderHelper.getBoolean(ds, "is_deferrable", "YES");
      Boolean initiallyDeferred = LoaderHelper.getBoolean(ds, "initially_deferred", "YES");
      Optional<String> comment = Optional.ofNullable(LoaderHelper.getString(ds, "comment"));
      if (isDeferrable) {
        model.setDeferrable(new Deferrable(Deferrable.DeferrableEnum.DEFERRABLE));
      } else {
        model.setDeferrable(new Deferrable(Deferrable.DeferrableEnum.NOT_DEFERRABLE));
      }
      if (initiallyDeferred) {
        model.setInitialState(new Initially(Initially.InitiallyEnum.INITIALLY_DEFERRED));
      } else {
        model.setInitialState(new Initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE));
      }
      if (comment.isPresent()) {
        model.setComment(comment.get());
      }
      // Stored under getKey after all attributes are set, so later rows with the same key replace
      // earlier models.
      parentCol.put(getKey(model, parentCol), model);
    }
  }

  /**
   * Storage parameters are set only when the extractor returns a value; otherwise the constraint's
   * index parameters are left untouched.
   */
  private void loadStorageParameters(MetadataDataset ds, IPostgreConstraintWithParameters constraint) {
    IndexStorageParametersExtractor.extractStorageParameters(ds.getStringArray(RELOPTIONS))
        .ifPresent(constraint::setIndexParameters);
  }

  /**
   * Dispatches on the exact constraint_type text. Any other value throws IllegalArgumentException,
   * which propagates out of loadObjects and stops the load.
   */
  private IPostgreConstraint getConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol, Map<String, List<ColumnPair>> columns) {
    String constraintType = LoaderHelper.getString(ds, "constraint_type");
    switch (constraintType) {
    case "UNIQUE":
      return getUniqueConstraint(ds, parentCol, columns);
    case "EXCLUDE":
      return getExcludeConstraint(ds, parentCol);
    case "PRIMARY KEY":
      return getPrimaryKeyConstraint(ds, parentCol, columns);
    case "FOREIGN KEY":
      return getForeignKeyConstraint(ds, parentCol, columns);
    case "CHECK":
      return getCheckConstraint(ds, parentCol);
    default:
      throw new IllegalArgumentException(NLS.bind("Unknown constraint type [?]", constraintType));
    }
  }

  private IPostgreConstraint getUniqueConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol, Map<String, List<ColumnPair>> columns) {
    String name = LoaderHelper.getString(ds, "constraint_name");
    String table = LoaderHelper.getString(ds, "table_name");
    PostgreUniqueConstraint model = new PostgreUniqueConstraint(name, parentCol.getContainer(), table);
    
    // A constraint with no entry in the column map keeps whatever columns the model had at
    // construction.
    List<ColumnPair> constrCols = columns.get(model.getFullName());
    if (constrCols != null) {
      model.setColumns(constrCols.stream().map(col->new ComparableStringListItem(col.columnName)).collect(Collectors.toList()));
    }
    loadStorageParameters(ds, model);
    
    return model;
  }
  
  /**
   * Returns the keys using, elements and predicate when the whole definition matches, and an empty
   * map otherwise. predicate may be null when there is no WHERE clause.
   */
  Map<String, String> parseExcludeConstraint(String constraintdef) {
    Map<String, String> ret = new HashMap<>();
    // Example: "EXCLUDE USING gist (c WITH &&) WHERE ((c > 0))" gives using "gist", elements "c
    // WITH &&" and predicate "(c > 0)". The elements group allows no parentheses, so an element
    // list with a parenthesised expression makes the whole match fail.
    String regex = "EXCLUDE\\s+USING\\s+(?<using>[^\\s]+)\\s*\\((?<elements>[^\\(\\)]+)\\)\\s*(WITH\\s*\\([^\\(\\)]+\\))?\\s*(USING\\s+INDEX\\s+TABLESPACE\\s+[^\\s]+)?\\s*(?:WHERE\\s+\\((?<predicate>.*)\\))?.*";
    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(constraintdef);
    if (matcher.matches()) {
      ret.put("using", matcher.group("using"));
      ret.put("elements", matcher.group("elements"));
      ret.put("predicate", matcher.group("predicate"));
    }
    return ret;
  }

  /**
   * Splits one excluded element into its parts. Any part absent from the text maps to null, and a
   * non-matching element yields an empty map.
   */
  Map<String, String> parseExcludeElement(String element) {
    Map<String, String> ret = new HashMap<>();
    // The lookahead stops words starting with AS or DES from being taken as opclass, so ASC and
    // DESC land in order. Example: "c int4_ops DESC NULLS LAST WITH =" gives colOrExpr "c",
    // opclass "int4_ops", order "DESC", nulls "NULLS LAST" and operator "=".
    String regex = "(?<colOrExpr>\\([^\\(\\)]+\\)|[^\\s]+)\\s+(?<opclass>(?!AS|DES)[^\\s]+)?\\s*(?<order>ASC|DESC)?\\s*(?<nulls>NULLS FIRST|NULLS LAST)?\\s*WITH\\s*(?<operator>[^\\s]+)";
    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(element);
    if (matcher.matches()) {
      ret.put("colOrExpr", matcher.group("colOrExpr"));
      ret.put("opclass", matcher.group("opclass"));
      ret.put("order", matcher.group("order"));
      ret.put("operator", matcher.group("operator"));
      ret.put("nulls", matcher.group("nulls"));
    }
    return ret;
  }
  
  private IPostgreConstraint getExcludeConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol) {
    String name = LoaderHelper.getString(ds, "constraint_name");
    String table = LoaderHelper.getString(ds, "table_name");
    String constraintDef = LoaderHelper.getString(ds, "constraint_def");
    PostgreExcludeConstraint model = new PostgreExcludeConstraint(name, parentCol.getContainer(), table);
    
    Map<String, String> cparts = parseExcludeConstraint(constraintDef);
    // If the definition does not parse, method, predicate and elements are all left unset and only
    // storage parameters are applied.
    if (!cparts.isEmpty()) {
      model.setMethod(cparts.get("using"));
      model.setWherePredicate(cparts.get("predicate"));
      if (cparts.containsKey("elements") && cparts.get("elements") != null) {
        // Elements are separated on commas with any surrounding whitespace. Elements that fail
        // parseExcludeElement are dropped, so the list can be shorter than the definition.
        String[] elements = cparts.get("elements").split("\\s*,\\s*");
        List cols = new ArrayList<>(); 
        Arrays.stream(elements).forEach(el->{
          Map<String,String> eparts = parseExcludeElement(el);
          if (!eparts.isEmpty()) {
            String columnOrExpression = eparts.get("colOrExpr");
            String opclass = eparts.get("opclass");
            String order = eparts.get("order");
            String operator = eparts.get("operator");
            String nulls = eparts.get("nulls");
            // Three-state flags: null means the clause was absent, true means ASC or NULLS FIRST,
            // and false means DESC or NULLS LAST.
            Boolean asc = null;
            if ("ASC".equalsIgnoreCase(order)) {
              asc = new Boolean(true);
            }
            if ("DESC".equalsIgnoreCase(order)) {
              asc = new Boolean(false);
            }
            Boolean nullsfirst = null;
            if ("NULLS FIRST".equalsIgnoreCase(nulls)) {
              nullsfirst = new Boolean(true);
            }
            if ("NULLS LAST".equalsIgnoreCase(nulls)) {
              nullsfirst = new Boolean(false);
            }
            cols.add(new ExcludedElementWithOperator(operator, columnOrExpression, opclass, asc, nullsfirst));
          }
        });
        model.setExcludedElements(cols);
      }
    }
    loadStorageParameters(ds, model);
    
    return model;
  }

  private IPostgreConstraint getPrimaryKeyConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol, Map<String, List<ColumnPair>> columns) {
    String name = LoaderHelper.getString(ds, "constraint_name");
    String table = LoaderHelper.getString(ds, "table_name");
    PostgrePrimaryKeyConstraint model = new PostgrePrimaryKeyConstraint(name, parentCol.getContainer(), table);
    List<ColumnPair> constrCols = columns.get(model.getFullName());
    if (constrCols != null) {
      model.setColumns(constrCols.stream().map(col->new ComparableStringListItem(col.columnName)).collect(Collectors.toList()));
    }
    loadStorageParameters(ds, model);
    return model;
  }

  /**
   * Reads all foreign key attributes from the row before building the model. Unlike the other
   * index-backed builders, it loads no storage parameters.
   */
  private IPostgreConstraint getForeignKeyConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol, Map<String, List<ColumnPair>> columns) {
    String name = LoaderHelper.getString(ds, "constraint_name");
    String table = LoaderHelper.getString(ds, "table_name");
    String foreignTable = LoaderHelper.getString(ds, "foreign_table");
    String foreignTableSchema = LoaderHelper.getString(ds, "foreign_table_schema");
    String matchType = LoaderHelper.getString(ds, "match_type");
    String onDel = LoaderHelper.getString(ds, "on_delete");
    String onUpd = LoaderHelper.getString(ds, "on_update");
    
    PostgreForeignKeyConstraint model = new PostgreForeignKeyConstraint(name, parentCol.getContainer(), table);
    
    List<ColumnPair> constrCols = columns.get(model.getFullName());
    if (constrCols != null) {
      model.setColumns(constrCols.stream().map(col->new ComparableStringListItem(col.columnName)).collect(Collectors.toList()));
      // Local and referenced column lists are built from the same ColumnPair list, so the nth
      // local column references the nth parent column.
      model.setReferencedColumns(constrCols.stream().map(col->new ComparableStringListItem(col.parentColumnName)).collect(Collectors.toList()));
    }
    model.setReferencedTable(new DbObjectReference(foreignTable, foreignTableSchema));
    // matchType must equal a MatchType constant name exactly, because Enum.valueOf throws
    // IllegalArgumentException for any other text. The delete and update actions are resolved
    // through getByDbName.
    model.setMatchType(new EnumWrapper<IPostgreForeignKeyConstraint.MatchType>(IPostgreForeignKeyConstraint.MatchType.valueOf(matchType)));
    model.setOnDeleteAction(new EnumWrapper<IPostgreForeignKeyConstraint.OnDeleteUpdateAction>(IPostgreForeignKeyConstraint.OnDeleteUpdateAction.getByDbName(onDel)));
    model.setOnUpdateAction(new EnumWrapper<IPostgreForeignKeyConstraint.OnDeleteUpdateAction>(IPostgreForeignKeyConstraint.OnDeleteUpdateAction.getByDbName(onUpd)));
    return model;
  }

  private IPostgreConstraint getCheckConstraint(MetadataDataset ds, ContainedDbCollection<IPostgreConstraint> parentCol) {
    String name = LoaderHelper.getString(ds, "constraint_name");
    String table = LoaderHelper.getString(ds, "table_name");
    String consrc = LoaderHelper.getString(ds, "consrc");
    // Removes only a leading "CHECK (" and one trailing ")", e.g. "CHECK ((a > 0))" becomes "(a >
    // 0)". A null consrc gives an empty expression.
    String expression = consrc == null ? "" : consrc.replaceFirst("^\\s*CHECK \\(", "").replaceFirst("\\s*\\)$", "");
    // connoinherit is read against the marker "true".
    Boolean isNoInherit = LoaderHelper.getBoolean(ds, "connoinherit", "true");
    PostgreCheckConstraint model = new PostgreCheckConstraint(name, parentCol.getContainer(), table);
    model.setExpression(expression);
    model.setIsNoInherit(isNoInherit);
    return model;
  }


}
