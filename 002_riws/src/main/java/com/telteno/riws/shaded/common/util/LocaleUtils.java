/*
 * Maps three-letter Windows language codes to Java Locale objects using a static table that is
 * filled once, when the class initializes. Each entry goes through register, which lower-cases the
 * code, checks that it is not already present and stores a Locale built from an ISO language and
 * country. Lookups lower-case the requested code the same way, so matching ignores case. After
 * static initialization the table is only read, by getLocaleByWindowsLanguageCode.
 */
package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Declared abstract and holding only static members, so callers use the static lookup instead of
 * creating instances.
 */
public abstract class LocaleUtils {
  /**
   * Keys are always lower-cased Windows codes and values are the matching Locales. The map itself
   * is an unsynchronized HashMap, but every write shown happens in the static initializer. The JVM
   * runs that initializer once, before any other thread can use the class, so later reads see the
   * complete table.
   */
  final static Map<String, Locale> WIN_LANG_TO_LOCALE = new HashMap<String, Locale>();

  static {
    // Each call adds exactly one key. Registering the same code twice, in any letter case, makes
    // register pass false to AssertUtils.assertTrue while the class is initializing. Different
    // codes may share one Locale; for example, ARE and every other Arabic row share the language
    // "ar" and differ only by country.
    register("AFK", "af", "ZA"         );
    register("SQI", "sq", "AL"         );
    register("AMH", "am", "ET"         );
    register("ARG", "ar", "DZ"         );
    register("ARH", "ar", "BH"         );
    register("ARE", "ar", "EG"         );
    register("ARI", "ar", "IQ"         );
    register("ARJ", "ar", "JO"         );
    register("ARK", "ar", "KW"         );
    register("ARB", "ar", "LB"         );
    register("ARL", "ar", "LY"         );
    register("ARM", "ar", "MA"         );
    register("ARO", "ar", "OM"         );
    register("ARQ", "ar", "QA"         );
    register("ARA", "ar", "SA"         );
    register("ARS", "ar", "SY"         );
    register("ART", "ar", "TN"         );
    register("ARU", "ar", "AE"         );
    register("ARY", "ar", "YE"         );
    register("HYE", "hy", "AM"         );
    register("ASM", "as", "IN"         );
    register("AZE", "az", "AZ"         );
    register("BAS", "ba", "RU"         );
    register("EUQ", "eu", "ES"         );
    register("BEL", "be", "BY"         );
    // An empty country string produces a language-only Locale: BNG becomes Locale("bn", ""), whose
    // toString is just "bn". ENB and ESP below work the same way.
    register("BNG", "bn", ""           );
    register("BSC", "bs", "BA"         );
    // BSC and BSB both map to bs_BA. This is accepted because only keys are checked for
    // duplicates, never values. The same holds for IUK and IUS, and for SRN and SRS.
    register("BSB", "bs", "BA"         );
    register("BRE", "br", "FR"         );
    register("BGR", "bg", "BG"         );
    register("CAT", "ca", "ES"         );
    register("ZHH", "zh", "HK"         );
    register("ZHM", "zh", "MO"         );
    register("CHS", "zh", "CN"         );
    register("ZHI", "zh", "SG"         );
    register("CHT", "zh", "TW"         );
    register("COS", "co", "FR"         );
    register("HRV", "hr", "HR"         );
    register("HRB", "hr", "BA"         );
    register("CSY", "cs", "CZ"         );
    register("DAN", "da", "DK"         );
    register("PRS", "fa", "AF"         );
    register("DIV", "dv", "MV"         );
    register("NLB", "nl", "BE"         );
    register("NLD", "nl", "NL"         );
    register("ENA", "en", "AU"         );
    register("ENL", "en", "BZ"         );
    register("ENC", "en", "CA"         );
    register("ENB", "en", ""           );
    register("ENN", "en", "IN"         );
    register("ENI", "en", "IE"         );
    register("ENJ", "en", "JM"         );
    register("ENM", "en", "MY"         );
    register("ENZ", "en", "NZ"         );
    register("ENP", "en", "PH"         );
    register("ENE", "en", "SG"         );
    register("ENS", "en", "ZA"         );
    register("ENT", "en", "TT"         );
    register("ENG", "en", "GB"         );
    register("ENU", "en", "US"         );
    register("ENW", "en", "ZW"         );
    register("ETI", "et", "EE"         );
    register("FOS", "fo", "FO"         );
    register("FIN", "fi", "FI"         );
    register("FRB", "fr", "BE"         );
    register("FRC", "fr", "CA"         );
    register("FRA", "fr", "FR"         );
    register("FRL", "fr", "LU"         );
    register("FRM", "fr", "MC"         );
    register("FRS", "fr", "CH"         );
    register("FYN", "fy", "NL"         );
    register("GLC", "gl", "ES"         );
    register("KAT", "ka", "GE"         );
    register("DEA", "de", "AT"         );
    register("DEU", "de", "DE"         );
    register("DEC", "de", "LI"         );
    register("DEL", "de", "LU"         );
    register("DES", "de", "CH"         );
    register("ELL", "el", "GR"         );
    register("KAL", "kl", "GL"         );
    register("GUJ", "gu", "IN"         );
    register("HAU", "ha", "NG"         );
    register("HEB", "he", "IL"         );
    register("HIN", "hi", "IN"         );
    register("HUN", "hu", "HU"         );
    register("ISL", "is", "IS"         );
    register("IBO", "ig", "NG"         );
    register("IND", "id", "ID"         );
    register("IUK", "iu", "CA"         );
    register("IUS", "iu", "CA"         );
    register("IRE", "ga", "IE"         );
    register("XHO", "xh", "ZA"         );
    register("ZUL", "zu", "ZA"         );
    register("ITA", "it", "IT"         );
    register("ITS", "it", "CH"         );
    register("JPN", "ja", "JP"         );
    register("KDI", "kn", "IN"         );
    register("KKZ", "kk", "KZ"         );
    register("KHM", "km", "KH"         );
    register("KIN", "rw", "RW"         );
    register("SWK", "sw", "KE"         );
    register("KOR", "ko", "KR"         );
    register("KYR", "ky", "KG"         );
    register("LAO", "lo", "LA"         );
    register("LVI", "lv", "LV"         );
    register("LTH", "lt", "LT"         );
    register("LBX", "lb", "LU"         );
    register("MKI", "mk", "MK"         );
    register("MSB", "ms", "BN"         );
    register("MSL", "ms", "MY"         );
    register("MYM", "ml", "IN"         );
    register("MLT", "mt", "MT"         );
    register("MRI", "mi", "NZ"         );
    register("MAR", "mr", "IN"         );
    register("MON", "mn", "MN"         );
    register("MNG", "mn", "CN"         );
    register("NEP", "ne", "NP"         );
    register("NOR", "nb", "NO"         );
    register("NON", "nn", "NO"         );
    register("OCI", "oc", "FR"         );
    register("ORI", "or", "IN"         );
    register("PAS", "ps", "AF"         );
    register("FAR", "fa", "IR"         );
    register("PLK", "pl", "PL"         );
    register("PTB", "pt", "BR"         );
    register("PTG", "pt", "PT"         );
    register("PAN", "pa", "IN"         );
    register("QUB", "qu", "BO"         );
    register("QUE", "qu", "EC"         );
    register("QUP", "qu", "PE"         );
    register("ROM", "ro", "RO"         );
    register("RMC", "rm", "CH"         );
    register("RUS", "ru", "RU"         );
    register("SMG", "se", "FI"         );
    register("SME", "se", "NO"         );
    register("SMF", "se", "SE"         );
    register("SAN", "sa", "IN"         );
    register("SRN", "sr", "BA"         );
    register("SRB", "sr", "SP"         );
    register("SRS", "sr", "BA"         );
    register("SRL", "sr", "SP"         );
    register("TSN", "tn", "ZA"         );
    register("SIN", "si", "LK"         );
    register("SKY", "sk", "SK"         );
    register("SLV", "sl", "SI"         );
    register("ESP", "es", ""           );
    register("ESS", "es", "AR"         );
    register("ESB", "es", "BO"         );
    register("ESL", "es", "CL"         );
    register("ESO", "es", "CO"         );
    register("ESC", "es", "CR"         );
    register("ESD", "es", "DO"         );
    register("ESF", "es", "EC"         );
    register("ESE", "es", "SV"         );
    register("ESG", "es", "GT"         );
    register("ESH", "es", "HN"         );
    register("ESM", "es", "MX"         );
    register("ESI", "es", "NI"         );
    register("ESA", "es", "PA"         );
    register("ESZ", "es", "PY"         );
    register("ESR", "es", "PE"         );
    register("ESU", "es", "PR"         );
    register("ESN", "es", "ES"         );
    register("EST", "es", "US"         );
    register("ESY", "es", "UY"         );
    register("ESV", "es", "VE"         );
    register("SVF", "sv", "FI"         );
    register("SVE", "sv", "SE"         );
    register("TAJ", "tg", "TJ"         );
    register("TAM", "ta", "IN"         );
    register("TTT", "tt", "RU"         );
    register("TEL", "te", "IN"         );
    register("THA", "th", "TH"         );
    register("BOB", "bo", "CN"         );
    register("TRK", "tr", "TR"         );
    register("TUK", "tk", "TM"         );
    register("UIG", "ug", "CN"         );
    register("UKR", "uk", "UA"         );
    // The language here has three letters instead of two; the Locale constructor takes it as given
    // and only normalizes its case.
    register("HSB", "wen", "DE"        );
    register("URD", "ur", "PK"         );
    register("UZB", "uz", "UZ"         );
    register("VIT", "vi", "VN"         );
    register("CYM", "cy", "GB"         );
    register("WOL", "wo", "SN"         );

    register("III", "ii", "CN"         );
    register("YOR", "yo", "NG"         );

    // This registers a second code for sv_SE, next to SVE above. It passes the duplicate check
    // because that check looks only at the key "swe", not at the Locale.
    register("SWE", "sv", "SE");
  }

  /**
   * Builds the Locale from the two ISO parts. The Locale constructor normalizes the language to
   * lower case and the country to upper case, so the table's inputs do not need exact casing.
   */
  private static void register(String winLangCode, String isoLang, String isoCountry)
  {
    register(winLangCode, new Locale(isoLang, isoCountry));
  }

  /**
   * Both the containsKey check and the put lower-case the code in the same way. That is what makes
   * "SWE" and "swe" count as the same key, and it matches the lower-casing done in the public
   * lookup.
   */
  private static void register(String winLangCode, Locale locale)
  {
    // The failure message contains the code, the locale's toString and its display name, for
    // example "ENU: en_US (English (United States))". The display name follows the JVM default
    // locale. The message string is built on every call, even when the check passes.
    AssertUtils.assertTrue(!WIN_LANG_TO_LOCALE.containsKey(StringUtils.toLowerCase(winLangCode)), winLangCode + ": " + locale.toString() + " (" + locale.getDisplayName() + ')');
    // Runs only after the uniqueness check, so a successful call never overwrites an existing
    // entry.
    WIN_LANG_TO_LOCALE.put(StringUtils.toLowerCase(winLangCode), locale);
  }

  /**
   * Returns locale corresponding to given Windows language code.
   *
   * @param winLangCode Windows Language Code String (case-insensitive)
   * @return Locale corresponding to given Windows language code, or null,
   * if there is no such Locale.
   */
  public static Locale getLocaleByWindowsLanguageCode(String winLangCode)
  {
    // Lower-cases the argument so that it matches the stored keys; "ENU", "enu" and "EnU" all
    // return en_US. A code that was never registered makes HashMap.get return null, which is the
    // null result described in the Javadoc.
    return WIN_LANG_TO_LOCALE.get(StringUtils.toLowerCase(winLangCode));
  }
}
