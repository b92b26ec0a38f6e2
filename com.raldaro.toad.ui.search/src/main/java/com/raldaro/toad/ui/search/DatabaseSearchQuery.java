/*
 * Runs one text search over database object scripts and collects the matches in a
 * DatabaseSearchResult. The constructor takes the selections from SearchData, splits the name
 * patterns, compiles the text pattern and registers a connection listener. run gathers the chosen
 * collection of every selected container, keeps objects whose names match a name pattern, sizes
 * the progress task and scans each object's generated script, tying every match to its line. When
 * the query's connection is removed, the listener takes the query out of the search UI.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.model.IObjectWithSpecAndBody;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search2.internal.ui.SearchView;

public class DatabaseSearchQuery implements ISearchQuery {

	/**
	 * One result per query, filled by scanSource and cleared at the start of each run.
	 */
	private final DatabaseSearchResult							result				= new DatabaseSearchResult(this);

	private final Set<IDboContainer>							containers;

	/**
	 * Compiled once by Str.createRegEx, case-insensitive unless case-sensitive search was chosen,
	 * and reused on every rerun.
	 */
	private final Pattern										pattern;

	private final String										searchPattern;

	private final Set<DatabaseSearchHelper.SearchSource>		searchSources;

	private final String[]										namePatterns;

	private final IConnector									cn;

	/**
	 * Reacts only to removal of this query's connector: it removes the query, unregisters itself,
	 * and if no queries remain shows the empty search page in the search view.
	 */
	private final IConnectionCollectionListener					connectionListener	= new IConnectionCollectionListener() {
																						@Override
																						public void handleEvent(
																								CollectionEvent event) {
																							if (event.model == cn
																								&& event.type == ICollectionListener.CollectionEventType.REMOVE) {
																								NewSearchUI.removeQuery(
																										DatabaseSearchQuery.this);
																								ConnectionService.getInstance()
																										.removeListener(this);

																								if (NewSearchUI
																										.getQueries().length == 0) {
																									SearchView searchView = (SearchView) (Object) E4Services
																											.getViewService()
																											.showSearchView();
																									searchView.showEmptySearchPage(
																											"com.raldaro.toad.ui.search.EmptySearchResultPage");
																								}
																							}
																						}

																					};

	public DatabaseSearchQuery(SearchData searchData, IConnectionService connectionService) {
		this.containers = searchData.getContainers();
		this.searchPattern = searchData.getSearchPattern();
		// Spaces around commas are dropped; e.g. " EMP*, DEPT? " becomes ["EMP*", "DEPT?"].
		this.namePatterns = searchData.getNamePattern().trim().split("\\s*,\\s*");
		this.searchSources = searchData.getSearchSources();
		this.cn = searchData.getCn();
		this.pattern = Str.createRegEx(searchPattern, searchData.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
		connectionService.addListener(connectionListener);
	}

	@Override
	public boolean canRerun() {
		return true;
	}

	@Override
	public boolean canRunInBackground() {
		return true;
	}

	@Override
	public String getLabel() {
		return "Text Search";
	}

	@Override
	public ISearchResult getSearchResult() {
		return result;
	}

	String getSearchString() {
		return searchPattern;
	}

	/**
	 * The patterns are alternatives: the name matches if any one of them matches by wildcard.
	 */
	private boolean isMatchedName(String name) {
		for (String namePattern : namePatterns) {
			if (Str.wildcardMatch(name, namePattern)) {
				return true;
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {
		// Clearing first keeps a rerun from adding the same matches again.
		result.removeAll();

		List<IDboCollection<? extends IEditableDBO>> collections = new ArrayList<>();
		// One collection for each container and source pair; e.g. 2 containers and 3 sources give
		// 6 collections.
		for (IDboContainer schema : containers) {
			for (DatabaseSearchHelper.SearchSource source : searchSources) {
				collections.add(schema.getCollection(source.getSearchCollection()));
			}
		}

		int totalWork = 0;
		List<IEditableDBO> matchedModels = new ArrayList<>();
		for (IDboCollection<? extends IEditableDBO> collection : collections) {
			// Objects in package collections count two work units, for the body and the
			// specification scanned separately in scanModelCollection, and others count one; e.g.
			// 3 matched packages and 4 tables give 10.
			boolean isSpec = ModelType.PACKAGE == collection.getType();
			for (IEditableDBO dbo : collection) {
				if (isMatchedName(dbo.getName())) {
					matchedModels.add(dbo);
					totalWork += isSpec ? 2 : 1;
				}
			}
		}

		monitor.beginTask("searching for pattern '" + searchPattern + "'...", totalWork);
		scanModelCollection(monitor, matchedModels);

		return Status.OK_STATUS;
	}

	/**
	 * The body is scanned before the specification, and a missing part is skipped while its work
	 * unit is still reported; cancellation is checked after the body and after each object, and
	 * matches found so far are kept.
	 */
	private void scanModelCollection(IProgressMonitor monitor, List<IEditableDBO> matchedModels) {
		for (IEditableDBO dbo : matchedModels) {
			monitor.subTask("Scanning " + dbo.getType().getDisplayName() + ": " + dbo.getName());
			if (dbo instanceof IObjectWithSpecAndBody) {
				Optional.ofNullable(((IObjectWithSpecAndBody) dbo).getBody()).ifPresent(body -> scanSource(getSource(body), body));
				monitor.worked(1);
				if (monitor.isCanceled()) {
					return;
				}

				Optional.ofNullable(((IObjectWithSpecAndBody) dbo).getSpecification())
						.ifPresent(spec -> scanSource(getSource(spec), spec));
				monitor.worked(1);
			} else {
				scanSource(getSource(dbo), dbo);
				monitor.worked(1);
			}

			if (monitor.isCanceled()) {
				break;
			}
		}
	}

	/**
	 * Adds a TextMatch with start offset and length for each non-empty match; matches on the same
	 * line share one LineInfo holding the line number, line start and line text.
	 */
	void scanSource(String source, IEditableDBO dbo) {
		if (Str.isEmpty(source)) {
			return;
		}

		Matcher matcher = pattern.matcher(source);
		LineInfo lineInfo = null;
		int lastLine = -1;

		while (matcher.find()) {

			int offset = matcher.start();
			int length = matcher.end() - matcher.start();

			// nlo counts the characters between the end of the previous newline and the match, so
			// lineOffset is the start of the match's line; for "ab", a newline, then "cd" with the
			// match at "c", nlo is 0 and lineOffset equals the match offset.
			int nlo = new StringBuilder(source.substring(0, offset)).reverse().toString()
					.indexOf(new StringBuilder(Str.NEW_LINE).reverse().toString());
			int lineOffset = nlo == -1 ? 0 : offset - nlo;

			// The line text ends at the first newline after the match, or at the end of the
			// source, so a match spanning lines yields all the lines it touches.
			int nleo = source.indexOf(Str.NEW_LINE, offset + length);
			int lineEnd = nleo == -1 ? source.length() : nleo;

			// Zero-based line number, counted as the '\n' characters before the match.
			int line = Str.indexOfCount(source.substring(0, offset), '\n');
			String lineContent = source.substring(lineOffset, lineEnd);
			if (lineInfo == null || line != lastLine) {
				lineInfo = new LineInfo(dbo, line, lineOffset, lineContent);
				lastLine = line;
			}

			// A zero-length match still updates the line info but adds no match.
			if (length > 0) {
				result.addMatch(new TextMatch(dbo, offset, length, lineInfo));
			}
		}
	}

	/**
	 * Source is generated with the object's script options and, if auto format is on, formatted
	 * first, so offsets refer to the formatted text. The object, listed only, is loaded fully first,
	 * so that its script has its body.
	 */
	private String getSource(IEditableDBO dbo) {
		dbo.load(LoadType.LOAD);
		String source = UIRegistry.getScriptCreator(dbo)
				.create(dbo, UIRegistry.getOptions(dbo).toArray(new SqlScriptOption[0])).getSource();
		if (EdgePreferences.getInstance().isAutoFormat()) {
			return QP5.executeWithResult(dbo.getConnector().getLanguage(), qp5 -> qp5.format(source));
		} else {
			return source;
		}
	}
}
