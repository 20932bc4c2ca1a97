/*
 * Empty marker event with no fields, so only its type carries meaning.
 */
package com.tencent.oscar.utils.request.event;

public class DraftListChangedEvent {
}
