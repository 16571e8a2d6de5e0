/*
 * Formats a Celsius value as a rounded number plus a unit, converting according to the stored
 * setting.
 */
package gallalix;

/**
 * Temperature text in the unit chosen in the settings.
 */
public class TemperatureUtil {

    /**
     * {number, unit} for a temperature in degrees Celsius, e.g. {"35", "°C"} or {"95", "°F"}.
     */
    public static String[] getTemperatureText(double celsius) {
        if (PrefsConfig.isCelsius()) {
            return new String[] {String.valueOf(Math.round(celsius)), "°C"};
        }
        // Converts before rounding: 35 °C gives 35 × 9/5 + 32 = 95 °F, and 36.6 °C gives 97.88,
        // which rounds to 98.
        return new String[] {String.valueOf(Math.round(celsius * 9 / 5 + 32)), "°F"};
    }
}
