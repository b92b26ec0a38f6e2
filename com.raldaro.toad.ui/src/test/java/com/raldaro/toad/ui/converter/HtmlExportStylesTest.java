package com.raldaro.toad.ui.converter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class HtmlExportStylesTest {

    /** The HTML export reads its CSS by the "cssStyle" preference's value: each style the export preferences offer has it. */
    @Test
    void everyOfferedStyleHasItsCss() throws IOException {
        Properties styles = new Properties();
        // The resource is an XML properties file keyed by style name.
        try (InputStream in = DatasetConverterHTML2.class.getResourceAsStream("/export/styles/cssStyles.xml")) {
            styles.loadFromXML(in);
        }
        for (String style : List.of("style1", "style2", "style3", "style4")) {
            // A missing style reads as "", so the failure names the style instead of throwing a
            // NullPointerException.
            assertTrue(styles.getProperty(style, "").contains("table.ToadEdgeTable"), style);
        }
    }
}
