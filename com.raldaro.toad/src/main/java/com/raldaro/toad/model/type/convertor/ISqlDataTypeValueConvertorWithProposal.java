/*
 * Supplies ordered value proposals for partly typed text of a data type.
 */
package com.raldaro.toad.model.type.convertor;

/**
 * Proposal implementor for datatypes
 */
public interface ISqlDataTypeValueConvertorWithProposal 
{        
    public String[] proposeValues( String text, String ... leftValues);
}
