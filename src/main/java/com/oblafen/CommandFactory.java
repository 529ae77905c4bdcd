/*
 * Turns a numeric language id into a new LanguageTable: 0 English, 1 French, 2 Russian, 3 Danish,
 * 4 Dutch, 5 Italian, 6 Swedish, 7 German, 8 Spanish, 9 Finnish, 10 Norwegian.
 */
package com.oblafen;

import app.language.DanishStrings;
import app.language.DutchStrings;
import app.language.EnglishStrings;
import app.language.FinnishStrings;
import app.language.FrenchStrings;
import app.language.GermanStrings;
import app.language.ItalianStrings;
import app.language.LanguageTable;
import app.language.NorwegianStrings;
import app.language.RussianStrings;
import app.language.SpanishStrings;
import app.language.SwedishStrings;

public class CommandFactory {
    /**
     * Each call builds a fresh table, and calls are serialized on the class. Any id outside 0 to
     * 10, such as -1 or 11, returns null, so callers must check the result.
     */
    public synchronized static LanguageTable createLanguageTable(int id) {
        LanguageTable command = null;

        switch (id) {
            case 0:
                command = new EnglishStrings();
                break;
            case 1:
                command = new FrenchStrings();
                break;
            case 2:
                command = new RussianStrings();
                break;
            case 3:
                command = new DanishStrings();
                break;
            case 4:
                command = new DutchStrings();
                break;
            case 5:
                command = new ItalianStrings();
                break;
            case 6:
                command = new SwedishStrings();
                break;
            case 7:
                command = new GermanStrings();
                break;
            case 8:
                command = new SpanishStrings();
                break;
            case 9:
                command = new FinnishStrings();
                break;
            case 10:
                command = new NorwegianStrings();
                break;
            // Leaves command null.
            default:
        }
        return command;
    }
}
