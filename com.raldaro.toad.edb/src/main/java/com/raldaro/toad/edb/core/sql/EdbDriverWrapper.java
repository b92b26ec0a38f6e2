/*
 * Redirects the PostgreSQL driver wrapper's geometric, interval and generic object class fields to
 * this platform driver's own classes, loaded through the given class loader.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;

public class EdbDriverWrapper extends PgDriverWrapper {
    public EdbDriverWrapper(ClassLoader executorClassLoader) {
        // The superclass constructor runs first, so each successful load below replaces whatever
        // value the superclass left in that field.
        super(executorClassLoader);
        // Each class is loaded in its own try block so that one missing class does not stop the
        // others. When a class is not found, that field keeps the value the superclass gave it,
        // and no error is reported.
        try
        {
            pgCircleClass = executorClassLoader.loadClass("com.edb.geometric.PGcircle");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgBoxClass = executorClassLoader.loadClass("com.edb.geometric.PGbox");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgLineClass = executorClassLoader.loadClass("com.edb.geometric.PGline");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgIntevalClass = executorClassLoader.loadClass("com.edb.util.PGInterval");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgLsegClass = executorClassLoader.loadClass("com.edb.geometric.PGlseg");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgObjectClass = executorClassLoader.loadClass("com.edb.util.PGobject");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgPathClass = executorClassLoader.loadClass("com.edb.geometric.PGpath");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            pgPointClass = executorClassLoader.loadClass("com.edb.geometric.PGpoint");
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            // The last lookup; after it, every field whose class was found points at a class from
            // the driver path's loader.
            pgPolygonClass = executorClassLoader.loadClass("com.edb.geometric.PGpolygon");
        }
        catch (ClassNotFoundException e)
        {
        }
    }
}
