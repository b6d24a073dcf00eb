/*
 * Static fields through which the dialogs hand picked values back.
 */
package com.Garbemex.uidialogs;

public class DialogEnvents {

	public static String juristicVaule="";
	public static String CalculationValue="";
	public static String selectedCountry="";
	public static String selectedCity="";
	
}
