/*
 * Holds one resort's report as public fields that the SAX handler fills directly. Its getters turn
 * missing values into "?" and map the weather word to a drawable for the list row.
 */
package si.welveno.sloski;

public class SkiResort  {

	public final static int NA = -1;
	public final static int CLOUDY = 1;
	public final static int FOGGY = 2;
	public final static int RAINY = 3;
	public final static int SEMI_CLOUDY = 4;
	public final static int SNOWY = 5;
	public final static int SUNNY = 6;
	
	public String title = null;
	public String temperature = null;
	/**
	 * Defaults to empty rather than null, so getSkyResource can compare it without a null check
	 * and falls through to the unknown icon.
	 */
	public String weather = "";
	public String snow_height = null;
	public String hours = null;
	public boolean operates = true;
	
	public SkiResort() {}
	/**
	 * Trims every string, so a null argument throws a NullPointerException. The handler uses the
	 * empty constructor instead, so its values stay untrimmed.
	 */
	public SkiResort(String title, String weather, String snow_height, String temperature ,String hours, boolean operates) {
		this.title = title.trim();
		this.weather = weather.trim();
		this.snow_height = snow_height.trim();
		this.temperature = temperature.trim();
		this.hours = hours.trim();
		this.operates = operates;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTemperature() {
		return temperature == null ? "?" : temperature;
	}
	
	public String getSnowHeight() {
		return snow_height == null ? "?" : snow_height;
	}
	
	public String getWorkingHours() {
		// A value of exactly four spaces counts as missing, just as null does.
		return hours == null || hours.equals("    ") ? "?" : hours;
	}
	
	/**
	 * Matching ignores case, so "SemiCloudy" gives the semicloudy icon. Any other word, including
	 * the default "", gives the unknown icon.
	 */
	public int getSkyResource() {
		if(weather.equalsIgnoreCase("cloudy"))
			return R.drawable.cloudy;
		else
		if(weather.equalsIgnoreCase("foggy"))
			return R.drawable.foggy;
		else
		if(weather.equalsIgnoreCase("rainy"))
			return R.drawable.rainy;
		else
		if(weather.equalsIgnoreCase("semiCloudy"))
			return R.drawable.semicloudy;
		else
		if(weather.equalsIgnoreCase("snowy"))
			return R.drawable.snowy;
		else
		if(weather.equalsIgnoreCase("sunny"))
			return R.drawable.sunny;
		else
			return R.drawable.unknown;
	}
}
