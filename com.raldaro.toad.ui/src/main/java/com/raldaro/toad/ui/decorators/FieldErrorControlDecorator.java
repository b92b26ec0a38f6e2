/*
 * A ControlDecoration that shows the small error image beside a control. It starts hidden and is
 * drawn one pixel to the right of where the base class would place it.
 */
package com.raldaro.toad.ui.decorators;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The Class FieldErrorControlDecorator.
 */
public final class FieldErrorControlDecorator extends ControlDecoration
{
    
    /** The Constant STATUS_ERROR_STYLE. */
    public static final int STATUS_ERROR_STYLE = 16908288;

    /**
     * Instantiates a new field error control decorator.
     * 
     * @param control the control
     */
    public FieldErrorControlDecorator(Control control)
    {
        // STATUS_ERROR_STYLE is passed unchanged as the style argument of the superclass
        // constructor.
        super(control, STATUS_ERROR_STYLE);
        setImage(ImageAdapter.ERROR_SMALL.getImage());
        // The decoration stays hidden until show() is called, so creating it does not flag the
        // field.
        hide();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.fieldassist.ControlDecoration#getDecorationRectangle(org.eclipse.swt.widgets.Control)
     */
    @Override
    protected Rectangle getDecorationRectangle(Control targetControl)
    {
        Rectangle rect = super.getDecorationRectangle(targetControl);
        // The position moves one pixel right and the size is kept, so a base rectangle at x=10 is
        // drawn at x=11.
        return new Rectangle(rect.x + 1, rect.y, rect.width, rect.height);
    }
}
