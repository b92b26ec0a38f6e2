/*
 * Supplies the PostgreSQL collaborators for the generic table-columns page and decides when
 * foreign keys may be added. assign() builds the column interaction, foreign-key structure,
 * name-cell validator, column-moving listener and foreign-key interaction, and gives them all the
 * same viewer-refresh listener so any edit redraws the columns table. Foreign-key creation depends
 * on the new table's type: a standard table always allows it. Other types allow it only when the
 * temporary schema service knows a temporary schema for the wizard's connector, and they then open
 * the temporary-schema variant of the foreign-key dialog.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgTemporarySchemaService;
import com.raldaro.toad.postgre.ui.wizards.databinding.PostgreDataTypeStringToNotNullEnabled;
import com.raldaro.toad.postgre.ui.wizards.model.PgForeignKeyColumnsStructure;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTable;
import com.raldaro.toad.postgre.ui.wizards.model.validators.PgColumnNameCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.AddForeignKeyColumnsWizardDialog;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.DbStorageColumnUserInteraction;
import com.raldaro.toad.ui.wizards.ForeignKeyUserInteraction;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.NewTableColumnsPage;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;

import org.eclipse.swt.widgets.Shell;

public class PgNewTableColumnsPage extends NewTableColumnsPage<PgWDbColumn> {
  public PgNewTableColumnsPage(String pageName) {
    super(pageName);
  }

  @Override
  protected void assign() {
    columnInteraction = new PgColumnUserInteraction();
    columnInteraction.setViewInputChangeListener(listenerTableColumnsViewerRefresh);
    newFkDialogStructure = new PgForeignKeyColumnsStructure(this);
    cellEditorValidationStatusProvider = new PgColumnNameCellEditorValidationStatusProvider();
    // The moving listener is handed columnInteraction, so the column interaction must be assigned
    // above this line.
    columnMovingListener = new CollectionItemMovingListener()
        .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
        .setCollectionUserInteraction(columnInteraction);
    foreignKeyUserInteraction = new ForeignKeyUserInteraction<PgWDbColumn>() {
          @Override
          protected AddForeignKeyColumnsWizardDialog createForeignKeyDialog() {
            // The dialog's parent shell comes from the control of the viewer that the refresh
            // listener drives.
            Shell shell = viewerInputChangeListener.getPageViewer().getControl().getShell();
            // non-standard tables may reference a known temporary schema
            boolean tmpSchemaAllowed = !isStandarTableType() && isNewFkButtonAllowed();
            // Example: a non-standard table whose temporary schema is known gets the
            // temporary-schema dialog. A standard table always gets the plain dialog, because
            // tmpSchemaAllowed is false whenever the type is STANDARD.
            return tmpSchemaAllowed
              ? new PgAddForeignKeyColumnsTemporarySchemaWizardDialog(shell)
              : new PgAddForeignKeyColumnsWizardDialog(shell);
          }

        }
        .setFkDialogStructure(newFkDialogStructure)
        .setViewerInputChangeListener(listenerTableColumnsViewerRefresh);
  }

  @Override
  protected void updateColumnInteractionButtons() {
    // The foreign-key button state is set here, before the superclass updates the remaining
    // buttons. For a standard table the button is always enabled.
    btNewFk.setEnabled(isNewFkButtonAllowed());
    super.updateColumnInteractionButtons();
  }

  /**
   * Casts the wizard's new object to WPgTable. Because equals is called on the STANDARD constant,
   * a null table type counts as non-standard and does not throw.
   */
  private boolean isStandarTableType() {
    WPgTable.TableType newTableType = ((WPgTable) wizardStructure.getNewObject()).getTableType();
    return WPgTable.TableType.STANDARD.equals(newTableType);
  }

  /**
   * A standard table returns true without calling the temporary schema service. Any other type
   * asks the service whether a temporary schema is known for the wizard's current connector.
   */
  private boolean isNewFkButtonAllowed() {
    if(isStandarTableType()){
      return true;
    } else {
      IConnector connector = getWizard().getConnector();
      return PgTemporarySchemaService.getInstance().isTmpSchemaKnown(connector);
    }
  }

  @Override
  protected DataTypeStringToNotNullEnabled createDataTypeStringToNotNullEnabled() {
    return new PostgreDataTypeStringToNotNullEnabled(wizardStructure.getConnector());
  }

  /**
   * Column interaction whose add or edit dialog and newly created columns are PostgreSQL-specific.
   * Its dialogs are parented to this page's shell.
   */
  private final class PgColumnUserInteraction extends DbStorageColumnUserInteraction<PgWDbColumn> {

    @Override
    protected NewDbObjectWizardPageDialog createColumnPropertieDialog() {
      // The dialog receives the connector of this page's wizard structure.
      return new PgAddColumnWizardDialog(getParentShell(), PgNewTableColumnsPage.this.getWizardStructure().getConnector());
    }

    @Override
    protected WDbColumn newColumn() {
      return new PgWDbColumn(dbStoragewizardStructure.getConnector());
    }

    @Override
    protected Shell getParentShell() {
      return PgNewTableColumnsPage.this.getShell();
    }

  }

}
