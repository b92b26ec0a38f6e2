/*
 * Loads tables by delegating to a Postgre94TableLoader subclass that runs the "TABLES_10" query
 * and adds partition details to each table the 9.4 code builds. The outer loadObjects only passes
 * its names filter to that delegate and starts the load.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TableLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre10TableLoader extends PostgreContainedDboLoader<IPostgreTable> {

    private static final long serialVersionUID = -8789537969987665664L;
    
    Postgre94TableLoader wrappedLoader = new Postgre94TableLoader(){

        private static final long serialVersionUID = 1L;
        private static final String QUERY_ID = "TABLES_10";
        
        @Override
        protected String getQueryId() {
            return QUERY_ID;
        }
        
        @Override
        protected IPostgreTable getTable(MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection) throws SQLException {
            IPostgreTable table = super.getTable(dataset, collection);
            buildPartitionDefinitionTable(table, dataset, collection);
            return table;
        }
        
        private IPostgreTable buildPartitionDefinitionTable(IPostgreTable table, MetadataDataset dataset, ContainedDbCollection<IPostgreTable> collection){
            Boolean relispartition = LoaderHelper.getBoolean(dataset, "relispartition", "true");
            String partition_bound_expr = LoaderHelper.getString(dataset, "partition_bound_expr");
            String parents = LoaderHelper.getString(dataset, "parents");
            
            // The extension is added only for rows flagged as a partition that also list parents;
            // otherwise the table is returned unchanged.
            if(parents != null && relispartition){
                DbObjectReference parentTableReference = null;
                
                // Parents are comma-separated with optional spaces, each given as table or
                // schema.table, and a bare name is taken as being in the current schema. The loop
                // overwrites the reference, so the last parent wins: "s1.a, b" gives b in the
                // parent schema. A name with more dots matches neither case and leaves the
                // reference as it was.
                for (String parent : parents.split("\\s*,\\s*")) {
                    String[] objects = parent.split("\\.");
                    if(objects.length == 1){
                        parentTableReference = new DbObjectReference(objects[0], this.getParent(collection).getName());
                    }

                    if(objects.length == 2){
                        parentTableReference = new DbObjectReference(objects[1], objects[0]);
                    }
                }

                table.addExtension(new PostgrePartitionDefinitionTableExtension(parentTableReference, partition_bound_expr));
                // Drops the inherited-table extension so a partition is described only by its
                // partition definition.
                table.removeExtension(IPostgreInheritedTable.class);

                return table;
            }
            
            return table;
        }
        
    };
    
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreTable> collection) throws Exception {
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }

    
}
