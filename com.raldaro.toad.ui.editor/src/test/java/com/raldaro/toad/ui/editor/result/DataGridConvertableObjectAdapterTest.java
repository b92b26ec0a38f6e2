/*
 * Checks that DataGridConvertableObjectAdapterFactory gives a worksheet result's SQL export the
 * table reported by the result's editing support. The statement, the editing support and the
 * export part are proxies that answer only the methods the adapter reads. The convertable object
 * is built with null as its first argument, so the table that the assertion finds must come from
 * the editing support's source.
 */
package com.raldaro.toad.ui.editor.result;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class DataGridConvertableObjectAdapterTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Function<String, Object> answer) {
        // Answers each call by method name only; an answer that does not fit the method's return
        // type fails the call with a ClassCastException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer.apply(m.getName()));
    }

    /**
     * A worksheet result's SQL export (the worksheet factory has no dbo) takes the table its
     * statement's analysis found, which the INSERT converter then names instead of "export".
     */
    @Test
    void worksheetExportTakesTheTableTheAnalysisFound() {
        // Answers every call with null; only its identity matters, because assertSame compares it.
        ISqlTable table = proxy(ISqlTable.class, m -> null);
        IEditingSupport editing = proxy(IEditingSupport.class, m -> "getSource".equals(m) ? table : null);
        WSqlConvertableObject object = new WSqlConvertableObject(null, true);
        IStatementResult statement = proxy(IStatementResult.class,
                m -> "getEditingSupport".equals(m) ? editing : "getConvertableObject".equals(m) ? object : null);
        IStatementResultExportDTO part = proxy(IStatementResultExportDTO.class, m -> "getStatement".equals(m) ? statement : null);
        // Both helpers answer every call with an empty list.
        ExportColumnsProvider columns = new ExportColumnsProvider(proxy(IDataTypeHelper.class, m -> List.of()),
                proxy(IDatabasePlatformExtension.class, m -> List.of()));

        // The export name and the single part go in, and the first convertable object that comes
        // out is the one checked.
        List<IWConvertableObject> exported = new DataGridConvertableObjectAdapterFactory("export", columns, null).create(List.of(part))
                .getConvertableObjects();

        assertSame(table, ((WSqlConvertableObject) exported.get(0)).getDbo());
    }
}
