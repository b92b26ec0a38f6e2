/*
 * Postgres singleton of DefaultScriptCreator. It supplies PgCreateScriptVisitor for create scripts
 * and routes drop, rename, comment and default-value scripts through DboVisitBroker, pairing a
 * Postgres visitor with a getter that extracts the finished script. Foreign key changes and column
 * additions instead go through PostgreAlterScriptFactory. That factory builds a difference script
 * from a ChangeApplicator over IPostgreTable that wraps the specific change.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.postgre.ui.script.change.applicators.ChangeApplicator;
import com.raldaro.toad.postgre.ui.script.change.applicators.ColumnAddApplicator;
import com.raldaro.toad.postgre.ui.script.change.applicators.FkAddApplicator;
import com.raldaro.toad.postgre.ui.script.change.applicators.FkChangeApplicator;
import com.raldaro.toad.ui.script.DboCommentScriptVisitor;
import com.raldaro.toad.ui.script.DboDropScriptVisitor;
import com.raldaro.toad.ui.script.DboRenameScriptVisitor;
import com.raldaro.toad.ui.script.DefaultScriptCreator;

import java.util.List;

public class PgScriptCreator extends DefaultScriptCreator {

	/**
	 * Created eagerly when the class loads; getInstance only hands it out.
	 */
	private static final PgScriptCreator INSTANCE = new PgScriptCreator();

	// Hide the constructor for the Singleton
	private PgScriptCreator() {
	}

	protected IDboVisitor createScriptVisitor(ISqlScript script) {
		// A new visitor is built for each script, sharing the global GeneratorProviderHelper and
		// the formatter inherited from the base class.
		return new PgCreateScriptVisitor(script, GeneratorProviderHelper.getInstance(), getFormatter());
	}

	public static PgScriptCreator getInstance() {
		return INSTANCE;
	}

	public ISqlScript drop(IDbo dbo, boolean cascade) {
		// The cascade flag and the owner lookup go into the visitor, and the method reference
		// pulls the resulting script out once the visit is done.
		return DboVisitBroker.visit(dbo, new PostgreDropScriptVisitor(cascade, OwnerableHelper::findOwner),
				DboDropScriptVisitor::getScript);
	}

	public ISqlScript rename(IDbo dbo, String newName) {
		return DboVisitBroker.visit(dbo, new PostgreRenameScriptVisitor(newName),
				DboRenameScriptVisitor::getScript);
	}

	@Override
	public ISqlScript comment(IDbo dbo, String newComment) {
		return DboVisitBroker.visit(dbo, new PostgreCommentScriptVisitor(newComment),
				DboCommentScriptVisitor::getScript);
	}

	public ISqlScript changeDefaultValue(IDbo dbo, String defaultValue) {
		// The script is extracted with the default-value visitor's own getter, not a getter from a
		// base visitor.
		return DboVisitBroker.visit(dbo, new PostgreDefaultValueScriptVisitor(defaultValue),
				PostgreDefaultValueScriptVisitor::getScript);
	}
	
	/**
	 * Returns the difference script as a String rather than an ISqlScript, and needs no container
	 * because only an existing constraint is changed.
	 */
	public String changeFk(IDbo dbo, String fkConstraintName, Deferrable deferrable, OnDelete onDelete, OnUpdate onUpdate) {
		return PostgreAlterScriptFactory.getInstance().createDifferenceScript(dbo, new ChangeApplicator<>(IPostgreTable.class, 
				new FkChangeApplicator(fkConstraintName, deferrable, onDelete, onUpdate)));
	}

	public String addFk(IDbo dbo, String fkConstraintName, List<String> columns, String referencedTableName,
			String referencedTableOwner, List<String> referencedColumns, Deferrable deferrable, OnDelete onDelete,
			OnUpdate onUpdate) {
		// The container is created for the dbo's connector and its parent's name, and is passed to
		// the applicator so the change can be applied there.
		IContainer container = PostgreAlterScriptFactory.getInstance().createContainer(dbo.getConnector(), dbo.getParent().getName()); 
		return PostgreAlterScriptFactory.getInstance().createDifferenceScript(dbo, new ChangeApplicator<>(IPostgreTable.class, 
				new FkAddApplicator(container, fkConstraintName, columns, referencedTableName, referencedTableOwner, referencedColumns, deferrable, onDelete, onUpdate)));
	}
	
	/**
	 * Size and scale are boxed Long values, passed unchanged to ColumnAddApplicator.
	 */
	public String addColumn(IDbo dbo, String name, DbDataType type, Long dataTypeSize, Long dataTypeScale) {
		IContainer container = PostgreAlterScriptFactory.getInstance().createContainer(dbo.getConnector(), dbo.getParent().getName()); 
		return PostgreAlterScriptFactory.getInstance().createDifferenceScript(dbo, new ChangeApplicator<>(IPostgreTable.class, 
				new ColumnAddApplicator(container, name, type, dataTypeSize, dataTypeScale)));
	}
}
