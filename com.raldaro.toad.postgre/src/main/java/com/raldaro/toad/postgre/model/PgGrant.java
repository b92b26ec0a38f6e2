package com.raldaro.toad.postgre.model;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoginGroupGrant;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ILoginGroupGrantVisitor;

import java.util.List;

/**
 * Represent grant command for database object(e.g. table, view and etc.)
 */
public final class PgGrant extends AbstractPgObject implements ILoginGroupGrant {

	/**
	 * Shared counter across all grants, used to give each instance a distinct collection id;
	 * incremented without synchronisation.
	 */
	private static int uniqueID = 0;

	private String grantee;

	private boolean garnteeIsLoginRole;

	private String grantor;

	private final GrantType privilege;

	private boolean grantOption;

	private String collectionID = null;

	/**
	 * Create grant command for postgres database
	 * <p>
	 * 
	 * @param grant
	 *            represent grant information
	 * @param script
	 *            script to which belongs this command
	 * @param createType
	 *            type for which grant statement is created
	 */
	public static void appendGrantCommand(PgGrant grant, ISqlScript script, IModelType createType) {
		StringBuilder command = new StringBuilder();

		command.append("grant ");//$NON-NLS-1$
		command.append(grant.getPrivilege().getName());
		command.append(" on ");//$NON-NLS-1$

		// Views are named without an object type keyword, so for example "grant SELECT on s.v to
		// u" has no "view" word.
		if (!createType.getName().equalsIgnoreCase("view")) { //$NON-NLS-1$
			command.append(getTypeName(createType));
			command.append(" ");//$NON-NLS-1$
		}

		// Schema qualification of the object name follows the script's SCHEMA option.
		command.append(grant.getParent().getScriptName(script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.SCHEMA)));

		command.append(" to ");//$NON-NLS-1$
		command.append(grant.getTextHelper().makeScriptName(grant.getGrantee()));

		if (grant.isGrantOption()) {
			command.append(" with grant option");//$NON-NLS-1$
		}

		script.append(command.toString());
	}

	/**
	 * Initialize grant member data
	 * 
	 * @param dataset
	 *            dataset from query
	 */
	public void initMember(MetadataDataset dataset) {
		grantee = dataset.getString("grantee"); //$NON-NLS-1$
		// Function-like parents always report a non-login grantee; for them the login_role column
		// is not read.
		if (isFunction(getParent().getType())) {
			garnteeIsLoginRole = false;
		}else{
			// Throws a NullPointerException if the column value is null; only the exact text
			// "true" counts.
			garnteeIsLoginRole = dataset.getString("login_role").equals("true"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		grantor = dataset.getString("grantor"); //$NON-NLS-1$
		// Only the exact value "YES" marks the grant as grantable.
		grantOption = dataset.getString("is_grantable").equals("YES"); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Determine if the model type is function
	 * 
	 * @param type
	 *            model type
	 * @return boolean true if it is function type
	 */
	private boolean isFunction(IModelType type) {
		if (type.equals(ModelType.FUNCTION) || type.equals(ModelType.TRIGGER_FUNCTION) || type.equals(ModelType.AGGREGATE)) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Create all grants command for postgres database
	 * <p>
	 * 
	 * @param collection
	 *            represent grant information which contains all grant for one
	 *            database object
	 * @param script
	 *            script to which belongs this commands
	 * @param createType
	 *            type for which grant statement is created
	 * @return ISqlScript - script which contains grant command
	 */
	public static ISqlScript makeScript(IDboCollection<PgGrant> collection, ISqlScript script, IModelType createType) {
		for (PgGrant grant : collection) {
			appendGrantCommand(grant, script, createType);
		}
		return script;
	}

	/**
	 * Create revoke command for database object
	 * 
	 * @param grant
	 *            PgGrant represent grant information
	 * @param createType
	 *            type for which grant statement is created
	 * @return SqlScript - script which contains revoke command
	 */
	public static SqlScript revoke(PgGrant grant, IModelType createType) {
		SqlScript script = new SqlScript();
		StringBuilder command = new StringBuilder();
		command.append("revoke ");//$NON-NLS-1$
		command.append(grant.getPrivilege().getName());

		command.append(" on ");//$NON-NLS-1$
		if (!createType.getName().equalsIgnoreCase("view")) { //$NON-NLS-1$
			command.append(getTypeName(createType));
			command.append(" ");//$NON-NLS-1$
		}

		// Unlike the grant command, revoke always schema-qualifies the object name.
		command.append(grant.getParent().getScriptName(true));

		command.append(" from ");//$NON-NLS-1$
		command.append(grant.getTextHelper().makeScriptName(grant.getGrantee()));

		script.append(command.toString());

		return script;
	}

	public PgGrant(Dbo schema, GrantType grantType) {
		super(schema, schema.getDbStructDef(), grantType.getName(), ModelType.GRANT);
		privilege = grantType;
		// Each new grant gets the next counter value, for example the first grant "0" and the next
		// "1".
		collectionID = Integer.toString((uniqueID++));
		// The grantor defaults to the connected user until initMember overwrites it.
		grantor = schema.getConnector().getUserName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PgGrant) {
			// Equality rests only on the collection id, not on grantee or privilege, and hashCode
			// uses the same id to stay consistent.
			return ((PgGrant) obj).collectionID.equals(collectionID);
		} else {
			return false;
		}
	}

	@Override
	public String getGrantee() {
		return grantee;
	}

	public String getGrantor() {
		return grantor;
	}

	@Override
	public GrantType getPrivilege() {
		return privilege;
	}

	/**
	 * Executes grant query statement for one database object.
	 * 
	 * @param logSource
	 *            the source for logging
	 * @return <code>true</code> if grant query was successfully executed,
	 *         <code>false</code> otherwise.
	 */
	public boolean grant(ILogSource logSource) {
		boolean result = false;

		SqlScript script = new SqlScript();
		// Forces schema-qualified names so the command does not depend on the session search path.
		script.addOption(new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.SCHEMA, true));

		appendGrantCommand(this, script, getParent().getType());

		result = runScript(null, script, logSource);

		if (result) {
			// Assumes the parent is an AbstractPgGrantableDBO; another parent throws
			// ClassCastException.
			AbstractPgGrantableDBO object = (AbstractPgGrantableDBO) getParent();
			// A new id is taken before insertion so the added grant is not equal to any grant
			// already in the collection.
			collectionID = Integer.toString((uniqueID++));
			object.getGrants().put(this);
			object.refresh();
		}

		return result;
	}

	@Override
	public int hashCode() {
		return collectionID.hashCode();
	}

	public boolean isGranteeLoginRole() {
		return garnteeIsLoginRole;
	}

	public boolean isGrantOption() {
		return grantOption;
	}

	/**
	 * Executes revoke query statement for one database object.
	 * 
	 * @param source
	 *            the source for logging
	 * 
	 * @return <code>true</code> if revoke query was successfully executed,
	 *         <code>false</code> otherwise.
	 */
	@SuppressWarnings("unchecked")
	public boolean revoke(ILogSource source) {
		SqlScript script = revoke(this, getParent().getType());

		// User log level makes the revoke statements show in the user log.
		for (IExecutable command : (List<IExecutable>) (List) script.getCommands()) {
			if (command instanceof Executable) {
				((Executable) command).setLogLevel(IExecutable.LogLevel.USER);
			}
		}

		getConnector().getExecutorPool().execute(script.getCommands(), source, ExecutorOperationPriority.STATEMENT_EXECUTION);

		if (!script.hasExecutionException()) {
			AbstractPgGrantableDBO object = (AbstractPgGrantableDBO) getParent();
			// The grant is removed from the parent collection only when no statement failed.
			object.getGrants().remove(this);
		}

		return !script.hasExecutionException();
	}

	public void setGrantee(String grantee) {
		this.grantee = grantee;
	}

	public void setGrantOption(boolean hasGrantOption) {
		grantOption = hasGrantOption;
	}

	/**
	 * Gets type name.
	 * 
	 * @param type
	 *            model type
	 * @return String type name
	 */
	private static String getTypeName(IModelType type) {
		// Trigger functions and aggregates are granted with the FUNCTION keyword; every other type
		// uses its own name.
		if (type == ModelType.TRIGGER_FUNCTION) {
			return ModelType.FUNCTION.getName();
		} else if (type.equals(ModelType.AGGREGATE)) {
			return ModelType.FUNCTION.getName();
		} else {
			return type.getName();
		}
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof ILoginGroupGrantVisitor) {
			((ILoginGroupGrantVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

}
