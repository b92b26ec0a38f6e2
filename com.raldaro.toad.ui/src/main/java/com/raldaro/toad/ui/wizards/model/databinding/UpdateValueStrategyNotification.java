/*
 * Pushes each registered associated binding's target-to-model update after this strategy sets its
 * own value successfully, so that setting one value re-runs the set of related values. The
 * isAssociatedTraversal flag marks that nested pass. If an associated binding is driven by this
 * same strategy instance, its doSet calls the three validation hooks and sets the value without
 * starting the cascade again. The flag is reset in a finally block, so it is cleared even if an
 * update throws.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;

public class UpdateValueStrategyNotification extends UpdateValueStrategy {

    /**
     * Bindings are kept in insertion order. A binding added twice is updated twice.
     */
    private final List<Binding> associatedBindings = new ArrayList<Binding>();
    private boolean isAssociatedTraversal = false;

    /* (non-Javadoc)
     * @see org.eclipse.core.databinding.UpdateValueStrategy#doSet(org.eclipse.core.databinding.observable.value.IObservableValue, java.lang.Object)
     */
    @Override
    protected IStatus doSet(IObservableValue observableValue, Object value) {
        if (isAssociatedTraversal) {
            validateAfterGet(value);
            validateAfterConvert(value);
            validateBeforeSet(value);
            return super.doSet(observableValue, value);
        }
        // The cascade runs only when this set returns an OK status. A failed set returns its
        // status without touching other bindings.
        IStatus result = super.doSet(observableValue, value);
        if (result.isOK()) {
            isAssociatedTraversal = true;
            try {
                for (Binding currentItem : associatedBindings) {
                    // Null entries are allowed in the list and are skipped.
                    if (currentItem != null) {
                        currentItem.updateTargetToModel();
                    }
                }
            }
            finally {
                isAssociatedTraversal = false;
            }
        }
        return result;
    }

    public final List<Binding> getAssociatedBindings() {
        return associatedBindings;
    }

    public void addAssociatedBinding(Binding binding) {
        associatedBindings.add(binding);
    }
}
