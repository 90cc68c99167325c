/*
 * Holds a code for when a limitation period applies and caches the matching localized string
 * resource id when setValue runs. EWLimitationPeriod exposes that id, and getHTMLDetails prints
 * the text after an "Intervall:" label.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIntervalCode extends BasicDataObject {

	private int intervallCodeTextRessource;

	/**
	 * Recomputed on every call, so the cached id always follows the latest code.
	 */
	public void setValue(String value) {
		super.setValue(value);
		intervallCodeTextRessource = getIntervallCodeTextId(value);
	}

	public int getIntervallCodeTextRessource() {
		return intervallCodeTextRessource;
	}
	
	public String getHTMLDetails(final Context context){
		return String.format("Intervall: " + context.getResources().getString(getIntervallCodeTextRessource()));
		
	}	
	
	/**
	 * Fifteen codes are matched as whole, case-sensitive strings. For example, "WED" yields
	 * intervall_code_wed, while "wed" or an unknown code yields code_not_found. A null value
	 * throws NullPointerException.
	 */
	private int getIntervallCodeTextId(String value){
		
		int result; 

		if(value.equals("CON")){
			result=R.string.intervall_code_con;
		}else if(value.equals("DAY")){
			result=R.string.intervall_code_day;
		}else if(value.equals("WRK")){
			result=R.string.intervall_code_wrk;
		}else if(value.equals("WKN")){
			result=R.string.intervall_code_wkn;
		}else if(value.equals("SUN")){
			result=R.string.intervall_code_sun;
		}else if(value.equals("MON")){
			result=R.string.intervall_code_mon;
		}else if(value.equals("TUE")){
			result=R.string.intervall_code_tue;
		}else if(value.equals("WED")){
			result=R.string.intervall_code_wed;
		}else if(value.equals("THU")){
			result=R.string.intervall_code_thu;
		}else if(value.equals("FRI")){
			result=R.string.intervall_code_fri;
		}else if(value.equals("SAT")){
			result=R.string.intervall_code_sat;
		}else if(value.equals("DTI")){
			result=R.string.intervall_code_dti;
		}else if(value.equals("NTI")){
			result=R.string.intervall_code_nit;
		}else if(value.equals("RVI")){
			result=R.string.intervall_code_rvi;
		}else if(value.equals("EXC")){
			result=R.string.intervall_code_exc;
		}else{	
			result=R.string.code_not_found;
		}
		return result;
	}
}
