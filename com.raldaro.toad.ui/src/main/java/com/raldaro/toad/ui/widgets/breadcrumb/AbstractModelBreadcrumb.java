package com.raldaro.toad.ui.widgets.breadcrumb;

import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Generic bread crumb implementation, which can watch its model and react with changes for this model
 *
 * @param <T> model type
 */
public abstract class AbstractModelBreadcrumb<T extends IModel> extends Composite {

    protected static final String SEPARATOR_TEXT = "/";
    private IObjectListener<T> listener;
    protected T model;

    /**
     * Constructs composite
     *
     * @param parent             parent widget
     * @param numberOfControls   number of widgets that should be created in the composite
     */
    public AbstractModelBreadcrumb(Composite parent, int numberOfControls) {
        super(parent, SWT.NONE);
        // The column count must match the number of controls createContents makes, or the grid
        // wraps widgets onto extra rows.
        GridLayoutFactory.fillDefaults().numColumns(numberOfControls).spacing(1, 0).margins(0, 2).applyTo(this);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(this);
        // Runs before subclass field initializers, so subclasses must not depend on their own
        // initialized fields here.
        createContents();
    }

    /**
     * Bind viewer with model
     *
     * @param newModel model
     */
    public void bind(T newModel) {
        // Detach from the previous model first so it stops driving this widget after rebinding.
        if (model != null && listener != null) {
            model.removeListener(listener);
        }

        if (newModel == null) {
            model = null;
            listener = null;

            return;
        }

        model = newModel;
        // Reads the field on each event, so it always reports the currently bound model.
        listener = event -> modelChanged(model);
        model.addListener(listener);
        if (!isDisposed()) {
            // A new dispose listener is added on every bind; each one removes whatever listener is
            // current at disposal time.
            this.addDisposeListener(e -> {
                if (model != null) {
                    model.removeListener(listener);
                }
            });
        }

        // Render immediately so the widget reflects the new model without waiting for an event.
        modelChanged(model);
    }

    /**
     * Should create all widgets in the control. Number of created widgets should be equal to the number, passed
     * in the constructor
     */
    protected abstract void createContents();

    /**
     * Creates a label bread crumb separator
     *
     * @return - label
     */
    protected Label createSeparator() {
        return LabelFactory.createLabel(this, "");
    }

    /**
     * Should update all displayed elements for the given model
     *
     * @param model -model
     */
    protected abstract void modelChanged(T model);
}
