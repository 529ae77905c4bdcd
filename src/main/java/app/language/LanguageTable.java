/*
 * Declares the label-table contract and holds one static map per language, which subclasses fill
 * in getStrings and return directly.
 */
package app.language;

import java.util.HashMap;
import java.util.Map;

/** Shared per-language label maps; each subclass fills and returns its own map. */
public abstract class LanguageTable {
	
	/**
	 * Public static maps are shared across instances; any code can also write to them, not just
	 * the subclass that fills them.
	 */
	public static Map germanMap = new HashMap();
	public static Map danishMap = new HashMap();
	public static Map spanishMap = new HashMap();
	public static Map finnishMap = new HashMap();
	public static Map frenchMap = new HashMap();
	public static Map italianMap = new HashMap();
	public static Map dutchMap = new HashMap();
	public static Map norwegianMap = new HashMap();
	public static Map russianMap = new HashMap();
	public static Map swedishMap = new HashMap();
	public static Map englishMap = new HashMap();

	public abstract Map getStrings();

}
