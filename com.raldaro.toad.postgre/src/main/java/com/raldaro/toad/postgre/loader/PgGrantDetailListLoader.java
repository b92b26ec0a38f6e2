/*
 * Loads the grants on a function or another oid-bearing object into a collection of PgGrant.
 * getMetadataDataset picks the SQL through getSqlCommand. Functions read
 * information_schema.role_routine_grants and all other objects read role_table_grants, each joined
 * to pg_roles on the grantee. loadFromMetadataDataset then makes one PgGrant for each row whose
 * privilege type GrantType recognises.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.model.IOidObject;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.PgGrant;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgGrantDetailListLoader extends DboDetailListLoader<PgGrant> {

    /**
     * Takes the schema and the table name; login_role tells whether the grantee role can log in.
     */
    private static final String GRANTS = "select grantor, grantee, privilege_type, is_grantable, with_hierarchy, rolcanlogin AS login_role from information_schema.role_table_grants, pg_roles where grantee = rolname and table_schema = ? and table_name =? order by grantee";
    /**
     * Takes the schema and the routine's specific name.
     */
    private static final String GRANTS_ROUTINES = "select grantor, grantee, privilege_type, is_grantable from information_schema.role_routine_grants, pg_roles where grantee = rolname and routine_schema = ? and specific_name = ? order by grantee";

    /**
     * @param o C'est l'objet sur lequel on va recup les GRANT
     * @return la commande SQL pour récuperer les GRANT
     */
    private IExecutable getSqlCommand(IOidObject o) {
        if (isFunction(o)) {
            return new Executable(
                    GRANTS_ROUTINES,
                    new Object[] { o.getParentName(), ((IPgFunction) o).getName() + "_" + o.getOid() });
        } else {
            return new Executable(GRANTS, new Object[] { o.getParentName(), o.getName() });
        }
    }

    /**
     * C'est une function ?
     *
     * @param o L'objet
     * @return true si c'est une function
     */
    private boolean isFunction(IOidObject o) {
        return o instanceof IPgFunction;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadFromMetadataDataset(IDboCollection<PgGrant> collection, MetadataDataset rs, ProgressWatcher key)
            throws InterruptedException {
        // The parent is cast to IOidObject here and to Dbo below, so it must be both.
        IOidObject parent = (IOidObject) collection.getParent();

        while (rs.next()) {
            key.checkProgress();

            // Rows whose privilege type GrantType does not know are skipped.
            GrantType type = GrantType.findByName(rs.getString("privilege_type"));
            if (type != null) {
                PgGrant newPgGrant = new PgGrant((Dbo) parent, type);
                // initMember reads the rest of the grant's fields from the current row.
                newPgGrant.initMember(rs);

                collection.put(newPgGrant);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MetadataDataset getMetadataDataset(
            IDboCollection<PgGrant> collection,
            IExecutorPool pool,
            ProgressWatcher key) throws InterruptedException {
        return pool.fetchMetadata(getSqlCommand((IOidObject) collection.getParent()),
                ExecutorOperationPriority.BACKGROUD_LOADING, key);
    }
}
