/*
 * Repeats one bitmap across count item_photo cells. Every row binds the same Bitmap object, so
 * position never changes what a cell shows, and count alone sets the grid's size.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid of count cells, each showing the same photo.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {
    Context context;
    Bitmap photo;
    int count;

    public PhotoGridAdapter(Context context, Bitmap photo, int count) {
        this.context = context;
        this.photo = photo;
        this.count = count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageBitmap(photo);
    }

    @Override
    public int getItemCount() {
        // A count of 0 gives an empty grid. The count does not depend on the bitmap.
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_photo's root view to be an ImageView; otherwise creating a
            // holder throws ClassCastException.
            image = (ImageView) itemView;
        }
    }
}
