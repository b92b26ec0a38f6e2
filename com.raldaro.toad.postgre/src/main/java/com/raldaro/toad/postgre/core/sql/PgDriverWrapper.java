package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.exception.ReflectionException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The Class PgDriverWrapper
 */
public class PgDriverWrapper implements IDriverWrapper {
	
	/** The class loader. */
	private final ClassLoader classLoader;
	/** The pg box class. */
	protected Class<?> pgBoxClass;
	/** The pg circle class. */
	protected Class<?> pgCircleClass;
	/** The pg interval class. */
	protected Class<?> pgIntevalClass;
	/** The pg line class. */
	protected Class<?> pgLineClass;
	/** The pg lseg class. */
	protected Class<?> pgLsegClass;
	/** The pg object class. */
	protected Class<?> pgObjectClass;
	/** The pg path class. */
	protected Class<?> pgPathClass;
	/** The pg point class. */
	protected Class<?> pgPointClass;
	/** The pg polygon class. */
	protected Class<?> pgPolygonClass;

	/**
	 * Instantiates a new pg driver wrapper.
	 *
	 * @param classLoader the class loader
	 */
	public PgDriverWrapper(ClassLoader classLoader) {
		this.classLoader = classLoader;
		// Each class loads on its own; a missing one leaves its field null, and its constructor
		// method then fails only when called.
		try {
			pgCircleClass = classLoader.loadClass("org.postgresql.geometric.PGcircle");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg circle just ignore
		}
		try {
			pgBoxClass = classLoader.loadClass("org.postgresql.geometric.PGbox");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg box just ignore
		}
		try {
			pgLineClass = classLoader.loadClass("org.postgresql.geometric.PGline");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg line just ignore
		}
		try {
			pgIntevalClass = classLoader.loadClass("org.postgresql.util.PGInterval");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg interval just ignore
		}
		try {
			pgLsegClass = classLoader.loadClass("org.postgresql.geometric.PGlseg");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg lseg just ignore
		}
		try {
			pgObjectClass = classLoader.loadClass("org.postgresql.util.PGobject");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg object just ignore
		}
		try {
			pgPathClass = classLoader.loadClass("org.postgresql.geometric.PGpath");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg path just ignore
		}
		try {
			pgPointClass = classLoader.loadClass("org.postgresql.geometric.PGpoint");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg point just ignore
		}
		try {
			pgPolygonClass = classLoader.loadClass("org.postgresql.geometric.PGpolygon");
		} catch (ClassNotFoundException e) {
			// if there are problems with pg polygon just ignore
		}
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGbox_constructor(java.lang.String)
	 */
	public Object _PGbox_constructor(String box) throws ReflectionException {
		// Needs a PGbox constructor that takes one String; the other geometry and interval
		// constructors below follow the same rule.
		return ReflectionHelper.invokeConstructor(pgBoxClass, new Class<?>[] { String.class }, new Object[] { box });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGcircle_constructor(java.lang.String)
	 */
	public Object _PGcircle_constructor(String circle) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgCircleClass, new Class<?>[] { String.class }, new Object[] { circle });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_constructor(java.lang.String)
	 */
	public Object _PGInterval_constructor(String interval) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgIntevalClass, new Class<?>[] { String.class }, new Object[] { interval });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getDays(java.lang.Object)
	 */
	public int _PGInterval_getDays(Object pGInterval) throws ReflectionException {
		// The reflective result is unboxed, so a null return would throw NullPointerException.
		return (Integer) ReflectionHelper.invokeMethod(pGInterval, "getDays");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getHours(java.lang.Object)
	 */
	public int _PGInterval_getHours(Object pGInterval) throws ReflectionException {
		return (Integer) ReflectionHelper.invokeMethod(pGInterval, "getHours");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getMinutes(java.lang.Object)
	 */
	public int _PGInterval_getMinutes(Object pGInterval) throws ReflectionException {
		return (Integer) ReflectionHelper.invokeMethod(pGInterval, "getMinutes");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getMonths(java.lang.Object)
	 */
	public int _PGInterval_getMonths(Object pGInterval) throws ReflectionException {
		return (Integer) ReflectionHelper.invokeMethod(pGInterval, "getMonths");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getSeconds(java.lang.Object)
	 */
	public double _PGInterval_getSeconds(Object pGInterval) throws ReflectionException {
		// Seconds come back as a Double, so fractions of a second are kept.
		return (Double) ReflectionHelper.invokeMethod(pGInterval, "getSeconds");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGInterval_getYears(java.lang.Object)
	 */
	public int _PGInterval_getYears(Object pGInterval) throws ReflectionException {
		return (Integer) ReflectionHelper.invokeMethod(pGInterval, "getYears");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGline_constructor(java.lang.String)
	 */
	public Object _PGline_constructor(String line) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgLineClass, new Class<?>[] { String.class }, new Object[] { line });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGlseg_constructor(java.lang.String)
	 */
	public Object _PGlseg_constructor(String lSeg) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgLsegClass, new Class<?>[] { String.class }, new Object[] { lSeg });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGobject_constructor()
	 */
	public Object _PGobject_constructor() throws ReflectionException {
		// Uses the no-argument constructor; set the type and value afterwards with the setters
		// below.
		return ReflectionHelper.invokeConstructor(pgObjectClass);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGobject_getValue(java.lang.Object)
	 */
	public String _PGobject_getValue(Object pgObject) {
		return (String) ReflectionHelper.invokeMethod(pgObject, "getValue");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGobject_setType(java.lang.Object, java.lang.String)
	 */
	public void _PGobject_setType(Object pgObject, String sqlType) throws ReflectionException {
		ReflectionHelper.invokeMethod(pgObject, "setType", new Class<?>[] { String.class }, new Object[] { sqlType });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGobject_setValue(java.lang.Object, java.lang.String)
	 */
	public void _PGobject_setValue(Object pgObject, String value) throws ReflectionException {
		ReflectionHelper.invokeMethod(pgObject, "setValue", new Class<?>[] { String.class }, new Object[] { value });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGpath_constructor(java.lang.String)
	 */
	public Object _PGpath_constructor(String path) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgPathClass, new Class<?>[] { String.class }, new Object[] { path });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGpoint_constructor(java.lang.String)
	 */
	public Object _PGpoint_constructor(String point) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgPointClass, new Class<?>[] { String.class }, new Object[] { point });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_PGpolygon_constructor(java.lang.String)
	 */
	public Object _PGpolygon_constructor(String polygon) throws ReflectionException {
		return ReflectionHelper.invokeConstructor(pgPolygonClass, new Class<?>[] { String.class }, new Object[] { polygon });
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#getDriverClassLoader()
	 */
	@Override
	public ClassLoader getDriverClassLoader() {
		return classLoader;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.IDriverWrapper#_Connection_createArrayOf(java.sql.Connection, java.lang.String, java.lang.Object[])
	 */
	public Object _Connection_createArrayOf(Connection con, String typeName, Object[] elements) {
		// Reflective form of createArrayOf; it returns null for nothing itself and runs on
		// whatever Connection is given.
		return ReflectionHelper.invokeMethod(con, "createArrayOf", new Class<?>[] { String.class, Object[].class }, new Object[] { typeName,
				elements });
	}

	public Object createArrayOf(Connection connection, String typeName, Object[] elements) throws SQLException {
		// A null connection gives null rather than an exception; otherwise it calls the standard
		// JDBC method directly.
		return connection == null ? null : connection.createArrayOf(typeName, elements);
	}
}
