/*
 * Holds an ice situation code and caches the matching localized string resource id when setValue
 * runs. getTextRessource and getHTMLDetails both read that cached id.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWIceSituationCode extends BasicDataObject {

	private int iceSituationCodeTextRessource;
	

	public String getHTMLDetails(final Context context) {
		return String.format("<B>Eissituation: </B> %s ", context.getResources().getString(getTextRessource()));
	}

	/**
	 * Must run before getTextRessource is used; until then the id is 0.
	 */
	public void setValue(String value) {
		super.setValue(value);
		iceSituationCodeTextRessource=getIceSituationCodeTextId(value);
	}

	public int getTextRessource() {
		return iceSituationCodeTextRessource;
	}
		
	/**
	 * Only NOL, LIM and NON are recognized, matched case-sensitively. Any other string maps to
	 * code_not_found.
	 */
	private int getIceSituationCodeTextId(String value){

		int result; 
		
		if(value.equals("NOL")){
			result=R.string.ice_situation_nol;
		}else if(value.equals("LIM")){
			result=R.string.ice_situation_lim;
		}else if(value.equals("NON")){
			result=R.string.ice_situation_non;
		}else{	
			result=R.string.code_not_found;
		}
		return result;
	}

}
