/*
 * Puts nine Norwegian command labels into the shared norwegianMap and returns that same map, which
 * LanguageManager keeps and reads through its getters.
 */
package app.language;

import java.util.Map;

public class NorwegianStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Repeated calls only overwrite these keys with equal values.
		norwegianMap.put("cmd_tel", "TLF:");
		norwegianMap.put("cmd_sms", "SMS:");
		norwegianMap.put("cmd_change_zones", "Navn på sone:");
		norwegianMap.put("cmd_change_rfidsms", "Gi RFID-merker nytt navn:");
		norwegianMap.put("cmd_volumn", "Alarmvolum(0=Dempet,1=Høy):");
		norwegianMap.put("cmd_ringtime", "Ringetid for alarm(1-9min.):");
		norwegianMap.put("cmd_deleytime", "Angitt forsinkelsestid(0-300sek):");
		norwegianMap.put("cmd_exittime", "Avsluttet forsinkelsestid(0-300sek):");
		norwegianMap.put("cmd_password", "Passord for deaktivering(4 sifre):");
		return norwegianMap;
	}
}
