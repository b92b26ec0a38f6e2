/*
 * Reads the base types of one parent into a collection. loadObjects prepares the collection,
 * fetches the BASIC_TYPES_94 metadata filtered on t.typname for the parent's name, and then walks
 * the rows. For each row, getType reads the current row's columns and builds a PostgreBaseType,
 * which is then stored under getKey. Owner and comment are set after the constructor runs, because
 * the constructor takes neither.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreBaseType;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;

public class Postgre94BaseTypeLoader extends PostgreContainedDboLoader<IPostgreBaseType> {

    private static final long serialVersionUID = -8789537969987665664L;

    private static final String QUERY_ID = "BASIC_TYPES_94";

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreBaseType> objects) throws Exception {
        prepareCollection(objects);
        // The parent's name is passed twice: once to build the filtered command and once to
        // fetchMetadata itself.
        MetadataDataset dataset = fetchMetadata(objects.getDbModel().getConnector(),
                getFilteredSqlCommand(QUERY_ID, objects.getDbModel().getConnector(), "t.typname", getParent(objects).getName()),
                getParent(objects).getName());
        // Each call to next moves to the following row, and an empty result adds nothing to the
        // collection.
        while (dataset.next()) {
            IPostgreBaseType dbo = getType(dataset, objects);
            // getType never returns null as shown, so every row is stored.
            if (dbo != null) {
                // The key comes from getKey, not straight from the type's name.
                objects.put(getKey(dbo, objects), dbo);
            }
        }
    }

    /**
     * Reads only the row the dataset is currently on, so it must be called after next has returned
     * true. Any SQLException from a column read propagates to loadObjects.
     */
    private IPostgreBaseType getType(MetadataDataset dataset, ContainedDbCollection<IPostgreBaseType> objects)
            throws SQLException {
        String name = LoaderHelper.getString(dataset, "typname");
        String inputFunction = LoaderHelper.getString(dataset, "input_function");
        String outputFunction = LoaderHelper.getString(dataset, "output_function");
        String receiveFunction = LoaderHelper.getString(dataset, "receive_function");
        String sendFunction = LoaderHelper.getString(dataset, "send_function");
        String inputModifier = LoaderHelper.getString(dataset, "typmod_in_function");
        String outputModifier = LoaderHelper.getString(dataset, "typmod_out_function");
        String analyzeProcedure = LoaderHelper.getString(dataset, "analyze");
        String storageMode = LoaderHelper.getString(dataset, "storage");
        // Alignment is read after storage here, but the constructor takes alignment before
        // storageMode, so keep that argument order when editing the call.
        String alignment = LoaderHelper.getString(dataset, "alignment");
        int stored = LoaderHelper.getInt(dataset, "internallength");
        // The length is turned into text first, so 16 becomes "16"; the check below then
        // overwrites only the -1 case.
        String internallyStored = Str.valueOf(stored);
        // An internal length of -1 means variable length and is shown as "VARIABLE"; any other
        // length is shown as its number.
        if (stored == -1) {
            internallyStored = "VARIABLE";
        }

        // The third argument names the value that counts as true.
        Boolean byValue = LoaderHelper.getBoolean(dataset, "passedbyvalue", "true");
        String category = LoaderHelper.getString(dataset, "category");
        // This reads the "preferred" column of the type.
        Boolean preferred = LoaderHelper.getBoolean(dataset, "preferred", "true");
        String defaultValue = LoaderHelper.getString(dataset, "default");
        String element = LoaderHelper.getString(dataset, "element");
        String delimiter = LoaderHelper.getString(dataset, "delimiter");
        Boolean collatable = LoaderHelper.getBoolean(dataset, "collatable", "true");
        String owner = LoaderHelper.getString(dataset, "owner");
        String comment = LoaderHelper.getString(dataset, "comment");

        // The null argument is passed in place of one constructor value that this query does not
        // supply.
        PostgreBaseType dbo = new PostgreBaseType(name, getParent(objects), inputFunction, outputFunction, receiveFunction,
                sendFunction, inputModifier, outputModifier, analyzeProcedure, internallyStored, byValue, alignment, storageMode,
                null, category, preferred, defaultValue, element, delimiter, collatable);
        dbo.setOwner(owner);
        dbo.setComment(comment);
        return dbo;
    }
}
