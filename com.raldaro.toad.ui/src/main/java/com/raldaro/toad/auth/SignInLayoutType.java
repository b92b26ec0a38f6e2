/*
 * Layouts the sign-in controller can request; NOT_CHANGED keeps the current one.
 */
package com.raldaro.toad.auth;

enum SignInLayoutType {
    TWO_COLUMNS, ONE_COLUMN, NOT_CHANGED

}
