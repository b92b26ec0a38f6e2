/*
 * Drives CellNullablilityCheck.canNull through proxies of its edit state and grid selection. Each
 * canNull call builds a state with editing on and a selection of exactly the given cells, then
 * asks the check. Each cell carries a column details proxy that is writable, and nullable as the
 * test says.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BiFunction;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * When Set to NULL is offered: one selected cell holding a value, of a writable and nullable
 * column, while editing is on, and on the row already being modified when there are changes.
 */
class CellNullablilityCheckTest {

	/**
	 * hashCode and equals also go to the answer lambda here, like every other method.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(CellNullablilityCheckTest.class.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> answer.apply(method.getName(), args));
	}

	private static IDataModelCell cell(int row, Object value, boolean nullable) {
		// isNullable answers the given flag and isWritable answers true; every other method
		// answers false.
		IDataModelCellDetailsProvider column = proxy(IDataModelCellDetailsProvider.class,
				(name, args) -> name.equals("isNullable") ? nullable : name.equals("isWritable"));
		// Any method other than row and value answers the column proxy, which is how the check
		// reaches the column's details through the cell.
		return proxy(IDataModelCell.class, (name, args) -> switch (name) {
			case "getRowIndex" -> row;
			case "getValue" -> value;
			default -> column;
		});
	}

	/** With editing on and, when modifiedRow is given, changes pending on that row. */
	private static boolean canNull(Integer modifiedRow, IDataModelCell... selected) {
		// hasChanges is true exactly when a modified row is given. Any other method compares its
		// first argument with that row, so the row question is true only for the modified row, and
		// false for every row when none is given.
		IEditStateInfoProvider state = proxy(IEditStateInfoProvider.class, (name, args) -> switch (name) {
			case "canEdit" -> true;
			case "hasChanges" -> modifiedRow != null;
			default -> args[0].equals(modifiedRow);
		});
		// Every method of the selection provider answers a new selection of the given cells, in
		// order.
		IGridViewerSelectionProvider selection = proxy(IGridViewerSelectionProvider.class, (name, args) -> new StructuredSelection(List.of(selected)));
		return new CellNullablilityCheck(state, selection).canNull();
	}

	@Test
	void aSingleNullableCellWithAValueCanBeNulled() {
		assertTrue(canNull(null, cell(0, "a", true)));
		// Each of these last three lines breaks one condition: a column that is not nullable, a
		// cell already holding null, and two selected cells.
		assertFalse(canNull(null, cell(0, "a", false)));
		assertFalse(canNull(null, cell(0, null, true)));
		assertFalse(canNull(null, cell(0, "a", true), cell(0, "b", true)));
	}

	@Test
	void withChangesPendingOnlyTheModifiedRowCanBeNulled() {
		// With changes on row 1, a cell of row 1 can be nulled while the same kind of cell on row
		// 0 cannot.
		assertTrue(canNull(1, cell(1, "a", true)));
		assertFalse(canNull(1, cell(0, "a", true)));
	}
}
