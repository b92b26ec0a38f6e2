/*
 * Works out the key structure of JSON column values by sampling stored documents and turning the
 * keys found into MySqlSubColumn entries. getMetadataDataset picks a query for a JSON-typed column
 * or, in on-demand mode, for a sub-column's JSON path. loadFromMetadataDataset parses each
 * returned document and merges keys across documents in a name-keyed map, which fillCollection
 * copies into the collection. In eager mode load recurses into children at once and marks their
 * collections loaded. EdgePreferences settings cap sampled rows, keys per map and depth, with zero
 * meaning no cap.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.ISubColumn.SubColumnType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.type.v57.JSON;
import com.raldaro.toad.mysql.model.MySqlSubColumn;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.json.stream.JsonParsingException;

import lombok.SneakyThrows;

public class MySqlSubColumnDetailListLoader extends DboDetailListLoader<MySqlSubColumn> {

    /**
     * Query names in MySqlQueryLibrary; the UNLIMITED variants are used when the search limit from
     * getSearchLimit is zero.
     */
    private static final String JSON_COLUMN_KEYS="JSON_COLUMN_KEYS";
    private static final String JSON_SUBCOLUMN_KEYS="JSON_SUBCOLUMN_KEYS";
    private static final String JSON_COLUMN_KEYS_UNLIMITED="JSON_COLUMN_KEYS_UNLIMITED";
    private static final String JSON_SUBCOLUMN_KEYS_UNLIMITED="JSON_SUBCOLUMN_KEYS_UNLIMITED";

    private void fillCollection(IDboCollection<MySqlSubColumn> collection, HashMap<String, MySqlSubColumn> map) {
        for (MySqlSubColumn dbo: map.values() ) {
            collection.put(dbo);
        }
    }

    private Integer getSearchLimit() {
        return EdgePreferences.getInstance().getJsonSchemaEstimateLimit();
    }

    /**
     * Integral numbers that fit an int give INTEGER and other integral numbers give LONG; for
     * example 5 gives INTEGER, 3000000000 gives LONG, and 1.5 or 1.0 gives DOUBLE, since
     * isIntegral counts only numbers with scale zero.
     */
    private SubColumnType getType(JsonValue val) {
        switch (val.getValueType()) {
        case ARRAY:
            return ISubColumn.SubColumnType.ARRAY;
        case OBJECT:
            return ISubColumn.SubColumnType.OBJECT;
        case STRING:
            return ISubColumn.SubColumnType.STRING;
        case NUMBER:
            if (((JsonNumber) val).isIntegral()) {
                try {
                    // is it an integer?
                    ((JsonNumber) val).intValueExact();
                    return ISubColumn.SubColumnType.INTEGER;
                } catch (ArithmeticException e) {
                    return ISubColumn.SubColumnType.LONG;
                }
            }
            else {
                return ISubColumn.SubColumnType.DOUBLE;
            }
        case FALSE:
        case TRUE:
            return ISubColumn.SubColumnType.BOOLEAN;
        case NULL:
            return ISubColumn.SubColumnType.NULL;
        default:
            return ISubColumn.SubColumnType.UNKNOWN;
        }
    }

    /**
     * True only for a sub-column whose level has reached the configured depth; a zero setting or
     * any other parent gives false. With a limit of 2, a sub-column at level 2 gets no children,
     * while one at level 1 still does.
     */
    private boolean isAtMaxLevel(IDbo parent) {
        final int maxLevels = EdgePreferences.getInstance().getJsonSchemaMaxLevels();
        if (maxLevels == 0) {
            return false;
        }
        if (parent instanceof MySqlSubColumn) {
            if (((MySqlSubColumn)parent).getLevel() < maxLevels) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Adds one object's keys to the map. A key already in the map keeps its entry, but if this
     * document gives it a different type, the type becomes UNKNOWN, as for a key that is a STRING
     * in one row and an INTEGER in another.
     */
    private void load(IDboCollection<MySqlSubColumn> collection, IDbo parent, IColumn column, JsonObject object, HashMap<String, MySqlSubColumn> map) {
        if (isAtMaxLevel(parent)) return;
        Iterator<String> iter = object.keySet().iterator();
        // The key cap is tested before each key, so once the map is full the remaining keys of
        // this and later documents are ignored; the cap counts this map only, and each nesting
        // level has its own map.
        while (iter.hasNext() && loadMoreKeys(map)) {
            String key = iter.next();
            JsonValue val = object.get(key);
            if (val != null) {
                SubColumnType colType = getType(val);
                MySqlSubColumn col = map.get(key);
                if (col != null) {
                    if (colType != col.getSubColumnType()) {
                        col.setSubColumnType(ISubColumn.SubColumnType.UNKNOWN);
                    }
                } else {
                    col = new MySqlSubColumn(parent, column, collection.getDbStructDef(), key, colType);
                    map.put(key, col);
                }
                // In eager mode the children are walked now. The sub-collection is then marked
                // loaded so it is never queried later. The children found under this key in
                // earlier documents go in the map first, so the keys of all documents are merged.
                if (!EdgePreferences.getInstance().loadJsonSchemaKeysOnDemand()) {
                    final HashMap<String, MySqlSubColumn> subMap = new HashMap<>();
                    IDboCollection<MySqlSubColumn> subCollection = col.getCollection(ModelType.SUB_COLUMN);
                    subCollection.forEach(sub -> subMap.put(sub.getName(), sub));
                    if (val instanceof JsonObject) {
                        load(subCollection, col, column, ((JsonObject)val), subMap);
                    } else if (val instanceof JsonArray) {
                        loadFromArray(subCollection, col, column, ((JsonArray)val), subMap);
                    }
                    // fill collection
                    fillCollection(subCollection, subMap);
                    subCollection.forceLoadedState();
                }
            }
        }
    }

    /**
     * SneakyThrows lets checked exceptions from the dataset escape without a throws clause; the
     * returned map is copied into the collection by the caller.
     */
    @SneakyThrows
    private HashMap<String, MySqlSubColumn> loadFromDataset(IDboCollection<MySqlSubColumn> collection, IDbo parent, IColumn column, MetadataDataset data) {
        final HashMap<String, MySqlSubColumn> ret = new HashMap<>();
        // The cap is tested before next(), so no further row is read once the map is full.
        while (loadMoreKeys(ret) && data.next()) {
            final String text = data.getString(0);
            // The query returns the document text in column 0 and its JSON type in column 1; rows
            // of any other type are read but add no keys.
            final String type = data.getString(1);
            try (final JsonReader jsonReader = Json.createReader(new StringReader(text))) {
                if ("OBJECT".equals(type)) {
                    load(collection, parent, column, jsonReader.readObject(), ret);
                } else if ("ARRAY".equals(type)) {
                    loadFromArray(collection, parent, column, jsonReader.readArray(), ret);
                }
            } catch (JsonParsingException e) {
                Logger.getLogger(this.getClass()).error(e);
            }
        }
        return ret;
    }

    /**
     * Arrays add no level of their own: object elements merge into the same parent and map, nested
     * arrays are flattened, and scalar elements are ignored, so for [{a:1},[{b:2}],3] the keys a
     * and b both go to the parent.
     */
    private void loadFromArray(IDboCollection<MySqlSubColumn> collection, IDbo parent, IColumn column, JsonArray jsonArray, HashMap<String, MySqlSubColumn> map) {
        Iterator<JsonValue> iter = jsonArray.iterator();
        while (iter.hasNext()) {
            JsonValue val = iter.next();
            if (val instanceof JsonObject) {
                load(collection, parent, column, ((JsonObject)val), map);
            } else if (val instanceof JsonArray) {
                loadFromArray(collection, parent, column, ((JsonArray)val), map);
            }
        }
    }

    /**
     * Zero means no cap; otherwise loading goes on while the map has fewer entries than the cap,
     * so with a cap of 3, a map holding 3 keys stops it.
     */
    private boolean loadMoreKeys(HashMap<String, MySqlSubColumn> map) {
        if (EdgePreferences.getInstance().getJsonSchemaMaxKeys() == 0) {
            return true;
        } else if (map.size() < EdgePreferences.getInstance().getJsonSchemaMaxKeys()) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadFromMetadataDataset(IDboCollection<MySqlSubColumn> collection, MetadataDataset dataset, ProgressWatcher watcher)
            throws InterruptedException {

        // A JSON-typed column always gets its keys loaded here, and a sub-column only in on-demand
        // mode, since in eager mode load has already filled and marked its collection. Any other
        // parent leaves the collection empty.
        final IDbo parent = collection.getParent();
        if (parent instanceof IColumn &&
                ((IColumn)parent).getDbDataType() == JSON.getInstance()) {
            fillCollection(collection, loadFromDataset(collection, parent, (IColumn) parent, dataset));
        } else if (parent instanceof MySqlSubColumn) {
            if (EdgePreferences.getInstance().loadJsonSchemaKeysOnDemand()) {
                final MySqlSubColumn col = (MySqlSubColumn) parent;
                final HashMap<String, MySqlSubColumn> map = loadFromDataset(collection, col, col.getColumn(), dataset);
                // Children were found under a sub-column typed as neither OBJECT nor ARRAY, so its
                // recorded type no longer fits and becomes UNKNOWN.
                if (!map.isEmpty() && col.getSubColumnType() != SubColumnType.OBJECT && col.getSubColumnType() != SubColumnType.ARRAY) {
                    col.setSubColumnType(ISubColumn.SubColumnType.UNKNOWN);
                }
                fillCollection(collection, map);
            }
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<MySqlSubColumn> collection, IExecutorPool execPool, ProgressWatcher watcher)
            throws InterruptedException {

        final IDbo parent = collection.getParent();
        if (parent instanceof IColumn &&
                ((IColumn)parent).getDbDataType() == JSON.getInstance()) {

            // The column's script name, its owner's script name and the limit as text fill the
            // query; the limit is passed even to the UNLIMITED query.
            final Integer limit = getSearchLimit();
            Executable exec = new Executable(
                    MySqlQueryLibrary.query(
                            limit == 0 ? JSON_COLUMN_KEYS_UNLIMITED : JSON_COLUMN_KEYS,
                            parent.getScriptName(false),
                            parent.getTextHelper().makeScriptName(((IColumn)parent).getOwner()),
                            String.valueOf(limit)));
            return execPool.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
        } else if (parent instanceof MySqlSubColumn) {
            if (EdgePreferences.getInstance().loadJsonSchemaKeysOnDemand()) {
                // At the depth cap no query is run, and the empty dataset leaves the sub-column
                // without children.
                if (isAtMaxLevel(parent)) {
                    return MetadataDataset.EMPTY;
                }
                final MySqlSubColumn col = (MySqlSubColumn) parent;
                final IColumn column = col.getColumn();
                final Integer limit = getSearchLimit();
                final String ownerName = column.getTextHelper().makeScriptName(column.getOwner());
                final String jsonPath = col.getScriptName(true);
                final String columnName = column.getScriptName(false);
                Executable exec = new Executable(
                        MySqlQueryLibrary.query(
                                limit == 0 ? JSON_SUBCOLUMN_KEYS_UNLIMITED : JSON_SUBCOLUMN_KEYS,
                                columnName, jsonPath, ownerName, String.valueOf(limit)));
                return execPool.fetchMetadata(exec, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
            }
        }
        // Any other parent, or a sub-column in eager mode, gets the empty dataset and runs no
        // query.
        return MetadataDataset.EMPTY;
    }

}
