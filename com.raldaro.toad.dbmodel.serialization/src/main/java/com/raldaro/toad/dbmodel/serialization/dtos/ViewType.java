/*
 * Holds the kind of a view as one of three slots: relational, object or XML.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ViewType extends AbstractDto{
    /**
     * Each slot is null until set, and nothing here stops more than one from being filled.
     */
    private RelationalView relational;
    private ObjectView object;
    private XmlView xml;

    public RelationalView getRelational() {
        return relational;
    }

    public void setRelational(RelationalView relational) {
        this.relational = relational;
    }

    public ObjectView getObject() {
        return object;
    }

    public void setObject(ObjectView object) {
        this.object = object;
    }

    public XmlView getXml() {
        return xml;
    }

    public void setXml(XmlView xml) {
        this.xml = xml;
    }
}
