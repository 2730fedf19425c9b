/*
 * Stand-in for the host program's toolbar: a JToolBar whose fixed components keep their size.
 */
package com.eviware.soapui.support.components

import java.awt.Component
import javax.swing.JToolBar

class JXToolBar extends JToolBar {

    void addFixed(Component component) {
        component.maximumSize = component.preferredSize
        add(component)
    }
}
