// Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview): item tap callbacks, by adapter position.
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
