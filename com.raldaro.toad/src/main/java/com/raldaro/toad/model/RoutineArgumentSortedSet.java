/*
 * Keeps a routine's arguments ordered by position in a concurrent skip-list set, and exposes add,
 * bulk add, array, stream and iteration views over it. getParameterString hands the whole set to
 * RoutineHelper to render the signature text.
 */
package com.raldaro.toad.model;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.stream.Stream;

public class RoutineArgumentSortedSet implements Iterable<RoutineArgument> {

    
    /**
     * Orders by position ascending and places null after any non-null argument.
     */
    private static class TextInfoComparator implements Comparator<RoutineArgument> {

        @Override
        public int compare( RoutineArgument first, RoutineArgument second ) {
            if (first == second) {
                return 0;
            } else if (first == null) {
                return 1;
            } else if (second == null) {
                return -1;
            } else {
                // The set treats a 0 result as a duplicate, so adding a second argument at a
                // position already present leaves the first one in place. For example, arguments
                // added at positions 2, 0, 1 iterate as 0, 1, 2.
                return first.getPosition() - second.getPosition();
            }
        }
    }
    
    private final Set<RoutineArgument> internalSet;
    
    public RoutineArgumentSortedSet() {
        internalSet = new ConcurrentSkipListSet<>( new TextInfoComparator() );
    }
    
    public void add( RoutineArgument routineArgument ) {
        internalSet.add( routineArgument );
    }
    
    public void addAll( Collection<? extends RoutineArgument> routineArguments ) {
        internalSet.addAll( routineArguments );
    }
    
    public RoutineArgument[] toArray() {
        return internalSet.toArray( new RoutineArgument[internalSet.size()] );
    }
    
    public void clear() {
        internalSet.clear();
    }
    
    public int size() {
        return internalSet.size();
    }
    
    public boolean isEmpty() {
        return internalSet.isEmpty();
    }
    
    public Stream<RoutineArgument> stream(){
        return internalSet.stream();
    }
    
    @Override
    public Iterator<RoutineArgument> iterator() {
        return internalSet.iterator();
    }
    
    public String getParameterString( boolean full ) {
        return RoutineHelper.getInstance().createArgumentString( this, full );
    }
}
