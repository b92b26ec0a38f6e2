/*
 * Mutable MySQL constraint built on the unique-constraint contract. Besides its type and column
 * names, it carries foreign-key reference data: the referenced table, constraint and schema names,
 * the ON DELETE and ON UPDATE actions, and a match option.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;

import java.util.List;

public interface IMySqlConstraint extends IUniqueConstraint {

    void setColumnNames(List<String[]> columnNames);

    OnDelete getOnDelete();

    OnUpdate getOnUpdate();

    String getReferencedConstraintName();

    String getReferencedConstraintSchemaName();

    String getReferencedTableName();
    
    void setOnUpdate(OnUpdate update);
    
    void setType(ConstraintType type);
    
    void setOnDelete(OnDelete delete);
    
    void setMatchOption(String fullKeyword);
    
    void setReferencedTableName(String referencedTableName);
    
    void setReferencedConstraintName(String referencedConstraintName);
    
    void setReferencedConstraintSchemaName(String referencedConstraintSchemaName);

}
