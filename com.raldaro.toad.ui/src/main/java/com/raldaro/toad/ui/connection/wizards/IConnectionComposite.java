/*
 * Contract for a connection settings composite: it exposes its data bindings and an optional
 * initial control. A default method adds a shared Test Connection button.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;

import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IConnectionComposite {
    Collection<Binding> getBindings();
    /**
     * Returns null and adds no button when the container is already connected. Otherwise the
     * button calls testConnection with the bean, spans two columns at the bottom right, and is at
     * least 110 pixels wide. Its enabled state follows getCanFinishObservable one way, and the
     * button's state is never written back.
     */
    default Binding createTestButton(Composite parent,DataBindingContext bindingContext, ConnectionBean connectionBean, IConnectionWizardContainer wizardContainer) {
        if (wizardContainer.isConnected()){
            return null;
        }

        Button testBtn = ButtonFactory.createButton(parent, "Test Connection", () -> wizardContainer.testConnection(connectionBean));
        GridDataFactory.fillDefaults().span(2, 1).grab(true, false).align(SWT.END, SWT.BOTTOM).minSize(110, SWT.DEFAULT).applyTo(testBtn);
        return bindingContext.bindValue(wizardContainer.getCanFinishObservable(),
                (IObservableValue) WidgetProperties.enabled().observe(testBtn),
                new UpdateValueStrategy(),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
    }

    Optional<Control> getInitialControl();
}
