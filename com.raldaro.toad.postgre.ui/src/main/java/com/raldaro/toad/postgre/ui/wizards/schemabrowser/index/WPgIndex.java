/*
 * Bean model behind the PostgreSQL index wizard. It holds the choices for the new index (target
 * object, schema, name, method, uniqueness, concurrency, tablespace, fill factor, fast update,
 * buffering and WHERE predicate). It also holds the lookup lists the pages offer: schemas, sorted
 * tablespace names, and operator classes for each index method. Among this class's setters, only
 * setIndexType and setFillFactor fire change events. The defaults are the BTREE method, a fill
 * factor value of 10, fast update ON, buffering AUTO and an empty WHERE text.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter.OnOffStorageParameterEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.postgre.model.PgTablespace;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.list.WritableList;

public class WPgIndex extends WIndex {
    
    /**
     * These property names are used by the binding code, and each must match a getter and setter
     * pair on this class or its base.
     */
    public static final String PROPERTY_INDEX_TYPE = "indexType";
    public static final String PROPERTY_TABLESPACE = "tablespace";
    public static final String PROPERTY_UNIQUE = "unique";
    public static final String PROPERTY_CONCURRENTLY = "concurrently";
    public static final String PROPERTY_FILL_FACTOR = "fillFactor";
    public static final String PROPERTY_FILL_FACTOR_VALUE = "fillFactorValue";
    public static final String PROPERTY_FAST_UPDATE = "fastUpdate";
    public static final String PROPERTY_BUFFERING = "buffering";
    public static final String PROPERTY_COMMENT = "comment";
    public static final String PROPERTY_WHERE = "where";

    private List<PgSchema> availableSchemas;
    /**
     * Operator class names for each index method, filled through setOperatorClasses; a method that
     * was never set reads back as an empty list.
     */
    private final Map<PostgreSqlIndexMethodEnum, List<String>> operatorClasses = new EnumMap<>(PostgreSqlIndexMethodEnum.class);
    private List<String> availableTablespaces;

    private IDbo indexedObject;
    private PgSchema schema;
    private String indexName;
    private PostgreSqlIndexMethodEnum indexType = PostgreSqlIndexMethodEnum.BTREE;
    private boolean unique;
    private boolean concurrently;
    private String tablespace;
    private boolean fillFactor;
    /**
     * Default fill factor value; the fillFactor flag that goes with it starts false.
     */
    private int fillFactorValue = 10;
    private OnOffStorageParameterEnum fastUpdate = OnOffStorageParameterEnum.ON;
    private OnOffAutoStorageParameterEnum buffering = OnOffAutoStorageParameterEnum.AUTO;
    private String where = "";

    public WPgIndex() {
        // The comment starts as an empty string rather than unset.
        this.setComment("");
    }

    @Override
    public String toString() {
        return "WMySqlIndex [indexedObject=" + indexedObject + ", schema=" + schema + ", indexName=" + indexName + ", indexType=" + indexType + ", unique=" + unique + ", concurrently=" + concurrently
                + ", tablespace=" + tablespace + "]";
    }

    /**
     * Copies the given containers into a new list of PgSchema and keeps no reference to the
     * caller's list. Any element that is not a PgSchema makes the cast throw ClassCastException.
     */
    public void useAvailableSchemas(List<? extends IDboContainer> availableSchemas) {
        List<PgSchema> listCopy = new ArrayList<>();
        for (IDboContainer iDboContainer : availableSchemas) {
            listCopy.add((PgSchema) iDboContainer);
        }
        this.availableSchemas = listCopy;
    }
    
    /**
     * Keeps only the display names, sorted in natural string order; for example, the names "ts_b"
     * and "ts_a" are stored as "ts_a", "ts_b".
     */
    public void useAvailableTablespaces(IDboCollection<PgTablespace> availableTablespaces) {
        List<String> tablespaces = new ArrayList<>();
        for (PgTablespace tablespace : availableTablespaces) {
            tablespaces.add(DboNameFactory.createDisplayName(tablespace));
        }
        Collections.sort(tablespaces);
        this.availableTablespaces = tablespaces;
    }
    
    public void setIndexedObject(IDbo indexedObject) {
        this.indexedObject = indexedObject;
    }
    
    /**
     * Returns the list stored for the method, or an empty immutable list when none was stored.
     */
    public List<String> getOperatorClasses(PostgreSqlIndexMethodEnum method) {
        return operatorClasses.getOrDefault(method, Collections.emptyList());
    }
    

    /**
     * These three setters reject every call with UnsupportedOperationException.
     */
    @SuppressWarnings("unused")
    public void setAvailableColumns(List<PgColumn> availableColumns) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unused")
    public void setAvailableColumnsObservable(WritableList<?> availableColumnsObservable) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unused")
    public void setAvailableSchemas(List<PgSchema> availableSchemas) {
        throw new UnsupportedOperationException();
    }

    public IDbo getIndexedObject() {
        return indexedObject;
    }

    public String getIndexName() {
        return indexName;
    }

    public PostgreSqlIndexMethodEnum getIndexType() {
        return indexType;
    }

    public boolean isUnique() {
        return unique;
    }

    public boolean isConcurrently() {
        return concurrently;
    }

    /**
     * Reads the same where field as getWhere.
     */
    public String getParser() {
        return where;
    }

    public PgSchema getSchema() {
        return schema;
    }

    public List<PgSchema> getAvailableSchemas() {
        return availableSchemas;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setIndexType(PostgreSqlIndexMethodEnum indexType) {
        // The event carries the old value so that listeners can compare it with the new method.
        Object old = this.indexType;
        this.indexType = indexType;
        firePropertyChange(PROPERTY_INDEX_TYPE, old, indexType);
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setConcurrently(boolean concurrently) {
        this.concurrently = concurrently;
    }

    /**
     * Writes the same where field as setWhere.
     */
    public void setParser(String parser) {
        this.where = parser;
    }

    public void setSchema(PgSchema schema) {
        this.schema = schema;
    }
    
    public String getTablespace() {
        return tablespace;
    }
    
    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }
    
    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public List<String> getAvailableTablespaces() {
        return availableTablespaces;
    }

    public boolean isFillFactor() {
        return fillFactor;
    }

    public int getFillFactorValue() {
        return fillFactorValue;
    }
    
    public OnOffStorageParameterEnum getFastUpdate() {
        return fastUpdate;
    }
    
    public OnOffAutoStorageParameterEnum getBuffering() {
        return buffering;
    }
    
    public void setFillFactor(boolean fillFactor) {
        // Fires a change event that carries the old flag value; setFillFactorValue, by contrast,
        // stores its value without any event.
        Object old = this.fillFactor;
        this.fillFactor = fillFactor;
        firePropertyChange(PROPERTY_FILL_FACTOR, old, fillFactor);
    }

    public void setFillFactorValue(int fillFactorValue) {
        this.fillFactorValue = fillFactorValue;
    }

    public void setFastUpdate(OnOffStorageParameterEnum fastUpdate) {
        this.fastUpdate = fastUpdate;
    }

    public void setBuffering(OnOffAutoStorageParameterEnum buffering) {
        this.buffering = buffering;
    }

    public void setOperatorClasses(PostgreSqlIndexMethodEnum method, List<String> operatorClasses) {
        // Stores the list reference as given and replaces any list already held for that method.
        this.operatorClasses.put(method, operatorClasses);
    }
}
