/*
 * Holds the kind of a table as one of three slots: relational, object or XML.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class TableType extends AbstractDto {
    /**
     * Nothing here ensures that only one slot is set; each getter returns null for a slot that was
     * never set.
     */
    private RelationalTable relational;
    private ObjectTable object;
    private XmlTable xml;

    public RelationalTable getRelational() {
        return relational;
    }

    public void setRelational(RelationalTable relationalTable) {
        this.relational = relationalTable;
    }

    public ObjectTable getObject() {
        return object;
    }

    public void setObject(ObjectTable objectTable) {
        this.object = objectTable;
    }

    public XmlTable getXml() {
        return xml;
    }

    public void setXml(XmlTable xmlTable) {
        this.xml = xmlTable;
    }
}
