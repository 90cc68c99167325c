/*
 * Translates a position code into a string resource id as soon as the value is set, and renders
 * the resolved text after a "Positionscode:" label. The id is cached in a field, so setValue must
 * run before getHTMLDetails or getPositionCodeTextRessource.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

public class EWPositionCode extends BasicDataObject
{
	/**
	 * Holds 0 until setValue runs, and passing 0 to getString throws Resources.NotFoundException.
	 */
	private int positionCodeTextRessource;
	
    @Override
    public void setValue(String parValue)
    {
          super.setValue(parValue);
          positionCodeTextRessource = getPositionCodeTextId(parValue);
    }
    
    public int getPositionCodeTextRessource() {
    	return this.positionCodeTextRessource;
    }

    @Override
	public String getHTMLDetails(Context paramContext) {
		// Reads the cached id rather than the raw value, so the output is the localized text, not
		// the code itself.
		return String.format("Positionscode: %s", paramContext.getResources().getString(positionCodeTextRessource));
	}
    
    private int getPositionCodeTextId(String positionCode) 
    {
		// Each branch compares the whole string, so "NE" does not stop at the "N" branch and the
		// order of the tests does not change the result. 21 codes are recognised; anything else,
		// including lowercase or padded input, maps to code_not_found. A null code throws
		// NullPointerException on equals.
		if (positionCode.equals("AL")) {
			return R.string.position_code_al;
		}else if (positionCode.equals("LE")) {
			return R.string.position_code_le;
		}else if (positionCode.equals("MI")) {
			return R.string.position_code_mi;
		}else if (positionCode.equals("RI")) {
			return R.string.position_code_ri;
		}else if (positionCode.equals("LB")) {
			return R.string.position_code_lb;
		}else if (positionCode.equals("RB")) {
			return R.string.position_code_rb;
		}else if (positionCode.equals("N")) {
			return R.string.position_code_n;
		}else if (positionCode.equals("NE")) {
			return R.string.position_code_ne;
		}else if (positionCode.equals("E")) {
			return R.string.position_code_e;
		}else if (positionCode.equals("SE")) {
			return R.string.position_code_se;
		}else if (positionCode.equals("S")) {
			return R.string.position_code_s;
		}else if (positionCode.equals("SW")) {
			return R.string.position_code_sw;
		}else if (positionCode.equals("W")) {
			return R.string.position_code_w;
		}else if (positionCode.equals("NW")) {
			return R.string.position_code_nw;
		}else if (positionCode.equals("BI")) {
			return R.string.position_code_bi;
		}else if (positionCode.equals("SM")) {
			return R.string.position_code_sm;
		}else if (positionCode.equals("OL")) {
			return R.string.position_code_ol;
		}else if (positionCode.equals("EW")) {
			return R.string.position_code_ew;
		}else if (positionCode.equals("MP")) {
			return R.string.position_code_mp;
		}else if (positionCode.equals("FP")) {
			return R.string.position_code_fp;
		}else if (positionCode.equals("VA")) {
			return R.string.position_code_va;
		}else {
			return R.string.code_not_found;
		}
	}
   
}
