/*
 * Loads MariaDB 10.1 tables by delegating to a MySQL 5.6 table loader whose option handling is
 * replaced, so that engines are read as Maria engine values. loadTableOptions builds the options
 * from metadata columns such as ENGINE and TABLE_COLLATION and attaches them to the table.
 * loadOptionsFromCreateScript then reads the CREATE script, but only for engines whose settings
 * are found there. The outer loader just passes its names filter on and starts the wrapped load.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainedDboLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine.MariaEngineEnum;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.TableCreateScriptProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TableLoader;
import com.raldaro.toad.dbmodel.mysql.util.TableOptionsExtractor;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

public class Maria101TableLoader extends MariaContainedDboLoader<IMySqlTable> {
    
    private static final long serialVersionUID = -7022472362395007914L;
    
    private final MySql56TableLoader wrappedLoader = new MySql56TableLoader() {
        private static final long serialVersionUID = -1815763487007993559L;

        protected void loadOptionsFromCreateScript(IMySqlTable table, IConnector connector) throws CommandExecutionException {
            // The cast holds only when the engine is a MariaEngine, which loadTableOptions
            // installs; options built any other way would raise ClassCastException here.
            MariaEngineEnum engine = ((MariaEngine)table.getTableOptions().getEngine()).getEnum();
            // For FEDERATED tables the connection string comes from the CREATE script, and an
            // empty result leaves the options' connection untouched.
            if (engine == MariaEngineEnum.FEDERATED) {
                TableCreateScriptProvider provider = new TableCreateScriptProvider();
                TableOptionsExtractor optionsExtractor = new TableOptionsExtractor(
                        provider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
                String connectionString = optionsExtractor.extractConnectionString();
                if (!Str.isEmpty(connectionString)) {
                    ((MySqlTableOptions)table.getTableOptions()).setConnection(connectionString);
                }
            }
            // Each engine branch fetches its own copy of the create script, and engines outside
            // these checks cause no extra query.
            if (engine == MariaEngineEnum.MRG_MYISAM || engine == MariaEngineEnum.MERGE) {
                TableCreateScriptProvider provider = new TableCreateScriptProvider();
                TableOptionsExtractor optionsExtractor = new TableOptionsExtractor(
                        provider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
                ((MySqlTableOptions)table.getTableOptions()).setUnions(optionsExtractor.extractUnions());
                // Whatever extractUnions returns is always set, while the insert method is stored
                // only when the script supplies a non-empty one.
                String insertMethod = optionsExtractor.extractInsertMethod();
                if (!Str.isEmpty(insertMethod)) {
                    ((MySqlTableOptions)table.getTableOptions()).setInsertMethod(insertMethod);
                }
            }
        }

        protected MySqlTableOptions loadTableOptions(IMySqlTable table, MetadataDataset metadata) {
            MySqlTableOptions options = new MySqlTableOptions();
            // An ENGINE value outside MariaEngineEnum is mapped to unknown through the default
            // argument, so neither create-script branch runs for it.
            MariaEngineEnum engine = LoaderHelper.getEnum(metadata, "ENGINE", MariaEngineEnum.class, MariaEngineEnum.unknown);
            options.setEngine(new MariaEngine(engine));
            options.setAutoIncrement(LoaderHelper.getBigDecimal(metadata, "AUTO_INCREMENT"));
            options.setChecksum(LoaderHelper.getBigDecimal(metadata, "CHECKSUM"));
            options.setCollate(LoaderHelper.getString(metadata, "TABLE_COLLATION"));
            String comment = LoaderHelper.getString(metadata, "TABLE_COMMENT"); 
            // An empty TABLE_COMMENT is never written into the options.
            if (!Str.isEmpty(comment)) {
                options.setComment(comment);
            }
            loadCreateOptions(options, LoaderHelper.getString(metadata, "CREATE_OPTIONS"));
            ((MySqlTable)table).setTableOptions(options);
            ((TimeObject)table).setDate(LoaderHelper.getDate(metadata, "UPDATE_TIME"));
            // The options are attached to the table, and UPDATE_TIME is stored as its date, before
            // returning, so later steps can read them from the table itself.
            return options;
        }
    };

    @Override
    public void loadObjects(ContainedDbCollection<IMySqlTable> collection) throws Exception {
        // The filter has to be copied before loadObjects runs; otherwise the wrapped loader would
        // load without this loader's name restrictions.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }
}
