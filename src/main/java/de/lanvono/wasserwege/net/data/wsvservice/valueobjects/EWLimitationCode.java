/*
 * Holds a limitation type code and caches its localized string resource id when setValue runs.
 * EWLimitation uses that id to print the limitation's text. The lookup is a chain of exact,
 * case-sensitive string comparisons, with code_not_found as the fallback.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWLimitationCode extends BasicDataObject {

	private int limitationCodeTextRessource;

	/**
	 * Must run before getLimitCodeTextRessource is read; until then the id is 0.
	 */
	public void setValue(String value) {
		super.setValue(value);
		limitationCodeTextRessource=getLimitationCodeTextId(value);
	}

	public String getHTMLDetails(final Context context) {
	// Puts "Beschränkung:" in front of the localized limitation text.
	return String.format("Beschränkung: " + context.getResources().getString(getLimitCodeTextRessource()));
	}
	
	public int getLimitCodeTextRessource(){
		return limitationCodeTextRessource;
	}
	
	/**
	 * Most codes have six letters, but DELAY, SPEED, ALTER and NOLIM have five and NOSHORE has
	 * seven. Every entry is compared as a whole string, so for example "NOSHOR" maps to
	 * code_not_found. A null value throws NullPointerException at the first equals.
	 */
	private int getLimitationCodeTextId(String value){
		int result; 

		if(value.equals("OBSTRU")){
			result=R.string.limitation_code_obstru;
		}else if(value.equals("PAROBS")){
			result=R.string.limitation_code_parobs;
		}else if(value.equals("DELAY")){
			result=R.string.limitation_code_delay;
		}else if(value.equals("VESLEN")){
			result=R.string.limitation_code_veslen;
		}else if(value.equals("VESHEI")){
			result=R.string.limitation_code_veshei;
		}else if(value.equals("VESBRE")){
			result=R.string.limitation_code_vesbre;
		}else if(value.equals("VESDRA")){
			result=R.string.limitation_code_vesdra;
		}else if(value.equals("AVALEN")){
			result=R.string.limitation_code_avalen;
		}else if(value.equals("CLEHEI")){
			result=R.string.limitation_code_clehei;
		}else if(value.equals("CLEWID")){
			result=R.string.limitation_code_clewid;
		}else if(value.equals("AVADEP")){
			result=R.string.limitation_code_avadep;
		}else if(value.equals("NOMOOR")){
			result=R.string.limitation_code_nomoor;
		}else if(value.equals("SERVIC")){
			result=R.string.limitation_code_servic;
		}else if(value.equals("NOSERV")){
			result=R.string.limitation_code_noserv;
		}else if(value.equals("SPEED")){
			result=R.string.limitation_code_speed;
		}else if(value.equals("WAVWAS")){
			result=R.string.limitation_code_wavwas;
		}else if(value.equals("PASSIN")){
			result=R.string.limitation_code_passin;
		}else if(value.equals("ANCHOR")){
			result=R.string.limitation_code_anchor;
		}else if(value.equals("OVRTAK")){
			result=R.string.limitation_code_ovrtak;
		}else if(value.equals("MINPWR")){
			result=R.string.limitation_code_minpwr;
		}else if(value.equals("ALTER")){
			result=R.string.limitation_code_alter;
		}else if(value.equals("CAUTIO")){
			result=R.string.limitation_code_Cautio;
		}else if(value.equals("NOLIM")){
			result=R.string.limitation_code_nolim;
		}else if(value.equals("TURNIN")){
			result=R.string.limitation_code_turnin;
		}else if(value.equals("NOSHORE")){
			result=R.string.limitation_code_noshore;
		}else if(value.equals("CONBRE")){
			result=R.string.limitation_code_conbre;
		}else if(value.equals("CONLEN")){
			result=R.string.limitation_code_conlen;
		}else{	
			result=R.string.code_not_found;
		}
		return result;
	}


}
