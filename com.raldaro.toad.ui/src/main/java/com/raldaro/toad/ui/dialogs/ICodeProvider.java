/*
 * Connects widget observables to the code preview so that a change triggers a preview refresh.
 * initializePreviewCodeValueBindings passes each non-null observable from
 * getCodePreviewObservableValues to bindCodeChangingWidget. That method subscribes according to
 * the kind of observable and then recurses into the observed object when it is itself observable.
 * Implementors supply getCode and the preview widget.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.wizards.ICodePreviewDialog;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.IObserving;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;

public interface ICodeProvider extends ICodePreviewObservableValuesProvider
{
	/**
	 * Get code which should be shown in the preview
	 */
	String getCode();

	default void bindCodeChangingWidget(final DataBindingContext bindingContext, final IObservable widgetObservable)
	{
		if(widgetObservable instanceof IObservableSet)
			((IObservableSet)widgetObservable).addSetChangeListener(event -> getCodePreviewWidget().getViewerTextObservable().setValue(System.currentTimeMillis()));
		else if(widgetObservable instanceof IObservableList)
			((IObservableList)widgetObservable).addListChangeListener(event -> getCodePreviewWidget().getViewerTextObservable().setValue(System.currentTimeMillis()));
		else if(widgetObservable instanceof IObservableValue)
		{
			// Values are bound one way: the widget's value is pushed into the viewer observable,
			// and the POLICY_NEVER strategy keeps the viewer from writing back.
			UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
			bindingContext.bindValue((IObservableValue)widgetObservable, getCodePreviewWidget().getViewerTextObservable(), strategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		}
		
		// A decorating observable also has its underlying observable subscribed, so changes in
		// either one reach the preview.
		if(widgetObservable instanceof IObserving)
		{
			Object observed = ((IObserving)widgetObservable).getObserved();
			if(observed instanceof IObservable)
				bindCodeChangingWidget(bindingContext, (IObservable)observed);
		}
	}
	
	default void initializePreviewCodeValueBindings(final DataBindingContext bindingContext) 
	{
		for (IObservable oValue : getCodePreviewObservableValues()) {
			// Null entries from the provider are skipped.
			if (oValue != null)
				bindCodeChangingWidget(bindingContext, oValue);
		}
	}

	ICodePreviewDialog getCodePreviewWidget();
}
