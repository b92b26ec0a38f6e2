/*
 * A singleton query library that holds the query maps of eighteen loader classes and hands them to
 * the QueryLibrary base constructor. The maps are built once, in the static field filenames, when
 * the class is initialized. The single instance is created only on the first call to getInstance,
 * through the nested holder class.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql;

import com.raldaro.toad.core.QueryLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PostgreDbModelQueryLibrary extends QueryLibrary {
    /**
     * Touching LazyHolder.INSTANCE here is what initializes the holder. The outer class, and so
     * filenames, is already initialized by the time this static method runs.
     */
    public static PostgreDbModelQueryLibrary getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PostgreDbModelQueryLibrary() {
        super(filenames);
    }

    private static class LazyHolder {
        /**
         * Created when LazyHolder is first initialized. The constructor reads filenames, which the
         * outer class's static initializer has already filled.
         */
        private static PostgreDbModelQueryLibrary INSTANCE = new PostgreDbModelQueryLibrary();
    }

    /**
     * Each entry is the map returned by one loader's getQueries(), in the order listed here. The
     * list from Arrays.asList is fixed-size, so entries can be replaced but not added or removed.
     */
    private static List<Map<String,String>> filenames = Arrays.asList(
            new postgre_global_queries().getQueries(),
            new PostgreTableQueries().getQueries(),
            new postgre_trigger_queries().getQueries(),
            new PostgreFunctionQueries().getQueries(),
            new PostgreTriggerFunctionQueries().getQueries(),
            new postgre_column_queries().getQueries(),
            new PostgreViewQueries().getQueries(),
            new postgre_materialized_view_queries().getQueries(),
            new postgre_type_queries().getQueries(),
            new PostgreIndexQueries().getQueries(),
            new postgre_collation_queries().getQueries(),
            new PostgreSequenceQueries().getQueries(),
            new postgre_foreign_table_queries().getQueries(),
            new postgre_domain_queries().getQueries(),
            new postgre_rule_queries().getQueries(),
            new PostgreAggregateQueries().getQueries(),
            new postgre_database_queries().getQueries(),
            new PostgreProcedureQueries().getQueries()
            );
}
