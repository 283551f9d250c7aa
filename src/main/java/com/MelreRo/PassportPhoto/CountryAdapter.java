/*
 * Binds a list of Country objects to item_country rows, each showing the name beside the size text
 * that type picks through getSize(type). Each holder wires its click once, when it is created, and
 * reads the listener field only when a tap happens. setOnCountryClickListener can therefore come
 * after the adapter is attached, but it must come before the first tap.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of country names with the size text of the chosen photo type. A tap hands the row's
 * position to the listener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    public interface OnCountryClickListener {
        void onCountryClick(int position);
    }

    ArrayList<Country> countries;
    Context context;
    int type;
    OnCountryClickListener listener;

    public CountryAdapter(ArrayList<Country> countries, Context context, int type) {
        this.countries = countries;
        this.context = context;
        this.type = type;
    }

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Country country = countries.get(position);
        holder.name.setText(country.getName());
        // type is fixed at construction and must be 1 to 3, as Country.getSize(int) expects; any
        // other value throws when a row binds.
        holder.size.setText(country.getSize(type));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView size;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            // The position is read at tap time, so it follows inserts or moves made since the row
            // was bound.
            itemView.setOnClickListener(v -> listener.onCountryClick(getAdapterPosition()));
        }
    }
}
