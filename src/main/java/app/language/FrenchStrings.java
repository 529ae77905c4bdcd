/*
 * Puts nine French command labels into the shared frenchMap and returns the same static map
 * instance, not a copy.
 */
package app.language;

import java.util.Map;

public class FrenchStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// A second call overwrites these entries with equal values, leaving nine keys.
		frenchMap.put("cmd_tel", "TEL:");
		frenchMap.put("cmd_sms", "SMS:");
		frenchMap.put("cmd_change_zones", "Noms des zones:");
		frenchMap.put("cmd_change_rfidsms", "Renommer les badges RFID:");
		frenchMap.put("cmd_volumn", "Volume de la sirène(0=muet,1=fort):");
		frenchMap.put("cmd_ringtime", "Durée de la sirène(1-9min):");
		frenchMap.put("cmd_deleytime", "Délai d'entrée(0-300sec):");
		frenchMap.put("cmd_exittime", "Délai de sortie(0-300sec):");
		frenchMap.put("cmd_password", "Code de désarmement(4 chiffres):");
		return frenchMap;
	}
}
