/*
 * Wraps a PostgreSQL data type with a length, as used for character types with a size. The wrapped
 * type supplies the name, the full name and the dynamic properties. equals, hashCode and getCopy
 * combine the wrapped type with the length, and getAdapter answers for this type before deferring
 * to the wrapped one.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Map;
import java.util.Objects;

public class CharacterDataTypeWithLengthDecorator implements ICharacterDataTypeWithLength {
    private static final long serialVersionUID = -2947685874210692167L;

    private final IPostgreDataType baseType;

    private Long length;

    public CharacterDataTypeWithLengthDecorator(IPostgreDataType baseType, Long length) {
        super();
        Objects.requireNonNull(baseType);
        // Length is required here, and getCopy relies on that by reading its value without a null
        // check.
        Objects.requireNonNull(length);
        this.baseType = baseType;
        this.length = length;
    }

    @Override
    public String getFullName() {
        return baseType.getFullName();
    }

    @Override
    public String getName() {
        return baseType.getName();
    }

    @Override
    public Map<String, Object> getDynamicProperties() {
        return baseType.getDynamicProperties();
    }

    @Override
    public void setDynamicProperties(Map<String, Object> properties) {
        baseType.setDynamicProperties(properties);
    }

    @Override
    public Long getLength() {
        return this.length;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CharacterDataTypeWithLengthDecorator))
            return false;
        CharacterDataTypeWithLengthDecorator that = (CharacterDataTypeWithLengthDecorator) o;
        // Only another decorator of this class can be equal, so from this side a bare base type
        // never equals its decorated form.
        return baseType.equals(that.baseType) && Objects.equals(length, that.length);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(baseType.hashCode(), length);
    }

    @Override
    public IPostgreDataType getCopy() {
        IPostgreDataType copy = baseType.getCopy();
        Long newLength = new Long(this.length.intValue());
        return new CharacterDataTypeWithLengthDecorator(copy, newLength);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == ICharacterDataTypeWithLength.class)
            return (T) this;
        if (adapter == CharacterDataTypeWithLengthDecorator.class)
            return (T) this;
        // Anything other than this interface or class is resolved by the wrapped type; when that
        // is a PostgreDataType, it returns null for classes other than its own.
        return baseType.getAdapter(adapter);
    }

    @Override
    public void setLength(Long length) {
        this.length = length;
    }

    @Override
    public String toString() {
        // There is no space before the bracket here, so varchar with length 20 gives
        // "varchar(20)".
        return getFullName()+"("+length+")";
    }
}
