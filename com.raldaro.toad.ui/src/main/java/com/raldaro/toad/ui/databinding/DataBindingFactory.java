/*
 * Static helpers that connect SWT controls and JFace viewers to bean properties through Eclipse
 * data binding. Most bind methods build a target observable from a widget property on the real SWT
 * control, build a model observable from a BeanObject property, and register the pair with the
 * caller's DataBindingContext. They return the Binding so that the caller can dispose or inspect
 * it. Text bindings also attach a listener that shows the binding's validation status on decorated
 * controls. The createList and createSet helpers wrap plain collections as observables, and
 * initializeCombo prepares the content and label providers of a combo viewer.
 */
package com.raldaro.toad.ui.databinding;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDisplayable;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.databinding.ComboSelectionIndexToObjectConverter;
import com.raldaro.toad.ui.util.databinding.ObjectToComboSelectionIndexConverter;
import com.raldaro.toad.ui.util.databinding.conversion.NotNullToBooleanConverter;
import com.raldaro.toad.ui.widgets.AbstractControlWithDecorator;
import com.raldaro.toad.util.BeanObject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateSetStrategy;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.list.IListProperty;
import org.eclipse.core.databinding.property.set.ISetProperty;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckable;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;

public class DataBindingFactory {

    /**
     * Shows a binding's validation status on an AbstractControlWithDecorator: INFO, WARNING and
     * ERROR each show their own icon with the status message, and any other severity, such as OK
     * or CANCEL, hides the decoration.
     */
    private static final class DecoratorValueChangedListener implements IValueChangeListener {
        private final AbstractControlWithDecorator control;
        
        private DecoratorValueChangedListener(AbstractControlWithDecorator control) {
            this.control = control;
        }
        
        @Override
        public void handleValueChange(ValueChangeEvent event) {
            // The validation status can still change after the widget is disposed, and this check
            // prevents calls into a disposed control.
            if (!control.isDisposed()) {
                // The casts hold because bind registers this listener only on a binding's
                // validation-status observable, whose value is an IStatus.
                WritableValue writableValue = (WritableValue) event.getSource();
                IStatus validationStatus = (IStatus) writableValue.getValue();
                
                // Example: an ERROR status with the message "Name required" shows the small error
                // image with that message.
                switch (validationStatus.getSeverity()) {
                    case IStatus.INFO:
                        control.showDecorator(ImageAdapter.INFO.getImage(), validationStatus.getMessage());
                        
                        break;
                    case IStatus.WARNING:
                        control.showDecorator(ImageAdapter.WARNING.getImage(), validationStatus.getMessage());
                        
                        break;
                    case IStatus.ERROR:
                        control.showDecorator(ImageAdapter.ERROR_SMALL.getImage(), validationStatus.getMessage());
                        
                        break;
                    default:
                        // This also clears a decoration left by an earlier warning or error once
                        // the status returns to OK.
                        control.hideDecoration();
                }
            }
        }
        
        
        /**
         * Only decorated controls get the listener; for a plain control the status stays on the
         * Binding and is not shown.
         */
        static void bind(Control control, Binding bindValue) {
            if (control instanceof AbstractControlWithDecorator) {
                bindValue.getValidationStatus().addValueChangeListener(new DecoratorValueChangedListener((AbstractControlWithDecorator) control));
            }
        }
    }
    
    /**
     * Property read from an IDboCollection to obtain the list shown in a combo.
     */
    private static final String MODELS = "models";
    
    private DataBindingFactory() {
        super();
    }
    
    /**
     * 
     * Creates collection observable from the value of the property, assuming that it's a collection
     * @param propertyObject
     * @param propertyName
     * @param clazz
     */
    public static <E> IObservableList createList(final Object propertyObject, final String propertyName, Class<E> clazz) {
        // The property is read once, so the result observes that list instance; if the property is
        // later set to another list, the result does not follow it. A value that is not a List
        // fails the cast.
        IObservableValue value = PojoProperties.value(propertyName).observe(propertyObject);
        return createList((List<E>) value.getValue(), clazz);
    }

    /**
     * 
     * Creates a wrapped observable list from existing list
     * @param list
     * @param clazz
     */
    public static <E> IObservableList<E> createList(final List<E> list, Class<E> clazz) {
        // clazz only sets the element type that the observable reports.
        IListProperty<List<E>, E> selfList = Properties.selfList(clazz);
        return selfList.observe(list);
    }
    
    /**
     * same as createList(final Object propertyObject, final String propertyName, Class<E> clazz)
     * but doesn't cause compile time warning
     * 
     * @param propertyObject
     * @param propertyName
     */
    public static IObservableList createList(final Object propertyObject, final String propertyName) {
        IObservableValue value = PojoProperties.value(propertyName).observe(propertyObject);
        // The element type is unknown at runtime, so the overload without a class is used and
        // reports Object.
        return createList((List<Object>) value.getValue()); // cannot guess class type from list
    }

    /**
     * same as createList(final List<E> list, Class<E> clazz) but doesn't cause compile time warning
     * @param list
     */
    public static <T> IObservableList<T> createList(final List<T> list) {
        // The element type is fixed to Object because the list's type parameter is erased at
        // runtime.
        IListProperty<List<T>, T> selfList = Properties.selfList(Object.class);
        return selfList.observe(list);
    }
    
    public static <T> IObservableSet<T> createSet(final Set<T> set) {
        // Same as createList but for sets, with an element type of Object.
        ISetProperty<Set<T>, T> selfSet = Properties.selfSet(Object.class);
        return selfSet.observe(set);
    }
    
    @SafeVarargs
    public static <T> IObservableList<T> createList(T... array) {
        IListProperty<List<T>, T> selfList = Properties.selfList(Object.class);
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // through this observable throws UnsupportedOperationException.
        return selfList.observe(Arrays.asList(array));
    }
    
    /**
     * 
     * Responsible for properly converting object back and forth from selection index
     * assuming both ComboViewer's input and the Bean is from same type
     * 
     * @param comboViewer
     * @param beanObject
     * @param propertyName
     * @param clazz
     * @param bindingContext
     */
    public static Binding bindComboSingleSelectionIndex(final ComboViewer comboViewer, final BeanObject beanObject, final String propertyName, Class<?> clazz, final DataBindingContext bindingContext) {
        // Null strategies are replaced with default ones by the full overload.
        return bindComboSingleSelectionIndex(comboViewer, beanObject, propertyName, clazz, bindingContext, null, null);
    }
    
    /**
     * 
     * Responsible for properly converting object back and forth from selection index
     * assuming both ComboViewer's input and the Bean is from same type
     * 
     * @param comboViewer
     * @param beanObject
     * @param propertyName
     * @param clazz
     * @param bindingContext
     */
    public static Binding bindComboSingleSelectionIndex(final ComboViewer comboViewer, final BeanObject beanObject, final String propertyName, Class<?> clazz, final DataBindingContext bindingContext,
            UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        
        // A strategy passed in by the caller is changed in place: its converter is replaced, but
        // its other settings are kept.
        if (targetToModel == null) {
            targetToModel = new UpdateValueStrategy();
        }

        if (modelToTarget == null) {
            modelToTarget = new UpdateValueStrategy();
        }
        
        // selection index to object towards the model, object to selection index towards the target
        IConverter converter1 = new ComboSelectionIndexToObjectConverter(comboViewer, (Class) clazz);
        targetToModel.setConverter (converter1);
        
        IConverter converter2 = new ObjectToComboSelectionIndexConverter(comboViewer, (Class) clazz);
        modelToTarget.setConverter(converter2);

        // The binding works on the combo's selection index rather than on the element, which is
        // why both converters are needed.
        IObservableValue<Integer> target = (IObservableValue) WidgetProperties.singleSelectionIndex().observe(comboViewer.getCombo());
        IObservableValue<?> model = beanObject.observeValue(propertyName);

        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    /**
     * Keeps the viewer's checked elements in step with the bean's set property; the null
     * model-to-target strategy means the context's default.
     */
    public static <T> Binding bindCheckedViewerElements(DataBindingContext bindingContext, ICheckable viewer, Class<T> clazz, BeanObject beanObject, String propertyName) {
        IObservableSet<T> checkedElementsObservable = ViewersObservables.observeCheckedElements(viewer, clazz);
        IObservableSet<T> selectionPoolObservervableList = beanObject.observeSet(propertyName, clazz);

        return bindingContext.bindSet(checkedElementsObservable, selectionPoolObservervableList, new UpdateSetStrategy(), null);
    }
    
    public static Binding bindText(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        // Null strategies mean default update policies in both directions.
        return bindText(bindingContext, control, beanObject, property, null, null);
    }
    
    public static Binding bindTextModify(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        return bindTextModify(bindingContext, control, beanObject, property, null, null);
    }
    
    public static Binding bindTextModify(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, IValidator afterConvertValidator) {
        // The validator runs only from text to bean after conversion; a rejected value is not
        // written to the bean, and a decorated control shows the error.
        return bindTextModify(bindingContext, control, beanObject, property, new UpdateValueStrategy().setAfterConvertValidator(afterConvertValidator), new UpdateValueStrategy());
    }
    
    public static Binding bindText(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, IValidator afterConvertValidator) {
        return bindText(bindingContext, control, beanObject, property, new UpdateValueStrategy().setAfterConvertValidator(afterConvertValidator), new UpdateValueStrategy());
    }
    
    /**
     * Same as bindText, but observes the text on every modification and binds to an untyped bean property.
     * @param bindingContext
     * @param control
     * @param beanObject
     * @param property
     * @param targetToModel
     * @param modelToTarget
     */
    public static Binding bindTextModify(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        // SWT.Modify pushes every keystroke, whereas bindText observes text() without a modify
        // event. The model is untyped, so a converter may be needed for a non-String property.
        IObservableValue<String> target = (IObservableValue) WidgetProperties.text(SWT.Modify).observe(getControl(control));
        IObservableValue<?> model = beanObject.observeValue(property);
        Binding bindValue = bindingContext.bindValue(target, model, targetToModel, modelToTarget);
        
        // Registered after bindValue because it listens to that binding's validation status.
        DecoratorValueChangedListener.bind(control, bindValue);
        
        return bindValue;
    }
    
    public static Binding bindText(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        IObservableValue<String> target = (IObservableValue) WidgetProperties.text().observe(getControl(control));
        // The model is typed as String, so the bean property is expected to hold text.
        IObservableValue<String> model = beanObject.observeValue(property, String.class);
        Binding bindValue = bindingContext.bindValue(target, model, targetToModel, modelToTarget);
        
        DecoratorValueChangedListener.bind(control, bindValue);
        
        return bindValue;
    }
    
    /**
     * A decorated wrapper exposes the real SWT widget through getControl, and widget properties
     * must observe that inner widget. The decorator listener still receives the wrapper.
     */
    private static Control getControl(Control control) {
        return control instanceof AbstractControlWithDecorator ? ((AbstractControlWithDecorator) control).getControl() : control;  
    }

    public static Binding bindSelection(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        return bindSelection(bindingContext, control, beanObject, property, null, null);
    }
    
    public static Binding bindSelection(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        IObservableValue<Boolean> target = (IObservableValue) WidgetProperties.selection().observe(getControl(control));
        IObservableValue<Boolean> model = beanObject.observeValue(property, Boolean.class);
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    public static Binding bindEnabled(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        return bindEnabled(bindingContext, control, beanObject, property, null, null);
    }
    
    /**
     * Enables the control only while every given property passes its check. Example: with
     * bool("a") and bool("b"), a=true and b=false give false; a later change of b to true fires
     * the listener for b, all checks pass, and the value becomes true.
     */
    public static Binding bindEnabled(DataBindingContext bindingContext, Control control, BeanObject beanObject, PropertyValidator<?>... propertyValidators) {
        IObservableValue<Boolean> target = (IObservableValue) WidgetProperties.enabled().observe(getControl(control));
        // Holds the combined result that drives the enabled state; it is not backed by any bean
        // property.
        WritableValue<Boolean> beanObservable = new WritableValue<>();
        
        for (PropertyValidator<?> pv : propertyValidators) {
            // Each listed property gets a listener that rechecks all validators, so a change to
            // any one of them updates the combined value.
            beanObject.addPropertyChangeListener(pv.propertyName, event -> {
                for (PropertyValidator<?> pv2 : propertyValidators) {
                    // Checking stops at the first failing validator. Each validator must return
                    // true or false, because its result is unboxed here.
                    if (!pv2.validator.apply(beanObject.getPropertyValue(pv2.propertyName))) {
                        beanObservable.setValue(false);
                        
                        return;
                    }
                }
                beanObservable.setValue(true);
            });
        }
        
        // The initial state is computed the same way so that the control is correct before any
        // property changes; with no validators it stays true.
        beanObservable.setValue(true);
        for (PropertyValidator<?> pv : propertyValidators) {
            if (!pv.validator.apply(beanObject.getPropertyValue(pv.propertyName))) {
                beanObservable.setValue(false);
                break;
            }
        }
        
        return bindingContext.bindValue(target, beanObservable, null, null);
    }
    
    public static Binding bindEnabled(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        IObservableValue<Boolean> target = (IObservableValue) WidgetProperties.enabled().observe(getControl(control));
        IObservableValue<Boolean> model = beanObject.observeValue(property, Boolean.class);
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    public static Binding bindSingleSelectionIndex(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        return bindSingleSelectionIndex(bindingContext, control, beanObject, property, null, null);
    }
            
    public static Binding bindSingleSelectionIndex(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel,
            UpdateValueStrategy modelToTarget) {
        IObservableValue<Integer> target = (IObservableValue) WidgetProperties.singleSelectionIndex().observe(getControl(control));
        IObservableValue<Integer> model = beanObject.observeValue(property, Integer.class);

        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    /**
     * Binds the bean property to a throwaway WritableValue only so that the validator runs. The
     * model is passed as the binding's target, so the validator checks the bean value on each
     * change, and its result becomes the Binding's validation status. POLICY_NEVER stops anything
     * from flowing back into the property.
     */
    public static Binding bindBooleanValidation(DataBindingContext bindingContext, BeanObject beanObject, String property, IValidator validator) {
        IObservableValue<?> model = beanObject.observeValue(property);
        WritableValue<Boolean> target = new WritableValue<>();
        
        UpdateValueStrategy targetToModelUpdate = new UpdateValueStrategy().setAfterConvertValidator(validator);
        UpdateValueStrategy modelToTargetUpdate = new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER);
        
        return bindingContext.bindValue(model, target, targetToModelUpdate, modelToTargetUpdate);
    }
    
    /**
     * Enabled is true whenever the viewer has a non-null single selection; POLICY_NEVER stops the
     * control's enabled state from writing into the selection.
     */
    public static Binding bindEnabledUponViewerSingleNotNullSelection(DataBindingContext dataBindingContext, Control control, Viewer viewer) {
        IObservableValue<Boolean> targetControlEnabledValue = (IObservableValue) WidgetProperties.enabled().observe(getControl(control));
        IObservableValue<Object> modelGeneratedLocationSelectionValue = (IObservableValue) ViewerProperties.singleSelection().observe(viewer);
        
        return dataBindingContext.bindValue(targetControlEnabledValue, modelGeneratedLocationSelectionValue, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy().setConverter(NotNullToBooleanConverter.getInstance()));
    }
    
    /**
     * Creates one radio button per value under the group, in array order and labelled with its
     * display name. SelectObservableValue reports the value whose button is selected, and the
     * binding keeps that value in step with the bean property.
     */
    public static <T extends IDisplayable> Binding bindRadioGroup(DataBindingContext bindingContext, Group parent, T[] values, BeanObject beanObject, String property) {
        SelectObservableValue<T> selectedRadioButtonObservable = new SelectObservableValue<>();

        for (T val : values) {
            Button button = new Button(parent, SWT.RADIO);
            button.setText(val.getDisplayName());

            IObservableValue<Boolean> observeSelected = (IObservableValue) WidgetProperties.selection().observe(button);
            selectedRadioButtonObservable.addOption(val, observeSelected);
        }

        // Default strategies in both directions.
        return bindingContext.bindValue(selectedRadioButtonObservable, beanObject.observeValue(property));
    }

    public static Binding bindComboSelection(DataBindingContext bindingContext, Viewer viewer, BeanObject beanObject, String property) {
        // Fresh default strategies in both directions.
        return bindComboSelection(bindingContext, viewer, beanObject, property, new UpdateValueStrategy(), new UpdateValueStrategy());
    }
    
    public static Binding bindComboSelection(DataBindingContext bindingContext, Viewer viewer, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        // The bean property holds the selected element itself, not its index.
        IObservableValue target = ViewersObservables.observeSingleSelection(viewer);
        IObservableValue model = beanObject.observeValue(property);
        
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }
    
    public static Binding bindComboSelection(DataBindingContext bindingContext, Viewer viewer, BeanObject beanObject, String property, IValidator validator) {
        IObservableValue target = ViewersObservables.observeSingleSelection(viewer);
        IObservableValue model = beanObject.observeValue(property);

        // The validator checks only the viewer-to-bean direction; a rejected selection is not
        // written to the bean.
        UpdateValueStrategy targetToModelUpdate = new UpdateValueStrategy().setAfterConvertValidator(validator);
        UpdateValueStrategy modelToTargetUpdate = new UpdateValueStrategy();

        return bindingContext.bindValue(target, model, targetToModelUpdate, modelToTargetUpdate);
    }
    /**
     * Turns the emptiness of a collection into a validation status. listSize tracks the
     * collection's size through a change listener, and the binding copies that size into a
     * throwaway WritableValue through a validator that gives an error for zero. Example: an empty
     * list gives an error with emptyErrorMessage, and adding one element sets listSize to 1, so
     * the status becomes OK.
     */
    public static Binding bindListNotNullValidation(DataBindingContext bindingContext, IObservableCollection<?> list, final String emptyErrorMessage) {
        final WritableValue<Integer> listSize = new WritableValue<>();
        list.addChangeListener(event -> {
            listSize.setValue(((IObservableCollection<?>) event.getObservable()).size());
        });
        // Seeds the current size so the value matches the collection before any change event.
        listSize.setValue(list.size());

        return bindingContext.bindValue(listSize, new WritableValue(),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE).setAfterConvertValidator(value -> {
                    // A null size passes validation.
                    if (value == null) {
                        return ValidationStatus.ok();
                    } else {
                        return (Integer) value > 0 ? ValidationStatus.ok() : ValidationStatus.error(emptyErrorMessage);
                    }

                }), new UpdateValueStrategy(true, UpdateValueStrategy.POLICY_NEVER));
    }
    
    public static Binding bindBackground(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property) {
        return bindBackground(bindingContext, control, beanObject, property, new UpdateValueStrategy(), new UpdateValueStrategy());
    }

    public static Binding bindBackground(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        IObservableValue target = (IObservableValue) WidgetProperties.background().observe(getControl(control));
        // Observes the property through BeanProperties on the BeanObject itself rather than
        // through BeanObject.observeValue.
        IObservableValue model = BeanProperties.value(property).observe(beanObject);
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    public static Binding bindSpinnerSelection(DataBindingContext bindingContext, Spinner spinner, BeanObject beanObject, String property) {
        return bindSpinnerSelection(bindingContext, spinner, beanObject, property, new UpdateValueStrategy(), new UpdateValueStrategy());
    }

    public static Binding bindSpinnerSelection(DataBindingContext bindingContext, Spinner spinner, BeanObject beanObject, String property,
            UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget) {
        // A Spinner is observed directly; it is never unwrapped through getControl.
        IObservableValue target = (IObservableValue) WidgetProperties.selection().observe(spinner);
        IObservableValue model = BeanProperties.value(property).observe(beanObject);
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    public static Binding bindVisibility(DataBindingContext bindingContext, Control control, BeanObject beanObject, String property, UpdateValueStrategy targetToModel,
            UpdateValueStrategy modelToTarget) {
        // Both strategies come from the caller; a null strategy means the context's default.
        IObservableValue target = (IObservableValue) WidgetProperties.visible().observe(getControl(control));
        IObservableValue model = BeanProperties.value(property).observe(beanObject);
        return bindingContext.bindValue(target, model, targetToModel, modelToTarget);
    }

    /**
     * 
     * Initializes the combo viewer with the given input, labelled by the given bean property
     * @param viewer
     * @param beanClass
     * @param beanPropertyName
     * @param input
     */
    public static void initializeCombo(final ComboViewer viewer, Class<? extends Object> beanClass, String beanPropertyName, Object input) {
        // The provider tracks the known elements, and observeDetail maps each of them to its bean
        // property, so a label updates when that property changes on an element. The input is
        // expected to be an observable list for this content provider.
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        IObservableMap<?, ?> observeMap = PojoProperties.value(beanClass, beanPropertyName).observeDetail(listContentProvider.getKnownElements());
        viewer.setLabelProvider(new ObservableMapLabelProvider((IObservableMap) observeMap));
        viewer.setContentProvider(listContentProvider);
        viewer.setInput(input);
    }
    
    /**
     * 
     * Initializes the combo viewer with the collection observable from the DboCollection
     * @param viewer
     * @param beanClass
     * @param beanPropertyName
     * @param input
     */
    public static <T extends IDbo> IObservableList<T> initializeComboWithCollection(ComboViewer viewer, Class<T> beanClass, String beanPropertyName, IDboCollection<T> input) {
        // The observable over the collection's models becomes the combo input and is returned to
        // the caller.
        IObservableList<T> observableList = PojoProperties.list(MODELS).observe(input);
        initializeCombo(viewer, beanClass, beanPropertyName, observableList);
        return observableList;
    }
    
    public static Binding bindSelection(DataBindingContext bindingContext, Viewer viewer, BeanObject beanObject, String property) {
        // Viewer overload: binds the single selected element with default strategies.
        IObservableValue target = (IObservableValue) ViewerProperties.singleSelection().observe(viewer);
        IObservableValue model = beanObject.observeValue(property);
        return bindingContext.bindValue(target, model, null, null);
    }
    
}
