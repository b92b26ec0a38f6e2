/*
 * An IEvent implementation with no fields or methods of its own.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.event.IEvent;

public class SignInEvent implements IEvent {

}
