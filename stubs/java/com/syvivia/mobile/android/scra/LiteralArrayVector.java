// Stand-in for com.syvivia.mobile.android.scra.LiteralArrayVector (from the card reader's SCRA SDK,
// not served by any Maven repository): a list of SOAP array items whose subclasses name the item
// element and its class; register() maps the array type and its item type on a ksoap2 envelope.
package com.syvivia.mobile.android.scra;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.Vector;

public abstract class LiteralArrayVector extends Vector<Object> {

    protected abstract Class getElementClass();

    protected abstract String getItemDescriptor();

    public void register(SoapSerializationEnvelope envelope, String namespace, String name) {
        envelope.addMapping(namespace, name, getClass());
        envelope.addMapping(namespace, getItemDescriptor(), getElementClass());
    }
}
