/*
 * Loads the MySQL views of one parent container. loadObjects runs a filtered metadata query, and
 * getView builds a MySqlView from each row's definer, security type, check option and definition
 * text. The definition comes from VIEW_DEFINITION. Only when that value is empty does getSource
 * run SHOW CREATE VIEW and parse out the query expression after AS. Each view starts with an empty
 * column set, so this loader does not fill in columns.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.osgi.util.NLS;

public class MySql55ViewLoader extends MySqlContainedDboLoader<IMySqlView> {
	/**
     * Column holding the CREATE VIEW statement.
     */
    private static final String CREATE_VIEW = "Create View";
	/**
	 * The SQL query identifier.
	 */
	private final String QUERY_ID = "VIEWS";

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -2063362094082030426L;

	@Override
	public void loadObjects(ContainedDbCollection<IMySqlView> collection)
			throws CommandExecutionException {
		prepareCollection(collection);
		MetadataDataset rs = fetchMetadata(collection.getDbModel().getConnector(), getFilteredSqlCommand(QUERY_ID, collection.getDbModel().getConnector(), "TABLE_NAME", getParent(collection).getName()));
		while (rs.next()) {
			IMySqlView view = getView(rs, collection);
			if (view != null)
				collection.put(getKey(view, collection), view);
		}
	}

	/**
	 * Returns the view model object.
	 */
	private IMySqlView getView(MetadataDataset rs, ContainedDbCollection<IMySqlView> collection) throws CommandExecutionException {
		String schemaName = getParent(collection).getName();
		String name = LoaderHelper.getString(rs, "TABLE_NAME");
		IConnector connector = collection.getDbModel().getConnector();
		DefinerClause definerClause = DefinerClause.parseDbString(LoaderHelper.getString(rs, "DEFINER"));
		String securityName = LoaderHelper.getString(rs, "SECURITY_TYPE");
		String originalSource = LoaderHelper.getString(rs, "VIEW_DEFINITION");
		// A non-empty VIEW_DEFINITION is used unchanged, while an empty one costs an extra query
		// for this view alone.
		String source = getSource(originalSource,connector, schemaName, name);
		String checkName = LoaderHelper.getString(rs, "CHECK_OPTION");

		CheckOption check = new CheckOption(EnumHelper.stringToEnum(checkName, CheckOption.CheckOptionEnum.class));
		SqlSecurity security = new SqlSecurity(EnumHelper.stringToEnum(securityName, SqlSecurity.SqlSecurityEnum.class));

		// The column set starts empty and is sorted by ArrangeableComparator, so any columns added
		// later keep that order.
		IMySqlView view = getModel(name, getParent(collection), definerClause, security, check, new TreeSet<IMySqlColumn>(new ArrangeableComparator()), source);

		return view;
	}

	/**
	 * Return the view main definition statement, falling back to SHOW CREATE VIEW when the given source is empty.
	 *
	 * @return the view definition statement.
	 * @throws CommandExecutionException
	 */
	String getSource(String originalSource, IConnector connector, String schemaName, String viewName) throws CommandExecutionException {
		// Package-private, so other classes in this package can call it directly. When
		// originalSource is empty by Str.isEmpty, the result comes from SHOW CREATE VIEW and may
		// itself be "" if that query gives nothing usable.
		String source;
		if(Str.isEmpty(originalSource))
            source = getViewSourceUsingShowCreate(connector, schemaName, viewName);
		else
		    source = originalSource;
		return source;

	}

    private String getViewSourceUsingShowCreate(IConnector connector, String schemaName, String viewName) throws CommandExecutionException {
        // Each backtick in the schema and view names is doubled, which is MySQL's escape inside a
        // backtick-quoted identifier (v`1 becomes v``1). Both names are then bound as arguments
        // {0} and {1} of SHOW_CREATE_VIEW.
        String sql = NLS.bind(getQuery("SHOW_CREATE_VIEW", connector), schemaName.replaceAll("`", "``"), viewName.replaceAll("`", "``"));
		MetadataDataset rs = fetchMetadata(connector, new Executable(sql));
        String viewCreationText = "";
		// Rows are scanned until one has a non-empty Create View column, and that text is parsed
		// to return the expression under CREATE_AS, such as the SELECT part of CREATE VIEW v AS
		// SELECT 1. A null dataset, or no such row, ends in the empty string.
		while (rs != null && rs.next()) {
            viewCreationText = rs.getString(CREATE_VIEW);
            if (!Str.isEmpty(viewCreationText)) {
                final ProceduralDboParser parser = new ProceduralDboParser(Language.MYSQL, "//CREATE/VIEW/CREATE_AS/EXPR");
                return  parser.getObjectBody(viewCreationText);
            }
        }
        return "";
    }

    /**
     * Returns a view model object.
     *
     * @return a new view model object.
     */
    private final IMySqlView getModel(String name, IContainer container, IDefinerClause definerClause, SqlSecurity securityClause, CheckOption checkOption,
			SortedSet<IMySqlColumn> columns, String source) {
		// Private and final, so every view built by this loader is a MySqlView.
		return new MySqlView(name, container, definerClause, securityClause, checkOption, columns, source);
	}
}
