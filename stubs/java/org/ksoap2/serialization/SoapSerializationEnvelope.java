// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android, not served by
// Maven Central). Only the type mapping the tree uses is here: which Java class stands for an XML
// type name in a namespace.
package org.ksoap2.serialization;

import java.util.HashMap;
import java.util.Map;

public class SoapSerializationEnvelope {

    private final Map<String, Class> classForType = new HashMap<String, Class>();

    /**
     * Keeps only the name-to-class direction; ksoap2's envelope also records the class-to-name
     * mapping.
     */
    public void addMapping(String namespace, String name, Class clazz) {
        classForType.put("{" + namespace + "}" + name, clazz);
    }
}
