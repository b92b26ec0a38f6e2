/*
 * Checks that Jackson maps OpenID-style JSON replies onto the JWT and UserInfo models, so
 * snake_case keys such as access_token, refresh_token and preferred_username reach their
 * camel-case getters.
 */
package com.raldaro.toad.auth.rest.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class AuthRepliesTest {

    @Test
    void tokensAndUserAreReadFromTheOpenIdReplies() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // expires_in and token_type are not asserted, but a default ObjectMapper fails on unknown
        // properties, so the read also checks that JWT accepts them.
        JWT token = mapper.readValue("{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"id_token\":\"i1\",\"expires_in\":300,"
                + "\"token_type\":\"Bearer\"}", JWT.class);
        UserInfo user = mapper.readValue("{\"sub\":\"42\",\"email\":\"ann@example.org\",\"preferred_username\":\"ann\"}", UserInfo.class);

        assertEquals("a1", token.getAccessToken());
        assertEquals("r1", token.getRefreshToken());
        assertEquals("ann@example.org", user.getEmail());
        assertEquals("ann", user.getPreferredUsername());
    }
}
