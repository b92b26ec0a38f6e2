/*
 * Index extension that carries one Integer length for an indexed column. Equality and hashing rest
 * only on that value, so two instances with length 10 are equal and a HashSet keeps just one of
 * them. getCopy shares the Integer, which is immutable.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.index;

import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IIndexExtension;

import java.util.Objects;

public class ColumnLength implements IIndexExtension {

    private static final long serialVersionUID = -4914366404554252158L;

    private Integer len;

    public ColumnLength(Integer value) {
        this.len = value;
    }

    public void setLength(Integer length) {
        this.len = length;
    }

    public Integer getLength() {
        return this.len;
    }

    @Override
    public IIndexExtension getCopy() {
        return new ColumnLength(getLength());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ColumnLength)) {
            return false;
        }
        // A null length equals only another null length.
        if (((ColumnLength)obj).canEqual(this)
                && Objects.equals(this.len, ((ColumnLength)obj).len)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.len);
    }

    public boolean canEqual(Object obj) {
        return obj instanceof ColumnLength;
    }
}
