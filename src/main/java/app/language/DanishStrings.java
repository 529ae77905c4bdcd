/*
 * Puts the nine Danish command labels into the shared danishMap and returns that same static map,
 * which LanguageManager keeps and reads by key.
 */
package app.language;

import java.util.Map;

public class DanishStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Re-puts identical keys on each call, so reloading never grows the map.
		danishMap.put("cmd_tel", "TLF:");
		danishMap.put("cmd_sms", "SMS:");
		danishMap.put("cmd_change_zones", "Zonenavn:");
		danishMap.put("cmd_change_rfidsms", "Omdøb RFID-tags:");
		danishMap.put("cmd_volumn", "Sirenens lydstyrke(0=stum,1=høj):");
		danishMap.put("cmd_ringtime", "Sirenens ringetid(1-9min):");
		danishMap.put("cmd_deleytime", "Forsinkelsestid for indgang(0-300sek):");
		danishMap.put("cmd_exittime", "Forsinkelsestid for udgang(0-300sek):");
		danishMap.put("cmd_password", "Deaktiver adgangskode(4 cifre):");
		return danishMap;
	}
}
