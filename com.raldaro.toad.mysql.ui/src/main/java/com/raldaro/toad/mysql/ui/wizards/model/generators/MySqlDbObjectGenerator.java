/*
 * Makes every MySQL generator use the shared MySqlTextHelper instance, which the user generator
 * relies on when quoting names and hosts.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectGenerator;

public abstract class MySqlDbObjectGenerator extends DbObjectGenerator
{
   @Override
   protected ITextHelper getTextHelperInstance()
   {
      return MySqlTextHelper.getInstance();
   }
}
