/*
 * Checks that a UnifiedDocumentListener subclass, which overrides only documentUpdated, hears
 * insert, remove and attribute-change edits of one document in the order they happen; a styled
 * document is used because its attribute change fires a CHANGE event.
 */
package com.welvitro.ready.ui.support

import org.junit.Test

import javax.swing.event.DocumentEvent
import javax.swing.text.DefaultStyledDocument
import javax.swing.text.SimpleAttributeSet

import static javax.swing.event.DocumentEvent.EventType.CHANGE
import static javax.swing.event.DocumentEvent.EventType.INSERT
import static javax.swing.event.DocumentEvent.EventType.REMOVE

class UnifiedDocumentListenerTest {

    @Test
    void everyKindOfEditReachesDocumentUpdated() {
        def kinds = []
        def document = new DefaultStyledDocument()
        document.addDocumentListener(new UnifiedDocumentListener() {
            void documentUpdated(DocumentEvent documentEvent) {
                kinds << documentEvent.type
            }
        })
        document.insertString(0, "userId", null)
        document.remove(0, 4)
        // After inserting "userId" and removing its first 4 characters, "Id" is left, so this
        // restyles those 2 characters and fires the CHANGE event.
        document.setCharacterAttributes(0, 2, new SimpleAttributeSet(), true)

        assert kinds == [INSERT, REMOVE, CHANGE]
    }
}
