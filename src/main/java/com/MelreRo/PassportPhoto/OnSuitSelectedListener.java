/*
 * SuitAdapter calls this with the tapped item view and its adapter position.
 */
package com.MelreRo.PassportPhoto;

import android.view.View;

/**
 * Told which suit of the strip was tapped.
 */
public interface OnSuitSelectedListener {
    void onSuitSelected(View v, int position);
}
