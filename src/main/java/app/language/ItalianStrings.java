/*
 * Fills the shared italianMap with nine Italian command labels and returns that static map for
 * label lookups by key.
 */
package app.language;

import java.util.Map;

public class ItalianStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Calling again only replaces these nine entries with equal values.
		italianMap.put("cmd_tel", "TEL:");
		italianMap.put("cmd_sms", "SMS:");
		italianMap.put("cmd_change_zones", "Nome zona:");
		italianMap.put("cmd_change_rfidsms", "Rinomina tag RFID:");
		italianMap.put("cmd_volumn", "Volume sirena(0=muto,1=alto):");
		italianMap.put("cmd_ringtime", "Durata sirena(1-9min):");
		italianMap.put("cmd_deleytime", "Ritardo di ingresso(0-300sec):");
		italianMap.put("cmd_exittime", "Ritardo di uscita(0-300sec):");
		italianMap.put("cmd_password", "Password disarmo(4 cifre):");
		return italianMap;
	}
}
