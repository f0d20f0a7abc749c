/*
 * Supplies an ItemTouchHelper callback, built from a LeadsFragment, that turns off drag and swipe.
 */
package app.leads;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item-touch callback that allows no drag and no swipe.
 */
public final class ViewBinder extends ItemTouchHelper.Callback {
    public ViewBinder(LeadsFragment fragment) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Zero drag flags and zero swipe flags mean ItemTouchHelper starts no gesture, so onMove
        // and onSwiped are not reached through user gestures.
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
