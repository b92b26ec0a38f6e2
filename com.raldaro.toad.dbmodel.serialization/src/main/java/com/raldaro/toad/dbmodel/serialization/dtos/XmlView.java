/*
 * Mutable holder for an XmlSchema array and an OID, stored and returned as given, without checks
 * or copying.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class XmlView extends AbstractDto {
    private XmlSchema[] xmlSchemas;
    /**
     * The field and its type share the name OID.
     */
    private OID OID;

    public XmlSchema[] getXmlSchemas() {
        return xmlSchemas;
    }

    public void setXmlSchemas(XmlSchema[] xmlSchemas) {
        this.xmlSchemas = xmlSchemas;
    }

    public OID getOID() {
        return OID;
    }

    public void setOID(OID OID) {
        this.OID = OID;
    }
}
