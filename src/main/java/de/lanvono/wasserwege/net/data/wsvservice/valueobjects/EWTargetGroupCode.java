/*
 * Holds a target-group code and resolves it to a string resource when set, while its own HTML form
 * is the HTML-encoded raw code.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;
import android.text.TextUtils;

import de.lanvono.wasserwege.R;

public class EWTargetGroupCode extends BasicDataObject {
	@Override
	public void setValue(String _pValue) {
		super.setValue(_pValue);
		// Resolving here keeps the getter a plain field read; a null _pValue throws
		// NullPointerException in the lookup.
		targetGroupTextRessource = getTagetGroupTextId(_pValue);
	}

	private int targetGroupTextRessource;

	public int getTargetGroupTextRessource() {
		return targetGroupTextRessource;
	}

	private int getTagetGroupTextId(String _pValue) {
		// Exact, case-sensitive match: PUS yields R.string.target_group_code_pus, while lower-case
		// or unlisted codes yield R.string.code_not_found.
		return _pValue.equals("ALL") ? R.string.target_group_code_all
				: _pValue.equals("CDG") ? R.string.target_group_code_cdg
						: _pValue.equals("COM") ? R.string.target_group_code_com
								: _pValue.equals("PAX") ? R.string.target_group_code_pax
										: _pValue.equals("PLE") ? R.string.target_group_code_ple
												: _pValue.equals("CNV") ? R.string.target_group_code_cnv
														: _pValue
																.equals("PUS") ? R.string.target_group_code_pus
																: _pValue.equals("NNU") ? R.string.target_group_code_nnu
																		: R.string.code_not_found;
	}

	@Override
	public String getHTMLDetails(Context context) {
		return this.value != null ? TextUtils.htmlEncode(this.value) : null;
	}

}
