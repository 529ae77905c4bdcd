/*
 * Loads nine Russian command labels into the shared russianMap and returns that static map rather
 * than a copy.
 */
package app.language;

import java.util.Map;

public class RussianStrings extends LanguageTable {

	@Override
	public Map getStrings() {
		// Labels are Cyrillic text; the keys stay the ASCII identifiers that LanguageManager looks
		// up, same as every other table.
		russianMap.put("cmd_tel", "Телефоны:");
		russianMap.put("cmd_sms", "SMS-номера:");
		russianMap.put("cmd_change_zones", "Наименование зоны:");
		russianMap.put("cmd_change_rfidsms", "Переименовать RFID-теги:");
		russianMap.put("cmd_volumn", "Звуковой режим сирены(0=Бесшумный,1=Высокий):");
		russianMap.put("cmd_ringtime", "Продолжительность звукового сигнала(1-9min):");
		russianMap.put("cmd_deleytime", "Время задержки на вход(0-300сек):");
		russianMap.put("cmd_exittime", "Время задержки на выход(0-300сек):");
		russianMap.put("cmd_password", "Пароль для отключения сигнализации(4 знака):");
		return russianMap;
	}
}
