package com.raldaro.toad.model;

import java.math.BigInteger;

/**
 * A Sequence object
 */
public interface ISequence extends IDbo {
    /**
     * Gets the cache size
     * @return the cache size
     */
    public int getCacheSize();
    /**
     * Gets the current value of the sequence
     * @return the current value
     */
    public BigInteger getCurrentValue();
    /**
     * Gets the increment by value
     * @return the increment value
     */
    public int getIncrementBy();
    /**
     * Gets the max value of the sequence
     * @return the max value
     */
    public BigInteger getMaxValue();
    /**
     * Gets the min value of the sequence
     * @return the min value
     */
    public BigInteger getMinValue();
    /**
     * Get the cycle status of the sequence
     *
     * @return cycle status (true if cycling, false otherwise)
     */
    public boolean isCycle();
}
