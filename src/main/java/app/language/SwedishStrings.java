/*
 * Writes nine Swedish command labels into the shared swedishMap and returns the same static map,
 * so later puts stay visible to holders.
 */
package app.language;

import java.util.Map;

public class SwedishStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Each call only overwrites these nine keys with equal values.
		swedishMap.put("cmd_tel", "TEL:");
		swedishMap.put("cmd_sms", "SMS:");
		swedishMap.put("cmd_change_zones", "Zonnamn:");
		swedishMap.put("cmd_change_rfidsms", "Döp om RFID-taggar:");
		swedishMap.put("cmd_volumn", "Sirenens volym(0=Mute,1=Hög):");
		swedishMap.put("cmd_ringtime", "Sirenens ringtid(1-9min):");
		swedishMap.put("cmd_deleytime", "Fördröjning,ingång(0-300sek):");
		swedishMap.put("cmd_exittime", "Fördröjning,utgång(0-300sek):");
		swedishMap.put("cmd_password", "Inaktivera lösenord(4 siffror):");
		return swedishMap;
	}
}
