/*
 * Plugs the PostgreSQL pages into the generic new-view wizard: the properties page, the SELECT
 * tables and views page, and the columns page. It also supplies the creator that builds the view
 * and the generator that renders the SQL preview.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDatabaseViewCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgViewGenerator;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.view.NewViewColumnsPage;
import com.raldaro.toad.ui.wizards.view.NewViewDbStoragesPage;
import com.raldaro.toad.ui.wizards.view.NewViewWizard;

public class PgNewViewWizard extends NewViewWizard {

  @Override
  protected NewViewColumnsPage createNewViewColumnsPage(String caption) {
    return new PgNewViewColumnsPage(caption);
  }

  @Override
  protected NewViewDbStoragesPage createNewViewDbStoragesPage(String caption) {
    return new PgNewViewQueryDbStoragesPage(caption);
  }

  @Override
  protected TWizardPage createNewViewPropertiesPage(String caption) {
    return new PgNewViewPropertiesPage(caption);
  }

  @Override
  protected DbObjectCreator getObjectCreator() {
    return new PgDatabaseViewCreator();
  }

  @Override
  public String generateCodePreview() {
    // The preview is regenerated from the current wizard structure on every call.
    return new PgViewGenerator().getSqlScript(wizardStructure);
  }
}
