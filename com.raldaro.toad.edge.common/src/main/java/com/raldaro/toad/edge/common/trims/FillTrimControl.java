package com.raldaro.toad.edge.common.trims;

import javax.annotation.PostConstruct;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;

/**
 * status line control consisting of an empty CLabel
 *
 */
public class FillTrimControl {

    /**
     * The empty label serves only as filler in the status line and carries no text or behavior.
     */
    @PostConstruct
    public void createGui(final Composite parent) {
        new CLabel(parent, SWT.NONE);
    }
}
