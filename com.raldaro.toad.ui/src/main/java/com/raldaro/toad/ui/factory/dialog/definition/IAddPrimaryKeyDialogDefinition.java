/*
 * Marker subtype reusing the unique-constraint table and column list getters.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

public interface IAddPrimaryKeyDialogDefinition extends IAddUniqueConstraintDialogDefinition {

}
