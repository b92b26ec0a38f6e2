/*
 * Produces names as they are written in MySQL scripts. Plain names go through the MySQL text
 * helper, sub-columns become path segments, and users are built from user name and host by the
 * user utilities. newVisitor hands the inherited code a MySQL visitor with the same withParent
 * setting, so nested names follow the same rules.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.visitor.DefaultScriptNameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.util.string.Str;

public class MySqlScriptNameVisitor extends DefaultScriptNameCreatingVisitor implements
		ISubColumnVisitor, IMySqlUserVisitor {
	/**
	 * Package-private, so code outside this package gets instances through the factory's
	 * createScriptNameVisitor.
	 */
	MySqlScriptNameVisitor(boolean withParent)
	{
		super(withParent);
	}

	protected INameCreatingVisitor newVisitor(IDbo dbo)
	{
		return new MySqlScriptNameVisitor(withParent);
	}
	
	protected String makeName(String value)
	{
		return MySqlTextHelper.getInstance().makeScriptName(value);
	}

	public void visit(ISubColumn column)
	{
	  name = column.getName();
	  
	  // A name starting with a digit is quoted: 1abc goes through Str.quote, while abc1 stays
	  // unchanged.
	  if (name.matches("[0-9]+.*"))
    {
      name = Str.quote(name);
    }
	  // Array sub-columns get a wildcard suffix, so items becomes items[*].
	  if (column.getSubColumnType() == ISubColumn.SubColumnType.ARRAY)
	    name = name + "[*]";
	  
    // A parent is added only when it is itself a sub-column, so the path covers nested sub-columns
    // only.
    if (withParent && column.getParent() instanceof ISubColumn)
    {
      addParent(column.getParent());
    }
	}

	@Override
	public void visit(IMySqlUser user) {
		name = MySqlUserUtils.makeScriptName(MySqlTextHelper.getInstance(), user.getUserName(), user.getHost());
	}
}
