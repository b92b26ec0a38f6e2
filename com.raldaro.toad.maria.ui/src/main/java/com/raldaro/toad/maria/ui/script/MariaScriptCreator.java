/*
 * Singleton script creator for MariaDB objects. Create and drop use the MariaDB visitors, while
 * comment and rename are handed to the MySQL creator's singleton, so those two scripts are the
 * same as MySQL's.
 */
package com.raldaro.toad.maria.ui.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.script.DboDropScriptVisitor;
import com.raldaro.toad.ui.script.DefaultScriptCreator;

public class MariaScriptCreator extends DefaultScriptCreator {
	private static final MariaScriptCreator INSTANCE = new MariaScriptCreator();

	public static MariaScriptCreator getInstance() {
		return INSTANCE;
	}

	private MariaScriptCreator() {
	}

	@Override
	public ISqlScript comment(IDbo dbo, String newComment) {
		return MySqlScriptCreator.getInstance().comment(dbo, newComment);
	}

	@Override
	protected IDboVisitor createScriptVisitor(ISqlScript script) {
		// Each script gets a new create visitor holding that script and the formatter from the
		// base creator.
		return new MariaCreateScriptVisitor(script, getFormatter());
	}

	@Override
	public ISqlScript drop(IDbo dbo, boolean cascade) {
		// Every drop builds a fresh visitor carrying the cascade flag; the broker walks the object
		// with it, then pulls the result through getScript.
		return DboVisitBroker.visit(dbo, new MariaDropScriptVisitor(cascade), DboDropScriptVisitor::getScript);
	}

	@Override
	public ISqlScript rename(IDbo dbo, String newName) {
		return MySqlScriptCreator.getInstance().rename(dbo, newName);
	}

	@Override
	public Language getLanguage() {
		return Language.MARIADB;
	}
}
