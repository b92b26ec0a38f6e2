package com.raldaro.toad.model.type.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class SqlDataTypeValueConvertorJSONTest {

  /**
   * A JSON value whose text holds quotes and a backslash is scripted as the same JSON text in a
   * standard SQL literal (only ' doubled), inside an object and on its own.
   */
  @Test
  void jsonTextIsScriptedAsItIs() {
    IConnector connector = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> m.getName().equals("getTextHelper") ? DefaultTextHelper.getInstance() : null);
    ConversionProperties properties = new ConversionPropertiesBuilder(connector).build();
    SqlDataTypeValueConvertorJSON convertor = new SqlDataTypeValueConvertorJSON("json");

    assertEquals("'{\"k\":\"it''s \\\"q\\\" a\\\\b\"}'", convertor.convertValueToScript("{\"k\":\"it's \\\"q\\\" a\\\\b\"}", properties));
    assertEquals("'\"say \\\"hi\\\"\"'", convertor.convertValueToScript("\"say \\\"hi\\\"\"", properties));
  }
}
