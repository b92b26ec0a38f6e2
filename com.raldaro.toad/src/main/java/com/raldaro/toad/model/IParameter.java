/*
 * Database object with a string value that can be read and replaced.
 */
package com.raldaro.toad.model;

public interface IParameter extends IDbo {
    
    public String getValue();
    public void setValue(String value);
}
