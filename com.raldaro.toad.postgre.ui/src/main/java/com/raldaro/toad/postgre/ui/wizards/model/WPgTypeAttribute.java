/*
 * Models one attribute of a PostgreSQL composite type for a wizard: its name, data type, an
 * optional collation with an on/off flag, and a size and scale. Each setter stores the new value
 * and then calls firePropertyChange with the old and new values, so listeners hear about user
 * edits. A column viewer reads and writes the name, data type, flag and collation by column index
 * through getMemberValue and setMemberValue. The assignProperties method copies every field from
 * another attribute.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public final class WPgTypeAttribute extends WDbStoredObject implements IColumnViewerSupport{

    //*********************************************************************************************
    // Static final fields
    //*********************************************************************************************
    public final static int NAME_INDEX = 0;
    /**
     * Column indices shared by getMemberValue and setMemberValue; NAME_INDEX is 0, so these run 1
     * to 3.
     */
    public final static int DATA_TYPE_INDEX = 1;
    public final static int IS_COLLATION_INDEX = 2;
    public final static int COLLATION_INDEX = 3;

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    private String dataType;
    /**
     * Starts as an empty string with the flag off, so a new attribute has no collation.
     */
    private String collation = "";
    private boolean isCollation = false;

    /**
     * Size and scale have no column index, so the viewer cannot reach them; they change only
     * through their setters or assignProperties.
     */
    protected Long dataTypeSize;
    protected Long dataTypeScale;

    //*********************************************************************************************
    // Constructors
    //*********************************************************************************************
    public WPgTypeAttribute() {
        super(DbObjectTypes.TYPE_ATTRIBUTE);
    }

    //*********************************************************************************************
    // Methods
    //*********************************************************************************************
    public void assignProperties(final WPgTypeAttribute source) {
        // Name and data type go through setters and fire change events, while the collation, flag,
        // size and scale below are assigned directly and fire none.
        setName(source.getName());
        setDataType(source.getDataType());

        this.collation = source.getCollation();
        this.isCollation = source.getIsCollation();

        this.dataTypeSize = source.getDataTypeSize();
        this.dataTypeScale = source.getDataTypeScale();
    }

    //*********************************************************************************************
    // Properties
    //*********************************************************************************************
    public String getCollation(){
        return this.collation;
    }
    public String getComparingValue() {
        return getName();
    }
    public String getDataType(){
        return dataType;
    }
    public Long getDataTypeScale(){
        return this.dataTypeScale;
    }
    public Long getDataTypeSize(){
        return this.dataTypeSize;
    }
    public boolean getIsCollation(){
        return this.isCollation;
    }
    public Object getMemberValue(final int memberIndex)
    {
        // Any index outside 0 to 3 gives null.
        switch(memberIndex)
        {
            case NAME_INDEX:
                return getName();
            case DATA_TYPE_INDEX:
                return getDataType();
            case IS_COLLATION_INDEX:
                return getIsCollation();
            case COLLATION_INDEX:
                return getCollation();
            default:
                break;
        }
        return null;
    }
    public void setCollation(final String collation){
        final String oldCollation = this.collation;
        this.collation = collation;
        firePropertyChange("collation", oldCollation, collation);
    }
    public void setDataType(final String dataType){
        final String oldDataType = this.dataType;
        this.dataType = dataType;
        firePropertyChange("dataType", oldDataType, dataType);
    }
    public void setDataTypeScale(final Long dataTypeScale){
        final Long oldDataTypeScale= this.dataTypeScale;
        this.dataTypeScale= dataTypeScale;
        firePropertyChange("dataTypeScale", oldDataTypeScale, dataTypeScale);
    }
    public void setDataTypeSize(final Long dataTypeSize){
        final Long oldDataTypeSize= this.dataTypeSize;
        this.dataTypeSize= dataTypeSize;
        firePropertyChange("dataTypeSize", oldDataTypeSize, dataTypeSize);
    }
    public void setIsCollation(final boolean isCollation){
        // Boxed so the old flag can be passed as an object alongside the new value.
        final Boolean oldValue = this.isCollation;
        this.isCollation = isCollation;
        firePropertyChange("isCollation", oldValue, isCollation);
    }
    public void setMemberValue(final Object value, final int memberIndex)
    {
        switch(memberIndex)
        {
            case NAME_INDEX:
                // A value that is not a String throws ClassCastException; null is stored as null.
                setName((String) value);
                break;
            case DATA_TYPE_INDEX:
                setDataType((String) value);
                break;
            case IS_COLLATION_INDEX:
                // Parses the value's text, so Boolean.TRUE or "TRUE" becomes true and any other
                // text becomes false; a null value throws NullPointerException.
                setIsCollation(Boolean.valueOf(value.toString()));
                break;
            case COLLATION_INDEX:
                setCollation((String) value);
                break;
            // Indices outside 0 to 3 leave the attribute unchanged.
            default:
                break;
        }
    }
}
