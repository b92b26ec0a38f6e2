/*
 * Exception holding the list of causes gathered from failed loads; the list is copied on
 * construction, a null list becomes empty, and callers get a read-only view.
 */
package com.raldaro.toad.compare.load;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelLoadException extends Exception {

    private static final long serialVersionUID = 930123994743537717L;

    List<Throwable> exceptions = new ArrayList<>();

    public ModelLoadException(List<Throwable> exceptions) {
        if (exceptions != null) {
            this.exceptions.addAll(exceptions);
        }
    }

    public List<Throwable> getExceptions() {
        return Collections.unmodifiableList(exceptions);
    }
}
