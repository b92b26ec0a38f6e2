/*
 * Static entry point that loads the native qp5 library once and hands out XPath objects for each
 * SQL dialect. Each Language is mapped to a singleton provider, which builds the XPathObj for the
 * given parser setting. The readiness flag from init records whether the native load and formatter
 * setup succeeded.
 */
package com.raldaro.toad.qp5.internal;

import com.raldaro.toad.qp5.IQP5NativeLoader;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXpathProvider;
import com.raldaro.toad.qp5.xpath.edb.EdbXpathProvider;
import com.raldaro.toad.qp5.xpath.json.JsonXpathProvider;
import com.raldaro.toad.qp5.xpath.mysql.MySqlXpathProvider;
import com.raldaro.toad.qp5.xpath.oracle.OracleXpathProvider;
import com.raldaro.toad.qp5.xpath.postgre.PostgreXpathProvider;

import qp5j.Formatter;
import qp5j.XPathObj;

public final class QP5Internal {
    private static boolean initialized = false;
    private static boolean ready = false;

    public static XPathObj getXpathObject(Language language, ParserSetting strategy) {
        return getXpathProvider(language).getXpathObject(strategy);
    }

    /**
     * MYSQL and MARIADB share a provider. TSQL, SYBASE and any language not listed use the default
     * provider.
     */
    private static IXpathProvider getXpathProvider(Language language) {
        switch (language) {
        case ORACLE:
            return OracleXpathProvider.getInstance();
        case MYSQL:
        case MARIADB:
            return MySqlXpathProvider.getInstance();
        case POSTGRESQL:
            return PostgreXpathProvider.getInstance();
        case JSON:
            return JsonXpathProvider.getInstance();
        case EDB:
            return EdbXpathProvider.getInstance();
        case TSQL:
        case SYBASE:
        default:
            return DefaultXpathProvider.getInstance();
        }
    }

    /**
     * Only the first call does any work. Because initialized is set before loading, a failed load
     * is not retried, and later calls just return the stored result.
     */
    public static final boolean init(IQP5NativeLoader loader) {
        if (!initialized) {
            initialized = true;
            ready = loader.load();
            if (ready) {
                try {
                    // Any Throwable, including linkage errors from the native side, marks the
                    // library as not ready.
                    Formatter.getDefault().setNewLineStyleByPlatform();
                } catch (Throwable e) {
                    ready = false;
                }
            }
        }
        return ready;
    }

    /**
     * Private, because the class offers only static members.
     */
    private QP5Internal() {
    }
}
