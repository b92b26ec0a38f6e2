package com.raldaro.toad.model;

/**
 * This interface represents an database collation.
 */
public interface ICollation extends IDbo {
}
