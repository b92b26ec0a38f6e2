/*
 * Loads tables for MariaDB 10.2 through a MySQL 5.7 table loader, after passing it this loader's
 * names filter. Option handling is replaced in two places. loadTableOptions builds options,
 * including a MariaDB engine, from one metadata row and stores them and the update time on the
 * table. loadOptionsFromCreateScript parses the CREATE script only for the few engines whose
 * options need it.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria102.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.TableCreateScriptProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TableLoader;
import com.raldaro.toad.dbmodel.mysql.util.TableOptionsExtractor;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

public class Maria102TableLoader extends MariaContainedDboLoader<IMySqlTable> {
    private static final long serialVersionUID = -7022472362395007914L;

    private final MySql57TableLoader wrappedLoader = new MySql57TableLoader() {
        private static final long serialVersionUID = -3170835631733594536L;

        protected void loadOptionsFromCreateScript(IMySqlTable table, IConnector connector) throws CommandExecutionException {
            // This cast requires the table options to have been set by loadTableOptions below; an
            // engine of any other type throws ClassCastException.
            MariaEngine.MariaEngineEnum mee = ((MariaEngine)table.getTableOptions().getEngine()).getEnum();
            // Only FEDERATED and the merge engines cost an extra query for the CREATE script; for
            // every other engine this method returns without querying.
            if (mee == MariaEngine.MariaEngineEnum.FEDERATED) {
                TableCreateScriptProvider scriptProvider = new TableCreateScriptProvider();
                TableOptionsExtractor extractor = new TableOptionsExtractor(scriptProvider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
                String connection = extractor.extractConnectionString();
                // An empty or missing connection leaves the options' current connection value
                // unchanged.
                if (!Str.isEmpty(connection))
                    ((MySqlTableOptions) table.getTableOptions()).setConnection(connection);
            }
            // Both merge engine names take this path. An engine matches at most one branch, so the
            // script is fetched at most once per table.
            if (mee == MariaEngine.MariaEngineEnum.MRG_MYISAM || mee == MariaEngine.MariaEngineEnum.MERGE) {
                TableCreateScriptProvider scriptProvider = new TableCreateScriptProvider();
                TableOptionsExtractor extractor = new TableOptionsExtractor(scriptProvider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
                ((MySqlTableOptions)table.getTableOptions()).setUnions(extractor.extractUnions());
                String insertMethod = extractor.extractInsertMethod();
                if (!Str.isEmpty(insertMethod))
                    ((MySqlTableOptions) table.getTableOptions()).setInsertMethod(insertMethod);
            }
        }

        // Builds fresh options from one metadata row; an unrecognised ENGINE value maps to
        // MariaEngineEnum.unknown instead of failing.
        protected MySqlTableOptions loadTableOptions(IMySqlTable table, MetadataDataset ds) {
            MySqlTableOptions result = new MySqlTableOptions();

            result.setEngine(new MariaEngine(
                    LoaderHelper.getEnum(ds, "ENGINE", MariaEngine.MariaEngineEnum.class, MariaEngine.MariaEngineEnum.unknown)));
            result.setAutoIncrement(LoaderHelper.getBigDecimal(ds, "AUTO_INCREMENT"));
            result.setChecksum(LoaderHelper.getBigDecimal(ds, "CHECKSUM"));
            result.setCollate(LoaderHelper.getString(ds, "TABLE_COLLATION"));
            // A blank comment is skipped, so the option stays unset instead of holding an empty
            // string.
            String comment = LoaderHelper.getString(ds, "TABLE_COMMENT");
            if (!Str.isEmpty(comment))
                result.setComment(comment);

            String options = LoaderHelper.getString(ds, "CREATE_OPTIONS");
            loadCreateOptions(result, options);

            ((MySqlTable)table).setTableOptions(result);
            ((TimeObject)table).setDate(LoaderHelper.getDate(ds, "UPDATE_TIME"));

            // The options are both attached to the table and returned, and UPDATE_TIME becomes the
            // table's date.
            return result;
        }
    };

    public Maria102TableLoader() {
    }

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlTable> collection) throws Exception {
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
