/*
 * Groups a geo object, reference code, validity period and a list of measures; its HTML detail is
 * just the encoded raw value.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class EWWrm extends BasicDataObject{

	public EWGeoObject pGeoObject;
	public ArrayList<EWMeasure> pMeasure;
	public EWReferenceCode pReferenceCode;
	public EWValidityPeriod pValidityPeriod;
	
	public EWWrm() {
		super();
		// Starting with an empty list lets getFirstMeasure return null rather than fail when no
		// measure was added.
		pMeasure = new ArrayList<EWMeasure>();
	}

	public EWGeoObject getGeoObject() {
		return pGeoObject;
	}	
	
	public EWMeasure getFirstMeasure()
	{
		if(this.pMeasure!=null && this.pMeasure.size()>0)
			return this.pMeasure.get(0);
		else
			return null;
	}

	@Override
	public String getHTMLDetails(Context _pContext) {
		return value != null ? TextUtils.htmlEncode(value) : null;
	}
}
