package com.raldaro.toad.auth.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token response of the OpenID Connect token endpoint; fields the client does not use are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWT {

    /**
     * Keys follow the token response JSON; a field stays null when the response leaves it out.
     */
    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
