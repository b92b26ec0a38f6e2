/*
 * Holds one attribute of a composite type: its position, name and data type. getCopy duplicates
 * the data type and keeps the position and name. Equality and hashing ignore the position, so
 * setOrder can reorder attributes without changing how they compare.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;

import java.util.Objects;

public class CompositeTypeAttribute extends AbstractModelClause implements ICompositeTypeAttribute {

    private static final long serialVersionUID = 7978021692807565817L;

    /**
     * Position within the composite type; it is kept by getCopy but is not part of equals or
     * hashCode.
     */
    private int order;
    private String name;
    private ICompositeTypeAttributeDataType dataType;

    public CompositeTypeAttribute(final int order, final String name, final ICompositeTypeAttributeDataType dataType) {
        super();
        this.name = name;
        this.order = order;
        this.dataType = dataType;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute#getOrder()
     */
    @Override
    public int getOrder() {
        return order;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute#getDataType()
     */
    @Override
    public ICompositeTypeAttributeDataType getDataType() {
        return dataType;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute#setOrder(int)
     */
    @Override
    public void setOrder(final int order) {
        this.order = order;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof CompositeTypeAttribute) {
            CompositeTypeAttribute t = (CompositeTypeAttribute) o;

            // t.canEqual(this) lets a subclass that narrows canEqual refuse equality with a base
            // instance; two attributes with the same name and data type at positions 1 and 2
            // compare equal.
            if (t.canEqual(this) && Objects.equals(this.name, t.name) && Objects.equals(this.dataType, t.dataType)
                    && Objects.equals(this.dataType, t.dataType)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Not an override here; equals calls it on the other object to agree on which classes may
     * compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof CompositeTypeAttribute;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Hashes only fields equals compares, so the order stays out of the hash as well.
        return Objects.hash(this.name, this.dataType, this.dataType);
    }

    @Override
    public CompositeTypeAttribute getCopy() {
        // The data type is duplicated through its own getCopy, so it must be non-null here; name
        // and order are carried over as they are.
        return new CompositeTypeAttribute(this.order, this.name, this.dataType.getCopy());
    }

    @Override
    public String getFullName() {
        // The full name is the bare attribute name, with no type or schema prefix.
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDataType(ICompositeTypeAttributeDataType dataType) {
        this.dataType = dataType;

    }

}
