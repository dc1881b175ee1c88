/*
 * Callback that receives the adapter position of a tapped list entry.
 */
package com.mivorio.dev623845.app692444;

public interface ItemClickListener {
    void onItemClick(int index);
}
