package com.raldaro.toad.dbmodel.impl.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDboLoader;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DboLoader.
 *
 * @param <T> the generic type
 * @param <C> the generic type
 */
public abstract class DboLoader<T, C extends DbCollection<T>>
        implements
            IDboLoader<T, C>,
            Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -592964437801777115L;

    /**
     * The maximum number of names which are sent to the SQL WHERE clause as a filter. If
     * [namesFilter].size() > FILTER_LIMIT, no filter will be applied.
     */
    protected static final int FILTER_LIMIT = 30;

    /** The priority. */
    protected ExecutorOperationPriority priority = ExecutorOperationPriority.BACKGROUD_LOADING;

    /**
     * Removes the filtered names from the collection.
     *
     * @param collection the collection
     */
    protected void prepareCollection(final DbCollection<?> collection) {
        // Null entries are skipped because the filter set may hold them and removing null from the
        // collection is not wanted.
        this.getNamesFilter().stream().filter(key -> key != null).forEach(collection::remove);
    }

    /** The names filter. */
    private final Set<String> namesFilter = Collections
            .<String> synchronizedSet(new HashSet<String>());

    /**
     * Gets the names filter.
     *
     * @return the names filter
     */
    public Set<String> getNamesFilter() {
        return namesFilter;
    }

    /**
     * Adds the names filter.
     *
     * @param names the names
     */
    public void addNamesFilter(final Set<String> names) {
        namesFilter.addAll(names);
    }

    /**
     * Gets the query.
     *
     * @param queryID the query id
     * @param cn the cn
     * @return the query
     */
    protected abstract String getQuery(final String queryID,
            final IConnector cn);

    /**
     * Gets the sql command.
     *
     * @param queryID the query id
     * @param cn the cn
     * @param parameters the parameters
     * @return the sql command
     */
    protected IExecutable getSqlCommand(final String queryID,
            final IConnector cn, final Object... parameters) {
        return new Executable(this.getQuery(queryID, cn),
                parameters);
    }

    /**
     * Returns a SQL command including a filter on the collection names to
     * increase performance. This requires the query to contain a filter which
     * is always true to ensure the replacement works. More complex queries are
     * not supported and a normal SQL command will be returned.
     *
     * @param queryID query ID
     * @param cn Connection
     * @param objectNameColumn The name of the columns on which the filter must be
     *            applied.
     * @param parameters the parameters
     * @return the filtered sql command
     */
    protected IExecutable getFilteredSqlCommand(final String queryID,
            final IConnector cn, final String objectNameColumn,
            final Object... parameters) {
        String query = this.getQuery(queryID, cn);
        final List<Object> params = new ArrayList<Object>();
        // Iteration over a synchronizedSet must lock the set itself, or a concurrent
        // addNamesFilter could corrupt the walk.
        synchronized (namesFilter) {
            // Filtering applies only when names exist, the query has the WHERE 1=1 placeholder,
            // and at most FILTER_LIMIT names are set; otherwise the plain command with the
            // caller's parameters is returned.
            if (!namesFilter.isEmpty()
                    && this.querySupportsFiltering(query)
                    && namesFilter.size() <= FILTER_LIMIT) {
                final Iterator<String> it = namesFilter.iterator();
                // Safe because emptiness was checked under the same lock; the first name opens the
                // clause without a leading OR.
                String name = it.next();
                // For names A and B on column NAME this builds "WHERE (NAME = ? OR NAME = ?)" with
                // params [A, B].
                String where = String.format("WHERE (%s = ?", objectNameColumn);
                params.add(name);
                while (it.hasNext()) {
                    name = it.next();
                    where += String.format(Str.NEW_LINE + "\t\t\tOR %s = ?", objectNameColumn);
                    params.add(name);
                }
                where += ")";
                // Only the first WHERE 1=1 is replaced, case-insensitively, so nested queries keep
                // later placeholders unchanged.
                query = query.replaceFirst("(?i)WHERE\\s+1\\s*=\\s*1", where);
            } else {
                return this.getSqlCommand(queryID, cn, parameters);
            }
        }
        // Name parameters come first because the replaced WHERE clause is expected to precede
        // other bind markers in the query text.
        params.addAll(Arrays.asList(parameters));
        return new Executable(query, CollectionUtil.collectionToArray(params,
                Object.class));
    }

    /**
     * Query supports filtering.
     *
     * @param query the query
     * @return true, if successful
     */
    private boolean querySupportsFiltering(final String query) {
        // DOTALL lets the match span multi-line SQL; the whole query must contain the placeholder
        // for filtering to be attempted.
        final Pattern pattern = Pattern.compile(
                "^.*WHERE\\s+1\\s*=\\s*1.*?$",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(query);
        return matcher.matches();
    }

    /**
     * Executes the command and fetches its metadata. Returns an empty dataset
     * when interrupted.
     *
     * @param cn the connection
     * @param cmd the command
     * @return the metadata dataset
     * @throws CommandExecutionException if the command failed
     */
    protected MetadataDataset fetchMetadata(final IConnector cn,
            final IExecutable cmd) throws CommandExecutionException {
        final IExecutorPool pool = cn.getExecutorPool();
        try {
            final MetadataDataset ds = pool.fetchMetadata(cmd,
                    this.priority,
                    ProgressWatcher.NULL_PROGRESS_WATCHER);
            // Execution errors are reported on the command's result rather than thrown by the
            // pool, so they are rethrown here.
            if (cmd.getResult().hasExecutionException()) {
                throw cmd.getResult().getException();
            }
            return ds;
        } catch (final InterruptedException e) {
        }
        // An interrupt is swallowed and reported as an empty dataset, so callers cannot tell it
        // apart from a query with no rows.
        return MetadataDataset.EMPTY;
    }

    /** Fetches the metadata of a command that runs in a schema; a dialect that needs the schema set first overrides it. */
    protected MetadataDataset fetchMetadata(final IConnector cn, final IExecutable cmd, final String schemaName)
            throws CommandExecutionException {
        return fetchMetadata(cn, cmd);
    }

    /**
     * Gets the unique compare name of an object.
     *
     * @param object the object
     * @param collection the collection
     * @return the key
     */
    protected String getKey(final Object object, final DbCollection<?> collection) {
        if (object instanceof IObject) {
            final ICompareNameVisitor visitor = collection.getDbModel()
                    .getPlatform().getNameVisitorFactory()
                    .getCompareUniqueNameVisitor();
            ((IObject) object).accept(visitor);
            return visitor.getName();
        }
        // Only IObject instances have a compare name; any other type is rejected.
        throw new UnsupportedOperationException("No implemented for other classes than IObject");
    }

}
