package com.raldaro.toad.ui.execution.result.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.extendededitors.ExtendedEditorsControllerFactory;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelLabelProviderFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelProvidersFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerEmptyContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerFactory;
import com.raldaro.toad.ui.execution.result.multiplestatement.e4.MultipleStatementResultController;
import com.raldaro.toad.ui.execution.result.multiplestatement.e4.MultipleStatementResultEditorPart;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.util.Policy;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * A MariaDB query's result in the grid of the worksheet's result part (the viewer, content provider
 * and input it sets up): closed with a cell selected, copied across a hidden column, and its first
 * column packed; and the result part before any result. Needs a display (xvfb-run); skipped without one.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ResultGridTest {

	private static Connection connection;
	private static IConnector connector;

	private Shell shell;

	@BeforeAll
	static void server() throws Exception {
		LiveServer.startExtensionRegistry();
		LiveServer.startImageBundles();
		connection = LiveServer.mariaDb();
		connector = LiveServer.mySqlConnector();
	}

	@AfterAll
	static void close() throws Exception {
		if (connection != null) {
			connection.close();
		}
	}

	@AfterEach
	void closeShell() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	/** The query's fetched result in a shown grid, as MultipleStatementResultEditorPart and setInput build it. */
	private DataModelViewer grid(String query) throws Exception {
		IDataModelViewerInput input = new DataModelInputFactory()
				.createModel(LiveServer.fetchAll(LiveServer.dataModel(LiveServer.execute(connection, query), connector)));
		IEdgePreferences preferences = LiveServer.proxy(IEdgePreferences.class,
				(p, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		DataModelViewer viewer = (DataModelViewer) new DataModelViewerFactory().createE4DataModelViewer(shell,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL, preferences, IExtendedEditorsController.EMPTY, EclipseContextFactory.create());
		viewer.setLabelProviderFactory(new DataModelLabelProviderFactory("NULL", false));
		viewer.setContextMenuProvider(new DataModelViewerEmptyContextMenuProvider());
		viewer.setContentProvider(new DataModelProvidersFactory().createContentProvider(input, viewer, preferences));
		viewer.setInput(input);
		shell.open();
		return viewer;
	}

	/**
	 * Closing the window (File > Exit, Close All) disposes the grid, whose content provider then drops
	 * every row and refreshes, reading the selection back: it held the cells of the rows gone. What
	 * JFace logs there, the program shows as an error.
	 */
	@Test
	void closesWithASelectedCell() throws Exception {
		DataModelViewer viewer = grid("SELECT 1 a, 2 b UNION ALL SELECT 3, 4");
		viewer.getElementAt(1).get(1).focus(true);
		List<IStatus> logged = new ArrayList<>();
		Policy.setLog(logged::add);
		shell.dispose();
		Policy.setLog(null);

		assertEquals(List.of(), logged);
	}

	/** Ctrl+A selects every cell and Ctrl+C copies them: the hidden column is not among them. */
	@Test
	void copiesNoHiddenColumn() throws Exception {
		DataModelViewer viewer = grid("SELECT 1 id, 'emp-001' name, 'a' grade UNION ALL SELECT 2, 'emp-002', 'b'");
		viewer.hideColumns(Set.of("name"));
		viewer.getGrid().selectAll();
		new MultipleStatementResultController(viewer, null).copyCell(viewer.getCellSelections());

		Clipboard clipboard = new Clipboard(shell.getDisplay());
		assertEquals("1 a" + System.lineSeparator() + "2 b", clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();
	}

	/** Packed columns show their widest value whole, the first one too (the tree under the grid indents it). */
	@Test
	void firstColumnShowsItsWidestValue() throws Exception {
		DataModelViewer viewer = grid("SELECT 'WWWWWWWWWWWW' s, 'WWWWWWWWWWWW' t");
		while (shell.getDisplay().readAndDispatch()) {
			// lays the packed columns out
		}
		GridItem item = viewer.getGrid().getItem(0);
		GC gc = new GC(viewer.getGrid());
		gc.setFont(item.getFont(0));
		int textWidth = gc.stringExtent(item.getText(0)).x;
		gc.dispose();

		assertTrue(textWidth <= item.getTextBounds(0).width, textWidth + " wide in " + item.getTextBounds(0));
	}

	/** A result part that no statement has filled yet holds no data. */
	@Test
	void partHoldsNoDataBeforeAnyResult() {
		MPart worksheet = MBasicFactory.INSTANCE.createPart();
		worksheet.setContext(EclipseContextFactory.create());
		IEclipseContext context = EclipseContextFactory.create();
		context.set("result_parent_part", worksheet);

		assertFalse(new MultipleStatementResultEditorPart(context, new ExtendedEditorsControllerFactory(), MBasicFactory.INSTANCE.createPart()).containsData());
	}
}
