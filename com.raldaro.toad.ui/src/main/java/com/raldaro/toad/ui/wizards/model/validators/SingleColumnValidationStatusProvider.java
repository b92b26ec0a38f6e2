package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;

/**
 * <p>The current realisation of the validation status provider. Work specified for a single-column tables.
 * If a table contains more than one column, use the {@link CellEditorValidationStatusProvider} class.</p>
 */
public abstract class SingleColumnValidationStatusProvider extends CellEditorValidationStatusProvider
{
   /** Specifies the name table column index. */
   public static final int NAME_INDEX = 0;

   /**
    * Built once in the instance initializer, before any constructor body, so every constructor has
    * it; the copy returned by makeCurrentValidatorCopy is a fresh instance.
    */
   private final ValidatorDbObjectNameValue<IScopeable> nameValidator;
   private final List<INameable> uniqueItems;

   {
      nameValidator = this.createGenuineValidator();
      // The one list that refreshUniqueItems clears and refills in place, so validators that
      // already hold it see later refreshes.
      uniqueItems = new ArrayList<>();
   }

   /**
    * Creates an instance of this validation status provider
    * that expects the table with a single column,
    * i.e. the column index equal to {@link #NAME_INDEX} is used always.
    */
   public SingleColumnValidationStatusProvider()
   {
      // set the initial index of the cell editor
      this(SingleColumnValidationStatusProvider.NAME_INDEX);
      // The no-argument form always edits column NAME_INDEX (0).
      return;
   }

   /**
    * @param editingColumnIndex  the initial index of the table column
    *  that will be controlled by the cell editor linked
    *  with this validation status provider
    */
   public SingleColumnValidationStatusProvider(final int editingColumnIndex)
   {
      // set the initial index of the cell editor
      this.currentData.setCellIndex(editingColumnIndex);
      // Runs after the instance initializer, so nameValidator and uniqueItems already exist here.
      return;
   }

   protected abstract ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator rawValidator);

   @Override
   protected final IValidator createCurrentValidator()
   {
      // Returns the shared nameValidator rather than a new one, so every caller works on the same
      // validator state.
      return this.nameValidator;
   }

   @Override
   protected final IValidator createCurrentValidatorCopy()
   {
      // Also returns the shared instance; an independent copy comes only from
      // makeCurrentValidatorCopy.
      return this.nameValidator;
   }

   /**
    * @return the validator that will be used to validate name of the editing DB object
    */
   protected abstract ValidatorDbObjectNameValue<IScopeable> createGenuineValidator();

   @Override
   protected void initializeCurrentValidator(final IValidator rawValidator)
   {
      // The subclass cast turns the raw validator into the INameable-typed view so it can take the
      // editing item and the duplicate list.
      ValidatorDbObjectNameValue<INameable> currentValidator = this.castRawNameValidator(rawValidator);

      // set the currently editing item
      INameable currentEditingItem = (INameable) this.currentData.getEditingItem();
      // The editing item is set first so that checkLocalModelDuplicate skips the item itself and
      // does not report it as its own duplicate.
      currentValidator.setCurrentValidatingItem(currentEditingItem);

      // set the collection of items to compare with in order to check for the duplicates
      currentValidator.setUniqueItems(this.uniqueItems);

      return;
   }

   @Override
   protected final IValidator makeCurrentValidatorCopy()
   {
      // A new validator whose fields come from nameValidator, so it shares the same uniqueItems
      // list, editing item and connector.
      ValidatorDbObjectNameValue<IScopeable> newValidator = this.createGenuineValidator();
      newValidator.assignProperties(this.nameValidator);
      return newValidator;
   }

   /**
    * <p>Fills the field of error validation statues with the error statuses obtained for the specified objects
    * and calculates the common validation status of all the objects.</p>
    * @param valuesIterator  {@link Iterator} over the editing items whose names
    *       are to be checked via the name validator of this instance
    */
   public void recalculateValidationStatuses(final Iterator<?> valuesIterator)
   {
      // Statuses from the previous pass are dropped, so only the items in this iterator show up in
      // the result.
      this.errorValidatorStatuses.clear();

      for (final Iterator<?> iter = valuesIterator; iter.hasNext();)
      {
         IColumnViewerSupport newValue = null;
         Object object = iter.next();
         if (object instanceof IColumnViewerSupport)
         {
            newValue = (IColumnViewerSupport) object;
         }
         else
         {
            // Elements that are not IColumnViewerSupport are skipped and produce no status.
            continue;
         }

         IColumnViewerSupport castedItem = newValue;

         // set the current data model item
         this.setCurrentEditingItem(castedItem);

         // calculate the validation status
         this.calculateValidationStatus();
      }
      return;
   }

   /**
    * Ignores the specified column index.
    * @param value  the column index
    */
   @Override
   public final void setCurrentCellIndex(final int value)
   {
      // ignore the column index value because this validator is suitable for the single column table only
      return;
   }

   /**
    * Fills the list of unique items to check for duplicates with the model elements of the specified iterator.
    * @param value  the non-null iterator over the items
    */
   public final void refreshUniqueItems(final Iterator<?> value)
   {
      // Replaces the contents, not the list, because validators keep a reference to this same
      // list.
      this.uniqueItems.clear();

      for (final Iterator<?> iterator = value; iterator.hasNext();)
      {
         Object currentItem = iterator.next();
         if (!(currentItem instanceof IModel))
         {
            // Only IModel elements take part in the duplicate check; everything else is dropped
            // silently.
            continue;
         }

         // add the element for it to be compared in the validator
         this.uniqueItems.add((IModel) currentItem);
      }
      return;
   }

   /**
    * Sets the specified list as the list of unique items to check for duplicates with.
    * @param value  the non-null value to assign
    */
   public final void refreshUniqueItems(final List<? extends IModel> value)
   {
      this.uniqueItems.clear();
      // Copies the elements so later changes to the caller's list do not reach the validator; a
      // null list throws here.
      this.uniqueItems.addAll(value);
      return;
   }
}
