/*
 * Fills the strip from SuitSetting.SuitItem entries and sets each button's image from the item's
 * buttonResId. Taps go straight to the listener passed to the constructor. It is called without a
 * null check, so it must not be null.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of suit buttons. A tap hands the item's position to the listener.
 */
public class SuitAdapter extends RecyclerView.Adapter<SuitAdapter.ViewHolder> {
    Context context;
    ArrayList<SuitSetting.SuitItem> suitItems;
    OnSuitSelectedListener listener;

    public SuitAdapter(Context context, ArrayList<SuitSetting.SuitItem> suitItems, OnSuitSelectedListener listener) {
        this.context = context;
        this.suitItems = suitItems;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the image is bound, and nothing else from the item reaches the row view.
        holder.button.setImageResource(suitItems.get(position).buttonResId);
    }

    @Override
    public int getItemCount() {
        return suitItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView button;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_suit's root view to be an ImageView.
            button = (ImageView) itemView;
            // The position is read at click time, so it matches the list as the adapter sees it
            // then, not as it was when the holder was bound.
            itemView.setOnClickListener(v -> listener.onSuitSelected(v, getAdapterPosition()));
        }
    }
}
