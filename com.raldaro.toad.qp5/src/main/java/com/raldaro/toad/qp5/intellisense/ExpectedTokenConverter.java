/*
 * Tells XStream how to read and write ExpectedToken elements. The token's value is kept in a
 * "value" attribute.
 */
package com.raldaro.toad.qp5.intellisense;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class ExpectedTokenConverter implements Converter {

    @Override
    public boolean canConvert(Class clazz) {
        // Only the exact ExpectedToken class is claimed.
        return clazz.equals(ExpectedToken.class);
    }
    
    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        ExpectedToken attribute = (ExpectedToken) object;
        // The value is written both as the attribute and as the element text.
        writer.addAttribute("value", attribute.getValue());
        writer.setValue(attribute.getValue());
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Only the attribute is read, so element text is ignored. A missing attribute gives a
        // token with a null value.
        return new ExpectedToken(reader.getAttribute("value"));
    }
}
