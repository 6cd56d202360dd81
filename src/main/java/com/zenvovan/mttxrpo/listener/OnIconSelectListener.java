package com.zenvovan.mttxrpo.listener;

/**
 * Receives the grid position of the icon tapped in IconAdapter.
 */
public interface OnIconSelectListener {
    void onIconSelect(int position);
}
