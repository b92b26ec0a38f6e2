/*
 * Wraps a default-value expression for an object that has a database data type. The expression is
 * evaluated through an ExpressionEvaluator and rendered with that data type's value convertor.
 * Both the display text and the SQL text fall back to the raw expression when evaluation or
 * conversion gives nothing usable.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.util.ExpressionEvaluator;
import com.raldaro.toad.util.string.Str;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class DefaultValue implements IDefaultValue {

    public DefaultValue(final IDbDataTypeSupport model, final String expression, final IConnector connector) {
        // Builds the evaluator from the connector's executor pool and query library, so the
        // connector must not be null here.
        this(model, expression, connector, new ExpressionEvaluator(connector.getExecutorPool(), connector.getQueryLibrary()));
    }

    public DefaultValue(final IDbDataTypeSupport model, final String expression, final IConnector connector, final ExpressionEvaluator expressionEvaluator) {
        super();
        this.connector = connector;
        this.model = model;
        // A null expression fails the Eclipse assertion with an AssertionFailedException.
        Assert.isNotNull(expression);
        this.expression = expression;
        this.expressionEvaluator = expressionEvaluator;

    }

    /**
     * Evaluates the default value and returns it as UI text, or the raw
     * expression if it can't be converted.
     */
    public String evaluateDefaultValueString() {
        Object dv = evaluateDefaultValue();
        // The value is converted in two steps: first to text, then from database text to UI text.
        // A null value, an empty intermediate text or a convertor exception each lead to returning
        // the raw expression.
        if (dv != null) {
            try {
                DbDataTypeValueConvertor valueConvertor = model.getDbDataType().getValueConvertor();

                final String stringValue = valueConvertor.convertValueToUIText(dv, new ConversionPropertiesBuilder(connector).build());

                if (!Str.isEmpty(stringValue)) {
                    return valueConvertor.convertDbTextToUiText(stringValue);
                }
            } catch (IncorrectDataTypeConvertorException e1) {
                // Ignore
            }

        }

        return expression;
    }

    /**
     * Evaluates the default value expression.
     */
    public Object evaluateDefaultValue() {
        return evaluateExpression(expression);
    }

    /**
     * Get possible default value
     */
    protected Object evaluateExpression(final String expression) {
        return expressionEvaluator.evaluateExpression(expression);
    }

    @Override
    public String getExpression() {
        return expression;
    }

    /**
     * get expression to show in view, may be overriden
     */
    public String getDisplayValue() {
        return getExpression();
    }

    @Override
    public String getSqlExpression() {
        DbDataTypeValueConvertor convertor = model.getDbDataType().getValueConvertor();
        try {
            // The expression is parsed as text into a value and then rendered as a script literal.
            // Any failure is logged and the unchanged expression is returned.
            Object value = convertor.convertTextToValue(expression, new ConversionPropertiesBuilder(connector).build());
            return convertor.convertValueToScript(value, new ConversionPropertiesBuilder(connector).build());
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e);
        }
        return expression;
    }

    protected final String expression;
    protected final IDbDataTypeSupport model;
    protected final IConnector connector;
    protected final ExpressionEvaluator expressionEvaluator;
}
