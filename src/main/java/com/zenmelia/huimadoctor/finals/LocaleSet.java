/*
 * Names the Locale choices the app works with; DEFAULT and TRADITION both hold
 * Locale.TRADITIONAL_CHINESE.
 */
package com.zenmelia.huimadoctor.finals;

import java.util.Locale;

public interface LocaleSet {
    Locale DEFAULT = Locale.TRADITIONAL_CHINESE;
    Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
    Locale TRADITION = Locale.TRADITIONAL_CHINESE;
    Locale ENGLISH = Locale.ENGLISH;
    Locale JAPAN = Locale.JAPANESE;
}
