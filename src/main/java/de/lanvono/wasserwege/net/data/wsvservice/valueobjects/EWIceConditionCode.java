/*
 * Holds one ice condition letter code and maps it to a localized string resource when the value is
 * set. The resource id is cached, so getTextRessource and getHTMLDetails can resolve the text
 * later without matching the code again. setValue must be called before either of them, or the id
 * stays at its default of 0.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIceConditionCode extends BasicDataObject {

	
	private int iceConditionCodeTextRessource;
	
	public void setValue(String value){
		super.setValue(value);
		// Recomputed on every setValue, so the cached id always matches the latest code.
		iceConditionCodeTextRessource=getIceConditionCodeTextId(value);		
	}

	public int getTextRessource() {
		return iceConditionCodeTextRessource;
	}
	
	/**
	 * Matches single letters exactly and case-sensitively. For example, "c" or an unlisted letter
	 * such as "I" falls through to code_not_found. A null value throws NullPointerException at the
	 * first equals.
	 */
	private int getIceConditionCodeTextId(String value){
		
		int result; 
		
		if(value.equals("A")){
			result=R.string.ice_condition_code_a;
		}else if(value.equals("B")){
			result=R.string.ice_condition_code_b;
		}else if(value.equals("C")){
			result=R.string.ice_condition_code_c;
		}else if(value.equals("D")){
			result=R.string.ice_condition_code_d;
		}else if(value.equals("E")){
			result=R.string.ice_condition_code_e;
		}else if(value.equals("F")){
			result=R.string.ice_condition_code_f;
		}else if(value.equals("G")){
			result=R.string.ice_condition_code_g;
		}else if(value.equals("H")){
			result=R.string.ice_condition_code_h;
		}else if(value.equals("K")){
			result=R.string.ice_condition_code_k;
		}else if(value.equals("L")){
			result=R.string.ice_condition_code_l;
		}else if(value.equals("M")){
			result=R.string.ice_condition_code_m;
		}else if(value.equals("P")){
			result=R.string.ice_condition_code_p;
		}else if(value.equals("R")){
			result=R.string.ice_condition_code_r;
		}else if(value.equals("S")){
			result=R.string.ice_condition_code_s;
		}else if(value.equals("U")){
			result=R.string.ice_condition_code_u;
		}else if(value.equals("O")){
			result=R.string.ice_condition_code_o;
		}else if(value.equals("V")){
			result=R.string.ice_condition_code_v;
			
		}else{	
			result=R.string.code_not_found;
		}
		return result;
	}
	
	public String getHTMLDetails(final Context context) {
		// Puts the German label for ice condition in front of the localized text.
		return String.format("Eisbeschaffenheit: %s", context.getResources().getString(getTextRessource()));
	}
}
