/*
 * Registers the SOAP array type ArrayOfConfigParam in the deviceconfig namespace, giving
 * LiteralArrayVector ConfigParam as the element class and "ConfigParam" as the item name.
 */
package com.syvivia.mobile.android.scra;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ArrayOfConfigParam extends LiteralArrayVector{
	
	@Override
	protected Class getElementClass()
	{
		return new ConfigParam().getClass();
	}
	
	@Override
	protected String getItemDescriptor()
	{
		return "ConfigParam";
	}
	
    public void register(SoapSerializationEnvelope envelope)
	{
    	super.register(envelope, "http://ns.syvivia.com/deviceconfig/", "ArrayOfConfigParam");
	}

}
