/*
 * Collects the observables whose changes should refresh a code preview. The default
 * getCodePreviewObservableValues walks every binding in getBindingContext, and processBinding and
 * processObservable gather each binding's models and targets plus its main model and target.
 */
package com.raldaro.toad.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;

@FunctionalInterface
public interface ICodePreviewObservableValuesProvider {

	static void processObservable(Object m, List<IObservable> values) {
		// Entries that are not observables are skipped.
		if ((m instanceof IObservable)) 
			values.add((IObservable) m);
	}

	static void processBinding(Object b, List<IObservable> values) {
		if ((b instanceof Binding)) {
			((Binding) b).getModels().stream().forEach((m) -> processObservable(m, values));
			((Binding) b).getTargets().stream().forEach((m) -> processObservable(m, values));
			// The main model and target are added even when getModels or getTargets already
			// returned them, so the list can hold the same observable more than once.
			values.add(((Binding) b).getModel());
			values.add(((Binding) b).getTarget());
		}
	}
	
	default List<IObservable> getCodePreviewObservableValues()
	{
		List<IObservable> values = new ArrayList<IObservable>();
		getBindingContext().getBindings().stream().forEach((b) -> processBinding(b, values));
		return values;
	}

	DataBindingContext getBindingContext();	
}
