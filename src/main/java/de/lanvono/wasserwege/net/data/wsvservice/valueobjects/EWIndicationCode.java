/*
 * Holds a code that qualifies a limitation value and caches its localized string resource id when
 * setValue runs. EWLimitation reads that id directly to build its text.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIndicationCode extends BasicDataObject {
	
	private int indicationCodeTextRessource;
	
	/**
	 * Must run before the resource id getter is read; until then the id is 0.
	 */
	public void setValue(String value) {
		super.setValue(value);
		indicationCodeTextRessource = getIndicationCodeTextId(value);
	}
	
	public int getIndicationCodeTextRessource() {
		return indicationCodeTextRessource;
	}

	public String getHTMLDetails(final Context context) {
		return String.format("Ausgabe des Beschränkungswertes: "+ context.getResources().getString(getIndicationCodeTextRessource()));
	}
	
	/**
	 * Recognizes MAX, MIN and RED, matched case-sensitively. Any other string, including "", maps
	 * to code_not_found.
	 */
	private int getIndicationCodeTextId(String value){
		
		int result; 
		
		if(value.equals("MAX")){
			result=R.string.indication_code_max;
		}else if(value.equals("MIN")){
			result=R.string.indication_code_min;
		}else if(value.equals("RED")){
			result=R.string.indication_code_red;
		}else{	
			result=R.string.code_not_found;
		}
		return result;
	}

}
