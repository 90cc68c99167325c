/*
 * Stores a reporting code and caches its string resource id on each setValue call. The detail text
 * is the raw code, not the resolved text.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

/**
 * Die Klasse <code>EWReportingCode</code> enthält die Art der Meldung.
 */
public class EWReportingCode extends BasicDataObject
{
	private int reportingCodeRessource;
	
	public int getReportingCodeRessource() {
		return reportingCodeRessource;
	}
	
    @Override
    public void setValue(String parValue)
    {
          super.setValue(parValue);
          this.reportingCodeRessource = getReportingCodeTextId(parValue);
    }
    
    /**
     * Public and free of side effects, so it can translate any code without changing this object.
     * Only "INF", "ADD" and "REG" match exactly; everything else yields code_not_found.
     */
    public int getReportingCodeTextId(String reportingCode) 
    {
    	if(reportingCode.equals("INF")) {
    		return R.string.reporting_code_inf;
    	} else if (reportingCode.equals("ADD")) {
    		return R.string.reporting_code_add;
    	} else if (reportingCode.equals("REG")) {
    		return R.string.reporting_code_reg;
    	} else {
    		return R.string.code_not_found;
    	}
    }

    @Override
	public String getHTMLDetails(Context paramContext) {
		return value;
	}
   
}
