package com.raldaro.toad.execution.sql;

import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.IBindParameterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Worksheet statement.
 */
public class Executable extends AbstractExecutable {

    /**
     * Defaults to ";" as terminator and no bind parameters.
     */
    public Executable(CharSequence source) {
        this(source, ";");
    }

    /**
     * @param source the statement source
     * @param parameters the bind parameters
     */
    public Executable(CharSequence source, Object[] parameters) {
        this(source, ";", parameters);
    }

    /**
     * @param source      the statement source
     * @param terminator  the terminator
     */
    public Executable(CharSequence source, String terminator) {
        // An empty array rather than null, so later processing starts with no parameters.
        this(source, terminator, new Object[0]);
    }

    /**
     * @param source the statement source
     * @param terminator the terminator
     * @param parameters the bind parameters
     */
    public Executable(CharSequence source, String terminator, Object[] parameters) {
        super(source, terminator, parameters);
    }

    /**
     * Process the command bind parameters.
     *
     * @param service the bind parameter service
     */
    @Override
	public void processBindParameters(IBindParameterService service){
        // The list is built even when parameters is null, so the service always gets a mutable,
        // possibly empty list it may add to or reorder.
        List<Object> p = new ArrayList<Object>();
		if (this.parameters != null) {
			for (Object o : this.parameters) {
			    p.add(o);
			}
		}
        
        // The returned source replaces the stored one, and the array is rebuilt afterwards so it
        // reflects any parameters the service added while rewriting.
        this.source = service.processCommand(this, p);
        this.parameters = p.toArray();
    }
}
