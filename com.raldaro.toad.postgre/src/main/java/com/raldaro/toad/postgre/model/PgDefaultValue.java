package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.IDbDataTypeSupport;

public class PgDefaultValue extends DefaultValue {

    /**
     * Matches any text containing "::" followed by at least one character, for example
     * "'a'::text".
     */
    private static final String CAST_PATTERN = "^.*::.+?"; //$NON-NLS-1$

    public PgDefaultValue(IDbDataTypeSupport dataType, String expression,
            IConnector connection) {
        super(dataType, expression, connection);
    }
	
	@Override
	public String getSqlExpression() {
	    // An expression with a cast (e.g. nextval('t_id_seq'::regclass)) is SQL already: it is not
	    // parsed as a value of the column's type, which logged a parse error.
	    if (getExpression().matches(CAST_PATTERN)) {
	        return getExpression();
	    }
	    final String sqlExpression = super.getSqlExpression();
	    
		// When the expression already carries a cast, the raw expression is returned instead of
		// the base SQL form; assumes the base result is never null.
		if(sqlExpression.matches(CAST_PATTERN)){
			return getExpression();
		} 
		
		return sqlExpression;
	}
}
