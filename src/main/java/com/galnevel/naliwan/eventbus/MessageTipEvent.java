/*
 * Declares an empty event type with no fields, so its type alone carries meaning.
 */
package com.galnevel.naliwan.eventbus;

public class MessageTipEvent {
}
