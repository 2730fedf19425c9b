/*
 * Hands out the one event bus that the whole program shares.
 */
package com.welvitro.ready.core

import com.welvitro.ready.core.event.bus.ReadyApiEventBus

class EventBus {

    private static final ReadyApiEventBus EVENT_BUS = new ReadyApiEventBus()

    static ReadyApiEventBus getEventBus() {
        EVENT_BUS
    }
}
