/*
 * Stores a reason code and resolves it once, in setValue, to a string resource id that callers
 * fetch through getReasonCodeRessource. The detail text, by contrast, is the raw code, so
 * translating it is left to whoever reads the resource id. The id field holds 0 until setValue has
 * run.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

import de.lanvono.wasserwege.R;

/**
 * Die Klasse <code>EWReasonCode</code> enthält den Grund für die Meldung.
 */
public class EWReasonCode extends BasicDataObject
{
	/**
	 * Each setValue call overwrites this id, so it follows the latest value passed in.
	 */
	private int reasonCodeRessource;
	
	public int getReasonCodeRessource() {
		return reasonCodeRessource;
	}
	
	/**
	 * Setzt den Wert und ermittelt die passende Text-Ressource für den
	 * Meldungsgrund.
	 */
    @Override
    public void setValue(String parValue)
    {
          // The value goes to the superclass before the lookup, so the stored string and the
          // resource id are set together in one call.
          super.setValue(parValue);
          // Exact, case-sensitive comparisons over 30 codes. Whole-string matching keeps "HIWAI"
          // and "HIWAII" apart, so "HIWAII" lands on reason_code_hiwaii, not on the earlier hiwai
          // branch. Any unknown or differently cased code, such as "event", falls to
          // code_not_found. The argument must not be null, since equals is called on it.
          if (parValue.equals("EVENT")) reasonCodeRessource = R.string.reason_code_event;
          else if (parValue.equals("WORK")) reasonCodeRessource = R.string.reason_code_work;
          else if (parValue.equals("DREDGE")) reasonCodeRessource = R.string.reason_code_dredge;
          else if (parValue.equals("EXERC")) reasonCodeRessource = R.string.reason_code_exerc;
          else if (parValue.equals("HIGWAT")) reasonCodeRessource = R.string.reason_code_highwat;
          else if (parValue.equals("HIWAI")) reasonCodeRessource = R.string.reason_code_hiwai;
          else if (parValue.equals("HIWAII")) reasonCodeRessource = R.string.reason_code_hiwaii;
          else if (parValue.equals("LOWWAT")) reasonCodeRessource = R.string.reason_code_lowwat;
          else if (parValue.equals("SHALLO")) reasonCodeRessource = R.string.reason_code_shallo;
          else if (parValue.equals("CALAMI")) reasonCodeRessource = R.string.reason_code_calami;
          else if (parValue.equals("AUNCH")) reasonCodeRessource = R.string.reason_code_aunch;
          else if (parValue.equals("DECLEV")) reasonCodeRessource = R.string.reason_code_declev;
          else if (parValue.equals("FLOMEA")) reasonCodeRessource = R.string.reason_code_flomea;
          else if (parValue.equals("BLDWRK")) reasonCodeRessource = R.string.reason_code_bldwrk;
          else if (parValue.equals("REPAIR")) reasonCodeRessource = R.string.reason_code_repair;
          else if (parValue.equals("INSPEC")) reasonCodeRessource = R.string.reason_code_inspec;
          else if (parValue.equals("FIRWRK")) reasonCodeRessource = R.string.reason_code_firwrk;
          else if (parValue.equals("LIMITA")) reasonCodeRessource = R.string.reason_code_limita;
          else if (parValue.equals("CHGFWY")) reasonCodeRessource = R.string.reason_code_chgfwy;
          else if (parValue.equals("CONSTR")) reasonCodeRessource = R.string.reason_code_constr;
          else if (parValue.equals("DIVING")) reasonCodeRessource = R.string.reason_code_diving;
          else if (parValue.equals("SPECTR")) reasonCodeRessource = R.string.reason_code_spectr;
          else if (parValue.equals("EXT")) reasonCodeRessource = R.string.reason_code_ext;
          else if (parValue.equals("MIN")) reasonCodeRessource = R.string.reason_code_min;
          else if (parValue.equals("SOUND")) reasonCodeRessource = R.string.reason_code_sound;
          else if (parValue.equals("OTHER")) reasonCodeRessource = R.string.reason_code_other;
          else if (parValue.equals("INFSER")) reasonCodeRessource = R.string.reason_code_infser;
          else if (parValue.equals("STRIKE")) reasonCodeRessource = R.string.reason_code_strike;
          else if (parValue.equals("FLOMAT")) reasonCodeRessource = R.string.reason_code_flomat;
          else if (parValue.equals("EXPLOS")) reasonCodeRessource = R.string.reason_code_explos;
          else reasonCodeRessource = R.string.code_not_found;
    }
    
    /**
	 * Liefert den Meldungsgrund als Code.
	 * 
	 * @param paramContext der Anwendungskontext
	 * @return der Code des Meldungsgrunds
	 */
    @Override
    public String getHTMLDetails(Context paramContext) {
          // Returns the stored code unchanged, for example "WORK", not the text behind
          // reasonCodeRessource.
          return value;
    }
   
}
