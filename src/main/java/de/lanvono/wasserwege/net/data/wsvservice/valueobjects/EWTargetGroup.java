/*
 * Pairs a target-group code with an optional direction code and renders both as one HTML list
 * item, each translated through its code object's resource ID.
 */
package de.lanvono.wasserwege.net.data.wsvservice.valueobjects;

import android.content.Context;

public class EWTargetGroup extends BasicDataObject {
	public EWDirectionCode pDirectionCode;
	public EWTargetGroupCode pTargetGroupCode;

	public String getTagetGroupAbbrevated() {
		return this.pTargetGroupCode.getValue();
	}

	public int getTagetGroupTextRessource() {
		return this.pTargetGroupCode.getTargetGroupTextRessource();
	}

	public String getDirectionCodeAbbrevated() {
		return this.pDirectionCode != null ? this.pDirectionCode.getValue() : null;
	}

	public int getDirectionCodeTextRessource() {
		return this.pDirectionCode.getDirectionCodeTextRessource();
	}

	@Override
	public String getHTMLDetails(Context context) {
		// Each part is added only when its code object is set, so an entry with neither still
		// yields an empty li element.
		StringBuilder sb = new StringBuilder();
		sb.append("<li> ");
		if (this.pTargetGroupCode != null) {
			sb.append("Zielgruppe: " + context.getString(getTagetGroupTextRessource()) );
			sb.append("<br/>");
		}
		if (this.pDirectionCode != null) {
			sb.append("Richtungen: " + context.getString(getDirectionCodeTextRessource()));
		}

		sb.append("</li> ");

		return sb.toString();
	}

}
