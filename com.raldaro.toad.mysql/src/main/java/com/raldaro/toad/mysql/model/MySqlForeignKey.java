/*
 * Models a MySQL foreign key constraint whose column relations are resolved lazily from a list of
 * metadata rows. The first getRelations call runs initMember. It picks the rows belonging to this
 * constraint and looks up each local column, referenced table and referenced column through the
 * connector's containers. Resolution happens once; invalidate clears the relations and the flag so
 * the next access resolves again.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IForeignKeyVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlForeignKeyConstraintVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySqlForeignKey extends MySqlConstraint implements IMySqlForeignKeyConstraint
{
    /**
     * Filled by initMember through addRelation, one entry per matching and fully resolved metadata
     * row, in row order.
     */
    private final List<IForeignKey.Relation> relations = new ArrayList<>();
    /**
     * Rows may describe many constraints; initMember keeps only those matching this one.
     */
    private final List<MySqlForeignKeyInfo> foreignKeyInfos;
    private boolean relationsResolved = false;

    public MySqlForeignKey(IDbo parent, IDbStructDef structure, String name, String table,
                           List<MySqlForeignKeyInfo> foreignKeyInfos)
    {
        super(parent, structure, name, table);

        this.foreignKeyInfos = foreignKeyInfos;
    }

    void addRelation(ISqlColumn column, ISqlTable referencedTable, ISqlColumn referencedColumn)
    {
        relations.add(new IForeignKey.Relation(column, referencedTable, referencedColumn));
    }

    @Override
    public ISqlTable getReferencedTable()
    {
        // Returns the referenced table of the first relation, or null when no relation resolved.
        if(!getRelations().isEmpty())
        {
            for(IForeignKey.Relation r : getRelations())
            {
                return r.getReferencedTable();
            }
        }
        return null;
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        if(visitor instanceof IMySqlForeignKeyConstraintVisitor)
        {
            ((IMySqlForeignKeyConstraintVisitor)visitor).visit(this);
        }
        else if(visitor instanceof IForeignKeyVisitor)
        {
            ((IForeignKeyVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    @Override
    public List<IForeignKey.Relation> getRelations()
    {
        if(!relationsResolved)
        {
            initMember();
        }
        // Read-only view; callers cannot add or remove relations through it.
        return Collections.unmodifiableList(relations);
    }

    public void initMember()
    {
        if(!relationsResolved)
        {
            // A row matches when the constraint name, getParentName() and the name of getParent()
            // equal the row's constraint, table and schema names; for a composite key, each column
            // row matches and yields its own relation.
            for(MySqlForeignKeyInfo info : foreignKeyInfos)
            {
                // Now we check if the info instance describes our foreign key too ...
                //noinspection LawOfDemeter
                if(this.getName().equals(info.constraintName) &&
                   this.getParentName().equals(info.constraintTableName) &&
                   this.getParent().getName().equals(info.constraintTableSchemaName))
                {
                    IDbo dboReferencedTable = null;
                    IDbo dboReferencedColumn = null;
                    IDbo dboColumn = null;

                    // Referenced side: container by schema name, then table, then column; a
                    // missing step leaves the later lookups null.
                    IDboContainer referencedContainer = getConnector().getContainer(info.referencedSchemaName);
                    if(referencedContainer != null)
                    {
                        dboReferencedTable = referencedContainer.find(info.referencedTableName, true, ModelType.TABLE);
                        if(dboReferencedTable != null)
                        {
                            dboReferencedColumn = dboReferencedTable.find(info.referencedColumnName, true, ModelType.COLUMN);
                        }
                    }

                    // Local side is looked up the same way, from the container named by
                    // getParent() and the table named by getParentName().
                    IDboContainer parentContainer = getConnector().getContainer(getParent().getName());
                    if(parentContainer != null)
                    {
                        IDbo dboParentTable = parentContainer.find(getParentName(), true);
                        if(dboParentTable != null)
                        {
                            dboColumn = dboParentTable.find(info.columnName, true, ModelType.COLUMN);
                        }
                    }

                    // A row whose three objects don't all resolve to MySQL types is skipped
                    // without error, so there may be fewer relations than matching rows.
                    if((dboReferencedTable instanceof IMySqlTable) &&
                       (dboReferencedColumn instanceof IMySqlColumn) &&
                       (dboColumn instanceof IMySqlColumn))
                    {
                        addRelation((IMySqlColumn)dboColumn,
                                    (IMySqlTable)dboReferencedTable,
                                    (IMySqlColumn)dboReferencedColumn);
                    }
                }
            }

            // Set even when no row matched or resolved, so a failed lookup is not retried until
            // invalidate is called.
            relationsResolved = true;
        }
    }

    @Override
    public void invalidate()
    {
        // Cleared so the next getRelations() resolves again; relations already added are
        // removed here, so a second resolution starts from an empty list.
        relations.clear();
        relationsResolved = false;
        super.invalidate();
    }
}
