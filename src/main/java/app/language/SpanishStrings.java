/*
 * Fills the shared spanishMap with nine Spanish command labels and returns that map for
 * LanguageManager to read by key.
 */
package app.language;

import java.util.Map;

public class SpanishStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Re-putting identical keys on each call keeps the map from growing across loads.
		spanishMap.put("cmd_tel", "TEL:");
		spanishMap.put("cmd_sms", "SMS:");
		spanishMap.put("cmd_change_zones", "Nombre zona:");
		spanishMap.put("cmd_change_rfidsms", "Renombrar disp RFID");
		spanishMap.put("cmd_volumn", "Volum sirena(0=silencio,1=alto):");
		spanishMap.put("cmd_ringtime", "Duracion sirena(1-9min):");
		spanishMap.put("cmd_deleytime", "Introd retardo(0-300s):");
		spanishMap.put("cmd_exittime", "Retardo de salida(0-300s):");
		spanishMap.put("cmd_password", "Desarmar contrasena(4 digitos):");
		return spanishMap;
	}
}
