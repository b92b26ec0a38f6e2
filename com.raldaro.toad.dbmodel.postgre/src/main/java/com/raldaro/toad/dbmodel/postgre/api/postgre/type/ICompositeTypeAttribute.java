/*
 * Describes one named attribute of a composite type: its name, its data type clause, an order
 * number set through setOrder, and a copy method that returns the same interface type.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

public interface ICompositeTypeAttribute extends INamedObject, IArrangeableObject
{
    @Override
    public String getName();

    public void setOrder(int order);

    public void setName(String name);

    public void setDataType(ICompositeTypeAttributeDataType dataType);

    public ICompositeTypeAttributeDataType getDataType();

    public ICompositeTypeAttribute getCopy();
}
