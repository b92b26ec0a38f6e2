/*
 * Holds the settings of one MySQL subpartition: a name, several free-text and directory strings,
 * and row limits held as BigDecimal values, all set through plain setters with no validation.
 * getCopy builds a separate instance field by field. equals and hashCode both use the same nine
 * fields, and canEqual lets a subclass decline equality from either side.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Optional;

public class MySqlSubPartitionDefinition extends AbstractModelClause implements IMySqlSubPartitionDefinition {
    private static final long serialVersionUID = 8944683623024636968L;
    private String name;
    private String comment;
    private String tablespaceName;
    private String engine;
    private String nodegroup;
    private String dataDirectory;
    private String indexDirectory;
    /**
     * Compared with BigDecimal.equals, so scale matters: a maxRows of 100 and one of 100.0 make
     * two definitions unequal.
     */
    private BigDecimal maxRows;
    private BigDecimal minRows;

    /**
     * The name is the only value set at construction; every other field stays null until its
     * setter runs.
     */
    public MySqlSubPartitionDefinition(String name) {
        this.name = name;
    }

    @Override
    public MySqlSubPartitionDefinition getCopy() {
        // The name must be non-null here, because new String(null) throws NullPointerException;
        // the other fields are copied only when present, so nulls stay null on the copy.
        MySqlSubPartitionDefinition partition = new MySqlSubPartitionDefinition(new String(getName()));
        // Row limits are rebuilt from longValue, so only the integer part carries over: 1000.9
        // becomes 1000, and 5.0 becomes 5, which no longer equals the original under
        // BigDecimal.equals.
        Optional.ofNullable(getMaxRows()).ifPresent(r -> partition.setMaxRows(new BigDecimal(r.longValue())));
        Optional.ofNullable(getMinRows()).ifPresent(r -> partition.setMinRows(new BigDecimal(r.longValue())));
        Optional.ofNullable(getComment()).ifPresent(c -> partition.setComment(new String(c)));
        Optional.ofNullable(getTablespaceName()).ifPresent(t -> partition.setTablespaceName(new String(t)));
        Optional.ofNullable(getEngine()).ifPresent(e -> partition.setEngine(new String(e)));
        Optional.ofNullable(getNodegroup()).ifPresent(n -> partition.setNodegroup(new String(n)));
        Optional.ofNullable(getDataDirectory()).ifPresent(d -> partition.setDataDirectory(new String(d)));
        Optional.ofNullable(getIndexDirectory()).ifPresent(i -> partition.setIndexDirectory(new String(i)));
        return partition;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public BigDecimal getMaxRows() {
        return maxRows;
    }

    @Override
    public void setMaxRows(BigDecimal maxRows) {
        this.maxRows = maxRows;
    }

    @Override
    public BigDecimal getMinRows() {
        return minRows;
    }

    @Override
    public void setMinRows(BigDecimal minRows) {
        this.minRows = minRows;
    }

    @Override
    public String getTablespaceName() {
        return tablespaceName;
    }

    @Override
    public void setTablespaceName(String tablespaceName) {
        this.tablespaceName = tablespaceName;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getDataDirectory() {
        return dataDirectory;
    }

    @Override
    public String getIndexDirectory() {
        return indexDirectory;
    }

    /**
     * Returns the bare name with nothing added, so full name and name are the same for this class.
     */
    public String getFullName() {
        return getName();
    }

    @Override
    public String getEngine() {
        return engine;
    }

    @Override
    public String getNodegroup() {
        return nodegroup;
    }

    @Override
    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setNodegroup(String nodegroup) {
        this.nodegroup = nodegroup;
    }

    @Override
    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    @Override
    public void setIndexDirectory(String indexDirectory) {
        this.indexDirectory = indexDirectory;
    }

    /**
     * equals calls this on the other object, so a subclass overriding it to reject this type makes
     * equality fail in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof MySqlSubPartitionDefinition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MySqlSubPartitionDefinition)) {
            return false;
        }
        final MySqlSubPartitionDefinition other = (MySqlSubPartitionDefinition) o;
        return other.canEqual(this) &&
            Objects.equals(this.comment, other.comment) &&
            Objects.equals(this.dataDirectory, other.dataDirectory) &&
            Objects.equals(this.engine, other.engine) &&
            Objects.equals(this.indexDirectory, other.indexDirectory) &&
            Objects.equals(this.maxRows, other.maxRows) &&
            Objects.equals(this.minRows, other.minRows) &&
            Objects.equals(this.name, other.name) &&
            Objects.equals(this.nodegroup, other.nodegroup) &&
            Objects.equals(this.tablespaceName, other.tablespaceName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal definitions get equal hashes;
        // because every field is mutable, changing one after storing the object in a hash-based
        // collection leaves it under its old hash.
        return Objects.hash(comment, dataDirectory, engine, indexDirectory, maxRows, minRows, name, nodegroup,
            tablespaceName);
    }
}
