/*
 * Feeds a RecyclerView with at most six daily forecast rows drawn from list entries 1 to 6.
 * setForecasts swaps in a whole new list and asks for a full rebind. onCreateViewHolder inflates a
 * row and caches its four text views in a ForecastViewHolder, and onBindViewHolder fills them with
 * a day name, a weather glyph and whole-number temperatures. currentForecast is overwritten on
 * every bind, so it only ever holds the last bound entry.
 */
package ps.expert.tripplannerproject;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ps.expert.tripplannerproject.data.WeatherUtils;
import ps.expert.tripplannerproject.beans.ForecastList;

public class ForecastAdapter extends RecyclerView.Adapter{
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<ForecastList> forecasts = new ArrayList<>();
    private ForecastList currentForecast;
    public ForecastAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    // The first forecast entry is skipped, so positions are shifted by one
    @Override
    public int getItemCount() {
        // One less than the list size, at most the six rows that are bound and never below 0.
        return Math.max(0, Math.min(6, forecasts.size() - 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createForecastViewHolder(viewGroup, i);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindForecast((ForecastViewHolder) viewHolder, i);
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up at the next
     * rebind. A null list makes getItemCount throw.
     */
    public void setForecasts(ArrayList<ForecastList> forecasts) {
        this.forecasts = forecasts;
        notifyDataSetChanged();
    }
    public void bindForecast(ForecastViewHolder holder, int i) {
        // Only positions 0 to 5 are bound, which are list entries 1 to 6; getItemCount shows no
        // more rows.
        if(i < 6) {
            currentForecast = forecasts.get(i + 1);

            long weatherId = currentForecast.getWeather().get(0).getId();
            double max = currentForecast.getTemp().getMax();
            double min = currentForecast.getTemp().getMin();
            long dateTime = currentForecast.getDt();
            String dayName;
            // dt counts seconds, but Date takes milliseconds: a dt of 1000 becomes 1,000,000 ms.
            Date date = new Date(dateTime * 1000);
            WeatherUtils.formatDate(date);
            // The "E" pattern with a fixed English locale gives a short name such as "Mon"
            // whatever the device language is. The day is worked out in the default time zone.
            SimpleDateFormat format = new SimpleDateFormat("E", Locale.ENGLISH);
            dayName = format.format(date);
            // The font asset is loaded again on every bind.
            Typeface weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weather.ttf");
            // The weather id is narrowed to int and mapped to text that is shown as a glyph in the
            // weather font set on the next line.
            String iconText = WeatherUtils.getWeatherDescription(context, (int) weatherId, 0L, 0L);
            holder.iconView.setTypeface(weatherFont);
            holder.dateView.setText(dayName);
            // The int cast truncates toward zero, so 21.9 shows as "21" and -3.7 as "-3".
            holder.maxTempView.setText(String.valueOf((int) max));
            holder.minTempView.setText(String.valueOf((int) min));
            holder.iconView.setText(iconText);
        }
    }
    public ForecastViewHolder createForecastViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself. parent is
        // passed only so the layout params can be resolved.
        View itemView = inflater.inflate(R.layout.forecast_list_item, parent, false);
        return new ForecastViewHolder(context, itemView);
    }
    /**
     * Looks up the row's views once, so each bind only sets text and typeface.
     */
    public class ForecastViewHolder extends RecyclerView.ViewHolder{

        private TextView dateView;
        private TextView iconView;
        private TextView maxTempView;
        private TextView minTempView;
        private Context context;

        public ForecastViewHolder(Context context, View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.forecast_date);
            iconView = (TextView) itemView.findViewById(R.id.forecast_icon);
            maxTempView = (TextView) itemView.findViewById(R.id.forecast_max_temp);
            minTempView = (TextView) itemView.findViewById(R.id.forecast_min_temp);
            this.context = context;
        }
    }
}
