/*
 * Subclasses the generic full export wizard and adds or overrides no member.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser;

import com.raldaro.toad.ui.wizards.export.data.ExportFullWizard;

public class MySqlExportFullWizard extends ExportFullWizard {

}
