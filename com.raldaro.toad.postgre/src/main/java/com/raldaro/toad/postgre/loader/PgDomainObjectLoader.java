/*
 * Fills in one domain's definition from a query bound to its OID: base type, default, not-null
 * flag, constraint, comment, owner and collation. Only the first row is used. When a collation
 * name is present, a second query resolves the collation's namespace so that the stored collation
 * is schema-qualified. It returns true when the definition query gave any row.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDomain;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class PgDomainObjectLoader extends SqlDbObjectLoader<PgDomain>
{

    /**
     * Key of the domain definition query in PgQueryLibrary.
     */
    private static String PG_DOMAIN_DEF_QID = "PG_DOMAIN_DEFINITION";

    @Override
    public boolean doReload(PgDomain dom, IExecutorPool weakExecPool, ProgressWatcher watcher)
            throws InterruptedException
    {
        Object[] binds = new Object[] { dom.getOid() };

        MetadataDataset dataset = weakExecPool.fetchMetadata(new Executable(PgQueryLibrary
                .query(PG_DOMAIN_DEF_QID), binds), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

        // An if rather than a loop, so any rows after the first are ignored.
        if (dataset.next())
        {
            watcher.checkProgress();
            dom.setBaseType(dataset.getString("base_type"));
            dom.setDefaultValue(dataset.getString("default_value"));
            // Boolean.valueOf yields true only for "true" in any case; null or any other text
            // gives false.
            dom.setTypNotNull(Boolean.valueOf(dataset.getString("typnotnull")));
            dom.setConstraintDef(dataset.getString("constraint_def"));
            dom.setConstraintName(dataset.getString("conname"));
            dom.setComment(dataset.getString("obj_description"));
            String owner = dataset.getString("owner");
            // A null owner is stored as the empty string.
            dom.setOwnerUserName(owner == null ? "" : owner);
            // An empty or null collname skips collation handling entirely. Otherwise, a namespace
            // "public" and a collation "C" are each passed through makeScriptName and joined as
            // namespace, dot, collation. If the namespace query returns no row, the collation is
            // stored unqualified.
            if (!Str.isEmpty(dataset.getString("collname")))
            {
                // resolve the schema of the collation to build a qualified name
                MetadataDataset nspds = weakExecPool.fetchMetadata(new Executable(
                        "SELECT nspname from pg_catalog.pg_namespace where oid=?", new Object[] { Long.valueOf(dataset
                                .getLong("collnamespaceoid")) }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
                String prefix = "";
                if (nspds.next())
                {
                    prefix = new StringBuilder().append(PgTextHelper.getInstance().makeScriptName(nspds
                            .getString("nspname"))).append(".").toString();
                }
                dom.setCollation(prefix + PgTextHelper.getInstance().makeScriptName(dataset.getString("collname")));
            }
        }

        // The result reflects the definition query's row count only, not the namespace lookup.
        if (dataset.getRowCount() > 0)
        {
            return true;
        }
        return false;
    }

}
