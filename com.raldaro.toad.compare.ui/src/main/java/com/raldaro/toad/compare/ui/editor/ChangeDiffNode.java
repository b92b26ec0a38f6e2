/*
 * Diff node that pairs a source-side and a target-side change item built from the same difference
 * and keeps that difference for getDifference. Both items generate their change scripts while the
 * node is constructed.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.difference.IDifference;

import org.eclipse.compare.structuremergeviewer.DiffNode;

/**
 * Wrapper over this difference
 *
 */
public class ChangeDiffNode extends DiffNode
{

    private final IDifference difference;

    public ChangeDiffNode(final IDifference difference)
    {
        super(new ChangeItem(difference, true), new ChangeItem(difference, false));
        this.difference = difference;
    }

    public IDifference getDifference()
    {
        return difference;
    }

}
