/*
 * Stand-in for me.drakeet.multitype.MultiTypeAdapter of the MultiType library (not served by Maven
 * Central in the version the app was built with). Written from the app's calls.
 */
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of mixed objects. Each item class is registered with the
 * provider that draws it; the view type of a row is the index of its provider. An item whose
 * class is not registered is drawn by the provider of its nearest registered superclass.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<?> items;
    private final List<Class<?>> classes = new ArrayList<Class<?>>();
    private final List<ItemViewProvider> providers = new ArrayList<ItemViewProvider>();

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * Registering a class again replaces its provider.
     */
    public void register(Class<?> clazz, ItemViewProvider provider) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            classes.add(clazz);
            providers.add(provider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        while (clazz != null) {
            int index = classes.indexOf(clazz);
            if (index >= 0) {
                return index;
            }
            clazz = clazz.getSuperclass();
        }
        throw new IllegalStateException("No ItemViewProvider registered for "
                + items.get(position).getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return providers.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        providers.get(holder.getItemViewType()).bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
