/*
 * Turns model objects into MySQL create-script text appended to one shared ISqlScript, using
 * double dispatch over the dbo, detail, container, user and constraint visitor interfaces. Most
 * visits load the wrapped database-model object from a detail and hand it to makeScript.
 * makeScript asks the GeneratorProviderHelper for a generator, builds a settings map from the
 * options selected on the script, and appends an optional drop script followed by the create
 * script. Table details also append their triggers, then replace the whole accumulated script text
 * with the formatter's output. Users with the grants option get one script per privilege after
 * their own create script.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlTableDetail;
import com.raldaro.toad.mysql.model.IMySqlUnknownUser;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.detail.IMySqlDetail;
import com.raldaro.toad.mysql.model.detail.MySqlDetail;
import com.raldaro.toad.mysql.model.detail.MySqlIndexDetail;
import com.raldaro.toad.mysql.model.detail.MySqlUserDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlConstraintVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexDetailVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableDetailVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUnknownUserVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.mysql.script.MySqlUnknownUserScriptCreator;
import com.raldaro.toad.mysql.script.UserDbPrivilegesMapper;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.osgi.util.NLS;

/**
 * Visitor for creating scripts.
 */
public class MySqlCreateScriptVisitor implements IDboContainerVisitor, IObjectWrapperVisitor, 
			IMySqlTableDetailVisitor, IMySqlIndexDetailVisitor, IDboDetailVisitor, 
			IDboVisitor, IMySqlUserVisitor, IMySqlUnknownUserVisitor, IMySqlConstraintVisitor
{
	/**
	 * Compared for exact equality with a table's comment; only a table carrying exactly this
	 * comment has it echoed as an SQL line comment when its wrapped table cannot be found.
	 */
	private static final String UNDERLYING_TABLE_ERROR = "Unable to open underlying table which is differently defined or of non-MyISAM type or doesn't exist";

	/**
	 * Output buffer shared by every visit; the table visit resets and refills it, so one visitor
	 * instance accumulates all the scripts of a run in order.
	 */
	protected final ISqlScript script;
	private final GeneratorProviderHelper generatorProviderHelperInstance;
	
	/**
	 * Applied to the whole script source once a table and its triggers are appended; its result
	 * replaces the script content.
	 */
	private final Function<String, String> formatter;

	public MySqlCreateScriptVisitor(ISqlScript scriptObject, GeneratorProviderHelper helperInstance, Function<String, String> formatter)
	{
		this.script = scriptObject;
		this.generatorProviderHelperInstance = helperInstance;
		this.formatter = formatter;
	}

	public GeneratorProviderHelper getGeneratorProviderHelperInstance()
	{
		return generatorProviderHelperInstance;
	}

	@Override
	public void visit(IObjectWrapper detail)
	{
		// If loading gives null, a "-- Unable to generate script" line naming the object is
		// written instead of DDL.
		IObject wrapped = detail.loadWrapped();
		if (wrapped != null)
		{
			makeScript(detail, wrapped);
		}
		else
		{
			script.append(NLS.bind("-- Unable to generate script for {0}", DboNameFactory.createDisplayName(detail.getDbo())));
		}
	}

	/**
	 * Appends nothing when no generator exists for the wrapped object or detail is null. Settings
	 * come from the detail's dbo. A ValueMissingException from either generator call is logged and
	 * written as a block comment, so the run carries on with the next object.
	 */
	protected void makeScript(IObjectWrapper detail, IObject wrapped)
	{
		try
		{
			IGeneratorHelper helper = generatorProviderHelperInstance.getGenerator(wrapped);
			if (helper != null && detail != null)
			{
				Map<GeneratorSettingsConstants, Object> map = createGeneratorSettings(detail.getDbo());
				
				// The drop text must precede the create text so that the pair can replace an
				// existing object when it runs.
				if (script.isOptionSelected(SqlScriptOptionType.DROP_IF_EXISTS))
				{
					StringBuilder b = helper.getDropScript(map);
					script.append(b.toString());
				}
				
				ScriptBuilder builder = helper.getCreateScript(map);
				script.append(builder.getScript());
			}
		}
		catch (ValueMissingException e)
		{
			Logger.getLogger(MySqlCreateScriptVisitor.class).error(e.getLocalizedMessage());
			script.append(new StringBuilder("/* ").append(e.getLocalizedMessage()).append(" */").toString());	//NON-NLS
		}
	}

	@Override
	public void visit(IDbo dbo)
	{
		// The detail's accept chooses which visit overload handles this dbo.
		IDboDetail detail = dbo.getDetail();
		detail.accept(this);		
	}

	@Override
	public void visit(IDboDetail detail)
	{
		// Handles details given no more specific treatment: it writes only a comment line naming
		// the object.
		script.append(NLS.bind("-- Unable to generate script for {0}", DboNameFactory.createDisplayName(detail.getDbo())));								
	}

	/**
	 * Creates generator settings for given Dbo using script creation settings given by user
	 * and model dependent settings
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(IDbo dbo)
	{
		// Starts from the factory defaults and overwrites keys. OR_REPLACE, TYPE_IN_INDEX_OPTIONS
		// and ROW_LENGTH are always forced on; the rest follow the script options. For example,
		// with only SCHEMA and INDEX selected, parent names and indexes are generated, but
		// constraints, comments, table options, view columns and definer clauses are not.
		Map<GeneratorSettingsConstants, Object> map = GeneratorSettingsFactory.getSettings();
		map.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, script.isOptionSelected(SqlScriptOptionType.SCHEMA));
		map.put(GeneratorSettingsConstants.GENERATE_OR_REPLACE, true);
		map.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, true);
		map.put(GeneratorSettingsConstants.GENERATE_CONSTRAINTS, script.isOptionSelected(SqlScriptOptionType.CONSTRAINTS));
		map.put(GeneratorSettingsConstants.GENERATE_INDEXES, script.isOptionSelected(SqlScriptOptionType.INDEX));
		map.put(GeneratorSettingsConstants.GENERATE_COMMENTS, script.isOptionSelected(SqlScriptOptionType.COMMENT));
		map.put(GeneratorSettingsConstants.GENERATE_TABLE_OPTIONS, script.isOptionSelected(SqlScriptOptionType.TABLE_OPTIONS));
		map.put(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS, script.isOptionSelected(SqlScriptOptionType.COLUMNS));
		map.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, script.isOptionSelected(SqlScriptOptionType.DEFINER));
		map.put(GeneratorSettingsConstants.GENERATE_ROW_LENGTH, true);
		return map;
	}

	@Override
	public void visit(MySqlIndexDetail index)
	{
		// Unlike the generic wrapper visit, an index that cannot be loaded adds nothing to the
		// script.
		IObject wrapped = index.loadWrapped();
		if (wrapped != null)
		{
			makeScript(index, wrapped);
		}
	}

	@Override
	public void visit(IMySqlTableDetail detail)
	{
		// The loaded object is a container, so the table is looked up by the detail's name in its
		// TABLE collection. A missing entry goes to handleCorruptedDbo instead of producing DDL.
		IContainer wrapped = detail.loadWrapped();
		if (wrapped != null)
		{
			IContainedObject wrappedTable = wrapped.getCollection(DatabaseObjectType.TABLE).get(detail.getName());
			if (wrappedTable != null)
			{
				makeScript(detail, wrappedTable);
			}
			else
			{
				handleCorruptedDbo(detail.getDbo());
			}

			// Each trigger's drop script is written before its create script whether or not
			// DROP_IF_EXISTS is selected. It uses a fresh map holding only GENERATE_PARENT_NAME,
			// and makeScript still adds its own drop when DROP_IF_EXISTS is selected.
			if (script.isOptionSelected(SqlScriptOptionType.TRIGGERS))
			{
				for (IDbo trigger : detail.getDbo().getCollection(ModelType.TRIGGER))
				{
					// Trigger details must be IObjectWrapper instances, or the cast throws
					// ClassCastException.
					IObject wrappedTrigger = ((IObjectWrapper) trigger.getDetail()).loadWrapped();
					if (wrappedTrigger != null)
					{
						IGeneratorHelper helper = generatorProviderHelperInstance.getGenerator(wrappedTrigger);

						if (helper != null)
						{
							Map<GeneratorSettingsConstants, Object> map = new HashMap<>();
							map.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, script.isOptionSelected(SqlScriptOptionType.SCHEMA));
							StringBuilder b = helper.getDropScript(map);	//Drop script is generated
							script.append(b.toString());
						}

						makeScript((IObjectWrapper) trigger.getDetail(), wrappedTrigger);
					}
				}
			}
			// Formats the collected table script and replaces the script content with it
			String tableScript = formatter.apply(script.getSource());
			// The whole source is reformatted, so text appended before this table in the same
			// script also passes through the formatter. A null container skips both generation and
			// formatting.
			script.reset();
			script.append(tableScript);
		}
	}

	private void handleCorruptedDbo(IDbo dbo)
	{
		// Writes a comment only for a table whose comment equals the known error text; any other
		// missing table leaves no trace in the script.
		if (dbo instanceof ITable)
		{
			String comment = ((ITable) dbo).getComment();
			if (UNDERLYING_TABLE_ERROR.equals(comment))
			{
				script.append("-- ".concat(comment));
			}
		}
	}

	@Override
	public void visit(IMySqlUser user)
	{
		// User details must be MySqlUserDetail, or the cast throws.
		MySqlUserDetail detail = (MySqlUserDetail) user.getDetail();
		IObject wrapped = detail.loadWrapped();
		if (wrapped != null)
		{
			makeScript(detail, wrapped);
			// Grants are appended in this order: user, database, table, column, routine, then
			// proxy privileges. Each goes through makeScript with the user's detail, so its
			// settings come from the user's dbo.
			if (script.isOptionSelected(SqlScriptOptionType.GRANTS))
			{
				// The fully qualified name is needed because the model's IMySqlUser is imported
				// under the same simple name; the loaded object must be of this API type.
				com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser wrappedUser = (com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser) wrapped;
				for (IMySqlUserPrivilege privilege : wrappedUser.getUserPrivileges())
				{
					makeScript(detail, privilege);
				}

				for (IMySqlDbPrivilege privilege : wrappedUser.getDbPrivileges())
				{
					makeScript(detail, privilege);
				}

				for (IMySqlTablePrivilege privilege : wrappedUser.getTablePrivileges())
				{
					makeScript(detail, privilege);
				}

				for (IMySqlColumnPrivilege privilege : wrappedUser.getColumnPrivileges())
				{
					makeScript(detail, privilege);
				}

				for (IMySqlRoutinePrivilege privilege : wrappedUser.getRoutinePrivileges())
				{
					makeScript(detail, privilege);
				}

				for (IMySqlProxyPrivilege privilege : wrappedUser.getProxyPrivileges())
				{
					makeScript(detail, privilege);
				}
			}
		}
	}

	@Override
	public void visit(IDboContainer dbo)
	{
		// There is no null check here: the loaded object goes straight to makeScript, and the
		// detail must be an IMySqlDetail.
		IMySqlDetail mysqlDetail = (IMySqlDetail) dbo.getDetail();
		IObject wrappedObject = mysqlDetail.loadWrapped();
		makeScript(mysqlDetail, wrappedObject);
	}

	@Override
	public void visit(IMySqlUnknownUser user)
	{
		// No wrapped object is loaded. The user's database-privilege collection is mapped and
		// passed to MySqlUnknownUserScriptCreator, which writes into the shared script.
		UserDbPrivilegesMapper mapper = new UserDbPrivilegesMapper(user.getCollection(ModelType.DATABASE_PRIVILEGE));
		MySqlUnknownUserScriptCreator creator = new MySqlUnknownUserScriptCreator(user, mapper.getDbPrivilegeMap());
		creator.createScript(script);
	}

	@Override
	public void visit(IMySqlConstraint constraint)
	{
		// The constraint's detail must be a MySqlDetail; as with containers, the loaded object is
		// not null-checked.
		MySqlDetail detail = (MySqlDetail) constraint.getDetail();
		IObject wrapped = detail.loadWrapped();
		makeScript(detail, wrapped);

	}
}
