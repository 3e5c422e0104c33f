/*
 * Both lists come from Locale.getISOCountries, so an index into the code list picks the matching
 * name.
 */
package elmelio.utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** ISO country codes and their names in the default locale, in the same order. */
public class CountryUtils
{
	public static List<String> getCountryCodeList()
	{
		return Arrays.asList(Locale.getISOCountries());
	}

	public static List<String> getCountryNameList()
	{
		List<String> names = new ArrayList<String>();
		for (String code : Locale.getISOCountries())
			names.add(new Locale("", code).getDisplayCountry());
		return names;
	}

	public static String getCountryNameByCode(String code)
	{
		// Codes are matched upper-cased, so "fr" gives France's name in the default locale; null,
		// empty or unknown codes give an empty string.
		if (StringUtils.IsNullOrEmpty(code) || !getCountryCodeList().contains(code.toUpperCase(Locale.ROOT)))
			return "";
		return new Locale("", code.toUpperCase(Locale.ROOT)).getDisplayCountry();
	}
}
