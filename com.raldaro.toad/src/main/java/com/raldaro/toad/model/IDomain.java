package com.raldaro.toad.model;

/**
 * This interface represents an database domain.
 */
public interface IDomain extends IDbo {
}
