/*
 * A ControlDecoration that shows the warning image beside a control. It starts hidden and is drawn
 * one pixel to the right of the base-class position, the same as FieldErrorControlDecorator.
 */
package com.raldaro.toad.ui.decorators;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The Class FieldWarningControlDecorator.
 */
public final class FieldWarningControlDecorator extends ControlDecoration
{

    /** The Constant STATUS_WARNING_STYLE. */
    public static final int STATUS_WARNING_STYLE = 16908288;

    /**
     * Instantiates a new field warning control decorator.
     *
     * @param control the control
     */
    public FieldWarningControlDecorator(Control control)
    {
        // STATUS_WARNING_STYLE holds the same value as the error decorator's style, so both
        // decorations use the same constructor style.
        super(control, STATUS_WARNING_STYLE);
        setImage(ImageAdapter.WARNING.getImage());
        hide();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.fieldassist.ControlDecoration#getDecorationRectangle(org.eclipse.swt.widgets.Control)
     */
    @Override
    protected Rectangle getDecorationRectangle(Control targetControl)
    {
        Rectangle rect = super.getDecorationRectangle(targetControl);
        // Only x changes: a base rectangle at x=10 is drawn at x=11 with the same width and
        // height.
        return new Rectangle(rect.x + 1, rect.y, rect.width, rect.height);
    }
}
