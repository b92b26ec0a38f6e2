/*
 * Models a table as a contained, owned, commented and queryable object. Columns and constraints
 * are added and removed one at a time. Storage parameters are kept as a map from name to value.
 * Temporary, unlogged and OIDS are boxed Boolean flags. Optional features such as inheritance or a
 * typed table attach as ITableExtension objects, which are found and removed by class.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.table;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IOwned;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreQueryable;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPostgreTable extends IContainedObject, IOwned, ICommented, IPostgreQueryable {
    void addColumn(IPostgreColumn column);

    void removeColumn(IPostgreColumn column);

    List<IPostgreConstraint> getConstraints();

    void addConstraint(IPostgreConstraint constraint);

    void removeConstraint(IPostgreConstraint constraint);

    Boolean isTemporary();

    void setIsTemporary(Boolean isTemporary);

    Boolean isUnlogged();

    void setIsUnlogged(Boolean isUnlogged);

    /**
     * The map is keyed by parameter name, and removeStorageParameter takes that same name.
     */
    Map<String, String> getStorageParameters();

    void addStorageParameter(String name, String value);

    OnCommitClause getOnCommitClause();

    void setOnCommitClause(OnCommitClause onCommitClause);

    String getTablespace();

    void setTablespace(String tablespaceName);

    Boolean hasOIDS();

    void setHasOIDS(Boolean hasOIDS);

    @Override
    IPostgreTable getCopy();

    @Override
    void setName(String name);

    void removeStorageParameter(String storageParam);

    /**
     * Extensions are fetched and removed through a Class argument, so getExtension and
     * removeExtension never need the instance that was added.
     */
    void addExtension(ITableExtension extension);

    Set<ITableExtension> getExtensions();

    <T extends ITableExtension> T getExtension(Class<T> extension);

    void removeExtension(Class<? extends ITableExtension> extension);
}
