/*
 * Checks how ExplainPlanFactory turns statement results into an explain-plan tree, with dynamic
 * proxies for the result, row and cell interfaces. Each fake result carries a title and one row
 * with one cell that holds the JSON text. The tests assert which results are kept, how JSON
 * objects and arrays become items and children, and that input with nothing usable yields
 * IExplainPlan.EMPTY.
 */
package com.raldaro.toad.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.explainplan.ExplainPlanItem;
import com.raldaro.toad.explainplan.IExplainPlan;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExplainPlanFactoryTest {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.Function<String, Object> answer) {
        // Each call is answered by method name alone and its arguments are ignored; a null answer
        // for a method with a primitive return type throws NullPointerException, so such methods
        // need a value.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer.apply(m.getName()));
    }

    /** A result with one row of one cell, as the explain statements return it. */
    private static IDataModel result(String title, String cellText) {
        IDataModelCell cell = proxy(IDataModelCell.class, m -> "getText".equals(m) ? cellText : null);
        IDataModelRow row = proxy(IDataModelRow.class, m -> "getCells".equals(m) ? Collections.singletonList(cell) : null);
        return proxy(IDataModel.class, m -> {
            switch (m) {
            case "getTitle": return title;
            // A boxed 1 for the int-returning count; getRow and getCell return the same row and
            // cell whatever index is asked for.
            case "getItemCount": return 1;
            case "getRow": return row;
            case "getCell": return cell;
            default: return null;
            }
        });
    }

    @Test
    void explainResultsBecomeAPlanTree() {
        String json = "{\"query_block\": {\"select_id\": 1, \"table\": {\"table_name\": \"t\", \"used_columns\": [\"a\", \"b\"]}}}";
        // Only the first result has both an explain title and JSON in its cell: the second lacks
        // the keyword and the third is not JSON, so the plan has a single top item.
        IExplainPlan plan = new ExplainPlanFactory().filterAndCreate(Arrays.asList(
                result("EXPLAIN FORMAT=JSON\n  select a, b\tfrom t", json),
                result("select 1", json),
                result("explain select 2", "not json")));

        List<ExplainPlanItem> items = plan.getItems();
        assertEquals(1, items.size());
        ExplainPlanItem block = items.get(0);
        assertEquals("query_block", block.getKey());
        // first-level rows show the statement, with its whitespace collapsed
        assertEquals("EXPLAIN FORMAT=JSON select a, b from t", block.getValue());
        // Children follow JSON key order: select_id at 0 and table at 1; inside table come
        // table_name and then used_columns, whose array becomes a [] item with one child per
        // element.
        ExplainPlanItem table = block.getChildren().get(1);
        assertEquals("1", block.getChildren().get(0).getValue());
        assertEquals("t", table.getChildren().get(0).getValue());
        ExplainPlanItem columns = table.getChildren().get(1).getChildren().get(0);
        assertEquals("[]", columns.getKey());
        assertEquals("b", columns.getChildren().get(1).getValue());
    }

    @Test
    void severalPlansAreJoinedAndNoneGivesTheEmptyPlan() {
        // A top-level object gives one first-level item and a top-level array gives one per
        // element, so the two results give 1 + 2 = 3 items; the explain keyword is matched
        // regardless of case.
        IExplainPlan plans = new ExplainPlanFactory().filterAndCreate(Arrays.asList(
                result("explain select 1", "{\"a\": 1}"), result("Explain select 2", "[{\"b\": 2}, {\"c\": 3}]")));
        assertEquals(3, plans.getItems().size());
        assertEquals("Explain select 2", plans.getItems().get(2).getValue());
        // A cell holding only whitespace yields no plan, and the factory then returns the shared
        // EMPTY instance itself.
        assertSame(IExplainPlan.EMPTY, new ExplainPlanFactory().filterAndCreate(Arrays.asList(result("explain x", " "))));
    }
}
