/*
 * Shows a list of picture URLs, plus one add cell past the last picture when showsAddCell allows
 * it. getItemViewType picks the cell type from its position, and binding either sends add taps to
 * addListener or loads the picture with Glide and wires its delete and long-press. A delete
 * removes the entry from the shared list, redraws the grid and then reports the removed index to
 * addListener.
 */
package com.telnenix.legal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;

import java.util.List;

/**
 * A grid of pictures given by their URLs. With an add listener it is an editor: a last cell adds
 * pictures while there are fewer than maxSelectNum, and each picture has a delete button; without
 * one (null) it only shows them.
 */
public class GridImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_ADD = 2;

    public interface onAddPicClickListener {
        void onAddPicClick();

        void deleteData(int position);
    }

    /**
     * Held by reference, so the caller and this adapter share one list. setList swaps it without
     * any notify call, so the grid shows the new list only after the caller calls a notify method.
     */
    private List<String> list;
    private final int maxSelectNum;
    private final onAddPicClickListener addListener;
    private OnItemLongClickListeners longClickListener;

    public GridImageAdapter(List<String> list, int maxSelectNum, onAddPicClickListener addListener) {
        this.list = list;
        this.maxSelectNum = maxSelectNum;
        this.addListener = addListener;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setItemLongClickListener(OnItemLongClickListeners longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * For example, with maxSelectNum 9 and 3 pictures there are 4 cells, and with 9 pictures there
     * are 9 cells and no add cell. With a null addListener there is never an add cell.
     */
    private boolean showsAddCell() {
        return addListener != null && list.size() < maxSelectNum;
    }

    @Override
    public int getItemCount() {
        return list.size() + (showsAddCell() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the add cell; with 3 pictures,
        // position 3 is the add cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView picture = holder.getView(R.id.fiv);
        View delete = holder.getView(R.id.iv_del);
        if (getItemViewType(position) == TYPE_ADD) {
            picture.setImageResource(R.drawable.answer_add_picture);
            delete.setVisibility(View.GONE);
            // addListener is not null here, because an add cell exists only when showsAddCell
            // found a listener.
            picture.setOnClickListener(v -> addListener.onAddPicClick());
            return;
        }
        Glide.with(picture.getContext()).load(list.get(position)).placeholder(R.drawable.answer_picture_placeholder).into(picture);
        // Clears the add action that a recycled add cell may still carry.
        picture.setOnClickListener(null);
        // Shown only in editor mode, so the delete click below, which calls addListener, can only
        // be tapped when addListener is set.
        delete.setVisibility(addListener == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            // Ignores taps on a row that is being removed or that no longer points at a picture.
            if (at == RecyclerView.NO_POSITION || at >= list.size()) {
                return;
            }
            // Order matters: the entry is removed and the grid redrawn before deleteData runs, so
            // the listener already sees the shorter shared list. For example, deleting at 1 in [a,
            // b, c] leaves [a, c] and reports 1.
            list.remove(at);
            notifyDataSetChanged();
            addListener.deleteData(at);
        });
        picture.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClicks(holder, TYPE_PICTURE, v);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }
}
