/*
 * Extends the shared sequence data holder with PostgreSQL attributes: the owning table and column,
 * the data type, whether the sequence is temporary, and a comment. Every field is a plain nullable
 * value with a getter and a setter, stored without checks and left null until set.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.Sequence;

public class PostgreSequenceDto extends Sequence {

    /**
     * The owning table and column are set independently; nothing here requires both or neither.
     */
    private String ownedByTable;
    private String ownedByColumn;
    private String dataType;
    private Boolean temporary;
    private String comment;

    public Boolean getTemporary() {
        return temporary;
    }

    public void setTemporary(final Boolean temporary) {
        this.temporary = temporary;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getOwnedByTable() {
        return ownedByTable;
    }

    public void setOwnedByTable(final String ownedByTable) {
        this.ownedByTable = ownedByTable;
    }

    public String getOwnedByColumn() {
        return ownedByColumn;
    }

    public void setOwnedByColumn(final String ownedByColumn) {
        this.ownedByColumn = ownedByColumn;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }
}
