/*
 * Loads the domains of one parent object from a single metadata query and adds them to its
 * collection. getDomains builds one PostgreDomain per distinct domain_name, using
 * Postgre94DataTypeParser for its type and adding a null constraint plus any check constraints
 * from array columns. Results are gathered in a map before loadObjects puts them into the
 * collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Postgre94DomainLoader extends PostgreContainedDboLoader<IPostgreDomain> {

  private static final long serialVersionUID = -4308924486938774750L;
  /**
   * Query identifier used by getQueryId.
   */
  private final String QUERY_ID="DOMAINS_94";
  
  /**
   * Overridable accessor, so a subclass can run a different query through the same loading logic.
   */
  protected String getQueryId() {
    return QUERY_ID;
  }

  @Override
  public void loadObjects(ContainedDbCollection<IPostgreDomain> parentCol) throws Exception {
    prepareCollection(parentCol);
    
    // Results are filtered on t.typname, with the parent's name passed as a filter argument.
    IExecutable sql = getFilteredSqlCommand(getQueryId(), parentCol.getDbModel().getConnector(), "t.typname", new Object[] {getParent(parentCol).getName()});
    MetadataDataset ds = fetchMetadata(parentCol.getDbModel().getConnector(), sql, getParent(parentCol).getName());
    
    Map<String, IPostgreDomain> all = getDomains(ds, parentCol);
    // Entries are put in HashMap iteration order, not in query row order.
    for (Map.Entry<String, IPostgreDomain> d: all.entrySet()) {
      parentCol.put(d.getKey(), d.getValue());
    }
  
  }

  /**
   * When several rows share a domain_name, only the first row is used and the rest are skipped.
   */
  private Map<String, IPostgreDomain> getDomains(MetadataDataset mds, ContainedDbCollection<IPostgreDomain> parentCol) throws SQLException {
    Map<String, IPostgreDomain> domains = new HashMap<>();
    
    while (mds.next()) {
      String name = LoaderHelper.getString(mds, "domain_name");
      if (!domains.containsKey(name)) {
        String domainDefault = LoaderHelper.getString(mds, "domain_default");
        String baseDataType = LoaderHelper.getString(mds, "base_data_type");
        String baseDataTypeType = LoaderHelper.getString(mds, "base_data_type_type");
        Long numericPrecision = LoaderHelper.getLong(mds, "numeric_precision");
        Long numericScale = LoaderHelper.getLong(mds, "numeric_scale");
        Long characterMaximumLength = LoaderHelper.getLong(mds, "character_maximum_length");
        // datetime_precision is read as text and parsed to Long. A non-numeric value would throw
        // NumberFormatException, and a null value passes null to the parser.
        String datetimePrecision = LoaderHelper.getString(mds, "datetime_precision");
        String intervalType = LoaderHelper.getString(mds, "interval_type");

        IPostgreDataType dataType = Postgre94DataTypeParser.parseDataType(baseDataType, baseDataTypeType, numericPrecision, numericScale, characterMaximumLength,
            datetimePrecision == null ? null : Long.valueOf(datetimePrecision), intervalType);
        
        String collSchema = LoaderHelper.getString(mds, "collation_schema");
        String collName = LoaderHelper.getString(mds, "collation_name");
        // The collation stays null unless collation_name is present, and setCollation is then
        // called with null.
        DbObjectReference coll = null;
        if (collName!=null) {
          coll = new DbObjectReference(collName, collSchema);
        }

        String comment = LoaderHelper.getString(mds, "comment");        
        
        IPostgreDomain domain = new PostgreDomain(name, getParent(parentCol), dataType);
        domain.setComment(comment);

        // Every domain receives exactly one NullDomainConstraint, with a null name, whose flag is
        // read against the marker "false".
        Boolean isNull = LoaderHelper.getBoolean(mds, "domain_is_null", Boolean.FALSE.toString());
        domain.addConstraint(new NullDomainConstraint(null, isNull));

        // Check constraint names and definitions come as two parallel SQL arrays. Constraints are
        // added only when both arrays are present.
        Array consNames = (Array) LoaderHelper.get(mds, "constraint_name", false);
        Array consDefs = (Array) LoaderHelper.get(mds, "constraint_def", false);
        if (consNames != null && consDefs != null) {
          String[] names = (String[]) consNames.getArray();
          String[] defs = (String[]) consDefs.getArray();
          // Names and definitions are paired by index. An entry whose definition is null is
          // skipped, so a name without a definition yields no constraint.
          for (int i = 0; i < names.length; i++) {
            if (defs[i] != null) {
              domain.addConstraint(new CheckDomainConstraint(names[i], defs[i]));
            }
          }
  
        }
        domain.setCollation(coll);
        domain.setDefaultValue(domainDefault);
        domain.setOwner(LoaderHelper.getString(mds, "owner"));
        
        // Stored under getKey, while duplicates are detected by the raw domain_name.
        domains.put(getKey(domain, parentCol), domain);
      }
    }

    return domains;
  }
}
