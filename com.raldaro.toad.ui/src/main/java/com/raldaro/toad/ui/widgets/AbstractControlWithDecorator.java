/*
 * Wraps one control, built by a subclass, in a zero-margin grid composite and attaches a
 * right-centered ControlDecoration to it, so an image and message can be shown beside the control.
 * The constructor lays out the composite, calls createControl and then reads getControl, so the
 * subclass must have its control ready by the time createControl returns. Focus and key listener
 * registration and focus queries go to the inner control. showDecorator widens the layout's right
 * margin so the decoration image has room inside the composite, and hideDecoration sets it back to
 * zero.
 */
package com.raldaro.toad.ui.widgets;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Control with decoration.
 * 
 *
 */
public abstract class AbstractControlWithDecorator extends Composite
{
    private final ControlDecoration dec;

    private static final int DECORATOR_STYLE = SWT.CENTER | SWT.RIGHT;

    /**
     * Constructor
     * 
     * @param parent
     *            Parent
     * @param style
     *            Style
     * @param border
     *            has border
     * @param widgetId
     *            Widget id
     */
    public AbstractControlWithDecorator(Composite parent, int style, boolean border, String widgetId)
    {
        // The composite receives only the border flag; the caller's style is passed on to
        // createControl for the inner control.
        super(parent, border ? SWT.BORDER : SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);
        // This runs inside the superclass constructor, before subclass field initializers, so
        // explicit initializers in a subclass run afterwards and can overwrite fields assigned
        // here.
        createControl(style);

        getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // The composite takes the control's background so the margin reserved for the decoration
        // matches the control.
        setBackground(getControl().getBackground());
        getControl().setData("widget.id", widgetId); //$NON-NLS-1$
        // The decoration is created last because it needs the control returned by getControl.
        this.dec = new ControlDecoration(getControl(), DECORATOR_STYLE);
    }

    @Override
    public void addFocusListener(FocusListener listener)
    {
        // Listeners are attached to the inner control, so they receive its focus events rather
        // than those of the wrapper composite.
        getControl().addFocusListener(listener);
    }

    @Override
    public void addKeyListener(KeyListener listener)
    {
        getControl().addKeyListener(listener);
    }

    /**
     * Creates control for given style.
     * @param style Style
     */
    protected abstract void createControl(int style);

    /**
     * Returns SWT Control.
     * 
     * @return SWT Control
     */
    public abstract Control getControl();

    /**
     * Hide Decoration.
     */
    public void hideDecoration()
    {
        if (dec != null)
        {
            dec.hide();

            ((GridLayout) getLayout()).marginRight = 0;
            // Relayout lets the control take back the width that the image margin had reserved.
            layout();
        }
        // The tooltip is cleared together with the decoration, because showDecorator sets both to
        // the same message.
        getControl().setToolTipText(null);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The decoration is released after the composite and its children are disposed.
        this.dec.dispose();
    }

    @Override
    public void removeFocusListener(FocusListener listener)
    {
        getControl().removeFocusListener(listener);
    }

    @Override
    public void removeKeyListener(KeyListener listener)
    {
        getControl().removeKeyListener(listener);
    }

    /**
     * Shows decorator with image and message.
     * 
     * @param image
     *            Image
     * @param message
     *            Message
     */
    public void showDecorator(Image image, String message)
    {
        // Nothing is done when the same image instance (compared by identity) and an equal message
        // are already visible, which avoids a needless relayout.
        if (this.dec.isVisible() && (this.dec.getImage() == image) && (this.dec.getDescriptionText().equals(message)))
        {
            return;
        }

        GridLayout layout = (GridLayout) getLayout();
        // Reserves a right margin as wide as the image; for example, a 16-pixel-wide image narrows
        // the control by 16 pixels so the decoration drawn to its right stays inside this
        // composite.
        layout.marginRight = image.getBounds().width;
        layout();

        // The message is also set as the control's tooltip, so it can be read without hovering the
        // decoration.
        getControl().setToolTipText(message);
        this.dec.setImage(image);
        this.dec.setDescriptionText(message);
        this.dec.show();
    }

    @Override
    public boolean setFocus()
    {
        return getControl().setFocus();
    }

    @Override
    public boolean isFocusControl()
    {
        return getControl().isFocusControl();
    }
}
