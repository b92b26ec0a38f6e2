/*
 * Builds the inplace and popup editing supports over JDK dynamic proxies. The modifier controller
 * keeps its staging in the two collections of this test. The convertor reports a fixed type and
 * compares values with Objects.equals. Cells report a fixed row and value. Each test marks rows as
 * modified, then asks a support whether a cell can be edited or sets a value, and checks what
 * landed in the staged map. JUnit creates a new instance for each test, so every test starts with
 * no modified rows and nothing staged.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.IDbDataTypeExtension;
import com.raldaro.toad.model.type.extension.TextDataType;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

/**
 * The rules the grid's in-place and popup editing rest on: only the row being modified is
 * editable, binary values never, long or multi-line text only in the popup, and a value is staged
 * only when it differs.
 */
class CellEditingRulesTest {

	/** The modifier controller's staging: the rows being modified and the staged values. */
	private final Set<Integer> modifiedRows = new HashSet<>();
	/**
	 * Keyed by the cell proxy itself. This works because the proxy helper answers hashCode and
	 * equals by identity, so the same cell object finds its staged value again.
	 */
	private final Map<IDataModelCell, Object> staged = new HashMap<>();
	/**
	 * Answers the calls the editing supports make on the controller from the two collections.
	 * stageCellModification returns whatever the map put returns. Any other method answers null,
	 * which the helper turns into false for boolean results.
	 */
	private final IModifierController modifier = proxy(IModifierController.class, (name, args) -> switch (name) {
		case "isModifiedRow" -> modifiedRows.contains(args[0]);
		case "isCellModified" -> staged.containsKey(args[0]);
		case "getModifiedValue" -> staged.get(args[0]);
		case "stageCellModification" -> staged.put((IDataModelCell) args[0], args[1]);
		default -> null;
	});

	/**
	 * Creates a proxy of one interface whose methods are answered by their name and arguments. The
	 * unchecked cast holds because the proxy implements exactly that type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(CellEditingRulesTest.class.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			// hashCode and equals are answered by identity before the lambda is asked, so proxies
			// can be HashMap keys. Otherwise hashCode would get null, which cannot be returned for
			// an int result.
			if (method.getName().equals("hashCode")) {
				return System.identityHashCode(p);
			}
			if (method.getName().equals("equals")) {
				return p == args[0];
			}
			Object value = answer.apply(method.getName(), args);
			// A proxy cannot return null where a primitive boolean is expected, so a null answer
			// there becomes false. For any other return type the answer is passed through as it
			// is.
			return value == null && method.getReturnType() == boolean.class ? Boolean.FALSE : value;
		});
	}

	/**
	 * getEditableText gives the String.valueOf form of any value, so the length and line checks
	 * see, for example, 385 characters for the long value. compareValues reports equality by
	 * Objects.equals, under which two nulls are equal.
	 */
	private static IDataTypeConvertor convertor(DbDataType type) {
		return proxy(IDataTypeConvertor.class, (name, args) -> switch (name) {
			case "getDataType" -> type;
			case "getEditableText" -> String.valueOf(args[0]);
			case "compareValues" -> Objects.equals(args[0], args[1]);
			default -> null;
		});
	}

	/**
	 * A type with the given name carrying the one extension, which is how text and binary columns
	 * are told apart in these tests.
	 */
	private static DbDataType type(String name, IDbDataTypeExtension extension) {
		DbDataType type = new DbDataType(name);
		type.addExtension(extension);
		return type;
	}

	/**
	 * A cell of the given row and value; any other method, its column included, answers null.
	 */
	private static IDataModelCell cell(int row, Object value) {
		return proxy(IDataModelCell.class, (name, args) -> switch (name) {
			case "getRowIndex" -> row;
			case "getValue" -> value;
			default -> null;
		});
	}

	private InplaceEditingSupport inplace(DbDataType type) {
		return new InplaceEditingSupport(convertor(type), null, modifier);
	}

	private PopupEditingSupport popup(DbDataType type) {
		return new PopupEditingSupport(convertor(type), null, modifier, Collections.emptySet());
	}

	@Test
	void onlyTheRowBeingModifiedIsEditable() {
		DbDataType varchar = type("VARCHAR", new TextDataType());
		IDataModelCell cell = cell(2, "a");
		assertFalse(inplace(varchar).canEdit(cell));
		assertFalse(popup(varchar).canEdit(cell));
		modifiedRows.add(2);
		assertTrue(inplace(varchar).canEdit(cell));
		assertTrue(popup(varchar).canEdit(cell));
		assertFalse(inplace(varchar).canEdit(cell(3, "b")));
	}

	@Test
	void binaryValuesAreNeverEditedAndLongOrMultiLineTextOnlyInThePopup() {
		// Row 0 is marked first, so each answer below is decided only by the type and the value.
		modifiedRows.add(0);
		DbDataType blob = type("BLOB", new BinaryDataType());
		assertFalse(inplace(blob).canEdit(cell(0, new byte[] { 1 })));
		assertFalse(popup(blob).canEdit(cell(0, new byte[] { 1 })));

		DbDataType text = type("TEXT", new TextDataType());
		IDataModelCell multiLine = cell(0, "one\ntwo");
		// 385 characters are refused in place while 384 are accepted, so 384 is the longest text
		// the inplace editor takes.
		IDataModelCell tooLong = cell(0, "x".repeat(385));
		assertFalse(inplace(text).canEdit(multiLine));
		assertFalse(inplace(text).canEdit(tooLong));
		assertTrue(inplace(text).canEdit(cell(0, "x".repeat(384))));
		assertTrue(popup(text).canEdit(multiLine));
		assertTrue(popup(text).canEdit(tooLong));
		// Other types are edited in place whatever their text.
		assertTrue(inplace(new DbDataType("INT")).canEdit(cell(0, 1)));
	}

	@Test
	void aValueIsStagedOnlyWhenItDiffers() {
		// Setting the value a cell already holds stages nothing; a differing value is staged and
		// read back through the support.
		modifiedRows.add(0);
		IDataModelCell cell = cell(0, "a");
		InplaceEditingSupport inplace = inplace(type("VARCHAR", new TextDataType()));
		inplace.setValue(cell, "a");
		assertTrue(staged.isEmpty());
		inplace.setValue(cell, "b");
		assertEquals("b", staged.get(cell));
		assertEquals("b", inplace.getValue(cell));

		// The popup compares with the current value: setting it again is not staged, and a null
		// over a value is.
		staged.clear();
		PopupEditingSupport popup = popup(type("VARCHAR", new TextDataType()));
		popup.setValue(cell, "a");
		assertTrue(staged.isEmpty());
		popup.setValue(cell, null);
		assertTrue(staged.containsKey(cell));
		// getValue answers the staged null rather than the cell's original "a", so a staged value
		// wins even when it is null.
		assertNull(popup.getValue(cell));
	}

	@Test
	void thePopupSetsTheOriginalValueBackOverAStagedOne() {
		// Had the popup skipped "a" because it equals the original value, getValue would still
		// return the staged "b". The assertion therefore shows that "a" is staged over it.
		modifiedRows.add(0);
		IDataModelCell cell = cell(0, "a");
		PopupEditingSupport popup = popup(type("VARCHAR", new TextDataType()));
		popup.setValue(cell, "b");
		popup.setValue(cell, "a");
		assertEquals("a", popup.getValue(cell));
	}
}
