package com.tencent.oscar.utils.executor.request.event;

import com.tencent.oscar.utils.request.event.DraftListChangedEvent;

/**
 * Posted when a draft was saved or deleted. It is a DraftListChangedEvent, so the drafts screen
 * that reloads on that type reloads on it too.
 */
public class DraftChangedEvent extends DraftListChangedEvent {
}
