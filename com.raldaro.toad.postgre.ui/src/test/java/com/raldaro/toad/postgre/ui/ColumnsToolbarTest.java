/*
 * Reads fragment.e4xmi from the working directory and cuts out the PostgreSQL table columns
 * toolbar up to its closing tag. It then finds the xmi:id of the show-comment command and requires
 * the toolbar to reference that id.
 */
package com.raldaro.toad.postgre.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The table's Columns tab can show its comment pane, where the table comment is edited. */
class ColumnsToolbarTest {

    @Test
    void columnsToolbarShowsComments() throws Exception {
        String fragment = Files.readString(Path.of("fragment.e4xmi"));
        // If the element is missing, indexOf gives -1 and substring throws, which fails the test
        // with an exception.
        String toolbar = fragment.substring(fragment.indexOf("elementId=\"com.raldaro.edge.detailbrowser.pg.table.columns.toolbar\""));
        toolbar = toolbar.substring(0, toolbar.indexOf("</toolbar>"));
        var imported = Pattern.compile("xmi:id=\"(\\w+)\" elementId=\"com\\.raldaro\\.toad\\.command\\.show-comment\"").matcher(fragment);
        assertTrue(imported.find() && toolbar.contains("command=\"" + imported.group(1) + "\""));
    }
}
