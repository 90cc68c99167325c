/*
 * Holds a type code and, each time the value is set, resolves it to a string resource ID kept in
 * fullTextId. The raw code goes to the base class first and the lookup result is stored next, so
 * getTypeCodeTextId is a plain field read. getHTMLDetails does not use the resolved resource; it
 * returns the raw code HTML-encoded, or null when no value is set.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

import de.lanvono.wasserwege.R;

public class EWTypeCode extends BasicDataObject {

	public int getTypeCodeTextId() {
		return this.fullTextId;
	}

	/**
	 * Stays 0 until setValue runs; each setValue overwrites it.
	 */
	private int fullTextId;


	@Override
	public void setValue(String _pValue) {
		super.setValue(_pValue);
		// Resolved right after the base class stores the value, so the ID and the code come from
		// the same input.
		this.fullTextId=getFullLengthTextID(_pValue);
	}
	
	/**
	 * Compares _pValue exactly and case-sensitively against each listed code in turn, so it must
	 * not be null. For example LCK gives R.string.type_code_lck, while lck or an unknown code
	 * falls through to R.string.code_not_found.
	 */
	private int getFullLengthTextID(String _pValue) {
		return _pValue.equals("RIV") ? R.string.type_code_riv
				: _pValue.equals("CAN") ? R.string.type_code_can
						: _pValue.equals("LAK") ? R.string.type_code_lak
								: _pValue.equals("FWY") ? R.string.type_code_fwy
										: _pValue.equals("LCK") ? R.string.type_code_lck
												: _pValue
														.equals("BRI") ? R.string.type_code_bri
														: _pValue
																.equals("RMP") ? R.string.type_code_rmp
																: _pValue
																		.equals("BAR") ? R.string.type_code_bar
																		: _pValue
																				.equals("BNK") ? R.string.type_code_bnk
																				: _pValue
																						.equals("GAU") ? R.string.type_code_gau
																						: _pValue
																								.equals("BUO") ? R.string.type_code_buo
																								: _pValue
																										.equals("BEA") ? R.string.type_code_bea
																										: _pValue
																												.equals("BER") ? R.string.type_code_ber
																												: _pValue
																														.equals("MOO") ? R.string.type_code_moo
																														: _pValue
																																.equals("TER") ? R.string.type_code_ter
																																: _pValue
																																		.equals("HAR") ? R.string.type_code_har
																																		: _pValue
																																				.equals("FDO") ? R.string.type_code_fdo
																																				: _pValue
																																						.equals("CAB") ? R.string.type_code_cab
																																						: _pValue
																																								.equals("FER") ? R.string.type_code_fer
																																								: _pValue
																																										.equals("PIP") ? R.string.type_code_pip
																																										: _pValue
																																												.equals("PPO") ? R.string.type_code_ppo
																																												: _pValue
																																														.equals("HFA") ? R.string.type_code_hfa
																																														: _pValue
																																																.equals("HMO") ? R.string.type_code_hmo
																																																: _pValue
																																																		.equals("SHY") ? R.string.type_code_shy
																																																		: _pValue
																																																				.equals("MAR") ? R.string.type_code_mar
																																																				: R.string.code_not_found;
	}

	@Override
	public String getHTMLDetails(Context context) {
		// Encodes the raw code, not the resolved text, so HTML special characters in it are
		// escaped.
		return this.value != null ? TextUtils.htmlEncode(this.value) : null;
	}
}
