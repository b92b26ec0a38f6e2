package com.raldaro.toad.ui.contentassist.computer.common;

/**
 * Position descriptor Enumeration.
 */
public enum PositionDescriptor {

    /** A constant unknown descriptor. */
    UNKNOWN, 
    
    /** A default descriptor. */
    DEFAULT, 
    
    /** A table reference alias descriptor. */
    TABLE_REF_ALIAS, 
    
    /** A table reference descriptor. */
    TABLE_REF, 
    
    /** A expression start descriptor. */
    EXPRESSION_START, 
    
    /** A expression item descriptor. */
    EXPRESSION_ITEM, 
    
    /** A after operator descriptor. */
    AFTER_OPERATOR, 
    
    /** A select item descriptor. */
    SELECT_ITEM, 
    
    /** A column list descriptor. */
    COLUMN_LIST;

}
