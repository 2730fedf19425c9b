/*
 * Routes every Swing document notification, whether insert, remove or attribute change, to one
 * abstract callback, so subclasses handle any edit in one place.
 */
package com.welvitro.ready.ui.support

import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

abstract class UnifiedDocumentListener implements DocumentListener {
    /**
     * Subclasses that need the kind of change can read it from documentEvent.getType().
     */
    abstract void documentUpdated(DocumentEvent documentEvent)

    void changedUpdate(DocumentEvent documentEvent) {
        documentUpdated(documentEvent)
    }

    void insertUpdate(DocumentEvent documentEvent) {
        documentUpdated(documentEvent)
    }

    void removeUpdate(DocumentEvent documentEvent) {
        documentUpdated(documentEvent)
    }
}
