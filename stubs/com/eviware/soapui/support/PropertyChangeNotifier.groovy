/*
 * Stand-in for the host program's interface of objects that report property changes.
 */
package com.eviware.soapui.support

import java.beans.PropertyChangeListener

interface PropertyChangeNotifier {

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)

    void addPropertyChangeListener(PropertyChangeListener listener)

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)

    void removePropertyChangeListener(PropertyChangeListener listener)
}
