/*
 * Stores nine German command labels in the shared germanMap and returns it for LanguageManager to
 * keep as its active label map.
 */
package app.language;

import java.util.Map;

public class GermanStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Keys are the literals LanguageManager looks up; a mismatch yields a null label.
		germanMap.put("cmd_tel", "TEL:");
		germanMap.put("cmd_sms", "SMS:");
		germanMap.put("cmd_change_zones", "Zonenname:");
		germanMap.put("cmd_change_rfidsms", "RFID-Tags umbenennen:");
		germanMap.put("cmd_volumn", "Sirenenlautstärke(0=stumm,1=hoch):");
		germanMap.put("cmd_ringtime", "Sirene Tondauer(1-9min):");
		germanMap.put("cmd_deleytime", "Eingang Verzögerungszeit(0-300s):");
		germanMap.put("cmd_exittime", "Ausgang Verzög.(0-300s):");
		germanMap.put("cmd_password", "Deaktivierungspasswort(4 Ziffern):");
		return germanMap;
	}
}
