/*
 * Names a fixed palette of hex colours. Each constant parses its hex string into an RGB once, at
 * enum initialisation, through CommonColorRegistry. getColor asks the same registry for a Color
 * matching that RGB on every call, so the enum keeps no Color objects itself.
 */
package com.raldaro.toad.ui.quest.colors;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public enum QuestColors {
	ACCENT_CYAN("#0097A7"),
	DANGER_RED("#D32F2F"),
	DARK_GRAY("#444444"),	
	DARKER_BLUE("#0075D9"),
	DARKER_CYAN("#007181"),
	DARKER_GRAY("#333333"),
	DARKER_GREEN("#26892A"),
	DARKER_ORANGE("#C85600"),
	DARKER_YELLOW("#E6BD00"),
	DOVE_GRAY("#666666"),
	GRAY("#888888"),
	INFO_BLUE("#2196F3"),
	LIGHT_GRAY("#DDDDDD"),
	LIGHT_SILVER_GRAY("#CCCCCC"),
	LIGHTER_BLUE("#E3F2FD"),
	LIGHTER_CYAN("#E0F7FA"),
	LIGHTER_GRAY("#EAEAEA"),
	LIGHTER_GREEN("#E8F5E9"),
	LIGHTER_ORANGE("#FFF8E1"),
	LIGHTER_RED("#FFEBEE"),
	LIGHTER_YELLOW("#FFFDE7"),
	LIGHTEST_GRAY("#F6F6F6"),
	LINK_TEXT_CYAN("#4DE4F4"),	
	MILANO_RED("#AD0909"),
	NATURAL_GRAY("#AAAAAA"),	
	PALE_GRAY("#EEEEEE"),
	QUEST_ORANGE("#FB4E14"),		
	RESERVE_BLUE("#016A9C"),
	SILVER_GRAY("#BBBBBB"),
	SUCCES_GREEN("#4CAF50"),
	WARNING_ORANGE("#F37900"),
	WARNING_YELLOW("#FFD600"),
	WHITE("#FFFFFF"),
	
	;
	
	/**
	 * Parsed once from the hex string; getRgb returns this same object each time.
	 */
	private RGB rgb;
	
	private QuestColors(String color) {
		this.rgb = CommonColorRegistry.getRGB(color);
	}
	
	public Color getColor() {
		return CommonColorRegistry.getColorStatic(rgb);
	}
	
	public RGB getRgb() {
		return rgb;
	}
}
