/*
 * Loads the roles granted to a parent object. getMetadataDataset runs PG_ROLE_DETAIL with the
 * parent's name. loadFromMetadataDataset matches each row's role_name against the ROLE collection
 * already in the default container's model and adds a PgRoleRole for the first match. A row whose
 * name matches no loaded role adds nothing. The static getSearchPath helper is also used by
 * PgRoleObjectLoader to pick the search_path entry from a rolconfig array.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.PgRoleRole;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class PgRoleDetailListLoader extends DboDetailListLoader<PgRoleRole> {

    private static String PG_ROLE_DETAIL = "PG_ROLE_DETAIL";

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<PgRoleRole> detailCollection, final MetadataDataset mds, final ProgressWatcher watcher)
            throws InterruptedException {

        // Cast to Dbo because the detail needs the parent's getDbStructDef.
        Dbo parent = (Dbo) detailCollection.getParent();

        // Roles are matched against the model's loaded collection rather than queried again, so
        // matches only appear for roles that collection already holds.
        final IDboCollection<PgRole> roleCollection = ((PgConnector) detailCollection.getConnector()).getDefaultContainer().getDbModel()
                .<PgRole> getCollection(ModelType.ROLE);
        while (mds.next()) {
            watcher.checkProgress();
            // A linear scan for each row, ending at the first role with an equal name.
            for (PgRole role : roleCollection) {
                if (role.getName().equals(mds.getString("role_name"))) {
                    PgRoleRole detail = new PgRoleRole(parent, parent.getDbStructDef(), role);
                    // Admin is set only when is_grantable is exactly "true".
                    detail.setAdmin(mds.getString("is_grantable").equals("true"));
                    detailCollection.put(detail);
                    break;
                }
            }
        }
    }

    /**
     * Gives every role in the list whose name equals the row's rolname the Optional search path
     * from that row.
     */
    void loadSearchPath(final MetadataDataset mds, final List<PgRole> list) {
        list.stream().filter(r -> r.getName().equals(mds.getString("rolname"))).forEach(x -> x.setSearchPath(getSearchPath(mds)));
    }

    /**
     * Example: rolconfig ["work_mem=64MB", "search_path=app, public"] yields an Optional holding
     * the whole entry "search_path=app, public", including the prefix. When no entry matches, the
     * result is empty.
     */
    static Optional<String> getSearchPath(final MetadataDataset mds) {
        return Arrays.stream(mds.getStringArray("rolconfig")).filter(entry -> entry.startsWith("search_path")).findFirst();
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgRoleRole> detailCollection, IExecutorPool execPool, ProgressWatcher watcher)
            throws InterruptedException {
        // The parent's name is the only query parameter.
        Dbo parent = (Dbo) detailCollection.getParent();
        return execPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_ROLE_DETAIL), new Object[] { parent.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING,
                watcher);
    }

}
