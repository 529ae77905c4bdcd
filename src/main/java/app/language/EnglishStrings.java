/*
 * Writes nine English command labels into the shared englishMap and hands back that static map, so
 * callers see later puts to it.
 */
package app.language;

import java.util.Map;

public class EnglishStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		englishMap.put("cmd_tel", "Phone numbers:");
		englishMap.put("cmd_sms", "SMS numbers:");
		englishMap.put("cmd_change_zones", "Zones names:");
		englishMap.put("cmd_change_rfidsms", "Rename RFID tags:");
		// Ranges such as 0-300sec are display text only; nothing here checks values.
		englishMap.put("cmd_volumn", "Siren volume(0=Mute,1=High):");
		englishMap.put("cmd_ringtime", "Siren ringing time(1-9min):");
		englishMap.put("cmd_deleytime", "Entry delay time(0-300sec):");
		englishMap.put("cmd_exittime", "Exit delay time(0-300sec):");
		englishMap.put("cmd_password", "Disarm password(4 digits):");
		return englishMap;
	}
}
