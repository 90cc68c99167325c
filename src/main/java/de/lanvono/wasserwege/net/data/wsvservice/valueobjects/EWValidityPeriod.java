/*
 * Holds optional start and end dates and formats them as a German period string that also serves
 * as its HTML detail.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import java.util.Date;

public class EWValidityPeriod extends BasicDataObject {

	/* ***************** VARIABLES (static, member) ********************* */
	
	public EWDateEnd pDateEnd;
	
	public EWDateStart pDateStart;
	

	/* ********************** GETTER & SETTER *************************** */
	

	public Date getDateStart() { 
  		return this.pDateStart.getDate();
	}
	
	public Date getDateEnd() {
		return this.pDateEnd.getDate();
	}
	
	@Override
	public String getHTMLDetails(Context _pContext) {
	  	return getPeriodAsString();
	}
	
	/**
	 * With a limited end date the result is start bis end; otherwise it is Seit start. A missing
	 * start leaves that part empty, so with no dates at all the result is Seit followed by a
	 * space.
	 */
	public String getPeriodAsString()
	{
		String pString="";
		
		if(this.pDateStart!=null)
		{
			pString=this.pDateStart.getDateAsString();
		}
		
  		if(this.pDateEnd!=null && !this.pDateEnd.isDateUnlimited())
		{
  			pString=pString+" bis "+this.pDateEnd.getDateAsString();
		}
		else
		{
			pString= "Seit "+pString;
		}		
  		return pString;
	}
}
