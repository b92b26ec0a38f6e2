package com.raldaro.toad.auth.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Claims returned by the OpenID Connect user info endpoint; other claims are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

    /**
     * Either field stays null when the provider does not send that claim.
     */
    @JsonProperty("email")
    private String email;

    @JsonProperty("preferred_username")
    private String preferredUsername;

    public String getEmail() {
        return email;
    }

    public String getPreferredUsername() {
        return preferredUsername;
    }
}
