/*
 * Drives DboLoader's name filter through a loader whose query lookup always returns one fixed
 * query and whose loadObjects does nothing. The first test shows the names condition taking the
 * place of "1=1", with its bound value ahead of the caller's parameter. The second test shows that
 * too many names leave both the query and the parameters untouched.
 */
package com.raldaro.toad.dbmodel.impl.loader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.execution.IExecutable;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * Loaders narrow their query to the names of a reload by replacing its "WHERE 1=1".
 */
class DboLoaderFilterTest {

	private static final String QUERY = "SELECT NAME FROM T WHERE 1=1 AND OWNER = ?";

	/**
	 * JUnit creates a fresh test instance for each test by default, so names added in one test do
	 * not carry into the other.
	 */
	private final DboLoader<Object, DbCollection<Object>> loader = new DboLoader<Object, DbCollection<Object>>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected String getQuery(String queryID, IConnector cn) {
			return QUERY;
		}

		@Override
		public void loadObjects(DbCollection<Object> model) {
		}
	};

	@Test
	void namesComeBeforeTheCallersParameters() {
		loader.addNamesFilter(Set.of("A"));

		IExecutable command = loader.getFilteredSqlCommand("ANY", null, "NAME", "SCOTT");

		assertEquals("SELECT NAME FROM T WHERE (NAME = ?) AND OWNER = ?", command.getSource());
		assertArrayEquals(new Object[] { "A", "SCOTT" }, command.getParameters());
	}

	@Test
	void tooManyNamesReadEverything() {
		// rangeClosed includes both ends, so this adds FILTER_LIMIT + 1 names, one past the limit.
		// For example, a limit of 3 gives N0 to N3, which is four names.
		loader.addNamesFilter(IntStream.rangeClosed(0, DboLoader.FILTER_LIMIT).mapToObj(i -> "N" + i).collect(Collectors.toSet()));

		IExecutable command = loader.getFilteredSqlCommand("ANY", null, "NAME", "SCOTT");

		assertEquals(QUERY, command.getSource());
		assertArrayEquals(new Object[] { "SCOTT" }, command.getParameters());
	}
}
