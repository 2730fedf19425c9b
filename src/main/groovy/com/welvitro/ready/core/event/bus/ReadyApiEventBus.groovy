/*
 * The program's shared event bus; EventBus.getEventBus() returns its one instance.
 */
package com.welvitro.ready.core.event.bus

class ReadyApiEventBus {
}
