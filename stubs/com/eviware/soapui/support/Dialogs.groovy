/*
 * Stand-in for the host program's message boxes, shown over its main window.
 */
package com.eviware.soapui.support

import javax.swing.JOptionPane

class Dialogs {

    void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(UISupport.mainFrame, message, "Error", JOptionPane.ERROR_MESSAGE)
    }
}
