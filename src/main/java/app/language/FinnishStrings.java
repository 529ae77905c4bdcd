/*
 * Loads nine Finnish command labels into the shared finnishMap and returns that map, which
 * LanguageManager stores and reads through its label getters.
 */
package app.language;

import java.util.Map;

public class FinnishStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Keys match every other table, so tables swap without changing lookups.
		finnishMap.put("cmd_tel", "PUH:");
		finnishMap.put("cmd_sms", "SMS:");
		finnishMap.put("cmd_change_zones", "Alueen nimi:");
		finnishMap.put("cmd_change_rfidsms", "Nimeä RFID-tagit uudelleen:");
		finnishMap.put("cmd_volumn", "Sireenin voimakk(0=Mykkä,1=Kork):");
		finnishMap.put("cmd_ringtime", "Sireenin soittoaika(1-9min):");
		finnishMap.put("cmd_deleytime", "Saap.viiveaika(0-300sek):");
		finnishMap.put("cmd_exittime", "Poist.viiveaika(0-300sek):");
		finnishMap.put("cmd_password", "Häl. poiston salasana(4 merkkiä):");
		return finnishMap;
	}
}
