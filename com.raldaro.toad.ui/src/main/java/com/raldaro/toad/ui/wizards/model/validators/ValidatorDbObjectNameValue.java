package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DummyDataTypeHelper;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.NullProgressMonitorRunnable;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.osgi.util.NLS;
import org.glassfish.jersey.internal.util.Producer;

/**
 * <p>The abstract class for the validators done on the basis of the DB object names.</p>
 */
public abstract class ValidatorDbObjectNameValue<E extends INameable> extends ValidatorObjectFieldValue<String>
{
   private static final Logger LOGGER = Logger.getLogger(ValidatorDbObjectNameValue.class);
   /**
    * Supplies the context for validation off the caller's thread when the parent collection is not
    * yet loaded.
    */
   protected final Producer<IRunnableContext> runnableContext;

   /** The list of unique objects to validate the duplicate naming. */
   private List<E> uniqueItems;

   /** The object the name of which is currently validating. */
   protected E currentValidatingItem;

   /** The connector for which the current validation occurs. */
   private IConnector databaseConnector;

   /** Specifies whether the check of the name to be empty is needed for the current validator. */
   protected boolean isCheckEmptyNeeded;

   /** Specifies whether the check of the name to be allowed by the data model is needed for the current validator. */
   protected boolean isCheckNameAllowedNeeded;

   /** Specifies whether the check of the name to be a duplicate among the elements of the specified collection is needed. */
   protected boolean isCheckLocalDuplicateNeeded;

   /** Specifies whether the check of the name to be a duplicate among the database collection objects is needed. */
   protected boolean isCheckDatabaseDuplicateNeeded;

   private static final String errorNameEmpty = "Name is empty.";
   private static final String errorNameIsTooLong = "Name is not allowed to exceed maximum length.";
   private static final String errorNameDuplicate = "Object with the following name already exists";
   protected static final String errorNameType = "Name is reserved for a type.";

   {
      /* initialize the boolean fields to be true */
      this.isCheckEmptyNeeded = true;
      // All four checks are on by default; subclasses and setters switch them off one at a time.
      this.isCheckNameAllowedNeeded = true;
      this.isCheckLocalDuplicateNeeded = true;
      this.isCheckDatabaseDuplicateNeeded = true;

      // Each call to the producer creates a new NullProgressMonitorRunnable.
      this.runnableContext = NullProgressMonitorRunnable::new;
   }

   /**
    * Assigns this name validator the field values of the specified validator of the same type.
    * @param otherValidator  the instance of the validator of the same type, to extract the field values from
    */
   public void assignProperties(final ValidatorDbObjectNameValue<E> otherValidator)
   {
      super.assignProperties(otherValidator);
      // Copies references rather than contents, so both validators share one uniqueItems list.
      this.setUniqueItems(otherValidator.uniqueItems);
      this.setCurrentValidatingItem(otherValidator.currentValidatingItem);
      this.setDatabaseConnector(otherValidator.databaseConnector);
      return;
   }

   /**
    * @return the connector set for this validator
    */
   public IConnector getConnector()
   {
      return this.databaseConnector;
   }

   /**
    * Returns simple instance of the text helper to perform string conversions.
    * @return the text helper
    */
   protected abstract ITextHelper getTextHelper();

   /**
    * Checks whether the specified name is allowed for the current validator
    * and returns the error status, if the check failed.
    * @param newName  the new name to be checked.
    * @return the error status or null if the check passed
    */
   protected abstract IStatus checkAllowed(final String newName);

   /**
    * Checks whether the specified name is unique across the model of objects to be a parent for the current validator
    * and returns the error status, if the check failed.
    * @param newName  the new name to be checked.
    * @return the error status or null if the check passed
    */
   @SuppressWarnings("unused")
   protected IStatus checkDatabaseModelDuplicate(final Object newName)
   {
      // by default, no such check is needed
      return null;
   }

   /**
    * @return true if the parent collection related to these validator and select connector is loaded and ready to filter
    */
   protected boolean isParentCollectionLoaded()
   {
      // By default the collection counts as loaded, so validation runs inline on the caller's
      // thread.
      return true;
   }

   /**
    * Checks whether the specified name is an empty string and returns the error status, if the check failed.
    * @param newName  the new name to be checked.
    * @return the error status or null if the check passed
    */
   protected IStatus checkEmpty(final String newName)
   {
      // check the name to be non-empty
      if (newName.length() == 0)
      {
         String errorMessage = this.getNameIsEmptyMessage();
         return ValidationStatus.error(errorMessage);
      }

      return null;
   }

   /**
    * <p>Specifies whether the specified values are equal in terms of the given validator instance.</p>
    * @param value1  the first value for comparison
    * @param value2  the second value for comparison
    * @return true if the given objects are equal, false otherwise
    */
   protected boolean isItemEquals(final String value1, final String value2)
   {
      return value1.equals(value2);
   }

   /**
    * Checks whether the specified name is unique among the local items using the given comparator
    * and returns the error status, if the check failed.
    * @param newName  the new name to be checked.
    * @return the error status or null if the check passed
    */
   protected IStatus checkLocalModelDuplicate(final Object newName)
   {
      // When the empty check is off, a name whose comparable form is "" passes here instead of
      // matching other empty names.
      if (!this.isCheckEmptyNeeded)
      {
         Object uniqueNewId = this.getUniqueNewId(newName);
         if ("".equals(uniqueNewId))
         {
            // empty names are accepted by the global filter
            return null;
         }
      }

      // if no name is present for the currently validating item or the collection of all items is not set, ignore the checking
      if ((this.currentValidatingItem == null) || (this.uniqueItems == null))
      {
         // With no editing item or no list, the duplicate check always passes.
         return null;
      }

      for (final E nextItem : this.uniqueItems)
      {
         // Both sides go through getUniqueNewId so they are compared in the same case and quoting
         // form, e.g. "Emp" and "EMP" match when dialogs are not case sensitive.
         String itemName = (String) this.getUniqueNewId(this.getUniqueId((nextItem)));

         // if the same item is currently validated currently, ignore it during checking
         if (!this.isSameCurrentValidatingItem(nextItem))
         {
            String newUniqueId = (String) this.getUniqueNewId(newName);

            // if the newName equals to the several items, return the error
            if (this.isItemEquals(itemName, newUniqueId))
            {
               // The message shows the stored item's name as it stands, not its normalized form.
               String errorMessage = this.getNameIsDuplicateMessage() + ": " + this.getUniqueId(nextItem);
               return ValidationStatus.error(errorMessage);
            }
         }
      }
      return null;
   }

   /**
    * @return the data type helper for the current connector or the dummy stub instance if it is absent
    */
   protected final IDataTypeHelper getSqlTypeHelperInstance()
   {
      // Without a connector a dummy helper is used, so type lookups still work before a connection
      // is set.
      return (this.databaseConnector == null) ? DummyDataTypeHelper.getInstance() : this.databaseConnector.getDataTypeHelper();
   }

   /**
    * @return the common message for the errors which are caused by proposing an unacceptable name
    */
   protected final String getCommonNameValidationErrorMessage()
   {
      // For example, an object type "Table" gives "The table name ", to which the specific error
      // text is appended.
      return NLS.bind("The {0} name ", this.getValidationObjectType().toLowerCase());
   }

   /**
    * Returns the maximum allowed length of the name.
    * @return name length limitation
    */
   protected abstract int getMaximumNameLength();

   /**
    * @return the error message to be thrown when the given name duplicates the existing one
    */
   protected String getNameIsDuplicateMessage()
   {
      return ValidatorDbObjectNameValue.errorNameDuplicate;
   }

   /**
    * @return the error message to be thrown when the given name is empty
    */
   protected String getNameIsEmptyMessage()
   {
      return this.getCommonNameValidationErrorMessage() + ValidatorDbObjectNameValue.errorNameEmpty;
   }

   /**
    * @return the error message to be thrown when the given name is too long
    */
   protected String getNameIsTooLongMessage()
   {
      return this.getCommonNameValidationErrorMessage() + ValidatorDbObjectNameValue.errorNameIsTooLong;
   }

   /**
    * Returns the unique identification string of the referenced object. As such it can only consider the simple object's name.
    * @param item  the instance of the object to extract the unique identifier from
    * @return the name of the object
    */
   protected String getUniqueId(final E item)
   {
      return item.getName();
   }

   /**
    * Returns the format of the name for the purpose of the name comparison.
    * No quotes stripping is caught of. This only follows the case sensitivity rules.
    * @param name  the simple name to be returned in its final converted form
    * @return the converted name
    */
   protected String getSimpleNameComparableFormat(final String name)
   {
      // The default comparable form is lower case; subclasses may follow other case rules.
      String caseInsensitiveString = name.toLowerCase();
      return caseInsensitiveString;
   }

   /**
    * Returns the unique identification string of the object that is to be validated and unique against the rest.
    * If the dialogs are not case-sensitive, the quoted name is unquoted and the unquoted name is converted to its comparable format.
    * @param newValue  the new value instance provided for validation
    * @return the unique field value representing the specified value for the future comparison
    */
   protected Object getUniqueNewId(final Object newValue)
   {
      // With case-sensitive dialogs the value is compared exactly as typed, with no unquoting.
      if (EdgePreferences.getInstance().isCaseSensitiveDialogs())
      {
         return newValue;
      }

      // From here the value must be a String; any other type throws ClassCastException.
      String stringRepresentation = (String) newValue;

      // strip the outermost quotes if they are present in the given simple name
      if (stringRepresentation.matches("^" + this.getTextHelper().getQuotationChar() + ".*" + this.getTextHelper().getQuotationChar() + "$"))
      {
         // A quoted name is only unquoted and keeps its case, so "\"Emp\"" and "\"EMP\"" stay
         // different.
         stringRepresentation = this.getTextHelper().makeUnquoted(stringRepresentation);
      }
      else
      {
         // follow the defined rules for the case-sensitivity and if the quotes are not present among the given name
         stringRepresentation = this.getSimpleNameComparableFormat(stringRepresentation);
      }
      return stringRepresentation;
   }

   /**
    * @return the name of the validated object type for the human consumption
    */
   protected abstract String getValidationObjectType();

   @Override
   protected IStatus getValidatorStatus(final String newName)
   {
      AtomicReference<IStatus> status = new AtomicReference<>();
      // Runs inline when no loading is needed; otherwise it forks so that loading the collection
      // does not block the UI thread.
      if (isParentCollectionLoaded())
      {
         validateName(new NullProgressMonitor(), newName, status);
         return status.get();
      }
      else
      {
         try
         {
            IRunnableContext runnableContext = this.runnableContext.call();
            // fork=true and not cancelable; the result comes back through the AtomicReference
            // because the lambda cannot return a value.
            runnableContext.run(true, false, monitor -> validateName(monitor, newName, status));
            return status.get();
         }
         catch (InvocationTargetException | InterruptedException e)
         {
            LOGGER.error(e);
            // Any failure in the forked run becomes an error status rather than an exception.
            return ValidationStatus.error("Validation interrupted");
         }
      }
   }

   private void validateName(IProgressMonitor monitor, String newName, AtomicReference<IStatus> status)
   {
      monitor.beginTask("Validating name...", 0);
      // check whether the name is an empty string if needed
      IStatus localValidationStatus = null;
      // The checks run in a fixed order and stop at the first failure, so the costlier database
      // check runs only for names that pass all the others.
      if (this.isCheckEmptyNeeded)
      {
         localValidationStatus = this.checkEmpty(newName);
      }

      // check whether the name needs to be allowed
      if (this.isCheckNameAllowedNeeded && (localValidationStatus == null))
      {
         localValidationStatus = this.checkAllowed(newName);
      }

      // if enabled, check for the local items duplicates, only if no errors have occurred yet
      if (this.isCheckLocalDuplicateNeeded && (localValidationStatus == null))
      {
         localValidationStatus = this.checkLocalModelDuplicate(newName);
      }

      // if enabled, check for the database items duplicates, only if no errors have occurred yet
      if (this.isCheckDatabaseDuplicateNeeded && (localValidationStatus == null))
      {
         localValidationStatus = this.checkDatabaseModelDuplicate(newName);
      }
      monitor.done();
      status.set(localValidationStatus);
   }

   /**
    * Checks whether specified string object is database data type
    * @param newValue  the name to check
    * @return true if the name matches one of the data type names, ignoring the case
    */
   protected boolean isDatabaseObjectType(final String newValue)
   {
      final String[] builtinTypes = this.getSqlTypeHelperInstance().getTypes(false).stream().map(DbDataType::getName).toArray(String[]::new);
      for (final String dataType : builtinTypes)
      {
         // Lower-casing newValue has no effect here because equalsIgnoreCase already ignores case.
         if (dataType.equalsIgnoreCase(newValue.toLowerCase()))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * <p>Checks whether the specified object and the element being validated are same in this validator instance semantics.</p>
    * 
    * 
    * @param item  the item to compare with the current validating item instance
    * @return true if the given item is the same as the validating item as for this validator
    */
   protected boolean isSameCurrentValidatingItem(final E item)
   {
      // Compares identity, not equals, so a different object with the same name still counts as a
      // duplicate.
      if (item == this.currentValidatingItem)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * The setter method for the {@link #currentValidatingItem} field.
    * @param value  the non-null value to assign
    */
   public final void setCurrentValidatingItem(final E value)
   {
      this.currentValidatingItem = value;
      return;
   }

   /**
    * The setter method for the {@link #databaseConnector} field.
    * @param value  the non-null value to assign
    */
   public final void setDatabaseConnector(final IConnector value)
   {
      this.databaseConnector = value;
      return;
   }

   /**
    * The setter method for the {@link #isCheckDatabaseDuplicateNeeded} field.
    * @param value  the value to assign
    */
   public final void setIsCheckDatabaseDuplicateNeeded(final boolean value)
   {
      this.isCheckDatabaseDuplicateNeeded = value;
      return;
   }

   /**
    * The setter method for the {@link #isCheckEmptyNeeded} field.
    * @param value  the value to assign
    */
   public final void setIsCheckEmptyNeeded(final boolean value)
   {
      this.isCheckEmptyNeeded = value;
      return;
   }

   /**
    * The setter method for the {@link #isCheckLocalDuplicateNeeded} field.
    * @param value  the value to assign
    */
   public final void setIsCheckLocalDuplicateNeeded(final boolean value)
   {
      this.isCheckLocalDuplicateNeeded = value;
      return;
   }

   /**
    * The setter method for the {@link #isCheckNameAllowedNeeded} field.
    * @param value  the value to assign
    */
   public final void setIsCheckNameAllowedNeeded(final boolean value)
   {
      this.isCheckNameAllowedNeeded = value;

      return;
   }

   /**
    * The setter method for the {@link #uniqueItems} field.
    * @param value  the non-null value to assign
    */
   public final void setUniqueItems(final List<E> value)
   {
      this.uniqueItems = value;
      return;
   }

   /**
    * Returns the charset used in database. Returns UTF-8, if connector is not passed to validator.
    * @return the database charset or UTF-8
    */
   protected Charset getCharset()
   {
      if (this.databaseConnector != null)
      {
         return this.databaseConnector.getDatabaseCharset();
      }
      else
      {
         // Used as the fallback when no connector is set.
         return Charset.forName("UTF-8");
      }
   }

}
