/*
 * Declares a fixed, read-only list of completion templates for aggregate functions, plus three
 * SqlTemplate subclasses that each fix the image and, for two of them, the priority. Each list
 * entry pairs a name with a description for the proposal list, an insert pattern and the help file
 * name that AggregateFunction gives for that function. Variants of one function, such as count,
 * count#1 and count#2, differ in name only by the #n suffix, and their patterns differ by
 * distinct, a star or the placeholder. In the patterns, ${expr} and the like are JFace template
 * variables that the user fills in after insertion.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.model.intrinsinc.AggregateFunction;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.ui.quickdoc.FileInfo;
import com.raldaro.toad.ui.quickdoc.StringInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public interface IContentAssistDefaultTemplates {
    /**
     * The list is built once when the interface is initialised and is wrapped with
     * Collections.unmodifiableList, so any add, remove or set on it throws
     * UnsupportedOperationException; new entries must be added to this array.
     */
    List<Template> DEFAULT_AGGREGATE_FUNCTIONS = Collections.unmodifiableList(Arrays.asList(new Template[] {
            new AggregateFunctionTemplate("avg" , "avg(expr)", "avg(${expr})", AggregateFunction.AVG.getHelpFileName()),
            new AggregateFunctionTemplate("avg#1" , "avg(distinct expr)", "avg(distinct ${expr})", AggregateFunction.AVG.getHelpFileName()),
            new AggregateFunctionTemplate("corr" , "corr(expr1,expr2)", "corr(${expr1},${expr2})", AggregateFunction.CORR.getHelpFileName()),
            new AggregateFunctionTemplate("count" , "count(*)", "count(*)", AggregateFunction.COUNT.getHelpFileName()),
            new AggregateFunctionTemplate("count#1" , "count(distinct column)", "count(distinct ${column})", AggregateFunction.COUNT.getHelpFileName()),
            new AggregateFunctionTemplate("count#2" , "count(column)", "count(${column})", AggregateFunction.COUNT.getHelpFileName()),
            new AggregateFunctionTemplate("covar_pop" , "covar_pop(expr1,expr2)", "covar_pop(${expr1},${expr2})", AggregateFunction.COVAR_POP.getHelpFileName()),
            new AggregateFunctionTemplate("covar_samp" , "covar_samp(expr1,expr2)", "covar_samp(${expr1},${expr2})", AggregateFunction.COVAR_SAMP.getHelpFileName()),
            new AggregateFunctionTemplate("max" , "max(expr)", "max(${expr})", AggregateFunction.MAX.getHelpFileName()),
            new AggregateFunctionTemplate("max#1" , "max(distinct expr)", "max(distinct ${expr})", AggregateFunction.MAX.getHelpFileName()),
            new AggregateFunctionTemplate("min" , "min(expr)", "min(${expr})", AggregateFunction.MIN.getHelpFileName()),
            new AggregateFunctionTemplate("min#1" , "min(distinct expr)", "min(distinct ${expr})", AggregateFunction.MIN.getHelpFileName()),
            new AggregateFunctionTemplate("stddev" , "stddev(expr)", "stddev(${expr})", AggregateFunction.STDDEV.getHelpFileName()),
            new AggregateFunctionTemplate("stddev#1" , "stddev(distinct expr)", "stddev(distinct ${expr})", AggregateFunction.STDDEV.getHelpFileName()),
            new AggregateFunctionTemplate("stddev_pop" , "stddev_pop(expr)", "stddev_pop(${expr})", AggregateFunction.STDDEV_POP.getHelpFileName()),
            new AggregateFunctionTemplate("stddev_samp" , "stddev_samp(expr)", "stddev_samp(${expr})", AggregateFunction.STDDEV_SAMP.getHelpFileName()),
            new AggregateFunctionTemplate("sum" , "sum(expr)", "sum(${expr})", AggregateFunction.SUM.getHelpFileName()),
            new AggregateFunctionTemplate("sum#1" , "sum(distinct expr)", "sum(distinct ${expr})", AggregateFunction.SUM.getHelpFileName()),
            new AggregateFunctionTemplate("var_pop" , "var_pop(expr)", "var_pop(${expr})", AggregateFunction.VAR_POP.getHelpFileName()),
            new AggregateFunctionTemplate("var_samp" , "var_samp(expr)", "var_samp(${expr})", AggregateFunction.VAR_SAMP.getHelpFileName()),
            new AggregateFunctionTemplate("variance" , "variance(expr)", "variance(${expr})", AggregateFunction.VARIANCE.getHelpFileName()),
            new AggregateFunctionTemplate("variance#1" , "variance(distinct expr)", "variance(distinct ${expr})", AggregateFunction.VARIANCE.getHelpFileName())
    }));

    /**
     * Template for an aggregate function, always shown with the INTRINSIC image and LOW priority;
     * the two constructors differ only in how the help text is given.
     */
    class AggregateFunctionTemplate extends SqlTemplate
    {
        /**
         * Wraps the help file name in a FileInfo, which is how every entry of the list above is
         * built.
         */
        public AggregateFunctionTemplate(String name, String description, String pattern, String filename)
        {
            super(name, ImageAdapter.INTRINSIC.getImage(), description, pattern, new FileInfo(filename), TemplatePriority.LOW);
        }

        /**
         * Takes documentation that is already built, for callers that have a StringInfo instead of
         * a help file name.
         */
        public AggregateFunctionTemplate(String name, String description, String pattern, StringInfo info)
        {
            super(name, ImageAdapter.INTRINSIC.getImage(), description, pattern, info, TemplatePriority.LOW);
        }
    }

    /**
     * Same shape as the StringInfo constructor of AggregateFunctionTemplate, but shown with the
     * FUNCTION image; priority is always LOW.
     */
    class SpecificFunctionTemplate extends SqlTemplate
    {
        public SpecificFunctionTemplate(String name, String description, String pattern, StringInfo info)
        {
            super(name, ImageAdapter.FUNCTION.getImage(), description, pattern, info, TemplatePriority.LOW);
        }
    }

    /**
     * Template for a data type name, with the DATA_TYPE image and a priority the caller chooses.
     */
    class TypeTemplate extends SqlTemplate
    {
        public TypeTemplate(String name, TemplatePriority priority)
        {
            // The name serves as name, description, pattern and help text, so new
            // TypeTemplate("NUMBER", p) inserts exactly NUMBER, with no variables to fill.
            super(name, ImageAdapter.DATA_TYPE.getImage(), name, name, new StringInfo(name), priority);
        }
    }
}
