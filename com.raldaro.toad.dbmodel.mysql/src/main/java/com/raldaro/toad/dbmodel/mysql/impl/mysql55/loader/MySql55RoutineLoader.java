/*
 * Reads the MySQL routines of one schema and object type into a contained collection, filling each
 * with its parameters, definer, security, data access, determinism, comment and last-altered date.
 * loadObjects first loads all parameters of the schema into a side collection keyed by
 * schema-qualified routine name, then walks the routine rows. For each row it asks the server for
 * the CREATE statement and extracts the body, falling back to the metadata definition when none
 * comes back. Building the concrete routine object is left to subclasses through the abstract
 * getRoutine, so the same flow serves procedures and functions.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * This loader is able to read routines from MySQL 5.5 . It is intended to serve
 * functions and procedures.
 * 
 */
@SuppressWarnings("serial")
public abstract class MySql55RoutineLoader extends MySqlContainedDboLoader<IMySqlRoutine> {

	/**
	 * The default serial version id of serializable class.
	 */
	private static final long serialVersionUID = -2063362094082030426L;
	/**
	 * Id of the query template that lists routines; it is passed to getFilteredSqlCommand with the
	 * schema name and the object type name as filter arguments.
	 */
	private final String QUERY_ID = "ROUTINES";

	@Override
	public void loadObjects(ContainedDbCollection<IMySqlRoutine> collection) throws CommandExecutionException {
		prepareCollection(collection);
		// Parameters are loaded up front in one query for the whole schema rather than per
		// routine, so each routine row below only needs a map lookup.
		ParametersLoader parametersLoader = new ParametersLoader(getParent(collection), collection.getDbObjectType());
		ContainedDbCollection<List<IMySqlRoutineParameter>> parameters = new ContainedDbCollection<List<IMySqlRoutineParameter>>(
		    getParent(collection), DatabaseObjectType.ROUTINE_PARAMETER);
		parametersLoader.loadObjects(parameters);
		// Marked loaded before any routine is read, because getRoutine looks entries up in this
		// collection with getWithWait.
		parameters.setState(DbCollection.CollectionStatus.LOADED);
		MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
		    getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "ROUTINE_NAME",
	        getParent(collection).getName(), collection.getDbObjectType().name()));
		while (dataset.next()) {
			IMySqlRoutine routine = getRoutine(collection, dataset, parameters);
			if (routine != null) {
			    collection.put(getKey(routine, collection), routine);
			}
		}
	}

	/**
	 * Builds the lookup key for parameter lists with the schema first: routine add_item in schema
	 * shop gives shop.add_item. getRoutine builds the same string inline, so both must keep this
	 * format.
	 */
	private String createKey(String parameterName, String containerName) {
	    return new StringBuilder().append(containerName).append(".").append(parameterName).toString();
    }

	@SuppressWarnings("unchecked")
	private IMySqlRoutine getRoutine(ContainedDbCollection<IMySqlRoutine> collection, MetadataDataset dataset,
	                DbCollection<List<IMySqlRoutineParameter>> parameters) throws CommandExecutionException {
		
		String container = getParent(collection).getName();
		String routineName = LoaderHelper.getString(dataset, "ROUTINE_NAME");
		String routineType = LoaderHelper.getString(dataset, "ROUTINE_TYPE");
		
		String routineDdl = getRoutineDDL(collection.getDbModel().getConnector(), container, routineName, routineType);
		// The body from SHOW CREATE is preferred; only when getRoutineDDL returns null does the
		// ROUTINE_DEFINITION column of the metadata row supply the definition.
		String definition = routineDdl == null ? LoaderHelper.getString(dataset, "ROUTINE_DEFINITION") : routineDdl;
		// Any value other than YES is treated as not deterministic.
		boolean isDeterministic = LoaderHelper.getString(dataset, "IS_DETERMINISTIC").equals("YES");
		SqlSecurity security = new SqlSecurity(EnumHelper.stringToEnum(LoaderHelper.getString(dataset, "SECURITY_TYPE"),
		    SqlSecurity.SqlSecurityEnum.class));
		IDefinerClause definer = DefinerClause.parseDbString(LoaderHelper.getString(dataset, "DEFINER"));
		MySqlRoutineDataUse dataUse = new MySqlRoutineDataUse(EnumHelper.stringToEnum(LoaderHelper.getString(dataset,
		    "SQL_DATA_ACCESS"), MySqlRoutineDataUse.MySqlRoutineDataUseEnum.class));
		Date date = LoaderHelper.getDate(dataset, "LAST_ALTERED");
		String comment = LoaderHelper.getString(dataset, "ROUTINE_COMMENT");
		MySqlRoutineDeterministicClause clause = new MySqlRoutineDeterministicClause(isDeterministic ?
		    MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.DETERMINISTIC : 
		    MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.NOT_DETERMINISTIC);
		// A routine with no parameter rows has no entry under its key, so the null check below
		// substitutes an empty list and setParameters never receives null.
		List<IMySqlRoutineParameter> params = parameters.getWithWait(new StringBuilder().append(container).append(".").append(routineName).toString());
		if(params ==null) {
		    params = new ArrayList<IMySqlRoutineParameter>();
		}
		// Dispatches to the subclass factory; the date and parameter list are set afterwards
		// because the factory signature carries neither.
		MySqlRoutine routine = getRoutine(routineName, getParent(collection), definition, definer, security, clause, dataUse,
		    comment);
		routine.setParameters(params);
		routine.setDate(date);
		return routine;
	}

	/**
	 * Returns the whole CREATE DDL of the routine in question.
	 * @param connector
	 * @param schemaName
	 * @param routineName
	 * @param routineType
	 * @return the routine body, or null if it could not be read
	 * @throws CommandExecutionException
	 */
    private String getRoutineDDL(IConnector connector, String schemaName, String routineName, String routineType) throws CommandExecutionException {
    	String template = getQuery("SHOW_CREATE_ROUTINE", connector);
    	// Each backtick in the schema and routine names is doubled, the MySQL escape for a
    	// backtick inside a quoted identifier, before routine type, schema and name are bound to
    	// placeholders 0, 1 and 2 of the template.
    	String query = NLS.bind(template, new Object[] {routineType, schemaName.replaceAll("\\`", "\\`\\`"), routineName.replaceAll("\\`", "\\`\\`")});
    	Executable command = new Executable(query);
    	MetadataDataset dataset = fetchMetadata(connector, command);
    	if (dataset.next()) {
    		// Only the first row is read, and the DDL is taken from column index 2.
    		String ddl = dataset.getString(2);
    		if (Str.isEmpty(ddl)) {
    			// this is very improbable case, however strictly possible
    			return null;
    		}
    		// The parser selects the last node under the PROCEDURE_BODY or FUNCTION_BODY of the
    		// CREATE statement, so the text returned is the routine body alone, without the CREATE
    		// header.
    		return new ProceduralDboParser(Language.MYSQL, "//CREATE/(PROCEDURE_BODY|FUNCTION_BODY)/node()[last()]").getObjectBody(ddl);    		
    	}
    	// no row returned: the caller falls back to the definition from the metadata
	    return null;
    }

	/**
	 * Gets a routine object.
	 * 
	 * @param name
	 * @param container
	 * @param definition
	 * @param definerClause
	 * @param security
	 * @param deterministicClause
	 * @param dataUse
	 * @param comment
	 * @return the routine
	 */
	protected abstract MySqlRoutine getRoutine(String name, IContainer container, String definition,
	                IDefinerClause definerClause, SqlSecurity security, MySqlRoutineDeterministicClause deterministicClause,
	                MySqlRoutineDataUse dataUse, String comment);

	/**
	 * Loads routine parameters, grouped by schema-qualified routine name.
	 */
	private final class ParametersLoader extends MySqlContainedDboLoader<List<IMySqlRoutineParameter>> {
		/**
	     * The default serial version id of serializable class.
	     */
	    private static final long serialVersionUID = 4007784455172809784L;
	    /**
	     * Object type name passed, together with the schema name, as filter arguments of the
	     * PARAMETERS query.
	     */
	    private final DatabaseObjectType objectType;

		private ParametersLoader(IContainer parent, DatabaseObjectType objectType) {
			this.objectType = objectType;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void loadObjects(ContainedDbCollection<List<IMySqlRoutineParameter>> collection) throws CommandExecutionException {
			prepareCollection(collection);
			MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
			    getFilteredSqlCommand("PARAMETERS", collection.getDbModel().getConnector(),
		        "SPECIFIC_SCHEMA", getParent(collection).getName(), objectType.name()));
			while (dataset.next()) {
				Long index = LoaderHelper.getLong(dataset, "ORDINAL_POSITION");
				String specificName = LoaderHelper.getString(dataset, "SPECIFIC_NAME");
				// ORDINAL_POSITION 0 is a function's return value, which has no parameter name, so
				// it is stored under the name RETURNS; positions 1 and up use PARAMETER_NAME.
				String name = index.intValue() > 0 ? LoaderHelper.getString(dataset, "PARAMETER_NAME") : "RETURNS";
				String dataType = LoaderHelper.getString(dataset, "DTD_IDENTIFIER");
				String charset = LoaderHelper.getString(dataset, "CHARACTER_SET_NAME");
				String collate = LoaderHelper.getString(dataset, "COLLATION_NAME");
				String modeString = LoaderHelper.getString(dataset, "PARAMETER_MODE");
				// A null PARAMETER_MODE, as on a function's return row, leaves mode null instead
				// of being converted to an enum.
				IMySqlRoutineParameter.ParameterMode mode = modeString == null ? null : new IMySqlRoutineParameter.ParameterMode(
				    EnumHelper.stringToEnum(modeString,
				    IMySqlRoutineParameter.ParameterMode.ParameterModeEnum.class));
				IMySqlRoutineParameter parameter = new MySqlRoutineParameter(name, dataType, index, mode);
				// The character set and collation extension is added only when both columns are
				// present; a non-character type has neither.
				if (charset != null && collate != null) {
					parameter.addExtension(new MySqlRoutineParameterCharacterSetAndCollationExtension(charset, collate));
				}
				// Rows are grouped per routine: the first parameter of a routine creates its list
				// and later ones append to it, so each list keeps the dataset's row order.
				String key = createKey(specificName, getParent(collection).getName());
				if(collection.get(key) == null) {
					collection.put(key, new ArrayList<IMySqlRoutineParameter>());
				}
				collection.get(key).add(parameter);
			}
		}
	}
}
