/*
 * Pairs a PostgreSQL data type with an optional collation name to serve as a composite-type
 * attribute's type. equals and hashCode compare both parts. getCopy duplicates the data type and
 * carries the collation string over unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;

import java.util.Objects;
import java.util.Optional;

public class CompositeTypeAttributeDataType extends AbstractModelClause implements ICompositeTypeAttributeDataType {

    private static final long serialVersionUID = 1L;
    private IPostgreDataType dataType;
    /**
     * Null means no collation; getCollation then returns an empty Optional.
     */
    private String collation;

    public CompositeTypeAttributeDataType(final IPostgreDataType dataType, final String collation) {

        super();
        this.dataType = dataType;
        this.collation = collation;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType#setDataType
     * (com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType)
     */
    @Override
    public void setDataType(final IPostgreDataType dataType) {
        this.dataType = dataType;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType#getCollation
     * ()
     */
    @Override
    public Optional<String> getCollation() {
        // Empty when no collation is set, including when null was passed to the constructor or to
        // setCollation.
        return Optional.ofNullable(collation);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType#setCollation
     * (java.lang.String)
     */
    @Override
    public void setCollation(final String collation) {
        this.collation = collation;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType#getDataType()
     */
    @Override
    public IPostgreDataType getDataType() {
        return dataType;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object o) {
        // A null argument fails the instanceof test and returns false; otherwise both parts are
        // compared with null-safe Objects.equals, so two instances whose collations are both null
        // match on that part.
        if (!(o instanceof CompositeTypeAttributeDataType)) {
            return false;
        } else {
            if (Objects.equals(dataType, ((CompositeTypeAttributeDataType) o).dataType)
                    && Objects.equals(this.collation, ((CompositeTypeAttributeDataType) o).collation)) {
                return true;
            }
            return false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Hashes the same two fields equals compares, so equal instances share a hash.
        return Objects.hash(this.dataType, this.collation);
    }

    @Override
    public ICompositeTypeAttributeDataType getCopy() {
        // The data type must be non-null, since its getCopy is called; the collation string is
        // reused as it is.
        return new CompositeTypeAttributeDataType(this.dataType.getCopy(), this.collation);
    }

}
