/*
 * Maps a measure code string to an Android string resource id when the value is set, and renders
 * that resource's text behind a "Beschränkung:" label. EWMeasure reads the same id through
 * getMeasureCodeTextRessource for its paragraph on the kind of water level report.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

/**
 * Die Klasse <code>EWMeasureCode</code> gibt an, welche Messwerte gemeldet 
 * wurden.
 */
public class EWMeasureCode extends BasicDataObject {

	/**
	 * Resource id cached by setValue. It stays 0 until setValue runs, and getString(0) throws
	 * Resources.NotFoundException.
	 */
	private int measureCodeTextRessource;
	
    @Override
    public void setValue(String parValue)
    {
    	super.setValue(parValue);
		this.measureCodeTextRessource = getMeasureCodeTextId(parValue);
    }

	/**
	 * Liefert den Text zum Pegelmeldungscode.
	 * 
	 * @param paramContext der Anwendungskontext
	 * @return der Text zum Pegelmeldungscode
	 */
    @Override
    public String getHTMLDetails(Context paramContext) {
         return String.format("Beschränkung: " + paramContext.getResources().getString(getMeasureCodeTextRessource()));
	}
    
    public int getMeasureCodeTextRessource() {
    	return measureCodeTextRessource;
    }
    
    private int getMeasureCodeTextId(String measureCode) {
		// Matching is exact and case-sensitive: "DIS" yields measure_code_dis, while "dis" or "
		// DIS" falls through to code_not_found. A null code throws NullPointerException on this
		// first equals.
		if(measureCode.equals("DIS")) {
			return R.string.measure_code_dis;
		} else if(measureCode.equals("REG")) {
			return R.string.measure_code_reg;
		} else if(measureCode.equals("BAR")) {
			return R.string.measure_code_bar;
		} else if(measureCode.equals("VER")) {
			return R.string.measure_code_ver;
		} else if(measureCode.equals("LSD")) {
			return R.string.measure_code_lsd;
		} else if(measureCode.equals("WAL")) {
			return R.string.measure_code_wal;
		} else if(measureCode.equals("NOM")) {
			return R.string.measure_code_nom;
		} else {
			return R.string.code_not_found;
		}
    }
   
}
