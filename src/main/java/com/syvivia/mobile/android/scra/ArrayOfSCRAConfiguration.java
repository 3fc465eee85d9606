/*
 * Registers the SOAP array type ArrayOfSCRAConfiguration in the deviceconfig namespace, giving
 * LiteralArrayVector SCRAConfiguration as the element class and "SCRAConfiguration" as the item
 * name.
 */
package com.syvivia.mobile.android.scra;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ArrayOfSCRAConfiguration extends LiteralArrayVector{
	
	@Override
	protected Class getElementClass()
	{
		return new SCRAConfiguration().getClass();
	}
	
	@Override
	protected String getItemDescriptor()
	{
		return "SCRAConfiguration";
	}
	
    public void register(SoapSerializationEnvelope envelope)
	{
    	super.register(envelope, "http://ns.syvivia.com/deviceconfig/", "ArrayOfSCRAConfiguration");
	}

}
