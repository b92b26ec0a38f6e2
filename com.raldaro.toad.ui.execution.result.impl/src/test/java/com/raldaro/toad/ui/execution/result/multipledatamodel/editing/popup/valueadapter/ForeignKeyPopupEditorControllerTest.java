/*
 * Checks that the foreign-key popup's controller stops listening to the shared statement executor
 * once its popup closes. The executor is a dynamic proxy that records its listeners in a list, so
 * the test counts them: one while each popup is open and none after both are disposed.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.execution.result.api.IStatementExecutor;
import com.raldaro.toad.execution.result.api.IStatementExecutorListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The foreign-key popup's controller and the executor the popups of one result share.
 */
class ForeignKeyPopupEditorControllerTest {

	/**
	 * A JDK dynamic proxy implementing just the given interface, with every call routed to the
	 * handler.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(ForeignKeyPopupEditorControllerTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** A popup opened and closed twice leaves no controller listening to the shared executor. */
	@Test
	void closedPopupsStopListening() {
		List<IStatementExecutorListener> listeners = new ArrayList<>();
		// Other methods return null, which suits only methods returning an object or void.
		IStatementExecutor executor = proxy(IStatementExecutor.class, (p, method, args) -> switch (method.getName()) {
			case "addListener" -> listeners.add((IStatementExecutorListener) args[0]);
			case "removeListener" -> listeners.remove(args[0]);
			default -> null;
		});
		for (int open = 0; open < 2; open++) {
			Shell popup = new Shell(Display.getDefault());
			Composite table = new Composite(popup, SWT.NONE);
			// getControl answers with the composite inside this popup's shell, so disposing the
			// shell disposes that control as well.
			IForeignKeyLookupTable lookupTable = proxy(IForeignKeyLookupTable.class, (p, method, args) -> method.getName().equals("getControl") ? table : null);
			new ForeignKeyPopupEditorController(new ForeignKeyLookupTableController(lookupTable, null, null, null, null), lookupTable,
					Collections.emptyList(), Collections.emptyList(), executor, Collections.emptyMap());
			// Exactly one listener: the one this controller added, the previous popup's having
			// been removed.
			assertEquals(1, listeners.size());
			// Disposing the shell is the only closing step taken, so the listener has to be
			// removed through it.
			popup.dispose();
		}
		assertEquals(0, listeners.size());
	}
}
