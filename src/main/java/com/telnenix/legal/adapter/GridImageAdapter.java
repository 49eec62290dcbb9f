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
 * A grid of images by URL (an answer's or a note's pictures). With an add listener the grid is
 * editable: each image has a delete mark, and with fewer images than the maximum a last cell adds
 * one; a long press on an image reports it (dragging).
 */
public class GridImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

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
        notifyDataSetChanged();
    }

    public void setItemLongClickListener(OnItemLongClickListeners longClickListener) {
        this.longClickListener = longClickListener;
    }

    private boolean showsAdd() {
        return addListener != null && list.size() < maxSelectNum;
    }

    @Override
    public int getItemCount() {
        return list.size() + (showsAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        ImageView image = holder.getView(R.id.image);
        if (getItemViewType(position) == TYPE_ADD) {
            image.setImageResource(R.drawable.exam_add_image);
            holder.getView(R.id.delete).setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddPicClick();
                }
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        Glide.with(image).load(list.get(position)).into(image);
        View delete = holder.getView(R.id.delete);
        delete.setVisibility(addListener == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getBindingAdapterPosition();
                if (at < 0 || at >= list.size()) {
                    return;
                }
                list.remove(at);
                notifyDataSetChanged();
                addListener.deleteData(at);
            }
        });
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onItemLongClicks(holder, holder.getLayoutPosition(), v);
                return true;
            }
        });
    }

    /** The add cell was tapped (pick an image), or the image at a position was deleted from the list. */
    public interface onAddPicClickListener {
        void onAddPicClick();

        void deleteData(int pos);
    }
}
