/*
 * Stand-in for me.drakeet.multitype.ItemViewProvider of the MultiType library (not served by Maven
 * Central in the version the app was built with). Written from the app's calls.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and fills the rows of one item class in a MultiTypeAdapter.
 */
public abstract class ItemViewProvider<T, V extends RecyclerView.ViewHolder> {
    private int position = RecyclerView.NO_POSITION;

    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull T t);

    /**
     * Adapter position of the row bound last by this provider.
     */
    protected int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    void bind(RecyclerView.ViewHolder holder, Object item, int position) {
        this.position = position;
        onBindViewHolder((V) holder, (T) item);
    }
}
