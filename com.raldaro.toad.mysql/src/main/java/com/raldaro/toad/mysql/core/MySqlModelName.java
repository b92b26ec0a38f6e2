/*
 * A model name whose text handling is supplied by the MySQL text helper.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.ModelName;

public class MySqlModelName extends ModelName
{
	public MySqlModelName(String unqualifiedName)
	{
		super(unqualifiedName, MySqlTextHelper.getInstance());
	}
}
