package com.raldaro.toad.execution.result.statementanalysis.api;

//Represents a column from a SQL select statement
public interface IResultSetColumn {
    //Whether the column is editable or not
    boolean isEditable();

    //Returns the kind of Select item element
    SelectItemType getType();

    //Invokes the visitor over the underlying column
    void accept(IResultSetColumnVisitor visitor);

    //Returns the column name provided in the select item or resolved
    String getColumnName();
}
