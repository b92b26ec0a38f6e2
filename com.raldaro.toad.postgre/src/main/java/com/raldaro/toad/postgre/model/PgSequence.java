package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlDetail;
import com.raldaro.toad.postgre.model.visitor.IPgSequenceVisitor;

import java.math.BigInteger;

/**
 * Model for a PostgreSql sequence.
 */
public class PgSequence extends AbstractPgOidObject implements IRenameable, IPg10Sequence {
    private boolean cycle = false;
    private int incrementBy = 1; // can also be negative
    /**
     * Zero means no cache size was read; it is not the server default.
     */
    private int cacheSize = 0;
    private BigInteger minValue;
    private BigInteger maxValue;
    private BigInteger lastValue;
    private String ownedByTable = null;
    private String ownedByColumn = null;
    private String dataType;

    /** Default max value for ascending sequences. */
    static final BigInteger MAX_VALUE_ASC = new BigInteger("9223372036854775807");
    /** Default min value for ascending sequences. */
    static final BigInteger MIN_VALUE_ASC = BigInteger.valueOf(1);
    /** Default max value for descending sequences. */
    static final BigInteger MAX_VALUE_DESC = BigInteger.valueOf(-1);
    /** Default min value for descending sequences. */
    static final BigInteger MIN_VALUE_DESC = new BigInteger("-9223372036854775807");

    /**
     * Create an instance of <code>PgSequence</code>.
     * 
     * @param parent The parent database
     * @param dbStructDef The database structure definition
     * @param name The sequence name
     * @param oid The object id
     */
    public PgSequence(IDbo parent, IDbStructDef dbStructDef, String name, long oid) {
        super(parent, dbStructDef, name, ModelType.SEQUENCE, oid);
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public BigInteger getCurrentValue() {
        return lastValue;
    }

    /**
     * This is the PostgreSql logic for determine default maximum values, used when no
     * maximum value is set. See also {@link #getIncrementBy()}.
     * 
     * @return PostgreSql default maximum value
     */
    public BigInteger getDefaultMaxValue() {
        // A positive step uses the ascending maximum; zero or a negative step uses -1.
        if (getIncrementBy() > 0) {
            return MAX_VALUE_ASC;
        }
        else {
            return MAX_VALUE_DESC;
        }
    }

    /**
     * This is the PostgreSql logic for determine default minimum values, used when no
     * minimum value is set. See also {@link #getIncrementBy()}.
     * 
     * @return PostgreSql default minimum value
     */
    public BigInteger getDefaultMinValue() {
        // Zero counts as ascending here but as descending in getDefaultMaxValue, so an increment
        // of 0 gives a minimum of 1 and a maximum of -1.
        if (getIncrementBy() >= 0) {
            return MIN_VALUE_ASC;
        }
        else {
            return MIN_VALUE_DESC;
        }
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public int getIncrementBy() {
        return incrementBy;
    }

    @Override
    public BigInteger getMaxValue() {
        // A null value means no explicit maximum, so the default is worked out from the current
        // increment. Setting the increment later changes the result.
        if (maxValue == null) { return getDefaultMaxValue(); }
        return maxValue;
    }

    @Override
    public BigInteger getMinValue() {
        // Works the same way as getMaxValue; for example, an increment of -1 with no minimum set
        // gives the descending default minimum.
        if (minValue == null) { return getDefaultMinValue(); }
        return minValue;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public String getOwnedByTable() {
        return ownedByTable;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public String getOwnedByColumn() {
        return ownedByColumn;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public boolean isCycle() {
        return cycle;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCurrentValue(BigInteger lastValue) {
        this.lastValue = lastValue;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setIncrementBy(int incrementBy) {
        this.incrementBy = incrementBy;
    }

    public void setMaxValue(BigInteger maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(BigInteger minValue) {
        this.minValue = minValue;
    }

    public void setOwnedByColumn(String ownedByColumn) {
        this.ownedByColumn = ownedByColumn;
    }

    public void setOwnedByTable(String ownedByTable) {
        this.ownedByTable = ownedByTable;
    }

    /**
     * @see com.raldaro.toad.postgre.model.AbstractPgObject#createDetail()
     */
    protected IDboDetail createDetail()
    {
        return new PostgreSqlDetail(this, DatabaseObjectType.SEQUENCE);
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public void accept(IDboVisitor visitor)
    {
        if (visitor instanceof IPgSequenceVisitor)
        {
            ((IPgSequenceVisitor)visitor).visit(this);
        }
        else if (visitor instanceof ISequenceVisitor)
        {
            ((ISequenceVisitor)visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    /**
     * Set the data type of this sequence.
     * 
     * @param dataType the data type of the sequence
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the sequence data type
     */
    @Override
    public String getDataType_2() {
        // Returns null until setDataType is called.
        return dataType;
    }

}
