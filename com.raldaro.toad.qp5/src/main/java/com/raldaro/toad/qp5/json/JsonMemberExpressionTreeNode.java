/*
 * Tree node for one JSON object member. It parses its expression text once, at construction, and
 * caches the result. The key and value getters then read only that cached object.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.IExpression;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.stream.JsonParsingException;

public class JsonMemberExpressionTreeNode extends JsonExpressionTreeNode {
    private static final long serialVersionUID = 3039556652303118694L;

    private transient JsonObject jsonObj;

    public JsonMemberExpressionTreeNode(IExpression expression) {
        super(expression);
        parse(expression);
    }

    protected void parse(IExpression expression) {
        // Wrapping the text in braces turns a member such as "a": 1 into a whole object that the
        // reader can parse.
        try (var sr = new StringReader("{" + expression.getText() + "}")) {
            try (var reader = Json.createReader(sr)) {
                try {
                    // Invalid text falls back to an empty object, so both getters then return
                    // empty strings.
                    this.jsonObj = reader.readObject();
                } catch (final JsonParsingException e) {
                    /* JSON object is not valid */
                    this.jsonObj = Json.createObjectBuilder().build();
                }
            }
        }
    }

    public String getKeyToken() {
        if (this.jsonObj.keySet().isEmpty()) {
            return "";
        }

        // This is the first key the key set's iterator yields. Text with several members still
        // reports just one.
        return this.jsonObj.keySet().iterator().next();
    }

    public Object getValueToken() {
        if (!this.jsonObj.containsKey(this.getKeyToken())) {
            return "";
        }

        return this.jsonObj.get(this.getKeyToken());
    }
}
