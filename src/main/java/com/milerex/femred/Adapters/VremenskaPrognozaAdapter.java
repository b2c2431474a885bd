/*
 * Shows weather forecast rows, one per VremenskaPrognozaModel, by putting its integer and text
 * fields into string resources and loading its icon URL with Glide. The first row is labelled with
 * the day_today string, and every later row uses the text that GlobalConfig.getWeatherDan returns
 * for prognoza.dan. Icons load only when slika is non-empty and GlobalConfig reports a network
 * connection.
 */
package com.milerex.femred.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Models.VremenskaPrognozaModel;
import com.milerex.femred.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class VremenskaPrognozaAdapter extends RecyclerView.Adapter<VremenskaPrognozaAdapter.ViewHolder>{
    private Context context;
    private ArrayList<VremenskaPrognozaModel> prognoze;
    private GlobalConfig globalConfig;

    public VremenskaPrognozaAdapter(Context context, ArrayList<VremenskaPrognozaModel> prognoze) {
        this.context = context;
        this.prognoze = prognoze;

        globalConfig = new GlobalConfig(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.vremenska_prognoza_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions map one-to-one onto the list, with no header offset.
        VremenskaPrognozaModel prognoza = prognoze.get(position);

        int temp = prognoza.temp;
        int tMin = prognoza.tMin;
        int tMax = prognoza.tMax;
        int bVjetra = prognoza.bVjetra;
        String sVjetar = prognoza.sVjetar;
        int sVjetra = prognoza.sVjetra;
        String slika = prognoza.slika;

        // temp is an int, so the current_temp format must take an integer placeholder.
        String tvTemp = String.format(context.getString(R.string.current_temp), temp);
        holder.txtTemperature.setText(tvTemp);

        // Two arguments in order, tMin then tMax, for example 3 and 11.
        String tvTempDetails = String.format(context.getString(R.string.temp_details), tMin, tMax);
        holder.txtTempDetails.setText(tvTempDetails);

        // The argument order is bVjetra (int), sVjetar (String), sVjetra (int), and it has to
        // match the placeholders in wind_details.
        String tvWind = String.format(context.getString(R.string.wind_details), bVjetra, sVjetar, sVjetra);
        holder.txtWindDetails.setText(tvWind);

        // The first row is labelled as today no matter what its dan value holds.
        if (position == 0) {
            holder.txtDan.setText(context.getString(R.string.day_today)); // Danas
        } else {
            holder.txtDan.setText(globalConfig.getWeatherDan(prognoza.dan)); // Get day
        }

        // slika must be non-null here; an empty URL or no network skips loading and clears the
        // previous image on a recycled row.
        if (!slika.isEmpty() && globalConfig.isNetworkAvailable()) {
            // DiskCacheStrategy.ALL stores both the original download and the resized result.
            Glide.with(context).load(slika).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgWeather);
        } else Glide.clear(holder.imgWeather);
    }

    @Override
    public int getItemCount() {
        return prognoze.size();
    }

    /**
     * Holds the five views of vremenska_prognoza_item so a recycled row can be rebound without
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgWeather;
        TextView txtTemperature;
        TextView txtTempDetails;
        TextView txtWindDetails;
        TextView txtDan;

        ViewHolder(View view) {
            super(view);

            imgWeather = (ImageView) view.findViewById(R.id.imgWeather);
            txtTemperature = (TextView) view.findViewById(R.id.txtTemperature);
            txtTempDetails = (TextView) view.findViewById(R.id.txtTempDetails);
            txtWindDetails = (TextView) view.findViewById(R.id.txtWindDetails);
            txtDan = (TextView) view.findViewById(R.id.txtDan);
        }
    }
}
