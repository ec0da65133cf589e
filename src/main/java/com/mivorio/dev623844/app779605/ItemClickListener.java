/*
 * Callback that receives the adapter position of a tapped item.
 */
package com.mivorio.dev623844.app779605;

public interface ItemClickListener {
    void onItemClick(int position);
}
