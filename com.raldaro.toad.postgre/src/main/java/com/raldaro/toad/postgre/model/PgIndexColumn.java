/*
 * Models one entry of an index: a named column or expression with its sort direction and position,
 * attached to the PgIndex passed at construction. Equality is by parent index and name, and the
 * hash is by name alone, so two equal entries always share a hash. Visitors that handle index
 * columns get this object directly, and any other visitor goes to the inherited dispatch.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IIndexColumnVisitor;

/**
 * Model for a PostgreSql column element in a index. This is the intersection
 * table between PgIndex and PgColumn. For interface the intersection table is
 * usually out of the focus. This implements only an IColumn.
 */
public class PgIndexColumn extends Dbo implements IIndexColumn
{
    /**
     * Defaults to false, so a new entry reads as ascending; isAscending is simply the negation of
     * this flag.
     */
    private boolean descending = false;
    private int position = 0;
    private String expression;

    public PgIndexColumn(PgIndex index, String name)
    {
        // The structure definition is taken from the index, so an entry always shares the
        // definitions of its index.
        super(index, index.getDbStructDef(), name, ModelType.COLUMN);
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof PgIndexColumn)
        {
            PgIndexColumn ic = (PgIndexColumn)other;

            if (ic.getParent().equals(getParent()) && ic.getName().equals(getName())) { return true; }

            return false;
        }

        return false;
    }

    public String getExpression()
    {
        return expression;
    }

    @Override
    public PgIndex getParent()
    {
        return (PgIndex)super.getParent();
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public int hashCode()
    {
        return getName().hashCode();
    }

    public boolean isAscending()
    {
        return !descending;
    }

    public boolean isDescending()
    {
        return descending;
    }

    public void setDescending(boolean descending)
    {
        this.descending = descending;
    }

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        if (visitor instanceof IIndexColumnVisitor)
        {
            ((IIndexColumnVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }
}
