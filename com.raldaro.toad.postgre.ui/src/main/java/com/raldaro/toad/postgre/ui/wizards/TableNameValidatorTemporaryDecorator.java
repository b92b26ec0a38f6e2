/*
 * Wraps a table-name validator and adds a duplicate check in a temporary schema. The wrapped
 * validator always runs first. For a non-standard table with a temporary schema name set, an OK
 * result is then re-checked by searching that schema for an object with the new name and the
 * wrapped validator's types. The preloader types, object types and name preparation are all
 * delegated unchanged.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTable;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Objects;
import java.util.Optional;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class TableNameValidatorTemporaryDecorator implements IObjectNameValidator {

  private final IObjectNameValidator nameValidator;
  private String temporarySchemaName;      // may be null
  private final WPgTable table;

  public TableNameValidatorTemporaryDecorator(WPgTable table, IObjectNameValidator nameValidator) {
    // Both arguments are required, so a null table or validator throws NullPointerException at
    // construction.
    Objects.requireNonNull(table);
    Objects.requireNonNull(nameValidator);
    this.nameValidator = nameValidator;
    this.table = table;
  }

  @Override
  public IStatus validate(IConnector connector, ModelDefinition parent, String newName, ProgressWatcher progressWatcher)
      throws InterruptedException {

    IStatus validate = nameValidator.validate(connector, parent, newName, progressWatcher);
    WPgTable.TableType type = table.getTableType();
    // The extra check runs only when all three conditions hold. The wrapped result is compared by
    // identity with the shared ValidationStatus.ok() instance.
    if (validate == ValidationStatus.ok() && !WPgTable.TableType.STANDARD.equals(type) && temporarySchemaName != null) {
      // The definition names newName in the temporary schema and reuses the wrapped validator's
      // types.
      ModelDefinition md = new ModelDefinition(newName, getTypes(), ModelDefinitionBuilder.ofSchema(temporarySchemaName).build());
      final Optional<IDbo> dbo = connector.getModelFinder().find(md, true, progressWatcher);
      // Example: if the finder returns an object with that name in the temporary schema, the
      // result is DUPLICATED; an empty Optional yields OK.
      return dbo.map(d -> DUPLICATED).orElse(ValidationStatus.ok());
    } else {
      return validate;
    }
  }

  @Override
  public ModelType[] getCollectionPreloaderTypes() {
    return nameValidator.getCollectionPreloaderTypes();
  }

  /**
   * Passing null turns the temporary-schema check off.
   */
  public void setTemporarySchemaName(String temporarySchemaName) {
    this.temporarySchemaName = temporarySchemaName;
  }

  @Override
  public ModelType[] getTypes() {
    return nameValidator.getTypes();
  }

  @Override
  public String prepareName(String value, IConnector connector) {
    return nameValidator.prepareName(value, connector);
  }
}
