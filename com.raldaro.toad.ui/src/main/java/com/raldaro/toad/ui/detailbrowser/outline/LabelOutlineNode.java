/*
 * Outline node holding a plain string, labelled with that string and with no image.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

public class LabelOutlineNode extends OutlineNode<String> {
    public LabelOutlineNode(String value) {
        super(value);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }
}
