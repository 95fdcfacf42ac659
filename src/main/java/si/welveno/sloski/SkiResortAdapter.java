/*
 * Renders each SkiResort as one row of R.layout.row, with title, weather icon, temperature, snow
 * height, hours and a closed marker. It reads rows from the list passed to its constructor.
 * ArrayAdapter.add also appends to that same list, so resorts added by the list screen appear once
 * the data set is notified as changed.
 */
package si.welveno.sloski;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SkiResortAdapter extends ArrayAdapter<SkiResort> {

	private Context context;
	private java.util.List<SkiResort> weatherList;
	
	public SkiResortAdapter(Context context, int textViewResourceId, ArrayList<SkiResort> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// Keeps the same list that the superclass stores, so getCount and getItem see the items
		// that add() appends.
		weatherList = objects;
	}
	
	@Override
	public int getCount() {
		return weatherList.size();
	}
	
	@Override
	public SkiResort getItem(int index) {
		return weatherList.get(index);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when one is given and inflates a new one only when none is.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		SkiResort o = weatherList.get(position);
		if (o != null) {
			TextView title = v.findViewById(R.id.TITLE_CELL);
			ImageView weather_img = v.findViewById(R.id.WEATHER_CELL);
			TextView temperature = v.findViewById(R.id.TEMPERATURE_CELL);
			TextView snow_height = v.findViewById(R.id.SNOW_CELL);
			TextView hours = v.findViewById(R.id.HOURS_CELL);
			TextView operates = v.findViewById(R.id.OPERATES_CELL);
			
			if(title != null)
				title.setText(o.getTitle().toUpperCase());
			// A missing temperature shows as "? °C"; a value of "-3" shows as "-3 °C".
			if(temperature != null)
				temperature.setText(o.getTemperature() + " °C");
			if(snow_height != null)
				snow_height.setText(o.getSnowHeight() + " cm");
			if(hours != null)
				hours.setText(o.getWorkingHours());
			if(operates != null) {
				// Closed resorts are marked "(Zaprto)". Open ones get an empty string, which
				// clears the text left over in a recycled row.
				if(!o.operates)
					operates.setText("(Zaprto)");
				else
					operates.setText("");
			}
			
			// Unlike the text cells, this cell is not null-checked, so the row layout must contain
			// WEATHER_CELL.
			weather_img.setImageResource(o.getSkyResource());
		}
		return v;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position means the rows cannot be clicked.
		return false;
	}
}
