/*
 * Jackson-bound error body from the license service. It is created through the annotated
 * constructor from the Code, Message and stack properties.
 */
package com.raldaro.toad.core.license.online;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseError {
    @JsonProperty("Message")
    private String message = "";
    @JsonProperty("Code")
    private int status = 0;
    @JsonProperty("name")
    private final String name = "";
    @JsonProperty("error")
    private final String error = "";
    @JsonProperty("stack")
    private final String stack = "";

    /**
     * A null message, such as one absent from the JSON, comes back as an empty string.
     */
    public String getMessage() {
        return Optional.ofNullable(message).orElse("");
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getError() {
        return error;
    }

    public String getStack() {
        return stack;
    }

    /**
     * Jackson calls this creator with the JSON Code and Message values; it sets status and message
     * from them.
     */
    @JsonCreator
    public ResponseError(@JsonProperty("Code") int status, @JsonProperty("Message") String message, @JsonProperty("stack") String stack) {
        this.status = status;
        this.message = message;
    }
}
