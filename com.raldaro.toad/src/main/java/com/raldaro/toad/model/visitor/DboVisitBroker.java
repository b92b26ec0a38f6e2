package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

import java.util.function.Function;

/**
 * Eliminate the repetitive boiler plate code associated with visiting a database objects,
 * converting a visited database object to a specific result and returning that result.
 * For example, the visit of a database may require returning it's name. Hence the results
 * class of that database object should define the getName method but the
 * IDboVisitor interface should not.
 * The problem with returning results is firstly the body of the results logic
 * has the smell of duplicate code as it will be repeated for every call and if repaired
 * it will require changes to every call (with the risk of a miss). The second problem is
 * the cast to the results class. This will be copy paste unless repaired.
 */
public class DboVisitBroker {

    /**
     * Visits the host database object on the provided accept
     * calling visit(IDbo), the extracts a value from the visitor.
     * This is a convenience method over
     * host.accept(visitor);
     * and
     * visitor.getName(); (say)
     * @param <R> The type to be returned
     * @param <V> The type of the visitor to be called on the database object
     * @param host Provides the accept method for the visitor
     * @param visitor The visitor that will visit the database object
     * @param visitResultProvider Code that that extracts the result from the visitor
     * in the finished state
     * @return The result of the visit
     */
    public static <R, V extends IDboVisitor> R visit(IDbo host, V visitor
                        , Function<V, R> visitResultProvider) {
        // Accept must run first; the result provider reads state that only the visit sets.
        host.accept(visitor);
        // The visitor keeps its declared type V, so the provider can call its own getters without
        // a cast.
        return visitResultProvider.apply(visitor);
    }
    
    //Prevents instantiating as a utility class
    private DboVisitBroker() {}

}
