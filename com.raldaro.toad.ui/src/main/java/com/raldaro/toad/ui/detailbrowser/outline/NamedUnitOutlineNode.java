/*
 * Outline node for a parsed named unit, labelled with the unit's name; the icon still comes from
 * its position info.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.qp5.INamedUnit;

import org.eclipse.jface.viewers.StyledString;

public class NamedUnitOutlineNode<T extends INamedUnit> extends TextInfoOutlineNode<T> {

    public NamedUnitOutlineNode(T value) {
        super(value);
    }

    @Override
    public StyledString getText() {
        return new StyledString(getValue().getName());
    }
}
