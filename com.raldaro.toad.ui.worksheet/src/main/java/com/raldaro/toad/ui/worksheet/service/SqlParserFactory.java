/*
 * Builds SQL parsers for a given language; the injector creates the factory and shares one
 * instance.
 */
package com.raldaro.toad.ui.worksheet.service;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sql.parser.ParseTreeProvider;
import com.raldaro.toad.ui.sql.parser.SqlParser;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class SqlParserFactory {
    public ISqlParser getParser(Language language) {
        // Each call builds new parser and parse tree provider objects; nothing is cached per
        // language.
        return new SqlParser(new ParseTreeProvider(language));
    }
}
