/*
 * The three event kinds DApplicationLike.onEventDispatch receives as its first argument.
 */
package com.bellalia.router.simpleImpl;

public enum Event{
    URL,
    ORDER,
    BRIDGE;

}
