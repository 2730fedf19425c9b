/*
 * Stand-in for the host program's UI helpers: its main window, its message boxes, its toolbars
 * and icons. Whoever plays the host sets mainFrame; tests may replace dialogs.
 */
package com.eviware.soapui.support

import com.eviware.soapui.support.components.JXToolBar

import javax.swing.Action
import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JFrame

class UISupport {

    static JFrame mainFrame
    static Dialogs dialogs = new Dialogs()

    static JXToolBar createSmallToolbar() {
        new JXToolBar(floatable: false)
    }

    static JButton createToolbarButton(Action action) {
        new JButton(action)
    }

    static ImageIcon createImageIcon(String path) {
        new ImageIcon(UISupport.getResource(path))
    }
}
