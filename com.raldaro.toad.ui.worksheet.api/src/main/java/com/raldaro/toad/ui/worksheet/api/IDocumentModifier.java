package com.raldaro.toad.ui.worksheet.api;

/**
 * API class for grouping the operations on document of editor.
 */
public interface IDocumentModifier {

    /**
     * Returns whether the document text starting at offset matches content.
     */
    boolean isContentPartEqual(int offset, final String content);

    /**
     * Replaces length characters starting at offset with toReplace; a length of zero inserts
     * toReplace at offset.
     */
    void replaceContent(final int offset, final int length, final String toReplace);
}
