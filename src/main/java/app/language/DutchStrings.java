/*
 * Fills the shared dutchMap with nine Dutch command labels keyed as LanguageManager expects,
 * returning the static map itself.
 */
package app.language;

import java.util.Map;

public class DutchStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Keys must match LanguageManager's key strings exactly, or its getters return null.
		dutchMap.put("cmd_tel", "TEL:");
		dutchMap.put("cmd_sms", "SMS:");
		dutchMap.put("cmd_change_zones", "Zonenaam:");
		dutchMap.put("cmd_change_rfidsms", "Naam van RFID tags wijzigen:");
		dutchMap.put("cmd_volumn", "Sirenevolume(0=Mute,1=Hoog):");
		dutchMap.put("cmd_ringtime", "Sireneduur(1-9min):");
		dutchMap.put("cmd_deleytime", "Thuiskomst(0-300s):");
		dutchMap.put("cmd_exittime", "Vertrek(0-300s):");
		dutchMap.put("cmd_password", "Uitschakelwachtwoord(4 tekens):");
		return dutchMap;
	}
}
