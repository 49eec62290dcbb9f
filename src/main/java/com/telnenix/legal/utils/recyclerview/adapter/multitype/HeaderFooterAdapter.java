package com.telnenix.legal.utils.recyclerview.adapter.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.legal.utils.recyclerview.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-type RecyclerView adapter. Item rows are bound by the provider registered for the item's
 * class; header rows stand before the items, each with its own data and provider.
 * <p>
 * Positions: header i is at position i and item j at position headerCount + j, so
 * {@link #getFullDatas()} is indexed by adapter position and {@link #getDatas()} by item index.
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Header data first, then the items.
     */
    private final List<Object> mFullDatas = new ArrayList<>();
    /**
     * Provider of header i.
     */
    private final List<BaseViewProvider<?>> mHeaderProviders = new ArrayList<>();
    /**
     * View type n is bound by mProviders.get(n).
     */
    private final List<BaseViewProvider<?>> mProviders = new ArrayList<>();
    private final Map<Class<?>, Integer> mItemTypes = new HashMap<>();

    /**
     * Items of class clazz are bound by provider. Registering a class again replaces its provider.
     */
    public <T> void register(Class<? extends T> clazz, BaseViewProvider<T> provider) {
        Integer type = mItemTypes.get(clazz);
        if (type != null) {
            mProviders.set(type, provider);
        } else {
            mItemTypes.put(clazz, mProviders.size());
            mProviders.add(provider);
        }
    }

    /**
     * Shows data as a header row bound by provider. A header whose provider is of the same class
     * is replaced in place (data and provider); otherwise the header is added after the others.
     */
    public <T> void registerHeader(T data, BaseViewProvider<T> provider) {
        int index = -1;
        for (int i = 0; i < mHeaderProviders.size(); i++) {
            if (mHeaderProviders.get(i).getClass() == provider.getClass()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mProviders.set(mProviders.indexOf(mHeaderProviders.get(index)), provider);
            mHeaderProviders.set(index, provider);
            mFullDatas.set(index, data);
        } else {
            index = mHeaderProviders.size();
            mProviders.add(provider);
            mHeaderProviders.add(provider);
            mFullDatas.add(index, data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the items; headers stay. Nothing is notified: the caller adds items (which
     * notifies) or notifies itself.
     */
    public void clearDatas() {
        mFullDatas.subList(mHeaderProviders.size(), mFullDatas.size()).clear();
    }

    /**
     * Appends the items after the ones already there and refreshes the list.
     */
    public void addDatas(List<?> datas) {
        if (datas != null) {
            mFullDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * The items, without the headers (a view of the adapter's list: set() changes the row), typed
     * as the page that holds the adapter reads them (T, its item type).
     */
    @SuppressWarnings("unchecked")
    public List<T> getDatas() {
        return (List<T>) mFullDatas.subList(mHeaderProviders.size(), mFullDatas.size());
    }

    /**
     * Header data and items, indexed by adapter position (the adapter's own list), typed as
     * getDatas(); a header's position holds the header's data.
     */
    @SuppressWarnings("unchecked")
    public List<T> getFullDatas() {
        return (List<T>) mFullDatas;
    }

    @Override
    public int getItemCount() {
        return mFullDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderProviders.size()) {
            return mProviders.indexOf(mHeaderProviders.get(position));
        }
        Object item = mFullDatas.get(position);
        Integer type = mItemTypes.get(item.getClass());
        if (type == null) {
            throw new IllegalStateException("No provider registered for " + item.getClass().getName());
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mProviders.get(viewType).mLayoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        provider(holder).onBindView(holder, mFullDatas.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            provider(holder).onBindRefreshView(holder, mFullDatas.get(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    private BaseViewProvider<Object> provider(RecyclerViewHolder holder) {
        return (BaseViewProvider<Object>) mProviders.get(holder.getItemViewType());
    }
}
